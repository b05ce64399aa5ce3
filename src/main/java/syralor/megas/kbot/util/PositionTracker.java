/*
 * Holds a start and end position, protected for subclasses, and reports their difference.
 */
package syralor.megas.kbot.util;

public class PositionTracker {

    protected Vector m_startingPosition = null;
    protected Vector m_endingPosition = null;

    public void setStartingPosition (Vector startingPosition) {
        m_startingPosition = startingPosition;
    }

    public void setEndingPosition (Vector endingPosition) {
        m_endingPosition = endingPosition;
    }

    public Vector getStartingPosition () { return m_startingPosition; }

    public Vector getEndingPosition () {  return m_endingPosition; }

    /**
     * Returns end minus start, or prints a message and returns null when either position is still
     * unset.
     */
    public Vector getPositionChange () {
        if (m_startingPosition == null || m_endingPosition == null) {
            System.out.println ("Null position change");
            return null;
        }
        else
            return m_endingPosition.subtract (m_startingPosition);
    }

}

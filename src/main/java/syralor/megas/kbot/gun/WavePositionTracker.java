package syralor.megas.kbot.gun;

import syralor.megas.kbot.util.PositionTracker;
import syralor.megas.kbot.util.Vector;

public class WavePositionTracker extends PositionTracker {
	private Vector m_firingPosition;
	private double m_firingSpeed;
	/**
	 * Wall-clock milliseconds, so age depends on real running time, not game turns.
	 */
	private double m_creationTime;
	private double WEIGHT_REDUCTION_RATE = 0.0;
	private double INITIAL_WEIGHT = 1.0;

	public WavePositionTracker(Vector firingPosition, double firingSpeed) {
		m_creationTime = System.currentTimeMillis();
		m_firingPosition = firingPosition;
		m_firingSpeed = firingSpeed;
	}
	
	/*
	 * Accessor for the firing position of the position tracker
	 */
	public Vector getFiringPosition()
	{
		return m_firingPosition;
	}
	
	private double getAge() {
		return System.currentTimeMillis() - m_creationTime;
	}

	/*
	 * Gets the weight proportional to the provided reduction rate
	 * Currently, the weight does nothing except stay the same because WEIGHT_REDUCTION_RATE = 0.0
	 */
	public double getWeight() {
		// Weight is always 1.0 at a rate of 0.0. A negative rate makes trackers decay, so a rate
		// of -0.001 drops one once it is older than 1000 ms.
		return INITIAL_WEIGHT + getAge() * WEIGHT_REDUCTION_RATE;
	}
	
	/*
	 * Determines if the tracked position is still active
	 * Used to remove unnecessary information from the KBot memory
	 */
	public boolean isActive() {
		if(getWeight() > 0)
			return true;
		
		return false;
	}
	
	/*
	 * Calculates the change of position given our current position and enemy position
	 * The method returns the projected difference between information of a position change
	 * and a new opponent position. The return vector is meant to be added to the new enemy position
	 * in order to get a projected position change
	 * 
	 * Parameters: 
	 * - firingPosition: position of firing
	 * - target: the position of the enemy
	 * - bulletSpeed: speed of future bullet to be fired
	 */
	public Vector getProjectedPositionChange(Vector firingPosition, Vector target, double bulletSpeed)
	{
		// the difference in position from our original position to our original target
		Vector prevDifference = m_startingPosition.subtract(m_firingPosition);
		
		// the difference in position from our position and current target
		Vector newDifference = target.subtract(firingPosition);

		// the value of the recorded position change
		Vector prevPositionChange = getPositionChange();
		
		// the scalar result of the previous target and new target portions
		Vector prevPositionChangeScaled = prevPositionChange.scalarMultiply(newDifference.length() / prevDifference.length());
		
		// scale the trace by the bullet speed ratio
		prevPositionChangeScaled = prevPositionChangeScaled.scalarMultiply(m_firingSpeed / bulletSpeed);
		
		// the vector that must be added to the target location to predict the displacement of the enemy
		return prevPositionChangeScaled.rotate(prevDifference.angleTo(newDifference));
	}
}

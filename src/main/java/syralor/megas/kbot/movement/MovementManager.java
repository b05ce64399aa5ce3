/*
 * Moves the robot perpendicular to the scanned enemy, reversing at random and bending its path
 * away from walls. On each scan, scannedRobot computes the perpendicular heading,
 * getWallSmoothedTurn rotates a projected point until it lies inside a margin-shrunk field, and
 * the robot turns toward it and moves 100 units.
 */
package syralor.megas.kbot.movement;

import syralor.megas.kbot.KBot;
import syralor.megas.kbot.util.Vector;

import java.awt.geom.Rectangle2D;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;

public class MovementManager {

    private AdvancedRobot m_robot;

    /**
     * Travel sign, 1 forward or -1 backward; it scales both the move and the projection and flips
     * at random in scannedRobot.
     */
    private int m_direction = -1;

    private static final int WALL_DISTANCE = 30;

    private static final int PROJECTION_DISTANCE = 100;

    public MovementManager (AdvancedRobot robot) {
        m_robot = robot;
    }

    public void scannedRobot (ScannedRobotEvent e) {
        // Absolute bearing to the enemy plus 90 degrees, a heading perpendicular to the line
        // between the robots.
        double desiredTurn = 90 +
                             e.getBearing() +
                             m_robot.getHeading();

        double resultingTurn = getWallSmoothedTurn (desiredTurn);

        if (resultingTurn < 0)
            resultingTurn += 360;

        // With direction -1 the projection was scaled negative, so 180 degrees are added to point
        // the body back along the desired line while it drives in reverse.
        double endTurn = resultingTurn - m_robot.getHeading() + toInt (m_direction == -1) * 180;

        m_robot.setTurnRight (normalize (endTurn));
        m_robot.setAhead (m_direction * PROJECTION_DISTANCE);

        if (Math.random() <= 0.07)
            m_direction *= -1;
    }

    private int toInt (boolean b) {
        if (b)
            return 1;
        return 0;
    }

    /**
     * Brings the turn into roughly -180..180 with at most one subtraction per step: 400 becomes 40
     * and -270 becomes 90.
     */
    private double normalize (double turn) {
        if (Math.abs (turn) >= 360)
            turn -= 360 * (turn / Math.abs(turn));
        if (Math.abs (turn) >= 180)
            turn -= 360 * (turn / Math.abs(turn));
        return turn;
    }

    private static Rectangle2D.Double permitableField = new Rectangle2D.Double (WALL_DISTANCE, WALL_DISTANCE,
                                                                                KBot.BATTLEFIELD_WIDTH - 2 * WALL_DISTANCE,
                                                                                KBot.BATTLEFIELD_HEIGHT - 2 * WALL_DISTANCE);

    public double getWallSmoothedTurn (double desiredTurn) {
        Vector currentPosition = new Vector (m_robot.getX(), m_robot.getY());

        Vector projectedPosition = Vector.normalVector (desiredTurn).scalarMultiply (m_direction * PROJECTION_DISTANCE);

        // rotate the projection one degree at a time until it lies inside the field
        while (!permitableField.contains (projectedPosition.getX() + currentPosition.getX(),
                                          projectedPosition.getY() + currentPosition.getY())) {
            projectedPosition = projectedPosition.rotate (-m_direction);
        }

        return projectedPosition.angle ();
    }

}

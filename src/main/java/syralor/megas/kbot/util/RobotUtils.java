/*
 * Static helpers turning Robocode robot state into Vector positions and directions.
 */
package syralor.megas.kbot.util;

import robocode.AdvancedRobot;
import robocode.Robot;
import robocode.ScannedRobotEvent;

public class RobotUtils {

    public static Vector robotPosition (Robot ar) {
        return new Vector (ar.getX(), ar.getY());
    }

    /**
     * Absolute bearing is the event's relative bearing plus the scanner's heading; e.g. heading
     * 90, bearing 0 and distance 100 put the enemy 100 units east.
     */
    public static Vector robotPosition (Robot scannerRobot, ScannedRobotEvent e) {
        double absB = e.getBearingRadians() +
                      Math.toRadians (scannerRobot.getHeading());

        double eDist = e.getDistance();
        double enx = Math.sin (absB) * eDist;
        double eny = Math.cos (absB) * eDist;

        return new Vector (scannerRobot.getX() + enx, scannerRobot.getY() + eny);
    }

    /**
     * Straight-line extrapolation with heading in degrees: heading 0, velocity 8 and time 10 add
     * 80 to y.
     */
    public static Vector robotFuturePosition (Vector currentPosition, double velocity, double heading, double time) {
        return new Vector (currentPosition.getX() + Math.sin (Math.toRadians (heading)) * velocity * time,
                           currentPosition.getY() + Math.cos (Math.toRadians (heading)) * velocity * time);
    }

    public static Vector robotGunVector (AdvancedRobot r) {
        return Vector.normalVector (r.getGunHeading ());
    }

}

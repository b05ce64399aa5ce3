/*
 * Tracks a fired bullet by dead reckoning from its origin and reports when its distance from that
 * origin matches a robot's distance within half a robot's width.
 */
package syralor.megas.kbot.util;

import syralor.megas.kbot.KBot;

import robocode.Bullet;

public class BulletWave {

    private Vector m_origin;
    private Vector m_bulletPosition;
    private Vector m_bulletVelocity;

    private int lastTickCount = 0;

    private final double HALF_ROBOT_DIMENSION = 18.0;

    public BulletWave (Vector origin, Bullet bullet) {
        m_origin = origin;
        m_bulletPosition = new Vector (origin);
        // Robocode headings run clockwise from north, so sine gives the x component and cosine the
        // y component before scaling by speed.
        m_bulletVelocity = new Vector (Math.sin (bullet.getHeadingRadians()),
                                        Math.cos (bullet.getHeadingRadians())).scalarMultiply (bullet.getVelocity());
        lastTickCount = KBot.TICK_COUNT;
    }

    /**
     * Each call advances the bullet by velocity times ticks since the last call, then resets the
     * tick mark, so a second call in the same tick adds nothing. Only distances are compared: a
     * robot 300 from the origin matches a bullet 282 to 318 away in any direction.
     */
    public boolean intersects (Vector robotPosition) {
        int timePassed = KBot.TICK_COUNT - lastTickCount;
        m_bulletPosition = m_bulletPosition.add (m_bulletVelocity.scalarMultiply (timePassed));

        double robotXDifference = robotPosition.getX() - m_origin.getX();
        double robotYDifference = robotPosition.getY() - m_origin.getY();
        double robotDistance = Math.sqrt (robotXDifference * robotXDifference + robotYDifference * robotYDifference);

        double bulletXDifference = m_bulletPosition.getX() - m_origin.getX();
        double bulletYDifference = m_bulletPosition.getY() - m_origin.getY();
        double bulletDistance = Math.sqrt (bulletXDifference * bulletXDifference + bulletYDifference * bulletYDifference);

        lastTickCount = KBot.TICK_COUNT;

        if (robotDistance - HALF_ROBOT_DIMENSION < bulletDistance &&
            bulletDistance < robotDistance + HALF_ROBOT_DIMENSION) {
            return true;
        }

        return false;
    }


}

package syralor.megas.kbot;

import robocode.AdvancedRobot;

/**
 * Test stand-in for a robot that Robocode runs: it stands at a given position and heading with a
 * hot gun, and ignores turn orders, so the managers can be called without a battle.
 */
public class StillRobot extends AdvancedRobot {
	private double m_x;
	private double m_y;

	public StillRobot(double x, double y) {
		m_x = x;
		m_y = y;
	}

	@Override public double getX() { return m_x; }
	@Override public double getY() { return m_y; }
	@Override public double getHeading() { return 0; }
	@Override public double getHeadingRadians() { return 0; }
	@Override public double getGunHeading() { return 0; }
	@Override public double getGunHeadingRadians() { return 0; }
	@Override public double getEnergy() { return 100; }
	@Override public double getGunHeat() { return 1; }
	@Override public void setTurnGunRight(double degrees) { }
	@Override public void setTurnGunRightRadians(double radians) { }
}

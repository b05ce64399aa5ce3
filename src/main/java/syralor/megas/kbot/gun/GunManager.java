package syralor.megas.kbot.gun;

import syralor.megas.kbot.gun.kmeans.KMeansCalculator;
import syralor.megas.kbot.util.GraphicsBuffer;
import syralor.megas.kbot.util.RobotUtils;
import syralor.megas.kbot.util.Vector;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * Fires a tracked wave with each shot and keeps the enemy displacement each wave recorded. It
 * projects those displacements onto the current situation and aims at the k-means result.
 */
public class GunManager {
	private ArrayList<TrackerWave> m_waves = new ArrayList<TrackerWave>();
	/**
	 * Static, so recorded displacements carry over between rounds while pending waves belong to
	 * this round's instance.
	 */
	private static ArrayList<WavePositionTracker> m_trackedPositions = new ArrayList<WavePositionTracker>();
	private AdvancedRobot m_robot;
	/**
	 * Weight of the straight-line extrapolation point, scaled by sqrt of the tracker count with a
	 * floor of 1: 16 trackers give 0.8, none give 0.2.
	 */
	private static final double BASE_FUTURE_WEIGHT = 0.2;
	private static final double BULLET_POWER = 3.0;
	
	public GunManager(AdvancedRobot robot) {
		m_robot = robot;
	}
	
	public int scannedRobot(ScannedRobotEvent e) {
		// get the position of the enemy
		Vector enemyPosition = RobotUtils.robotPosition(m_robot, e);
		
		// Returns 0 or 1; the caller adds it to its fired-bullet count.
		int fired = 0;
		
		// gets the bullet power to fire with
		double bulletPower = getBulletPower(e);
		
		// only make logical calculations IF power > 0
		if(bulletPower > 0) {
			// obtain the bullet's travel time to the enemy
			double timeToEnemy = e.getDistance() / Rules.getBulletSpeed(bulletPower);
			
			// get the future position of the enemy
			Vector enemyFuturePosition = RobotUtils.robotFuturePosition(enemyPosition, e.getVelocity(), e.getHeading(), timeToEnemy);

			// get all wave position tracker predictions
			ArrayList<WeightedVector> predictions = getWavePositionTrackerPredictionsAdvanced(m_trackedPositions, 
					enemyPosition,
					enemyFuturePosition,
					Rules.getBulletSpeed(bulletPower));
			
			// obtain the resulting point from k-means calculations
			Vector targetVector = KMeansCalculator.getResultingPoint(predictions, e.getDistance());
			
			// fall back if no target vector was found
			if(targetVector == null)
			{
				// aim directly at the enemy
				double gunTurn = Utils.normalRelativeAngle(m_robot.getHeadingRadians() + e.getBearingRadians() - m_robot.getGunHeadingRadians());
				// This fallback works in radians, while the k-means branch below works in degrees.
				m_robot.setTurnGunRightRadians(gunTurn);
			}
			else
			{
				// paint the final target location
				GraphicsBuffer.draw(new Rectangle2D.Double(
						targetVector.getX() - 10,
						targetVector.getY() - 10,
						20,
						20));
				
				// the fire trajectory
				Vector relativeTargetFire = targetVector.subtract(RobotUtils.robotPosition(m_robot));
				
				// the angle from our gun to that fire trajectory
				double gunTurn = RobotUtils.robotGunVector(m_robot).angleTo(relativeTargetFire);
				
				// take the shorter way around
				if(Math.abs(gunTurn) > 180) {
					// Wraps angles past half a turn to the shorter side, so 270 becomes -90 and
					// -200 becomes 160. This assumes angleTo returns degrees.
					gunTurn += 360 * -(gunTurn / Math.abs(gunTurn));
				}
				
				// turn our gun so
				m_robot.setTurnGunRight(gunTurn);
			}

			// the gun is ready to fire if the gun's heat is zero
			if(m_robot.getGunHeat() == 0)
			{
				// fire and add along a new bullet wave
				fireBulletWithWave(bulletPower, enemyPosition);
				
				// signify that the robot has fired a bullet
				fired = 1;
			}
		}
		
		// manage the waves that are shooting out from our robot
		manageWaves(enemyPosition);
		
		// remove unnecessary stored tracked positions
		manageTrackedPositions();
		
		// inform the records of our decisions
		return fired;
	}
	
	/*
	 * Returns the bullet power to be fired
	 * within our robot's energy levels
	 */
	private double getBulletPower(ScannedRobotEvent e) {
		// Worked example: own energy 2.0 and enemy energy 8 give min(3, 1.85, 2.1) = 1.85. An
		// enemy at 0 energy gets 0.1.
		return Math.min(BULLET_POWER, Math.min(m_robot.getEnergy() - 0.15, e.getEnergy()/4 + 0.1));
	}

	
	private int m_firedWaveCount = 0;
	/*
	 * Fires a bullet using the robot and logs the trajectory of the bullet
	 * 
	 * Parameters:
	 * power - the bullet's power, corresponds to energy level
	 * enemyPosition - the position of the enemy robot
	 */
	private void fireBulletWithWave(double power, Vector enemyPosition) {
		// Caps the waves fired by this GunManager at 10000; past it no bullet is fired here.
		if(m_firedWaveCount < 10000)
		{
			// fire off a new bullet
			Bullet b = m_robot.fireBullet(power);
			
			// create a new tracker wave given our position, the enemy position, and the bullet
			TrackerWave bw = new TrackerWave(RobotUtils.robotPosition(m_robot), enemyPosition, b);
			
			// add the bullet wave to our ArrayList of bullet waves
			m_waves.add(bw);
			
			m_firedWaveCount++;
		}
	}
	
	/*
	 * Iterates through our current waves and checks if they have intersected the provided enemy robot
	 * Dismisses waves that have logged their intersection
	 */
	private void manageWaves(Vector enemyPosition) {
		// After a removal the index steps back so the element shifted into slot i is not skipped.
		for(int i = 0; i < m_waves.size(); i++)
		{
			// get the current TrackerWave
			TrackerWave wave = m_waves.get(i);
			
			// check against unlogged waves
			if(!wave.hasLogged())
			{
				// log if the wave intersects the enemy robot
				boolean hasLogged = wave.logIntersects(enemyPosition);
	
				// remove the wave IF it has logged the data
				if(hasLogged)
				{
					// add our position information from the tracking wave to our tracked positions
					m_trackedPositions.add(wave.getTrackedPosition());
					
					// remove the bullet wave from our list
					m_waves.remove(wave);
	
					// modify the index and array size to maintain the loop integrity
					i--;
				}
			}
		}
	}	

	/*
	 * Iterates through our current WavePositionTrackers and dismisses inactive items
	 */
	private void manageTrackedPositions() {
		// With WEIGHT_REDUCTION_RATE at 0.0 every weight stays 1.0, so nothing is removed here and
		// the list only grows.
		for(int i = 0; i < m_trackedPositions.size(); i++) {
			// get the current WavePositionTracker
			WavePositionTracker w = m_trackedPositions.get(i);
			
			// remove the item if it is inactive
			if(!w.isActive()) {
				m_trackedPositions.remove(w);
				
				i--;
			}
		}
	}
	
	/*
	 * Projects the given tracked positions against the provided enemy position
	 * Outputs a set of vectors with their weighting for use in k-means calculations
	 * 
	 * Parameters: 
	 * - wpt: the tracked positions currently recorded by the program
	 * - enemyPosition: the position of the opponent
	 * - bulletSpeed: the speed of the future bullet
	 */
	private ArrayList<WeightedVector> getWavePositionTrackerPredictions(ArrayList<WavePositionTracker> wpt, Vector enemyPosition, double bulletSpeed) {
		// the ArrayList for storage of our future vector estimations
		ArrayList<WeightedVector> predictions = new ArrayList<WeightedVector>();
		
		// iterate through the tracked inputs
		for(int i = 0; i < wpt.size(); i++) {
			// get the current tracked position
			WavePositionTracker w = wpt.get(i);
			
			// project the tracked position through our current context
			WeightedVector predicted = new WeightedVector(
					w.getProjectedPositionChange(
							RobotUtils.robotPosition(m_robot),
							enemyPosition,
							bulletSpeed).add(enemyPosition),
					w.getWeight());
			
			// store the shifted and weighted input
			predictions.add(predicted);
		}
		
		// return the predictions for k-means calculations
		return predictions;
	}
	
	/*
	 * Projects the given tracked positions against the provided enemy position
	 * Outputs a set of vectors with their weighting for use in k-means calculations
	 * The advanced algorithm of this performs an extra estimation from the enemy
	 * velocity extrapolation
	 * 
	 * Parameters: 
	 * - wpt: the tracked positions currently recorded by the program
	 * - enemyPosition: the position of the opponent
	 * - enemyFuturePosition: the extrapolated future position of the opponent
	 * - bulletSpeed: the speed of the future bullet
	 */
	private ArrayList<WeightedVector> getWavePositionTrackerPredictionsAdvanced(ArrayList<WavePositionTracker> wpt, Vector enemyPosition, Vector enemyFuturePosition, double bulletSpeed) {
		// the ArrayList for storage of our future vector estimations
		ArrayList<WeightedVector> predictions = new ArrayList<WeightedVector>();
		
		// iterate through the tracked inputs
		for(int i = 0; i < wpt.size(); i++) {
			// get the current tracked position
			WavePositionTracker w = wpt.get(i);
			
			// project the tracked position through our current context
			WeightedVector predicted = new WeightedVector(
					w.getProjectedPositionChange(
							RobotUtils.robotPosition(m_robot),
							enemyPosition,
							bulletSpeed).add(enemyPosition),
					w.getWeight());
			
			// store the shifted and weighted input
			predictions.add(predicted);
		}
		
		// calculate the weight of our extrapolated prediction
		// currently the weight is proportional to the square root of the number of tracked sequences
		predictions.add(
				new WeightedVector(
						enemyFuturePosition, 
						BASE_FUTURE_WEIGHT * Math.max(Math.sqrt(wpt.size()), 1)));
		
		// return the predictions for k-means calculations
		return predictions;
	}
	
	/**
	 * Counts trackers gathered over all rounds, since the list is static.
	 */
	public int numDataPoints()
	{
		return m_trackedPositions.size();
	}
}

package syralor.megas.kbot;

import syralor.megas.kbot.gun.GunManager;
import syralor.megas.kbot.movement.MovementManager;
import syralor.megas.kbot.util.GraphicsBuffer;

import java.awt.Color;
import java.awt.Graphics2D;

import robocode.AdvancedRobot;
import robocode.BulletHitBulletEvent;
import robocode.BulletMissedEvent;
import robocode.RoundEndedEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * Each round creates a new robot instance, so instance counters restart per round while static
 * fields carry over between rounds of the same battle.
 */
public class KBot extends AdvancedRobot {
	// the managers for the different parts of the robot
	private GunManager m_gunManager;
	private MovementManager m_movementManager;
	
	// the battlefield dimensions
	public static double BATTLEFIELD_WIDTH;
	public static double BATTLEFIELD_HEIGHT;
	
	// the current tick count of the round
	public static int TICK_COUNT = 0;
	
	// the number of bullets missed by our robot
	public int m_bulletMissedCount = 0;
	
	// the number of bullets fired by our robot
	public int m_bulletFiredCount = 0;
	
	// the total accuracy stats for our robot
	public static int m_totalBulletMissedCount = 0;
	/**
	 * Static so the totals accumulate over all rounds; the per-round counters above are added in
	 * at round end.
	 */
	public static int m_totalBulletFiredCount = 0;
	
	public void run() {
		// reset the tick count to be sure
		TICK_COUNT = 0;
		
		// get the battlefield size
		BATTLEFIELD_WIDTH = getBattleFieldWidth();
		BATTLEFIELD_HEIGHT = getBattleFieldHeight();
		
		// set the colors nicely
		setColors(Color.black, Color.gray, Color.gray);
		
		// set bullet colors too
		setBulletColor(Color.black);
		
		// initialize the graphics buffer
		GraphicsBuffer.init();
		
		// create the managers for this robot!
		m_gunManager = new GunManager(this);
	    m_movementManager = new MovementManager(this);
	    
	    // With both decoupled, radar and gun turns are computed from absolute headings without
	    // correcting for body or gun motion.
	    setAdjustRadarForGunTurn(true);
	    setAdjustGunForRobotTurn(true);
	   
		// intended idle turn, will have radar turn forever
		while(true) {
			// Spins until an enemy is seen; the setTurnRadarRightRadians in lockRadar then
			// replaces this pending infinite turn.
			turnRadarRightRadians(Double.POSITIVE_INFINITY);
			scan();
		}
	}
	
	public void onScannedRobot(ScannedRobotEvent e) {
		// Counts scans, not game ticks, so it only advances on turns where the enemy was scanned.
		TICK_COUNT++;
		
		// lock our radar on the enemy
		lockRadar(e.getBearingRadians());
		
		// inform the movement manager of the scanned robot
		m_movementManager.scannedRobot(e);

		// inform the gun manager of the scanned robot
		// will return 1 if the gun manager fired a bullet
		int fired = m_gunManager.scannedRobot(e);
		
		// increase the number of fired bullets if the gun manager fired a bullet
		m_bulletFiredCount += fired;
	}
	
	/*
	 * Amount of times the robot has scanned the opponent
	 * used to lock radar
	 */
	private int scanCount = 0;
	private void lockRadar(double bearing) {
		// use a stronger radar turn for the first 10 scans
		if(scanCount < 10) {
			// Overshooting by 5x during the first 10 scans keeps the radar from losing the enemy
			// while the lock settles; 0.1 rad off gives a 0.5 rad turn, then 0.19 rad with the 1.9
			// factor.
			double radarTurn = this.getHeadingRadians() + bearing - this.getRadarHeadingRadians();
			setTurnRadarRightRadians(5 * Utils.normalRelativeAngle(radarTurn));
			
			// ensure to increase the scancount
			scanCount++;
		} else {
			double radarTurn = this.getHeadingRadians() + bearing - this.getRadarHeadingRadians();
			
			// use the 1.9 radar lockon method
			setTurnRadarRightRadians(1.9 * Utils.normalRelativeAngle(radarTurn));
		}
	}
	
	/*
	 * Hookup for the paint method of Robocode
	 * Passes the graphics2d to the GraphicsBuffer
	 */
	@Override
	public void onPaint(Graphics2D g2d) {
		GraphicsBuffer.paint(g2d);
	}
	
	/*
	 * Hookup for bullet miss events within Robocode
	 * Increments the bullet missed count for the current round
	 */
	@Override
	public void onBulletMissed(BulletMissedEvent bme) {
		m_bulletMissedCount++;
	}
	
	/*
	 * Hookup for bullet hitting another bullet
	 * Increments the bullet missed count for the current round
	 */
	@Override
	public void onBulletHitBullet(BulletHitBulletEvent bhbe) {
		// A bullet stopped by another bullet counts as a miss, so hits are taken as fired minus
		// missed.
		m_bulletMissedCount++;
	}
	
	/*
	 * Hookup for the round ending
	 * Prints bullet statistic information
	 */
	@Override
	public void onRoundEnded(RoundEndedEvent ree) {
		// update total bullet statistics
		m_totalBulletFiredCount += m_bulletFiredCount;
		m_totalBulletMissedCount += m_bulletMissedCount;
		
		// print out the round statistics of firing
		System.out.println("Fired " + m_bulletFiredCount + " and missed " + m_bulletMissedCount);
		// With no bullets fired this is 0/0 in double arithmetic and prints NaN; 20 fired and 15
		// missed prints 0.25.
		System.out.println("Round hit ratio: " + ((double)(m_bulletFiredCount - m_bulletMissedCount) / m_bulletFiredCount));
		
		// print out the total statistics of firing
		System.out.println("Total hit ratio: " + ((double)(m_totalBulletFiredCount - m_totalBulletMissedCount) / m_totalBulletFiredCount));
	    
		// print out the data points of the gun manager
		System.out.println("Data point num: " + m_gunManager.numDataPoints());
	}
}

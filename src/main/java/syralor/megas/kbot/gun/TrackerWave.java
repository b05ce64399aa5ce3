/*
 * Ties a fired bullet's wave to a WavePositionTracker that holds the target's position at firing,
 * then records the target's position the first time the wave intersects it.
 */
package syralor.megas.kbot.gun;

import syralor.megas.kbot.util.BulletWave;
import syralor.megas.kbot.util.Vector;

import robocode.Bullet;

public class TrackerWave extends BulletWave {
	private WavePositionTracker m_tracker;
	private boolean m_hasLogged = false;
	
	public TrackerWave(Vector origin, Vector target, Bullet bullet) {
		super(origin, bullet);
		
		m_tracker = new WavePositionTracker(origin, bullet.getVelocity());
		m_tracker.setStartingPosition(target);
	}
	
	public boolean logIntersects(Vector robotPosition) {
		boolean intersects = intersects(robotPosition);
		
		if(!m_hasLogged && intersects) {
			m_tracker.setEndingPosition(robotPosition);
			
			m_hasLogged = true;
		}
		
		// Returns true on every call after the first intersection, not only on that call.
		return m_hasLogged;
	}
	
	public boolean hasLogged()
	{
		return m_hasLogged;
	}
	
	public WavePositionTracker getTrackedPosition()
	{
		return m_tracker;
	}
}

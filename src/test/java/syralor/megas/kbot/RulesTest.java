package syralor.megas.kbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import robocode.Bullet;
import syralor.megas.kbot.gun.WavePositionTracker;
import syralor.megas.kbot.gun.WeightedVector;
import syralor.megas.kbot.gun.kmeans.KMeansCalculator;
import syralor.megas.kbot.movement.MovementManager;
import syralor.megas.kbot.util.BulletWave;
import syralor.megas.kbot.util.GraphicsBuffer;
import syralor.megas.kbot.util.Vector;

/**
 * The rules the gun, the movement and the waves rest on.
 */
public class RulesTest {
	private static final double E = 1e-9;

	static {
		// MovementManager and ClusterCenter read the field size when first used
		KBot.BATTLEFIELD_WIDTH = 800;
		KBot.BATTLEFIELD_HEIGHT = 600;
		GraphicsBuffer.init();
	}

	@Test
	public void vectorAnglesFollowRobocodesCompass() {
		Vector east = Vector.normalVector(90);
		assertEquals(1, east.getX(), E);
		assertEquals(0, east.getY(), E);
		assertEquals(-90, new Vector(-2, 0).angle(), E);
		assertEquals(135, new Vector(1, -1).angle(), E);
		// turning right from north to east is +90, from east to north -90
		assertEquals(90, Vector.normalVector(0).angleTo(east), E);
		assertEquals(-90, east.angleTo(Vector.normalVector(0)), E);
		// rotating by angleTo lines a vector up with the other, keeping its length
		Vector a = new Vector(0, 2);
		Vector turned = a.rotate(a.angleTo(new Vector(3, -3)));
		assertEquals(Math.sqrt(2), turned.getX(), E);
		assertEquals(-Math.sqrt(2), turned.getY(), E);
	}

	@Test
	public void kMeansAimsAtTheHeaviestCluster() {
		ArrayList<WeightedVector> inputs = new ArrayList<WeightedVector>();
		for (int i = 0; i < 5; i++)
			inputs.add(new WeightedVector(200 + i, 200 - i, 1));
		inputs.add(new WeightedVector(650, 450, 1));
		inputs.add(new WeightedVector(652, 452, 1));
		// the centres start at random, so try it a few times
		for (int i = 0; i < 10; i++) {
			Vector target = KMeansCalculator.getResultingPoint(inputs, 400);
			assertEquals(202, target.getX(), E);
			assertEquals(198, target.getY(), E);
		}
	}

	@Test
	public void bulletWaveIntersectsWithinHalfARobotOfTheRobotsDistance() {
		KBot.TICK_COUNT = 0;
		// power 3 travels 11 a turn, north from the origin
		BulletWave wave = new BulletWave(new Vector(0, 0), new Bullet(0, 0, 0, 3, "kbot", null, true, 1));
		// a robot 300 east: only the distance counts, so the ring spans 282 to 318
		Vector robot = new Vector(300, 0);
		KBot.TICK_COUNT = 25;
		assertFalse("275 from the origin", wave.intersects(robot));
		KBot.TICK_COUNT = 26;
		assertTrue("286 from the origin", wave.intersects(robot));
		KBot.TICK_COUNT = 28;
		assertTrue("308 from the origin", wave.intersects(robot));
		KBot.TICK_COUNT = 29;
		assertFalse("319 from the origin", wave.intersects(robot));
	}

	@Test
	public void recordedDisplacementTurnsOntoTheNewFiringLineAndScales() {
		// fired from the origin at speed 11 at an enemy 100 north, which went 10 east
		WavePositionTracker tracker = new WavePositionTracker(new Vector(0, 0), 11);
		tracker.setStartingPosition(new Vector(0, 100));
		tracker.setEndingPosition(new Vector(10, 100));
		// the enemy now 200 east: the line turned 90 right and doubled in length
		Vector change = tracker.getProjectedPositionChange(new Vector(0, 0), new Vector(200, 0), 11);
		assertEquals(0, change.getX(), E);
		assertEquals(-20, change.getY(), E);
		// a bullet twice as fast halves it, wherever we fire from
		change = tracker.getProjectedPositionChange(new Vector(100, 100), new Vector(300, 100), 22);
		assertEquals(0, change.getX(), E);
		assertEquals(-10, change.getY(), E);
	}

	@Test
	public void wallSmoothingKeepsTheProjectionInsideTheField() {
		// KBot starts backing up: asking for east near the west wall projects 100 west
		assertInside(40, 300, new MovementManager(new StillRobot(40, 300)).getWallSmoothedTurn(90), -5);
		// in the south-east corner it turns on past south until the projection clears the walls
		assertInside(760, 40, new MovementManager(new StillRobot(760, 40)).getWallSmoothedTurn(-90), -95);
		// in the open nothing turns: backing up, the projection points opposite the wanted heading
		assertInside(400, 300, new MovementManager(new StillRobot(400, 300)).getWallSmoothedTurn(60), -120);
	}

	private void assertInside(double x, double y, double heading, double expected) {
		assertEquals(expected, heading, 1e-6);
		Vector end = new Vector(x, y).add(Vector.normalVector(heading).scalarMultiply(100));
		assertTrue(end.getX() >= 30 && end.getX() <= 770 && end.getY() >= 30 && end.getY() <= 570);
	}
}

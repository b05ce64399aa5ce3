/*
 * Runs one battle before any test, and the tests only read what it gathered. The listener fills
 * the static fields turn by turn: KBot's printed output, the turns on which both robots are alive,
 * those with the radar near the enemy, and the distance KBot covers. Errors and KBot's final
 * results arrive by their own events, so no test depends on another having run.
 */
package syralor.megas.kbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.BattleErrorEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.RobotState;
import robocode.util.Utils;

/**
 * Runs one short battle of KBot against sample.Walls in the real Robocode, headless, and checks
 * each job of KBot on what Robocode recorded of it.
 */
public class KBotBattleTest {
	private static final int ROUNDS = 3;

	private static StringBuilder s_output = new StringBuilder();
	private static ArrayList<String> s_errors = new ArrayList<String>();
	private static BattleResults s_results;
	private static int s_turns = 0;
	private static int s_radarOnEnemyTurns = 0;
	private static double s_distanceTravelled = 0;

	@BeforeClass
	public static void runBattle() {
		// Robocode's home is target/, its robots directory target/robots, where the build puts KBot
		RobocodeEngine engine = new RobocodeEngine(new File("target"));
		engine.addBattleListener(new BattleAdaptor() {
			private IRobotSnapshot m_last;

			@Override
			public void onTurnEnded(TurnEndedEvent e) {
				// Index 0 is taken as KBot and index 1 as Walls, matching the result index read in
				// onBattleCompleted.
				IRobotSnapshot kbot = e.getTurnSnapshot().getRobots()[0];
				IRobotSnapshot enemy = e.getTurnSnapshot().getRobots()[1];
				s_output.append(kbot.getOutputStreamSnapshot());
				// Output is kept before this check, but turns after either robot dies count toward
				// neither the radar share nor the distance.
				if (kbot.getState() == RobotState.DEAD || enemy.getState() == RobotState.DEAD)
					return;
				// With the x difference first, atan2 gives a compass bearing in radians, as the
				// radar heading is. normalRelativeAngle folds the difference into -π to π, so a
				// bearing of 179 degrees against a radar at -179 counts as 2 apart, not 358.
				double bearing = Math.atan2(enemy.getX() - kbot.getX(), enemy.getY() - kbot.getY());
				s_turns++;
				if (Math.abs(Utils.normalRelativeAngle(bearing - kbot.getRadarHeading())) < Math.toRadians(20))
					s_radarOnEnemyTurns++;
				// Turn numbers restart each round while m_last carries over, so leaving out the
				// round's opening turn keeps the jump from the previous round's last position out
				// of the distance.
				if (m_last != null && e.getTurnSnapshot().getTurn() > 1)
					s_distanceTravelled += Math.hypot(kbot.getX() - m_last.getX(), kbot.getY() - m_last.getY());
				m_last = kbot;
			}

			@Override
			public void onBattleError(BattleErrorEvent e) {
				s_errors.add(e.getError());
			}

			@Override
			public void onBattleCompleted(BattleCompletedEvent e) {
				s_results = e.getIndexedResults()[0];
			}
		});
		BattleSpecification spec = new BattleSpecification(ROUNDS, new BattlefieldSpecification(800, 600),
				engine.getLocalRepository("syralor.megas.kbot.KBot*,sample.Walls"));
		// true makes the call wait until all rounds are over, so the fields are filled before the
		// tests read them.
		engine.runBattle(spec, true);
		engine.close();
	}

	@Test
	public void entersTheBattleAndRunsToItsEndWithoutError() {
		assertNotNull("the battle did not complete", s_results);
		// The results must name KBot, which also confirms the robot order the listener assumes.
		assertEquals("syralor.megas.kbot.KBot*", s_results.getTeamLeaderName());
		assertTrue(s_errors.toString(), s_errors.isEmpty());
		assertFalse(s_output.toString(), s_output.toString().contains("Exception"));
	}

	@Test
	public void radarStaysOnTheEnemy() {
		assertTrue(s_radarOnEnemyTurns + " of " + s_turns, s_radarOnEnemyTurns > 0.9 * s_turns);
	}

	@Test
	public void movesAcrossTheField() {
		assertTrue("travelled " + s_distanceTravelled, s_distanceTravelled > 1000);
	}

	@Test
	public void gunHitsTheMovingEnemy() {
		// aimed at Walls, KBot deals it 200 to 300 in three rounds; a gun that aims elsewhere
		// scarcely hits
		assertTrue("damage " + s_results.getBulletDamage(), s_results.getBulletDamage() > 100);
	}

	@Test
	public void trackedPositionsGrowOverRounds() {
		// Each round's end prints one count; it must rise strictly, showing the tracked data is
		// kept between rounds, and it must appear exactly ROUNDS times.
		Matcher m = Pattern.compile("Data point num: (\\d+)").matcher(s_output);
		int rounds = 0;
		int previous = 0;
		while (m.find()) {
			int points = Integer.parseInt(m.group(1));
			assertTrue(s_output.toString(), points > previous);
			previous = points;
			rounds++;
		}
		assertEquals(ROUNDS, rounds);
	}

	@Test
	public void printsHitRatiosAtEachRoundsEnd() {
		Matcher m = Pattern.compile("Fired (\\d+) and missed (\\d+)\\s+Round hit ratio: (\\S+)\\s+"
				+ "Total hit ratio: (\\S+)\\s+Data point num: \\d+").matcher(s_output);
		int rounds = 0;
		int fired = 0;
		int missed = 0;
		while (m.find()) {
			int roundFired = Integer.parseInt(m.group(1));
			int roundMissed = Integer.parseInt(m.group(2));
			fired += roundFired;
			missed += roundMissed;
			// Hits over shots: fired 40 and missed 30 must print 0.25. The total uses the sums
			// over all rounds so far.
			assertEquals((double) (roundFired - roundMissed) / roundFired, Double.parseDouble(m.group(3)), 1e-9);
			assertEquals((double) (fired - missed) / fired, Double.parseDouble(m.group(4)), 1e-9);
			rounds++;
		}
		assertEquals(s_output.toString(), ROUNDS, rounds);
		assertTrue("fired " + fired + ", missed " + missed, 0 < missed && missed < fired);
	}
}

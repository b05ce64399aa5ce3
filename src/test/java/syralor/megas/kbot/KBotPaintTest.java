/*
 * Checks that shapes the gun queues in GraphicsBuffer while handling a scan are drawn in blue by
 * KBot.onPaint, and that a second paint draws nothing. The field size and GraphicsBuffer.init are
 * set before GunManager is used.
 */
package syralor.megas.kbot;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import robocode.ScannedRobotEvent;
import syralor.megas.kbot.gun.GunManager;
import syralor.megas.kbot.util.GraphicsBuffer;

public class KBotPaintTest {

	@Test
	public void onPaintDrawsWhatTheGunQueuedInBlueOnce() {
		KBot.BATTLEFIELD_WIDTH = 800;
		KBot.BATTLEFIELD_HEIGHT = 600;
		GraphicsBuffer.init();
		// enemy 200 north of us, heading east at 8: the bullet takes 200 / 11 turns, so the
		// extrapolated target, the only prediction here, is (545.5, 500)
		new GunManager(new StillRobot(400, 300)).scannedRobot(
				new ScannedRobotEvent("enemy", 100, 0, 200, Math.PI / 2, 8, false));

		KBot kbot = new KBot();
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		kbot.onPaint(image.createGraphics());
		assertEquals("cluster centre", Color.blue.getRGB(), image.getRGB(545, 500));
		assertEquals("target square", Color.blue.getRGB(), image.getRGB(535, 495));

		// A fresh image, so blue left by the first paint can't be counted.
		image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		kbot.onPaint(image.createGraphics());
		assertEquals("cleared after painting", 0, bluePixels(image));
	}

	/**
	 * Counts pixels exactly equal to Color.blue over the whole image; any shape drawn again makes
	 * it nonzero.
	 */
	private int bluePixels(BufferedImage image) {
		int count = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == Color.blue.getRGB())
					count++;
		return count;
	}
}

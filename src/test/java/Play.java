import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

/**
 * Plays the running game through its canvas.
 */
final class Play {
	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;

	/** Presses a key and lets the loop run a few frames. */
	static void key(int keyCode) throws InterruptedException {
		GameSession.screen.keyPressed(keyCode);
		// The game loop handles the key on its own; the pause lets it act before the caller checks
		// anything.
		Thread.sleep(200);
	}

	/** Presses the key of a game action: Canvas.UP, DOWN, LEFT, RIGHT or FIRE. */
	static void action(int gameAction) throws InterruptedException {
		key(GameSession.screen.getKeyCode(gameAction));
	}

	/** Waits up to ten seconds for the scene. */
	static void scene(int sceneId) throws InterruptedException {
		// 500 waits of 20 ms make the ten seconds.
		for (int i = 0; i < 500 && GameSession.screen.sceneId != sceneId; i++) {
			Thread.sleep(20);
		}
		assertEquals(sceneId, GameSession.screen.sceneId);
	}

	/** From the main menu, moves the cursor to the entry and confirms it. */
	static void open(int entry) throws InterruptedException {
		scene(8);
		while (MenuRenderer.getInstance().cursorIndex != entry) {
			action(Canvas.DOWN);
		}
		key(LEFT_SOFT);
	}
}

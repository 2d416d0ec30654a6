import static org.junit.Assert.assertEquals;

/**
 * Plays the running game through its canvas.
 */
final class Play {
	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;

	/** Presses a key and lets the loop run a few frames. */
	static void key(int keyCode) throws InterruptedException {
		GameSession.current.keyPressed(keyCode);
		Thread.sleep(200);
	}

	/** Waits up to ten seconds for the scene. */
	static void scene(int sceneId) throws InterruptedException {
		for (int i = 0; i < 500 && GameSession.current.sceneId != sceneId; i++) {
			Thread.sleep(20);
		}
		assertEquals(sceneId, GameSession.current.sceneId);
	}
}

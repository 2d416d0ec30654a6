import javax.microedition.lcdui.Canvas;

/**
 * Key presses as bits, set by the game canvas and consumed by the screens that read them: 1 << 24 the
 * left soft key, 1 << 23 the right one, 256 UP, 128 DOWN, 64 LEFT, 32 RIGHT, 16 FIRE, and digit n
 * 1 << (20 - n).
 */
final class KeyInput {
	/**
	 * Written by press on the event thread and read by consumePressed on the loop thread, so both
	 * are synchronized.
	 */
	private static int pressed;

	static synchronized void press(Canvas canvas, int keyCode) {
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
			// KEY_NUM2 sets 1 << 18, 262144; KEY_NUM8 sets 1 << 12, 4096.
			pressed |= 1 << (20 - (keyCode - Canvas.KEY_NUM0));
		} else if (keyCode == -6) {
			pressed |= 1 << 24;
		} else if (keyCode == -7) {
			pressed |= 1 << 23;
		} else {
			// Other game actions set no bit.
			switch (canvas.getGameAction(keyCode)) {
				case Canvas.UP:
					pressed |= 256;
					break;
				case Canvas.DOWN:
					pressed |= 128;
					break;
				case Canvas.LEFT:
					pressed |= 64;
					break;
				case Canvas.RIGHT:
					pressed |= 32;
					break;
				case Canvas.FIRE:
					pressed |= 16;
			}
		}
	}

	/**
	 * True when a key of mask was pressed since its bit was last consumed; clears those bits.
	 */
	static synchronized boolean consumePressed(int mask) {
		// Every bit of mask is cleared, so a key and its digit twin are consumed together; several
		// presses before a consume count once.
		boolean wasPressed = (pressed & mask) != 0;
		pressed &= ~mask;
		return wasPressed;
	}
}

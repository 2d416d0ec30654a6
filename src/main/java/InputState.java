/**
 * A lazily created single instance holding whether a touch was handled.
 */
public final class InputState {
	private static InputState instance;
	public boolean touchHandled;

	public static InputState getInstance() {
		if (instance == null) {
			instance = new InputState();
		}
		return instance;
	}

	private InputState() {
	}
}

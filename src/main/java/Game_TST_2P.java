/*
 * Shows the game canvas and runs its loop: the first startApp creates the session and its thread,
 * and later calls only show it again. destroyApp stops the loop and closes the save data.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the game canvas and starts its loop.
 */
public final class Game_TST_2P extends MIDlet {
	public static Display display;
	private GameSession session;

	protected void startApp() {
		display = Display.getDisplay(this);
		if (session == null) {
			session = new GameSession();
			new Thread(session).start();
		}
		display.setCurrent(session);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		session.running = false;
		SaveData.getInstance().close();
	}
}

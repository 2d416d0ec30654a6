/*
 * Singleton for game music and vibration. playForScene picks one of four music players from the
 * current scene and level, and restarts that player only when it differs from currentTrack, which
 * stopAll resets. A fifth player is restarted on its own by replay and is not tracked. Vibration
 * calls are throttled to at most one per half second.
 */
import javax.microedition.media.Player;

public final class SoundController {

	public boolean soundEnabled;
	public boolean vibrationEnabled;
	private long lastVibrateTime;
	/**
	 * 0 means nothing is tracked, 1 is playerD, 2 is playerA, 3 is playerB and 4 is playerC.
	 */
	private int currentTrack;
	private static SoundController instance;
	Player playerA;
	Player playerB;
	Player playerC;
	Player playerD;
	Player playerE;
	
	private SoundController() {}

	public static SoundController getInstance() {
		if (instance == null) {
			instance = new SoundController();
		}
		return instance;
	}

	public final void vibrateBriefly() {
		// Uses the absolute gap, so a clock value below the last one still needs a 500 ms
		// difference; with lastVibrateTime at 0, the first call fires once startMillis exceeds
		// 500.
		if (vibrationEnabled && MathUtil.abs(lastVibrateTime - RandomUtil.startMillis) > 500L) {
			Game_TST_2P.display.vibrate(100);
			lastVibrateTime = RandomUtil.startMillis;
		}
	}
	
	public final void stopAll() {
		try {
			if(playerA != null)
				if(Player.STARTED == playerA.getState())
					playerA.stop();
			if(playerB != null)
				if(Player.STARTED == playerB.getState())
					playerB.stop();
			if(playerC != null)
				if(Player.STARTED == playerC.getState())
					playerC.stop();
			if(playerD != null)
				if(Player.STARTED == playerD.getState())
					playerD.stop();
			if(playerE != null)
				if(Player.STARTED == playerE.getState())
					playerE.stop();

			currentTrack = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void replay() {
		try {
			playerE.setMediaTime(0L);
			playerE.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void playForScene() {
		if(!soundEnabled) {
			stopAll();
			return;
		}
		
		try {
			switch(GameSession.screen.sceneId) {
				case 11: {
					switch(TrackManager.getInstance().levelIndex) {
						case 0:
						case 2:
						case 6: {
							if(currentTrack != 2) {
								stopAll();
								playerA.setMediaTime(0L);
								playerA.start();
								currentTrack = 2;
							}
							return;
						}
						case 1:
						case 4: {
							if(currentTrack != 3) {
								stopAll();
								playerB.setMediaTime(0L);
								playerB.start();
								currentTrack = 3;
							}
							return;
						}
						case 3:
						case 5: {
							if(currentTrack != 4) {
								stopAll();
								playerC.setMediaTime(0L);
								playerC.start();
								currentTrack = 4;
							}
							return;
						}
					}
					// Levels other than 0 to 6 leave whatever is playing untouched.
					return;
				}
				case 31:
				case 32:
				case 33:
				case 34:
				case 35:
				case 36:
					// Scenes 31 to 36 keep the current music without switching.
					return;
				default: {
					if(currentTrack != 1) {
						stopAll();
						playerD.setMediaTime(0L);
						playerD.start();
						currentTrack = 1;
					}
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}

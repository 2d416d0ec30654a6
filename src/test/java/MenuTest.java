/*
 * Drives the menus inside the emulator through Play's keys and actions, checking MenuRenderer,
 * SaveData and SoundController after each step. The tests share one running game, so they go back
 * to the main menu and leave the record as they found it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
public class MenuTest {
	private final MenuRenderer menu = MenuRenderer.getInstance();

	@Test
	public void mainMenuMovesTheCursorAndChoosesAmongTheLoadedCars() throws Exception {
		Play.scene(8);
		int cursor = menu.cursorIndex;
		// KEY_NUM8 sets bit 1 << 12 = 4096, which the main menu reads as DOWN; with 8 entries, the
		// cursor wraps to 0 after 7.
		Play.key(Canvas.KEY_NUM8);
		assertEquals((cursor + 1) % 8, menu.cursorIndex);
		Play.action(Canvas.UP);
		assertEquals(cursor, menu.cursorIndex);

		// With only cars 0 and 3 marked, RIGHT from 0 skips 1 and 2, 6 (bit 16384) wraps past 4
		// and 5 to 0, and LEFT goes through 5 and 4 to 3.
		SaveData.getInstance().carsUnlocked[3] = true;
		try {
			Play.action(Canvas.RIGHT);
			assertEquals(3, menu.selectedCar);
			Play.key(Canvas.KEY_NUM6);
			assertEquals(0, menu.selectedCar);
			Play.action(Canvas.LEFT);
			assertEquals(3, menu.selectedCar);
		} finally {
			// Unmarking car 3 and stepping right from it returns to car 0 for the later tests.
			SaveData.getInstance().carsUnlocked[3] = false;
			Play.action(Canvas.RIGHT);
		}
		assertEquals(0, menu.selectedCar);
	}

	@Test
	public void optionsOfArcadeAndQuickRaceToggleAndGoBackToTheMainMenu() throws Exception {
		String[] titles = {LevelData.actionLabelA[0], LevelData.actionLabelB[0]};
		for (int mode = 0; mode <= 1; mode++) {
			Play.open(mode);
			Play.scene(9);
			// modeTitle is the label of the entry that was confirmed.
			assertEquals(titles[mode], GameSession.screen.modeTitle);
			int option = menu.selectedOption;
			Play.action(Canvas.LEFT);
			assertEquals(1 - option, menu.selectedOption);
			Play.key(Play.RIGHT_SOFT);
			Play.scene(8);
		}
	}

	@Test
	public void trackSelectRefusesALockedTrackAndOpensTheOptionsOfItsMode() throws Exception {
		for (int mode = 2; mode <= 3; mode++) {
			Play.open(mode);
			Play.scene(14);
			// Track 1 is locked in the default record, so the left soft key leaves the game in
			// scene 14; 4 (bit 65536) steps back to the unlocked track 0.
			Play.action(Canvas.RIGHT);
			assertEquals(1, menu.selectedTrack);
			Play.key(Play.LEFT_SOFT);
			assertEquals(14, GameSession.screen.sceneId);
			Play.key(Canvas.KEY_NUM4);
			assertEquals(0, menu.selectedTrack);
			Play.action(Canvas.FIRE);
			Play.scene(9);
			Play.key(Play.RIGHT_SOFT);
			Play.scene(14);
			Play.key(Play.RIGHT_SOFT);
			Play.scene(8);
		}
	}

	@Test
	public void helpScrollsWithinItsLinesAndGoesBack() throws Exception {
		Play.open(4);
		Play.scene(10);
		// The test takes a page to be 13 lines, so the last offset is the line count minus 13, and
		// extra DOWN presses must stop there.
		int last = menu.menuLines.length - 13;
		assertTrue(last > 0);
		Play.action(Canvas.UP);
		assertEquals(0, menu.scrollOffset);
		for (int i = 0; i <= last; i++) {
			Play.action(Canvas.DOWN);
		}
		assertEquals(last, menu.scrollOffset);
		// A list of one page or less does not scroll, and its bar stays drawn.
		for (int lines = 13; lines >= 12; lines--) {
			menu.scrollOffset = 0;
			menu.menuLines = new String[lines];
			Arrays.fill(menu.menuLines, "-");
			Play.action(Canvas.DOWN);
			assertEquals(0, menu.scrollOffset);
		}
		Play.key(Canvas.KEY_NUM5);
		Play.scene(8);
	}

	@Test
	public void creditsScrollUpAndStartAgainAt280() throws Exception {
		Play.open(5);
		Play.scene(12);
		Thread.sleep(200);
		assertTrue(menu.creditsOffset < 280);
		// Puts the credits just past their end; the test expects them to start again near 280.
		menu.creditsOffset = 62 - (menu.creditLines.length << 4);
		Thread.sleep(200);
		assertTrue(menu.creditsOffset > 270);
		Play.key(Play.LEFT_SOFT);
		Play.scene(8);
	}

	@Test
	public void soundIsSavedAndVibrationFollowsItsEntry() throws Exception {
		SoundController sound = SoundController.getInstance();
		Play.open(6);
		// Entry 6 is saved at once, so reloading the record keeps the new value; the left soft key
		// (1 << 24) confirms the entry again.
		assertTrue(SaveData.getInstance().soundOn);
		assertTrue(sound.soundEnabled);
		SaveData.getInstance().load();
		assertTrue(SaveData.getInstance().soundOn);
		Play.key(Play.LEFT_SOFT);
		SaveData.getInstance().load();
		assertFalse(SaveData.getInstance().soundOn);
		assertFalse(sound.soundEnabled);

		Play.open(7);
		// Vibration lives only in memory; the controller and the menu flag change together.
		assertTrue(sound.vibrationEnabled);
		assertTrue(menu.vibrationOn);
		Play.key(Play.LEFT_SOFT);
		assertFalse(sound.vibrationEnabled);
	}

	@Test
	public void arcadeSetsTheDifficultyFromItsOptionAndStartsTheRace() throws Exception {
		SaveData save = SaveData.getInstance();
		try {
			for (int option = 0; option <= 1; option++) {
				Play.open(0);
				Play.scene(9);
				if (menu.selectedOption != option) {
					Play.action(Canvas.RIGHT);
				}
				Play.key(Play.LEFT_SOFT);
				Play.scene(11);
				// The test expects option 0 or 1 to be saved as difficulty 1 or 2.
				assertEquals(option + 1, save.difficulty);
				Play.key(Play.RIGHT_SOFT);
				Play.scene(8);
			}
			save.load();
			// The last pass saved difficulty 2 to the record.
			assertEquals(2, save.difficulty);
		} finally {
			// Restoring difficulty 0 and saving keeps the default record that LoadingTest checks,
			// since the in-memory record store lasts for the whole JVM.
			save.difficulty = 0;
			save.save();
		}
	}
}

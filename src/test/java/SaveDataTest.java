/*
 * Checks SaveData's stored record through save and load once the main menu is up. The tests share
 * one instance and its stored record, so the difficulty test saves the default back when it ends.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
public class SaveDataTest {
	private final SaveData save = SaveData.getInstance();

	@Test
	public void theDefaultRecordReadsBack() throws Exception {
		Play.scene(8);
		save.load();
		// The default unlocks only the first of six cars and the first of seven tracks.
		assertArrayEquals(new boolean[] {true, false, false, false, false, false}, save.carsUnlocked);
		assertArrayEquals(new boolean[] {true, false, false, false, false, false, false}, save.tracksUnlocked);
		assertEquals(0, save.score);
		assertFalse(save.soundOn);
		assertArrayEquals("-------".toCharArray(), save.upgrades);
		assertEquals(0, save.difficulty);
	}

	@Test
	public void aScoreOfTenSavesNothing() throws Exception {
		Play.scene(8);
		save.score = 10;
		save.carsUnlocked[1] = true;
		save.save();
		// After this load the score and the car read back as the defaults, so a save with score 10
		// stores nothing.
		save.load();
		assertEquals(0, save.score);
		assertFalse(save.carsUnlocked[1]);
	}

	@Test
	public void aChangedDifficultyReadsBack() throws Exception {
		Play.scene(8);
		try {
			save.difficulty = 2;
			save.save();
			save.difficulty = 0;
			save.load();
			assertEquals(2, save.difficulty);
		} finally {
			save.difficulty = 0;
			save.save();
		}
	}
}

/*
 * Checks the state right after loading: the main menu with the default record of car 0 and track 0
 * only, sound off and difficulty 0.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
public class LoadingTest {

	@Test
	public void loadingEndsInTheMainMenuWithTheDefaultRecord() throws Exception {
		Play.scene(8);
		SaveData save = SaveData.getInstance();
		assertArrayEquals(new boolean[] {true, false, false, false, false, false}, save.carsUnlocked);
		assertArrayEquals(new boolean[] {true, false, false, false, false, false, false}, save.tracksUnlocked);
		assertFalse(save.soundOn);
		assertEquals(0, save.difficulty);
	}
}

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
public class TextTest {

	@Test
	public void readShortIsLittleEndian() {
		ByteArrayInputStream in = new ByteArrayInputStream(new byte[] {0x34, 0x12, (byte) 0xFE, (byte) 0xFF});
		assertEquals(0x1234, RandomUtil.readShort(in));
		// The bytes FE FF give 0xFFFE, which reads as the short -2.
		assertEquals(-2, RandomUtil.readShort(in));
	}

	@Test
	public void wrapTextBreaksAtNewlinesAndAtTheFirstSpacePastTheWidth() {
		// Every glyph is 10 pixels wide; a space counts 4.
		int[][] metrics = new int[94][];
		for (int i = 0; i < 94; i++) {
			metrics[i] = new int[] {0, 0, 10, 10};
		}
		// "ab cd" measures 44 and is still under 45, so "ef" joins it; past 45 the next space breaks.
		assertArrayEquals(new String[] {"ab cd ef", "gh"}, MenuRenderer.wrapText("ab cd ef gh", metrics, 45));
		// An empty line between two newlines stays as an empty string.
		assertArrayEquals(new String[] {"ab", "", "cd"}, MenuRenderer.wrapText("ab\n\ncd", metrics, 200));
		// A tab marks a heading and adds no width.
		assertArrayEquals(new String[] {"\tabcd", "e"}, MenuRenderer.wrapText("\tabcd e", metrics, 40));
		// "abc" is 30 at the space, so "e" stays, though the line ends at 44.
		assertArrayEquals(new String[] {"\tabc e"}, MenuRenderer.wrapText("\tabc e", metrics, 40));
	}
}

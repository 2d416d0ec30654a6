/*
 * Shares one Random and the start time for the game, plus small helpers for random integers and
 * reading little-endian shorts.
 */
import java.io.InputStream;
import java.util.Random;

public final class RandomUtil {
	/**
	 * Single shared Random instance.
	 */
	public static Random random = new Random();
	public static long startSeconds;
	public static long startMillis;

	public static void initTimers() {
		startSeconds = System.currentTimeMillis() / 1000L;
		startMillis = System.currentTimeMillis();
	}

	public static final long currentMillis() {
		return System.currentTimeMillis();
	}

	public static final int nextRandomInt() {
		return MathUtil.abs(random.nextInt());
	}

	/**
	 * bound must be non-zero, since the remainder by zero throws.
	 */
	public static final int nextRandomBelow(int bound) {
		return MathUtil.abs(random.nextInt()) % bound;
	}

	/**
	 * The magnitude is the absolute value modulo 13 and the sign comes from the raw value, so raw
	 * -27 gives -1.
	 */
	public static final int nextSignedSmall(int range) {
		int value = random.nextInt();
		return (value >= 0 ? 1 : -1) * (MathUtil.abs(value) % 13);
	}

	/**
	 * Reads a little-endian 16-bit short from the stream.
	 */
	public static short readShort(InputStream stream) {
		short result = 0;
		try {
			byte[] bytes = new byte[2];
			stream.read(bytes);
			// Bytes 0x34, 0x12 give 0x1234; read errors print a trace and return 0.
			result = (short) (bytes[0] & 0xFF | (bytes[1] & 0xFF) << 8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

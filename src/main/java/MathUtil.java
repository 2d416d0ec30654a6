/**
 * Absolute values for int and long; the most negative value stays negative.
 */
public final class MathUtil {

	public static int abs(int value) {
		return value < 0 ? -value : value;
	}

	public static long abs(long value) {
		return value < 0L ? -value : value;
	}
}

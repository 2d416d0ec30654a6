// Stands in for the phone's M3G (JSR-184), which no registry serves: it holds what the game sets
// and draws nothing.
package javax.microedition.m3g;

/**
 * A 4x4 matrix, row-major, as M3G's: post operations multiply on the right.
 */
public class Transform {
	private final float[] m = new float[16];

	public Transform() {
		setIdentity();
	}

	public void setIdentity() {
		for (int i = 0; i < 16; i++) {
			m[i] = i % 5 == 0 ? 1.0F : 0.0F;
		}
	}

	public void set(Transform transform) {
		System.arraycopy(transform.m, 0, m, 0, 16);
	}

	public void set(float[] matrix) {
		System.arraycopy(matrix, 0, m, 0, 16);
	}

	public void postTranslate(float tx, float ty, float tz) {
		postMultiply(new float[] {1, 0, 0, tx, 0, 1, 0, ty, 0, 0, 1, tz, 0, 0, 0, 1});
	}

	public void postScale(float sx, float sy, float sz) {
		postMultiply(new float[] {sx, 0, 0, 0, 0, sy, 0, 0, 0, 0, sz, 0, 0, 0, 0, 1});
	}

	/**
	 * Rotates by angle degrees about the axis (ax, ay, az), counter-clockwise looking down the axis.
	 */
	public void postRotate(float angle, float ax, float ay, float az) {
		float length = (float) Math.sqrt(ax * ax + ay * ay + az * az);
		// A zero axis with a nonzero angle is ignored here, while M3G throws.
		if (angle == 0.0F || length == 0.0F) {
			return;
		}
		float x = ax / length;
		float y = ay / length;
		float z = az / length;
		float c = (float) Math.cos(Math.toRadians(angle));
		float s = (float) Math.sin(Math.toRadians(angle));
		float t = 1.0F - c;
		postMultiply(new float[] {
			t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
			t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
			t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
			0, 0, 0, 1});
	}

	public void transpose() {
		for (int row = 0; row < 4; row++) {
			for (int col = row + 1; col < 4; col++) {
				float value = m[row * 4 + col];
				m[row * 4 + col] = m[col * 4 + row];
				m[col * 4 + row] = value;
			}
		}
	}

	/**
	 * Multiplies each 4-vector {x, y, z, w} of the array by this matrix, in place.
	 */
	public void transform(float[] vectors) {
		float[] v = new float[4];
		// A trailing partial vector is skipped, while M3G throws for a length not a multiple of 4.
		for (int i = 0; i + 3 < vectors.length; i += 4) {
			System.arraycopy(vectors, i, v, 0, 4);
			for (int row = 0; row < 4; row++) {
				vectors[i + row] = m[row * 4] * v[0] + m[row * 4 + 1] * v[1] + m[row * 4 + 2] * v[2] + m[row * 4 + 3] * v[3];
			}
		}
	}

	private void postMultiply(float[] other) {
		float[] product = new float[16];
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				for (int k = 0; k < 4; k++) {
					product[row * 4 + col] += m[row * 4 + k] * other[k * 4 + col];
				}
			}
		}
		System.arraycopy(product, 0, m, 0, 16);
	}
}

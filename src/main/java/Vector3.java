/**
 * A point or direction in 3D. The operations change this vector in place.
 */
public final class Vector3 {
	public float x;
	public float y;
	public float z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Copies the values, so later changes to other do not reach this vector.
	 */
	public Vector3(Vector3 other) {
		set(other);
	}

	public final void set(Vector3 other) {
		this.x = other.x;
		this.y = other.y;
		this.z = other.z;
	}

	public final void add(Vector3 other) {
		this.x += other.x;
		this.y += other.y;
		this.z += other.z;
	}

	public final void subtract(Vector3 other) {
		this.x -= other.x;
		this.y -= other.y;
		this.z -= other.z;
	}

	public final void scale(float factor) {
		this.x *= factor;
		this.y *= factor;
		this.z *= factor;
	}

	public final float dot(Vector3 other) {
		return this.x * other.x + this.y * other.y + this.z * other.z;
	}

	/**
	 * Makes the length 1; a zero vector stays zero.
	 */
	public final void normalize() {
		// (3, 0, 4) has length 5 and becomes (0.6, 0, 0.8).
		float length = (float) Math.sqrt(dot(this));
		if (length > 0.0F) {
			scale(1.0F / length);
		}
	}
}

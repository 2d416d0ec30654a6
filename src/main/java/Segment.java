/**
 * Represents a line piece as a start point plus an unnormalized direction vector and gives the
 * squared distance from a point to it.
 */
public final class Segment {
	public Vector3 start;
	public Vector3 direction;
	/** 0 = infinite line, 1 = ray from start, 2 = bounded segment. */
	private short mode = 2;

	public Segment() {
		this.start = new Vector3();
		this.direction = new Vector3(LevelData.defaultDirection);
	}

	/**
	 * direction becomes to minus from, so its length equals the segment length.
	 */
	public final void setEndpoints(Vector3 from, Vector3 to) {
		this.start = new Vector3(from);
		this.direction = new Vector3(to);
		this.direction.subtract(this.start);
	}

	/**
	 * With start at the origin and direction (10,0,0), point (5,3,0) projects halfway along and
	 * returns 9; point (-2,1,0) lies before start and returns 5.
	 */
	public final float distanceSquaredTo(Vector3 point) {
		Vector3 offset = new Vector3(point);
		offset.subtract(this.start);
		float along = offset.dot(this.direction);

		switch (this.mode) {
			case 0:
				break;
			case 1:
				if (along <= 0.0F) {
					return offset.dot(offset);
				}
				break;
			case 2: {
				if (along <= 0.0F) {
					return offset.dot(offset);
				}
				if (along >= this.direction.dot(this.direction)) {
					offset.subtract(this.direction);
					return offset.dot(offset);
				}
				float ratio = along / this.direction.dot(this.direction);
				Vector3 projection = new Vector3(this.direction);
				projection.scale(ratio);
				offset.subtract(projection);
				return offset.dot(offset);
			}
			default:
				return -1.0F;
		}
		float ratio = along / this.direction.dot(this.direction);
		Vector3 projection = new Vector3(this.direction);
		projection.scale(ratio);
		offset.subtract(projection);
		return offset.dot(offset);
	}
}

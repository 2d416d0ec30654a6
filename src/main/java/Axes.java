/**
 * Holds three basis vectors, starting as the unit x, y and z axes.
 */
public final class Axes {

	public Vector3 xAxis;
	public Vector3 yAxis;
	public Vector3 zAxis;
	
	public Axes() {
		xAxis = new Vector3(1.0f, 0.0f, 0.0f);
		yAxis = new Vector3(0.0f, 1.0f, 0.0f);
		zAxis = new Vector3(0.0f, 0.0f, 1.0f);
	}


}

// Stands in for the phone's M3G (JSR-184), which no registry serves: it holds what the game sets
// and draws nothing.
package javax.microedition.m3g;

public class Camera extends Node {
	private float fovy = 60.0F;
	private float aspectRatio = 1.0F;
	private float near = 0.1F;
	private float far = 1.0F;

	public void setPerspective(float fovy, float aspectRatio, float near, float far) {
		this.fovy = fovy;
		this.aspectRatio = aspectRatio;
		this.near = near;
		this.far = far;
	}

	/**
	 * Writes the perspective matrix: eye space, looking down -z, to clip space. Returns 50,
	 * PERSPECTIVE.
	 */
	public int getProjection(Transform transform) {
		float height = (float) (1.0 / Math.tan(Math.toRadians(fovy) / 2.0));
		transform.set(new float[] {
			height / aspectRatio, 0.0F, 0.0F, 0.0F,
			0.0F, height, 0.0F, 0.0F,
			0.0F, 0.0F, -(far + near) / (far - near), -2.0F * far * near / (far - near),
			0.0F, 0.0F, -1.0F, 0.0F});
		// A fresh Camera is perspective here; in M3G it starts GENERIC.
		return 50;
	}
}

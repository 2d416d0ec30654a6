// Stands in for the phone's M3G (JSR-184), which no registry serves: it holds what the game sets
// and draws nothing.
package javax.microedition.m3g;

public abstract class Transformable extends Object3D {
	private final float[] translation = new float[3];
	private final Transform transform = new Transform();

	public void getTranslation(float[] xyz) {
		// Always zeros here, unlike M3G.
		System.arraycopy(translation, 0, xyz, 0, 3);
	}

	public void setTransform(Transform transform) {
		this.transform.set(transform);
	}
}

// Stands in for the phone's M3G (JSR-184), which no registry serves: it holds what the game sets
// and draws nothing.
package javax.microedition.m3g;

public class Graphics3D {
	private static Graphics3D instance;
	private Object target;
	private Camera camera;

	public static Graphics3D getInstance() {
		if (instance == null) {
			instance = new Graphics3D();
		}
		return instance;
	}

	public void bindTarget(Object target) {
		// Rebinding is allowed here; M3G throws.
		this.target = target;
	}

	public void releaseTarget() {
		target = null;
	}

	public void clear(Background background) {
	}

	public void setCamera(Camera camera, Transform transform) {
		this.camera = camera;
	}

	public void render(Node node, Transform transform) {
	}

	public void render(World world) {
	}
}

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Transform;

public final class Projector {
	private static Projector instance;

	public long lastFrameTime;
	public Transform cameraMatrix;
	public Transform inverseMatrix;
	public Transform projectionMatrix;
	public Camera camera;
	public Vector3 eye;
	public Vector3 lookAt;
	public Vector3 upVector;
	public float fov;
	public float aspect;
	public long startTime;
	float depth;
	boolean dirty;
	static boolean enabled;

	public static Projector getInstance() {
		if (instance == null) {
			instance = new Projector();
		}
		return instance;
	}

	/**
	 * Projects a 3D world-space point to 2D screen coordinates.
	 * Works in-place on the float[4] array {x, y, z, w}.
	 * Applies: world→eye transform, eye→clip projection, perspective divide,
	 * then maps to the 240×320 screen.
	 */
	public final void projectToScreen(float[] point) {
		// The eye offset is removed first, so cameraMatrix only has to rotate.
		point[0] -= this.eye.x;
		point[1] -= this.eye.y;
		point[2] -= this.eye.z;
		// The transpose stands in for the inverse, which holds only while cameraMatrix is a pure
		// rotation.
		this.inverseMatrix.set(this.cameraMatrix);
		this.inverseMatrix.transpose();
		this.inverseMatrix.transform(point);
		this.projectionMatrix.transform(point);
		// A point with w = 0 produces infinite coordinates.
		float inverseW = 1.0F / point[3];
		point[0] *= inverseW;
		point[1] *= inverseW;
		point[2] *= inverseW;
		// Maps -1..1 to 0..240. For example, 0.5 gives 180.
		point[0] *= 120.0F; // half screen width
		point[0] += 120.0F;
		// Screen y grows downward. For example, y = 0.5 gives 80.
		point[1] *= -160.0F; // half screen height, flip Y
		point[1] += 160.0F;
	}

	private Projector() {
	}
}

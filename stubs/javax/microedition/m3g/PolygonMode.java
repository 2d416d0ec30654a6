// Stands in for the phone's M3G (JSR-184), which no registry serves: it holds what the game sets
// and draws nothing.
package javax.microedition.m3g;

public class PolygonMode extends Object3D {
	public static final int CULL_BACK = 160;
	public static final int CULL_NONE = 162;

	private int culling = CULL_BACK;
	private boolean perspectiveCorrectionEnabled;

	public void setCulling(int mode) {
		culling = mode;
	}

	public void setPerspectiveCorrectionEnable(boolean enable) {
		perspectiveCorrectionEnabled = enable;
	}
}

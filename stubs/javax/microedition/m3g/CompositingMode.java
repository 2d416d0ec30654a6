// Stands in for the phone's M3G (JSR-184), which no registry serves: it holds what the game sets
// and draws nothing.
package javax.microedition.m3g;

public class CompositingMode extends Object3D {
	public static final int ALPHA = 64;
	public static final int REPLACE = 68;

	private int blending = REPLACE;
	private float alphaThreshold;
	private boolean depthTestEnabled = true;
	private boolean depthWriteEnabled = true;
	private boolean alphaWriteEnabled = true;

	public void setBlending(int mode) {
		blending = mode;
	}

	public void setAlphaThreshold(float threshold) {
		// Unchecked here; M3G throws outside 0 to 1.
		alphaThreshold = threshold;
	}

	public void setDepthTestEnable(boolean enable) {
		depthTestEnabled = enable;
	}

	public void setDepthWriteEnable(boolean enable) {
		depthWriteEnabled = enable;
	}

	public void setAlphaWriteEnable(boolean enable) {
		alphaWriteEnabled = enable;
	}
}

// Stands in for the phone's M3G (JSR-184), which no registry serves: it holds what the game sets
// and draws nothing.
package javax.microedition.m3g;

public class Texture2D extends Transformable {
	public static final int FUNC_REPLACE = 228;

	private final Image2D image;
	private int blending = FUNC_REPLACE;

	public Texture2D(Image2D image) {
		// Null is accepted here; M3G throws.
		this.image = image;
	}

	public void setBlending(int func) {
		blending = func;
	}
}

// Stands in for the phone's M3G (JSR-184), which no registry serves: it holds what the game sets
// and draws nothing.
package javax.microedition.m3g;

public class Image2D extends Object3D {
	public static final int RGBA = 100;

	private final int format;
	private final Object image;

	public Image2D(int format, Object image) {
		this.format = format;
		this.image = image;
	}
}

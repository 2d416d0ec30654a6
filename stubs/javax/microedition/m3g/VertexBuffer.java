// Stands in for the phone's M3G (JSR-184), which no registry serves: it holds what the game sets
// and draws nothing.
package javax.microedition.m3g;

public class VertexBuffer extends Object3D {
	private final VertexArray[] texCoords = new VertexArray[2];
	private final float[] texCoordScales = new float[2];

	public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
		this.texCoords[index] = texCoords;
		// The bias is ignored here.
		texCoordScales[index] = scale;
	}
}

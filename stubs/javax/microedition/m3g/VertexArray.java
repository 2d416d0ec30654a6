// Stands in for the phone's M3G (JSR-184), which no registry serves: it holds what the game sets
// and draws nothing.
package javax.microedition.m3g;

public class VertexArray extends Object3D {
	private final int componentCount;
	private final byte[] values;

	public VertexArray(int numVertices, int numComponents, int componentSize) {
		componentCount = numComponents;
		// componentSize is ignored; only bytes are kept.
		values = new byte[numVertices * numComponents];
	}

	public void set(int firstVertex, int numVertices, byte[] values) {
		System.arraycopy(values, 0, this.values, firstVertex * componentCount, numVertices * componentCount);
	}
}

// Stands in for the phone's M3G (JSR-184), which no registry serves: it holds what the game sets
// and draws nothing.
package javax.microedition.m3g;

public class Mesh extends Node {
	private final VertexBuffer vertices;
	private final Appearance[] appearances;

	/**
	 * A mesh of one submesh; only Loader makes meshes here.
	 */
	Mesh(VertexBuffer vertices, Appearance appearance) {
		this.vertices = vertices;
		this.appearances = new Appearance[] {appearance};
	}

	public int getSubmeshCount() {
		return appearances.length;
	}

	public Appearance getAppearance(int index) {
		return appearances[index];
	}

	public VertexBuffer getVertexBuffer() {
		return vertices;
	}
}

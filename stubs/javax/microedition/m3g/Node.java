// Stands in for the phone's M3G (JSR-184), which no registry serves: it holds what the game sets
// and draws nothing.
package javax.microedition.m3g;

public abstract class Node extends Transformable {
	Node parent;
	private boolean renderingEnabled = true;
	private boolean pickingEnabled = true;

	public Node getParent() {
		return parent;
	}

	public void setRenderingEnable(boolean enable) {
		renderingEnabled = enable;
	}

	public boolean isRenderingEnabled() {
		return renderingEnabled;
	}

	public void setPickingEnable(boolean enable) {
		pickingEnabled = enable;
	}

	public boolean isPickingEnabled() {
		return pickingEnabled;
	}
}

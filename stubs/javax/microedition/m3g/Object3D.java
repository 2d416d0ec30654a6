// Stands in for the phone's M3G (JSR-184), which no registry serves: it holds what the game sets
// and draws nothing.
package javax.microedition.m3g;

public abstract class Object3D {
	private int userID;

	public void setUserID(int userID) {
		this.userID = userID;
	}

	/**
	 * This object when it has the user ID, else null; a Group searches its subtree too.
	 */
	public Object3D find(int userID) {
		return this.userID == userID ? this : null;
	}
}

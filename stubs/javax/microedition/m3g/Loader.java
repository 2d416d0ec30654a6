// Stands in for the phone's M3G (JSR-184), which no registry serves: it holds what the game sets
// and draws nothing.
// It parses no M3G: the scene files are blank placeholders, and each load gives a world whose
// find(userID) makes a blank one-submesh Mesh of that user ID the first time it is asked for.
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;

public class Loader {
	public static Object3D[] load(String name) throws IOException {
		InputStream in = Loader.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("Resource not found: " + name);
		}
		in.close();
		return new Object3D[] {new World() {
			public Object3D find(int userID) {
				Object3D found = super.find(userID);
				if (found == null) {
					Appearance appearance = new Appearance();
					appearance.setCompositingMode(new CompositingMode());
					appearance.setPolygonMode(new PolygonMode());
					appearance.setTexture(0, new Texture2D(null));
					Mesh mesh = new Mesh(new VertexBuffer(), appearance);
					mesh.setUserID(userID);
					addChild(mesh);
					found = mesh;
				}
				return found;
			}
		}};
	}
}

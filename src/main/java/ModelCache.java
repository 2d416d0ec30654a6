/*
 * Loads M3G meshes and textures on first request and caches them in per-kind arrays indexed like
 * the LevelData file tables, so repeated lookups return the same configured object. Each mesh
 * getter checks its slot, loads the file through the M3G Loader, finds the wanted object by user
 * ID inside the first World, then adjusts culling, compositing and texturing before storing it.
 * The public static helpers do that adjusting and can be used by other callers. The four arrays
 * are public and not created here, so they must be sized before the first get call; clearAll
 * empties every slot so the next get reloads from file.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.World;

public final class ModelCache {
    private static ModelCache instance;
    public Mesh[] carMeshes;
    public Mesh[] trackMeshes;
    public Mesh[] spriteMeshes;
    public Texture2D[] fireTextures;

    private ModelCache() {
    }

    public static ModelCache getInstance() {
        if (instance == null) {
            instance = new ModelCache();
        }
        return instance;
    }

    /**
     * Can return null when the load fails; an empty slot makes the next call try again.
     */
    public final Mesh getTrackMesh(int index) {
        if (this.trackMeshes[index] == null) {
            this.loadTrackMesh(index);
        }
        return this.trackMeshes[index];
    }

    public final Mesh getCarMesh(int index) {
        if (this.carMeshes[index] == null) {
            this.loadCarMesh(index);
        }
        return this.carMeshes[index];
    }

    public final Mesh getSpriteMesh(int index) {
        if (this.spriteMeshes[index] == null) {
            try {
                // find looks up a descendant by user ID; a file without a World makes findWorld
                // return null and the find call throw, which the catch below reports.
                Object3D world = findWorld(Loader.load(LevelData.spriteFiles[index]));
                this.spriteMeshes[index] = (Mesh) world.find(LevelData.spriteNames[index]);
                // An M3G node can have only one parent, so the sprite is removed from the loaded
                // World before it can be added to another group.
                detach(this.spriteMeshes[index]);
                setCulling(this.spriteMeshes[index], false);
                // The four coordinates map the quad corners to (0,0), (1,0), (0,1) and (1,1); the
                // VertexArray holds 4 vertices of 2 byte-sized components, and scale 1.0 with a
                // null bias uses them as stored, so the vertex buffer must hold exactly four
                // vertices.
                byte[] texCoords = {0, 0, 1, 0, 0, 1, 1, 1};
                VertexArray texCoordArray = new VertexArray(4, 2, 1);
                texCoordArray.set(0, 4, texCoords);
                this.spriteMeshes[index].getVertexBuffer().setTexCoords(0, texCoordArray, 1.0F, null);
                // The alpha test discards fragments whose alpha is below 0.7, so cut-out edges
                // write no depth, while the remaining fragments are alpha blended.
                CompositingMode compositing = this.spriteMeshes[index].getAppearance(0).getCompositingMode();
                compositing.setAlphaThreshold(0.7F);
                compositing.setDepthTestEnable(true);
                compositing.setDepthWriteEnable(true);
                compositing.setBlending(CompositingMode.ALPHA);
                compositing.setAlphaWriteEnable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.spriteMeshes[index];
    }

    public final Texture2D getFireTexture(int index) {
        if (this.fireTextures[index] == null) {
            // Index 0 to 4 selects one of the five PNG files; any other index throws inside the
            // try, is reported, and leaves the slot null so null is returned.
            String[] fireFiles = {"/fire_1.png", "/fire_2.png", "/fire_3.png", "/fire_4.png", "/fire_5.png"};
            try {
                this.fireTextures[index] = new Texture2D(loadImage2D(fireFiles[index]));
                // FUNC_REPLACE makes the texel colour replace the incoming fragment colour.
                this.fireTextures[index].setBlending(Texture2D.FUNC_REPLACE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.fireTextures[index];
    }


    /**
     * Does nothing when the slot is filled. Tracks use the alpha-tested setup and draw both faces,
     * and unlike cars and sprites they stay attached to the loaded World.
     */
    public final void loadTrackMesh(int index) {
        if (this.trackMeshes[index] != null) {
            return;
        }

        try {
            Object3D world = findWorld(Loader.load(LevelData.trackFiles[index]));
            this.trackMeshes[index] = (Mesh) world.find(LevelData.trackNames[index]);
            setupMeshAppearance(this.trackMeshes[index], true);
            setCulling(this.trackMeshes[index], false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadCarMesh(int index) {
        // On any failure the slot is reset to null, so a half-configured mesh is not cached and
        // the next getCarMesh call loads again.
        try {
            if (this.carMeshes[index] == null) {
                Object3D world = findWorld(Loader.load(LevelData.carFiles[index]));
                this.carMeshes[index] = (Mesh) world.find(LevelData.carNames[index]);
                detach(this.carMeshes[index]);
                // With picking off, pick queries ignore the car mesh.
                this.carMeshes[index].setPickingEnable(false);
                // The car's texture is loaded separately and placed in unit 0 of the first
                // appearance; setupMeshAppearance then needs unit 0 on every submesh.
                Texture2D texture = new Texture2D(loadImage2D(LevelData.carTextures[index]));
                this.carMeshes[index].getAppearance(0).setTexture(0, texture);
                // Mesh 6 draws both faces. All other car meshes cull back faces.
                if (index == 6) {
                    setupMeshAppearance(this.carMeshes[6], false);
                    setCulling(this.carMeshes[6], false);
                } else if (index == 7) {
                    setupMeshAppearance(this.carMeshes[7], false);
                    setCulling(this.carMeshes[7], true);
                } else {
                    setupMeshAppearance(this.carMeshes[index], false);
                    setCulling(this.carMeshes[index], true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.carMeshes[index] = null;
        }
    }

    /**
     * Only the references are cleared; the arrays keep their sizes, and meshes still held
     * elsewhere stay usable.
     */
    public final void clearAll() {
        int i;
        for (i = 0; i < this.carMeshes.length; ++i) {
            this.carMeshes[i] = null;
        }
        for (i = 0; i < this.trackMeshes.length; ++i) {
            this.trackMeshes[i] = null;
        }
        for (i = 0; i < this.spriteMeshes.length; ++i) {
            this.spriteMeshes[i] = null;
        }
        for (i = 0; i < this.fireTextures.length; ++i) {
            this.fireTextures[i] = null;
        }
    }

    /**
     * Alpha-tested meshes use ALPHA blending with a 0.3 threshold. Others use REPLACE with alpha
     * writes off. Every submesh must have an appearance with texture 0.
     */
    public static void setupMeshAppearance(Mesh mesh, boolean alphaTested) {
        // Each appearance must also carry a compositing mode and a polygon mode, because both are
        // used without a null check.
        int submeshCount = mesh.getSubmeshCount();
        for (int i = 0; i < submeshCount; ++i) {
            Appearance appearance = mesh.getAppearance(i);
            CompositingMode compositing = appearance.getCompositingMode();
            if (alphaTested) {
                compositing.setBlending(CompositingMode.ALPHA);
                compositing.setAlphaThreshold(0.3F);
            } else {
                compositing.setBlending(CompositingMode.REPLACE);
                compositing.setAlphaWriteEnable(false);
            }
            compositing.setDepthTestEnable(true);
            compositing.setDepthWriteEnable(true);
            appearance.getPolygonMode().setPerspectiveCorrectionEnable(true);
            appearance.getTexture(0).setBlending(Texture2D.FUNC_REPLACE);
        }
    }

    /**
     * Removes the node only when it has a parent, so a second call is harmless; the parent is cast
     * to Group, which World is.
     */
    public static void detach(Node node) {
        Group parent = (Group) node.getParent();
        if (parent != null) {
            parent.removeChild(node);
        }
    }

    /**
     * Returns the first World in the loader result, or null when the array holds none.
     */
    public static World findWorld(Object3D[] objects) {
        for (int i = 0; i < objects.length; ++i) {
            if (objects[i] instanceof World) {
                return (World) objects[i];
            }
        }
        return null;
    }

    /**
     * Submeshes with no appearance are skipped.
     */
    public static void setCulling(Mesh mesh, boolean cullBack) {
        for (int i = 0; i < mesh.getSubmeshCount(); ++i) {
            Appearance appearance = mesh.getAppearance(i);
            if (appearance != null) {
                PolygonMode polygonMode = appearance.getPolygonMode();
                if (cullBack) {
                    polygonMode.setCulling(PolygonMode.CULL_BACK);
                } else {
                    polygonMode.setCulling(PolygonMode.CULL_NONE);
                }
            }
        }
    }

    /**
     * Returns null if the image cannot be loaded.
     */
    public static Image2D loadImage2D(String path) {
        // The lcdui Image is converted into an RGBA Image2D; any failure to read or convert is
        // reported and leaves the result null.
        Image2D image2D = null;
        try {
            Image image = Image.createImage(path);
            image2D = new Image2D(Image2D.RGBA, image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image2D;
    }
}

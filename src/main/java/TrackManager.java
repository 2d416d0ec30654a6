/*
 * Singleton that builds an M3G World for one level and controls which track sections are drawn and
 * pickable. loadLevel attaches the camera and loads three parallel mesh sets from the track,
 * opaque and transparent files, plus collision data. It records the first section's position as
 * the start, then applies the initial visibility window, which reloadLevel reapplies for a
 * restart. releaseLevel drops these references before the next load, and indexOfMesh maps a picked
 * track mesh back to its section number.
 */
import java.io.InputStream;

import javax.microedition.m3g.Background;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.World;

// This class manages the track model loading and section visibility.

public final class TrackManager {

    private static TrackManager instance;
    public World world;
    private Mesh[] trackMeshes;	// [Num sections] array of tracks to display
    private Mesh[] opaqueMeshes;
    private Mesh[] transparentMeshes;
    public short[][][][] collisionData; // polygon data for collision detection
    private Background background;
    public Vector3 startPosition;
    public byte levelIndex;	// level index number
    public int trackCount;	// number of mesh sections

    public static TrackManager getInstance() {
       if(instance == null)
           instance = new TrackManager();
       return instance;
    }

    private TrackManager() {}

    /**
     * levelIndex and trackCount stay set while the mesh arrays become null, so reloadLevel and the
     * visibility calls must wait for the next loadLevel.
     */
    public final void releaseLevel() {
        world = null;
        trackMeshes = null;
        opaqueMeshes = null;
        transparentMeshes = null;
        collisionData = null;
        startPosition = null;
        System.gc();
    }

    public final void loadLevel(int levelIndex) {
        try {
			world = new World();
			// The camera has to be in the world and set as active for the world to render. It
			// leaves the last level's world first, as a node has only one parent.
			ModelCache.detach(Projector.getInstance().camera);
			world.addChild(Projector.getInstance().camera);
			world.setActiveCamera(Projector.getInstance().camera);

			// Stored before the lookups below, because they index LevelData by this field rather
			// than by the parameter.
			this.levelIndex = (byte) levelIndex;
			// All three mesh arrays are sized by trackCount, and the loop below expects each of
			// the three files to hold that many meshes under the level's listed names.
			trackCount = LevelData.trackCounts[levelIndex];
			trackMeshes = new Mesh[trackCount];
			opaqueMeshes = new Mesh[trackCount];
			transparentMeshes = new Mesh[trackCount];
			Object3D trackUnwrapped = ModelCache.findWorld(Loader.load(LevelData.folders[this.levelIndex]+ "track.m3g"));
			Object3D opaqueUnwrapped = ModelCache.findWorld(Loader.load(LevelData.folders[this.levelIndex]+ "opaque.m3g"));
			Object3D transparentUnwrapped = ModelCache.findWorld(Loader.load(LevelData.folders[this.levelIndex]+ "transparent.m3g"));
			Image2D backgroundImage = ModelCache.loadImage2D(LevelData.backgroundPaths[this.levelIndex]);
			Texture2D backgroundTexture = new Texture2D(backgroundImage);
			loadCollision(LevelData.folders[this.levelIndex] + "collision.bdr");
			
		    // trackUnwrapped, opaqueUnwrapped, and transparentUnwrapped meshes of same number and order of each other,
			// to be rendered as one unit.
		    
			for (int i = 0; i < trackCount; i++) {
				trackMeshes[i] = (Mesh) trackUnwrapped.find(LevelData.meshNames[this.levelIndex][0][i]);
				ModelCache.detach(trackMeshes[i]);
				// This setting is overridden by disablePicking at the end, which leaves only
				// sections 0 and 1 pickable.
				trackMeshes[i].setPickingEnable(true);
				ModelCache.setupMeshAppearance(trackMeshes[i], false);
				world.addChild(trackMeshes[i]);

			    // Store the translation of the first track section as the start position
				if(i==0) {
					startPosition = new Vector3();
					float translation[] = new float[4];
					// Only the first three floats are filled for a translation; the fourth slot
					// goes unused.
					trackMeshes[0].getTranslation(translation);
					startPosition.x = translation[0];
					startPosition.y = translation[1];
					startPosition.z = translation[2];
				}

				ModelCache.setCulling(trackMeshes[i], true);
				opaqueMeshes[i] = (Mesh) opaqueUnwrapped.find(LevelData.meshNames[this.levelIndex][1][i]);
				ModelCache.detach(opaqueMeshes[i]);
				// Only track meshes take part in picking, so a pick never returns an opaque or
				// transparent mesh.
				opaqueMeshes[i].setPickingEnable(false);
				world.addChild(opaqueMeshes[i]);

				ModelCache.setupMeshAppearance(opaqueMeshes[i], false);
				ModelCache.setCulling(opaqueMeshes[i], false);
				transparentMeshes[i] = (Mesh) transparentUnwrapped.find(LevelData.meshNames[this.levelIndex][2][i]);
				ModelCache.detach(transparentMeshes[i]);
				
				transparentMeshes[i].setPickingEnable(false);
				world.addChild(transparentMeshes[i]);
				// One texture object is shared by every transparent mesh and is set on texture
				// unit 0 of its first appearance.
				transparentMeshes[i].getAppearance(0).setTexture(0, backgroundTexture);
				ModelCache.setupMeshAppearance(transparentMeshes[i], true);
				ModelCache.setCulling(transparentMeshes[i], false);
			}

			background = new Background();
			// With color clearing off, the frame is not filled with a background color before the
			// world is drawn.
			background.setColorClearEnable(false);
			world.setBackground(background);
			// For example, with trackCount 10, sections 0, 1, 2 and 9 are drawn; with trackCount
			// 3, section 2 is simply shown twice.
			hideAll();
			showSection(0);
			showSection(1);
			showSection(2);
			showSection(trackCount - 1);
			disablePicking();
			enablePicking(0);
			enablePicking(1);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public final void reloadLevel() {
        // Restores the same window that loadLevel ends with, without reading any files.
        hideAll();
        showSection(0);
        showSection(1);
        showSection(2);
        showSection(trackCount - 1);
        disablePicking();
        enablePicking(0);
        enablePicking(1);
    }

    /**
     * Compares by identity, so only the exact Mesh objects held in trackMeshes match, and any
     * other node gives -1.
     */
    public final int indexOfMesh(Mesh mesh) {
        for (int i = 0; i < trackCount; i++) {
            if(trackMeshes[i] == mesh)
                return i;
        }
        return -1;
    }

    public final void enablePicking(int i) {
        trackMeshes[i].setPickingEnable(true);
    }

    public final void disablePicking() {
        for (int i = 0; i < trackCount; i++) {
            trackMeshes[i].setPickingEnable(false);
        }
    }

    public final void hideAll() {
        for (int i = 0; i < trackCount; i++) {
            trackMeshes[i].setRenderingEnable(false);
            // The null checks cover unset opaque or transparent entries; trackMeshes entries are
            // not checked.
            if(opaqueMeshes[i] != null)
                opaqueMeshes[i].setRenderingEnable(false);
            if(transparentMeshes[i] != null)
                transparentMeshes[i].setRenderingEnable(false);
        }
    }

    public final void showSection(int i) {
        trackMeshes[i].setRenderingEnable(true);
        if(opaqueMeshes[i] != null)
            opaqueMeshes[i].setRenderingEnable(true);
        if(transparentMeshes[i] != null)
            transparentMeshes[i].setRenderingEnable(true);
    }

    private void loadCollision(String collisionDataPath) {
        // Looked up as a class-path resource through the String class.
        InputStream is = collisionDataPath.getClass().getResourceAsStream(collisionDataPath);
        short numSections = RandomUtil.readShort(is);
    	// Read in order: a section count, then two blocks per section, each a count followed by
    	// that many entries of three shorts; a count of 2 in block 0 reads six shorts into
    	// collisionData[i][0][0..1].
    	collisionData = new short[numSections][][][];
        for (int i = 0; i < numSections; i++) {
            collisionData[i] = new short[2][][];
            short numVerts = RandomUtil.readShort(is);
            collisionData[i][0] = new short[numVerts][3];
            for (int j = 0; j < numVerts; j++) {
                collisionData[i][0][j][0] = RandomUtil.readShort(is);
                collisionData[i][0][j][1] = RandomUtil.readShort(is);
                collisionData[i][0][j][2] = RandomUtil.readShort(is);
            }

            numVerts = RandomUtil.readShort(is);
            collisionData[i][1] = new short[numVerts][3];
            for (int j = 0; j < numVerts; j++) {
                collisionData[i][1][j][0] = RandomUtil.readShort(is);
                collisionData[i][1][j][1] = RandomUtil.readShort(is);
                collisionData[i][1][j][2] = RandomUtil.readShort(is);
            }
        }
        try {
            // Close errors are ignored, since all the data has already been read.
            is.close();
        } catch(Exception e) {
        }
    }
}

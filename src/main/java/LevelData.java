/**
 * The game's data. Captions are indexed by GameSession.languageIndex: 0 is English. The
 * models are named by file and by M3G user ID; the levels by TrackManager.levelIndex.
 */
final class LevelData {

	// ── Captions ───────────────────────────────────────────────────────
	static final String[] splashTexts = {"LOADING"};
	/**
	 * Each caption array has one entry, so languageIndex can only be 0.
	 */
	static final String[] mainMenuTitles = {"MAIN MENU"};
	static final String[] actionLabelA = {"ARCADE"};
	static final String[] actionLabelB = {"QUICK RACE"};
	static final String[] actionLabelC = {"SINGLE RACE"};
	static final String[] actionLabelD = {"TIME ATTACK"};
	static final String[] menuTitles = {"HELP"};
	static final String[] creditsTitles = {"CREDITS"};
	static final String[] soundTitles = {"SOUND"};
	static final String[] vibrationTitles = {"VIBRATION"};
	static final String[] optionTitles = {"HARD MODE"};
	static final String[] toggleLabelsOff = {"OFF"};
	static final String[] toggleLabelsOn = {"ON"};
	static final String[] trackTitles = {"SELECT TRACK"};
	static final String[] finishTitles = {"LAP TIME"};
	// A tab starts a heading line.
	static final String[] helpTexts = {"\tMENUS\n"
			+ "UP and DOWN, or 2 and 8, move the cursor. LEFT and RIGHT, or 4 and 6, choose a car or a track. "
			+ "FIRE, 5 or the left soft key confirms; the right soft key goes back.\n\n"
			+ "\tRACING\n"
			+ "LEFT and RIGHT, or 4 and 6, steer. UP or 2 speeds up, DOWN or 8 slows down. "
			+ "The edge of the lane pushes the car back.\n\n"
			+ "\tMODES\n"
			+ "ARCADE and QUICK RACE race the last track chosen; ARCADE asks for HARD MODE first. "
			+ "SINGLE RACE and TIME ATTACK choose the track first, and TIME ATTACK starts further along the lap.\n\n"
			+ "\tLAP\n"
			+ "The lap ends when the car comes round to the start. The right soft key leaves the race."};
	static final String[] creditsTexts = {"\tPROGRAMMING\nThe racing team\n\n"
			+ "\tART\nThe racing team\n\n"
			+ "\tMUSIC\nThe racing team\n\n"
			+ "\tTHANKS\nEveryone who plays"};

	// ── Models ─────────────────────────────────────────────────────────
	// The menu's car models, for ModelCache.getCarMesh; 6 is drawn over the chosen car and 7 is
	// hidden at the start of a race.
	static final String[] carFiles = {"/cars.m3g", "/cars.m3g", "/cars.m3g", "/cars.m3g", "/cars.m3g", "/cars.m3g", "/cars.m3g", "/cars.m3g"};
	static final int[] carNames = {1, 2, 3, 4, 5, 6, 7, 8};
	static final String[] carTextures = {"/cars.png", "/cars.png", "/cars.png", "/cars.png", "/cars.png", "/cars.png", "/cars.png", "/cars.png"};
	// The track select's models, for ModelCache.getTrackMesh.
	static final String[] trackFiles = {"/tracks.m3g", "/tracks.m3g", "/tracks.m3g", "/tracks.m3g", "/tracks.m3g", "/tracks.m3g", "/tracks.m3g"};
	/**
	 * Seven tracks, like the seven entries of each level array below.
	 */
	static final int[] trackNames = {1, 2, 3, 4, 5, 6, 7};
	static final String[] spriteFiles = {"/sprites.m3g"};
	static final int[] spriteNames = {1};

	// ── Levels ─────────────────────────────────────────────────────────
	// Every level uses the one track in /level/: six sections whose track, opaque and transparent
	// meshes have the user IDs 1 to 6, which are also the section ids.
	private static final int[] SECTIONS = {1, 2, 3, 4, 5, 6};
	/**
	 * One row each for the track, opaque and transparent meshes, all the same array.
	 */
	private static final int[][] SECTION_MESHES = {SECTIONS, SECTIONS, SECTIONS};
	// Bit 1 of a step's flags lets sparks fall there.
	private static final int[] STEP_FLAGS = {0, 1};
	static final String[] folders = {"/level/", "/level/", "/level/", "/level/", "/level/", "/level/", "/level/"};
	/**
	 * Six, the length of SECTIONS.
	 */
	static final int[] trackCounts = {6, 6, 6, 6, 6, 6, 6};
	static final int[][][] meshNames = {SECTION_MESHES, SECTION_MESHES, SECTION_MESHES, SECTION_MESHES, SECTION_MESHES, SECTION_MESHES, SECTION_MESHES};
	static final String[] backgroundPaths = {"/level/sky.png", "/level/sky.png", "/level/sky.png", "/level/sky.png", "/level/sky.png", "/level/sky.png", "/level/sky.png"};
	static final int[][] sectionFlags = {STEP_FLAGS, STEP_FLAGS, STEP_FLAGS, STEP_FLAGS, STEP_FLAGS, STEP_FLAGS, STEP_FLAGS};
	/**
	 * The levels share these arrays, so writing into one changes every level.
	 */
	static final int[][] sectionIds = {SECTIONS, SECTIONS, SECTIONS, SECTIONS, SECTIONS, SECTIONS, SECTIONS};

	// A new Segment points along z until its endpoints are set.
	static final Vector3 defaultDirection = new Vector3(0.0F, 0.0F, 1.0F);
}

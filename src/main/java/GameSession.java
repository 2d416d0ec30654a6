/*
 * The game loop runs on one thread. run loads the game in steps 0 to 5 with a progress bar, then
 * loops on a 40 ms frame budget, entering the scene in nextScreen when it differs from sceneId and
 * then drawing that scene. Key events become KeyInput bits that the scene methods consume. apply
 * loads a race in steps 6 to 11 and switches to scene 11. There race steers the car, follows it
 * through the track's sections, places the camera, moves the racers along their lanes and draws
 * the 3D world with particles over it. Leaving a race releases it and the level and returns to the
 * main menu.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's canvas and scene loop; screen holds the one instance. A screen asks for another scene
 * through nextScreen, and the loop shows it from the next frame on. Scenes: 0 loading, 8 main menu,
 * 9 options, 10 help, 11 race, 12 credits, 14 track select, 31 the lap's end.
 */
public final class GameSession extends GameCanvas implements Runnable {
	/**
	 * Set by the constructor, so other classes can reach the canvas once it exists.
	 */
	public static GameSession screen;
	/** The language of the captions. */
	public static int languageIndex;

	/**
	 * The main-menu entry, 0 to 3, confirmed last; entries 0 and 1 go to options, 2 and 3 go to
	 * track select.
	 */
	public int mode;
	/**
	 * Starts at 0, the loading scene, and only enter changes it.
	 */
	public int sceneId;
	/**
	 * Read at the start of each frame; when it differs from sceneId, the loop calls enter before
	 * drawing.
	 */
	public int nextScreen;
	/**
	 * Volatile so the loop sees the write from destroyApp, which runs outside the loop's thread;
	 * the loop ends after its current frame.
	 */
	volatile boolean running = true;
	/** The label of the mode chosen in the main menu, the title of its screens. */
	String modeTitle;
	/** The track section that the car is in. */
	int section;
	/**
	 * Made in load step 10, one racer for each of the two lanes; each is rendered through
	 * TransformStore's matrix at its index.
	 */
	Racer[] racers;
	/**
	 * The three particle pools hold 16 entries each and are filled in load step 10; emit wakes
	 * idle entries, and race ticks and draws the active ones.
	 */
	GameObject[] sparks;
	GameObject[] hits;
	GameObject[] trails;

	GameSession() {
		// false keeps key events flowing to keyPressed and keyRepeated instead of only to
		// getKeyStates.
		super(false);
		setFullScreenMode(true);
		screen = this;
	}

	/**
	 * Runs on the UI thread; KeyInput's synchronized methods keep the bits consistent with the
	 * loop's reads.
	 */
	protected void keyPressed(int keyCode) {
		KeyInput.press(this, keyCode);
	}

	/**
	 * A held key re-sets its bit on each repeat the device reports, so steering and scrolling go
	 * on while the key is held.
	 */
	protected void keyRepeated(int keyCode) {
		KeyInput.press(this, keyCode);
	}

	public void run() {
		// Loading: each step is followed by its place on the progress bar.
		for (int step = 0; step <= 5; step++) {
			load(step);
			MenuRenderer.getInstance().drawProgressBar(getGraphics(), step);
			flushGraphics();
		}
		// sceneId is still 0 here, so the first pass of the loop enters the main menu.
		nextScreen = 8;
		while (running) {
			long frameStart = System.currentTimeMillis();
			// The timers are the frame's clock: restart's startTime and vibrateBriefly read them.
			RandomUtil.initTimers();
			// enter comes before frame so a scene's setup, such as the wrapped help lines, exists
			// for its first frame.
			if (nextScreen != sceneId) {
				enter(nextScreen);
			}
			frame(getGraphics());
			flushGraphics();
			try {
				// Sleeps what is left of 40 ms, about 25 frames a second: a 15 ms frame sleeps 25
				// ms, and a 50 ms frame still sleeps 1 ms.
				Thread.sleep(Math.max(1L, 40L - (System.currentTimeMillis() - frameStart)));
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Starts a race in mode on the track chosen last (selectedTrack) with the car chosen last
	 * (selectedCar); scene 11 runs it.
	 */
	public final void apply() {
		// The record is written before the race loads.
		SaveData.getInstance().save();
		for (int step = 6; step <= 11; step++) {
			load(step);
			// Subtracting 6 gives the race's steps the same bar positions, 0 to 5, as the game's
			// loading.
			MenuRenderer.getInstance().drawProgressBar(getGraphics(), step - 6);
			flushGraphics();
		}
		nextScreen = 11;
	}

	/**
	 * Steps 0 to 5 load the game, 6 to 11 a race. A failure is only printed.
	 */
	private void load(int step) {
		MenuRenderer menu = MenuRenderer.getInstance();
		try {
			switch (step) {
				case 0: {
					// Every font sheet holds characters 33 to 126 in rows of 16 cells, 8x10 each.
					int[][] metrics = new int[94][];
					short[][] shortMetrics = new short[94][];
					for (int i = 0; i < 94; i++) {
						// Cell i holds character 33 + i; for example 'A' (65) is i = 32, which is
						// column 0, row 2, so the cell is at (0, 20).
						metrics[i] = new int[]{i % 16 * 8, i / 16 * 10, 8, 10};
						shortMetrics[i] = new short[]{(short) (i % 16 * 8), (short) (i / 16 * 10), 8, 10};
					}
					// Fonts A and B share one array, and C, D and E share another, so changing one
					// font's metrics changes its partners too.
					menu.fontMetricsA = menu.fontMetricsB = shortMetrics;
					menu.fontMetricsC = menu.fontMetricsD = menu.fontMetricsE = metrics;
					menu.fontImageA = Image.createImage("/font_a.png");
					menu.fontImageB = Image.createImage("/font_b.png");
					menu.fontImageC = Image.createImage("/font_c.png");
					menu.fontImageD = Image.createImage("/font_d.png");
					menu.fontImageE = Image.createImage("/font_e.png");
					menu.buttonImage = Image.createImage("/button.png");
					menu.shadowImage = Image.createImage("/shadow.png");
					menu.progressStartImage = Image.createImage("/progress_start.png");
					menu.progressBarImage = Image.createImage("/progress_bar.png");
					menu.progressEndImage = Image.createImage("/progress_end.png");
					menu.backgroundImage = Image.createImage("/background.png");
					menu.rightEdgeImage = Image.createImage("/right_edge.png");
					break;
				}
				case 1:
					// Must come before step 4, which copies the saved sound setting.
					SaveData.getInstance().load();
					break;
				case 2: {
					ModelCache models = ModelCache.getInstance();
					// Only the slots are made here: one for each file listed in LevelData, plus
					// five fire textures.
					models.carMeshes = new Mesh[LevelData.carFiles.length];
					models.trackMeshes = new Mesh[LevelData.trackFiles.length];
					models.spriteMeshes = new Mesh[LevelData.spriteFiles.length];
					models.fireTextures = new Texture2D[5];
					break;
				}
				case 3:
					menu.loadImages();
					break;
				case 4: {
					SoundController sound = SoundController.getInstance();
					// Each player is realized as it is made, so a bad file throws here and the
					// later players of this step are skipped.
					sound.playerA = createPlayer("/music_a.mid");
					sound.playerB = createPlayer("/music_b.mid");
					sound.playerC = createPlayer("/music_c.mid");
					sound.playerD = createPlayer("/music_d.mid");
					sound.playerE = createPlayer("/jingle.mid");
					sound.soundEnabled = SaveData.getInstance().soundOn;
					break;
				}
				case 6: {
					Projector projector = Projector.getInstance();
					projector.camera = new Camera();
					// A 90 degree view with aspect 0.75, the 240 by 320 screen's width over its
					// height, and a depth range of 10 to 10000.
					projector.fov = 90.0F;
					projector.aspect = 0.75F;
					projector.camera.setPerspective(projector.fov, projector.aspect, 10.0F, 10000.0F);
					projector.cameraMatrix = new Transform();
					projector.inverseMatrix = new Transform();
					projector.projectionMatrix = new Transform();
					// The projection is copied out once, for Projector's use.
					projector.camera.getProjection(projector.projectionMatrix);
					break;
				}
				case 7:
					// Loads the level of the track chosen last; the world it holds receives the
					// car meshes in step 8.
					TrackManager.getInstance().loadLevel(menu.selectedTrack);
					break;
				case 8:
					// The chosen car and mesh 6 over it, as drawCarModel draws them.
					addToWorld(ModelCache.getInstance().getCarMesh(menu.selectedCar));
					addToWorld(ModelCache.getInstance().getCarMesh(6));
					break;
				case 9:
					RaceGame.getInstance().init();
					RaceGame.getInstance().restart();
					// Starts race's section search at the first section.
					section = 0;
					break;
				case 10: {
					// One racer a lane, starting at the lane's first point.
					racers = new Racer[2];
					// One matrix pair per racer, so this must follow the size of the racers array.
					TransformStore.allocate(racers.length);
					for (int i = 0; i < racers.length; i++) {
						// Racer i drives lane i, starting from point 0 of section 0.
						racers[i] = new Racer(lanePoint(0, i, 0), (byte) i, i);
						racers[i].laneIndex = i;
					}
					sparks = new GameObject[16];
					hits = new GameObject[16];
					trails = new GameObject[16];
					for (int i = 0; i < 16; i++) {
						sparks[i] = new Spark();
						sparks[i].init();
						hits[i] = new Spark2();
						hits[i].init();
						trails[i] = new Trail();
						trails[i].init();
					}
					break;
				}
			}
		} catch (Exception e) {
			// A failure ends only the current step; the following steps still run, and the fields
			// of the failed step stay as they were.
			e.printStackTrace();
		}
	}

	private static Player createPlayer(String name) throws Exception {
		Player player = Manager.createPlayer(GameSession.class.getResourceAsStream(name), "audio/midi");
		// realize blocks until the player has its data, so a broken file fails during loading.
		player.realize();
		return player;
	}

	private static void addToWorld(Mesh mesh) {
		// The mesh is detached first because M3G refuses addChild for a node that already has a
		// parent.
		ModelCache.detach(mesh);
		TrackManager.getInstance().world.addChild(mesh);
	}

	/**
	 * A lane point of the level in world space; the collision data is relative to startPosition.
	 */
	private static Vector3 lanePoint(int section, int lane, int point) {
		TrackManager track = TrackManager.getInstance();
		// For example, a stored point (10, 0, -5) with startPosition (100, 0, 200) gives (110, 0,
		// 195).
		short[] xyz = track.collisionData[section][lane][point];
		Vector3 result = new Vector3(xyz[0], xyz[1], xyz[2]);
		result.add(track.startPosition);
		return result;
	}

	private void enter(int scene) {
		MenuRenderer menu = MenuRenderer.getInstance();
		sceneId = scene;
		// Text is wrapped to 180 pixels with font E's metrics each time the scene is entered; help
		// starts at its top and credits start at offset 280.
		if (scene == 10) {
			menu.menuLines = MenuRenderer.wrapText(LevelData.helpTexts[languageIndex], menu.fontMetricsE, 180);
			menu.scrollOffset = 0;
		} else if (scene == 12) {
			menu.creditLines = MenuRenderer.wrapText(LevelData.creditsTexts[languageIndex], menu.fontMetricsE, 180);
			menu.creditsOffset = 280;
		}
		// Runs on every scene change.
		SoundController.getInstance().playForScene();
	}

	private void frame(Graphics g) {
		MenuRenderer menu = MenuRenderer.getInstance();
		// Scene 0, and any id not listed, draws nothing.
		switch (sceneId) {
			case 8:
				mainMenu(g);
				break;
			case 9:
				menu.drawOptionsMenu(g, modeTitle);
				break;
			case 10:
				menu.drawMenuList(g, true);
				break;
			case 11:
				race(g);
				break;
			case 12:
				menu.drawCreditsScroll(g);
				break;
			case 14:
				trackSelect(g);
				break;
			case 31:
				lapEnd(g);
				break;
		}
	}

	private void mainMenu(Graphics g) {
		MenuRenderer menu = MenuRenderer.getInstance();
		SaveData save = SaveData.getInstance();
		SoundController sound = SoundController.getInstance();
		// Eight entries; the cursor wraps over all of them.
		String[] entries = {
			LevelData.actionLabelA[languageIndex],
			LevelData.actionLabelB[languageIndex],
			LevelData.actionLabelC[languageIndex],
			LevelData.actionLabelD[languageIndex],
			LevelData.menuTitles[languageIndex],
			LevelData.creditsTitles[languageIndex],
			LevelData.soundTitles[languageIndex] + " " + (save.soundOn ? LevelData.toggleLabelsOn : LevelData.toggleLabelsOff)[languageIndex],
			LevelData.vibrationTitles[languageIndex] + " " + (sound.vibrationEnabled ? LevelData.toggleLabelsOn : LevelData.toggleLabelsOff)[languageIndex]};
		menu.drawHeader(g);
		menu.drawPanel(g, LevelData.mainMenuTitles[languageIndex], 140);
		menu.drawCarModel(g, menu.selectedCar);
		for (int i = 0; i < entries.length; i++) {
			if (i == menu.cursorIndex) {
				g.setColor(0xFFA9DAFF);
				// Each row sits 16 pixels below the one before: the cursor on entry 3 fills y 148
				// to 162.
				g.fillRect(29, 100 + (i << 4), 180, 15);
			}
			menu.drawTextE(g, entries[i], 120, 103 + (i << 4), 1);
		}
		menu.drawButton(g, true, false);

		// Each mask pairs a game action with a digit: UP 256 with 2 (1 << 18), DOWN 128 with 8 (1
		// << 12), LEFT 64 with 4 (1 << 16), RIGHT 32 with 6 (1 << 14); confirm is the left soft
		// key, FIRE or 5. Only the first matching branch consumes its bits, so another key pressed
		// in the same frame is handled in a later frame.
		if (KeyInput.consumePressed(256 | 262144)) {
			// Adding the length keeps the remainder non-negative: from 0 the cursor goes to 7.
			menu.cursorIndex = (menu.cursorIndex + entries.length - 1) % entries.length;
		} else if (KeyInput.consumePressed(128 | 4096)) {
			menu.cursorIndex = (menu.cursorIndex + 1) % entries.length;
		} else if (KeyInput.consumePressed(64 | 65536)) {
			chooseCar(-1);
		} else if (KeyInput.consumePressed(32 | 16384)) {
			chooseCar(1);
		} else if (KeyInput.consumePressed(16777216 | 16 | 32768)) {
			switch (menu.cursorIndex) {
				case 0:
				case 1:
				case 2:
				case 3:
					mode = menu.cursorIndex;
					// entries[mode] is the label of the chosen mode, later shown as its screens'
					// title.
					modeTitle = entries[mode];
					// Modes C and D choose the track first.
					nextScreen = mode < 2 ? 9 : 14;
					break;
				case 4:
					nextScreen = 10;
					break;
				case 5:
					nextScreen = 12;
					break;
				case 6:
					// Sound is saved at once, and playForScene runs with the new setting.
					save.soundOn = !save.soundOn;
					sound.soundEnabled = save.soundOn;
					save.save();
					sound.playForScene();
					break;
				case 7:
					// Vibration is kept in the controller and mirrored in the menu, not in
					// SaveData.
					sound.vibrationEnabled = menu.vibrationOn = !sound.vibrationEnabled;
					break;
			}
		}
	}

	/**
	 * Steps to the next car model that loadImages loaded, those that carsUnlocked marks.
	 */
	private static void chooseCar(int direction) {
		MenuRenderer menu = MenuRenderer.getInstance();
		boolean[] loaded = SaveData.getInstance().carsUnlocked;
		int car = menu.selectedCar;
		// Needs at least one marked car. With six cars and only 0 and 3 marked, +1 from 0 passes 1
		// and 2 to reach 3, and -1 from 0 passes 5 and 4 to reach 3; adding loaded.length turns -1
		// from 0 into 5.
		do {
			car = (car + direction + loaded.length) % loaded.length;
		} while (!loaded[car]);
		menu.selectedCar = (short) car;
	}

	private void trackSelect(Graphics g) {
		MenuRenderer menu = MenuRenderer.getInstance();
		// The number of tracks comes from the loaded track images; left and right wrap over it.
		int count = menu.trackImages.length;
		menu.drawTrackDetail(g, menu.selectedTrack, modeTitle);
		menu.drawButton(g, true, false);
		if (KeyInput.consumePressed(64 | 65536)) {
			menu.selectedTrack = (short) ((menu.selectedTrack + count - 1) % count);
		} else if (KeyInput.consumePressed(32 | 16384)) {
			menu.selectedTrack = (short) ((menu.selectedTrack + 1) % count);
		} else if (KeyInput.consumePressed(16777216 | 16 | 32768)) {
			// A locked track can't be chosen.
			if (SaveData.getInstance().tracksUnlocked[menu.selectedTrack]) {
				nextScreen = 9;
			}
		} else if (KeyInput.consumePressed(8388608)) {
			// The right soft key goes back to the main menu.
			nextScreen = 8;
		}
	}

	private void race(Graphics g) {
		RaceGame car = RaceGame.getInstance();
		TrackManager track = TrackManager.getInstance();
		Projector projector = Projector.getInstance();
		// Leaving is checked first, so nothing moves on the frame the race ends.
		if (KeyInput.consumePressed(8388608)) {
			leaveRace();
			return;
		}

		// Steering turns the car's axes about y.
		boolean turning = true;
		if (KeyInput.consumePressed(64 | 65536)) {
			turn(car.axes, car.steerStep);
		} else if (KeyInput.consumePressed(32 | 16384)) {
			turn(car.axes, -car.steerStep);
		} else {
			// turning is read below to emit trails.
			turning = false;
		}
		if (KeyInput.consumePressed(256 | 262144)) {
			// Each press or repeat changes speed by 1; a negative speed moves the car backwards
			// along its z axis.
			car.speed++;
		} else if (KeyInput.consumePressed(128 | 4096)) {
			car.speed--;
		}
		Vector3 move = new Vector3(car.axes.zAxis);
		move.scale(car.speed);
		// The car moves speed units along its facing each frame: at speed 3, facing (0, 0, 1), it
		// goes from z 100 to z 103.
		car.position.add(move);

		// The car's place: the current section, else the next one.
		Vector3 direction = new Vector3();
		int step = car.findClosestSegment(section, car.axes.zAxis, direction);
		// -1 means no segment of this section was found for the car.
		if (step == -1) {
			// With six sections, the section after 5 is 0, which ends the lap below.
			int next = (section + 1) % track.trackCount;
			step = car.findClosestSegment(next, car.axes.zAxis, direction);
			if (step != -1) {
				if (next == 0) {
					// Round to the start: the lap is over.
					car.finished = true;
					// elapsed is read by lapEnd, which shows it in whole seconds.
					car.elapsed = RandomUtil.startSeconds - car.startTime;
					if (SoundController.getInstance().soundEnabled) {
						SoundController.getInstance().replay();
					}
					nextScreen = 31;
				}
				section = next;
				// If neither section holds the car, section stays as it is and the car is treated
				// as off its lane.
				RaceGame.updateTrackTiles(section);
			}
		}
		car.onTrack = step != -1;
		if (car.onTrack) {
			car.stepIndex = step;
		} else {
			// Off the lane: its edge pushes the car back.
			Vector3 push = car.getOffLaneComponent(section, car.stepIndex);
			// The push is taken at stepIndex, the last step found on the lane, and scaled by
			// speed, so a faster car is pushed back harder.
			push.scale(car.speed);
			car.position.subtract(push);
		}
		// collided is true on every frame spent off the lane, so hits and vibration repeat until
		// the car is back.
		car.collided = !car.onTrack;

		// The eye follows 40 units behind the car and 15 above it, looking along the car.
		projector.eye = new Vector3(car.position);
		Vector3 offset = new Vector3(car.axes.zAxis);
		// For example, a car at (0, 0, 100) facing (0, 0, 1) with y up puts the eye at (0, 15,
		// 60).
		offset.scale(-40.0F);
		projector.eye.add(offset);
		offset = new Vector3(car.axes.yAxis);
		offset.scale(15.0F);
		projector.eye.add(offset);
		// An M3G camera looks along its own -z, so sign -1 negates x and z to make it face along
		// the car; negating two axes keeps the frame right-handed. cameraMatrix gets the rotation
		// only, with a zero position.
		setFrame(projector.cameraMatrix, car.axes, new Vector3(), -1.0F);
		setFrame(car.cameraTransform, car.axes, projector.eye, -1.0F);
		projector.camera.setTransform(car.cameraTransform);
		// The car mesh and mesh 6 share one transform, so the overlay stays on the car.
		setFrame(car.carTransform, car.axes, car.position, 1.0F);
		ModelCache.getInstance().getCarMesh(MenuRenderer.getInstance().selectedCar).setTransform(car.carTransform);
		ModelCache.getInstance().getCarMesh(6).setTransform(car.carTransform);
		float[] point = {car.position.x, car.position.y, car.position.z, 1.0F};
		// projectToScreen changes the point in place; its first two values become the car's screen
		// pixel.
		projector.projectToScreen(point);
		car.carX = (int) point[0];
		car.carY = (int) point[1];

		if (car.collided) {
			car.lastX = car.carX;
			car.lastY = car.carY;
			// hits.length wakes every idle hit particle.
			emit(hits, hits.length);
			SoundController.getInstance().vibrateBriefly();
		}
		// Trails appear only while steering and moving forward.
		if (turning && car.speed > 0.0F) {
			emit(trails, 1);
		}
		// Sparks appear only where the step's flags allow them, as described in LevelData's step
		// flags.
		if (RaceGame.hasFlag(1)) {
			emit(sparks, 1);
		}

		// Racers follow their lane's points; type is the id of the section that they are in (phase).
		for (int i = 0; i < racers.length; i++) {
			Racer racer = racers[i];
			// pointCount is the number of points in the racer's lane within its current section.
			int pointCount = track.collisionData[racer.phase][racer.laneIndex].length;
			// At the last point, the next target is the first point of the next section's lane.
			Vector3 target = racer.stepIndex + 1 < pointCount
					? lanePoint(racer.phase, racer.laneIndex, racer.stepIndex + 1)
					: lanePoint((racer.phase + 1) % track.trackCount, racer.laneIndex, 0);
			// Speed grows by acceleration each frame, up to maxSpeed.
			racer.speed = Math.min(racer.speed + racer.acceleration, racer.maxSpeed);
			target.subtract(racer.position);
			float length = (float) Math.sqrt(target.dot(target));
			// A far target is approached by speed units: at speed 4 and length 10, the move is
			// scaled to 4. A near target is reached exactly, and the racer steps to the next
			// point. After the last point it wraps to point 0 of the next section, which is the
			// target chosen above, so the racer already stands on it.
			if (length > racer.speed) {
				target.scale(racer.speed / length);
			} else if (++racer.stepIndex == pointCount) {
				racer.stepIndex = 0;
				racer.phase = (racer.phase + 1) % track.trackCount;
			}
			racer.position.add(target);
			racer.type = LevelData.sectionIds[track.levelIndex][racer.phase];
			if (!racer.isOnTrack()) {
				// A racer off the track is reset at its lane's first point in section 0.
				racer.reset(lanePoint(0, racer.laneIndex, 0));
			}
		}

		g.setColor(0);
		// The whole 240 by 320 screen is cleared to black before the 3D pass.
		g.fillRect(0, 0, 240, 320);
		Graphics3D g3d = Graphics3D.getInstance();
		// releaseTarget is in finally so a failed render still frees the Graphics for the next
		// frame's bindTarget.
		try {
			g3d.bindTarget(g);
			g3d.render(track.world);
			for (int i = 0; i < racers.length; i++) {
				Transform model = TransformStore.modelMatrices[racers[i].index];
				// Racers are drawn at their positions with no rotation, using the mesh of the
				// player's chosen car.
				model.setIdentity();
				model.postTranslate(racers[i].position.x, racers[i].position.y, racers[i].position.z);
				g3d.render(ModelCache.getInstance().getCarMesh(MenuRenderer.getInstance().selectedCar), model);
			}
		} finally {
			g3d.releaseTarget();
		}
		// Particles are drawn in 2D after releaseTarget, since lcdui drawing must not mix with a
		// bound Graphics3D; they land on top of the 3D image.
		GameObject[][] pools = {sparks, hits, trails};
		for (int i = 0; i < pools.length; i++) {
			for (int j = 0; j < pools[i].length; j++) {
				// Only active particles tick and draw; one woken this frame moves once before it
				// is first drawn.
				if (!pools[i][j].isIdle()) {
					pools[i][j].tick();
					pools[i][j].render(g);
				}
			}
		}
	}

	/**
	 * Activates up to count idle particles of the pool.
	 */
	private static void emit(GameObject[] pool, int count) {
		// Wakes the first idle entries in array order; if none are idle, nothing happens.
		for (int i = 0; i < pool.length && count > 0; i++) {
			if (pool[i].isIdle()) {
				pool[i].activate();
				count--;
			}
		}
	}

	/**
	 * Turns the axes by angle radians about the world's y axis.
	 */
	private static void turn(Axes axes, float angle) {
		// Rotates about y: x' = x cos + z sin and z' = z cos - x sin. With angle pi/2, the z axis
		// (0, 0, 1) becomes (1, 0, 0). yAxis is left as it is.
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		Vector3[] turned = {axes.xAxis, axes.zAxis};
		for (int i = 0; i < turned.length; i++) {
			float x = turned[i].x;
			turned[i].x = x * c + turned[i].z * s;
			turned[i].z = turned[i].z * c - x * s;
		}
	}

	/**
	 * Sets t to the axes' rotation, with x and z times sign (-1 turns a camera to look along z), then
	 * a move to position.
	 */
	private static void setFrame(Transform t, Axes axes, Vector3 position, float sign) {
		// Transform.set reads its 16 values row by row, so the columns here are the x, y and z
		// axes, then the position.
		t.set(new float[]{
			sign * axes.xAxis.x, axes.yAxis.x, sign * axes.zAxis.x, position.x,
			sign * axes.xAxis.y, axes.yAxis.y, sign * axes.zAxis.y, position.y,
			sign * axes.xAxis.z, axes.yAxis.z, sign * axes.zAxis.z, position.z,
			0.0F, 0.0F, 0.0F, 1.0F});
	}

	private void lapEnd(Graphics g) {
		MenuRenderer menu = MenuRenderer.getInstance();
		menu.drawHeader(g);
		menu.drawPanel(g, LevelData.finishTitles[languageIndex], 40);
		// elapsed is cut to whole seconds: 73.8 shows as 73 S.
		menu.drawTextC(g, (int) RaceGame.getInstance().elapsed + " S", 120, 108, 1);
		menu.drawButton(g, false, false);
		// Confirming leaves the race.
		if (KeyInput.consumePressed(16777216 | 16 | 32768)) {
			leaveRace();
		}
	}

	private void leaveRace() {
		// The race is released first, then the level, and then the main menu is entered.
		RaceGame.getInstance().release();
		TrackManager.getInstance().releaseLevel();
		nextScreen = 8;
	}
}

/*
 * Checks the racing code inside the emulator, partly by pressing keys through Play on the running
 * game and partly by calling RaceGame, TrackManager, Projector, Segment, Racer and SoundController
 * directly. These are shared singletons plus the running GameSession screen. So the tests that
 * touch the game first wait for scene 8, the main menu, and the tests that change the mode, the
 * players or the sound put them back in finally blocks. loadLevel and roundTheLap set up a level
 * or a full lap in the same way for several tests.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transform;
import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
public class RaceTest {
	/**
	 * These are the instances the game loop reads, so a field set here is seen by its next frames.
	 */
	private final RaceGame car = RaceGame.getInstance();
	private final TrackManager track = TrackManager.getInstance();

	@Test
	public void raceAnswersTheKeysFollowsTheSectionsAndEndsTheLap() throws Exception {
		// Entry 1 of the main menu, then the left soft key in scene 9, leads to the race in scene
		// 11.
		Play.open(1);
		Play.scene(9);
		Play.key(Play.LEFT_SOFT);
		Play.scene(11);
		assertEquals(0, GameSession.screen.section);
		// At the start the car is in section 0, and sections 0, 1, 2 and 5 are drawn: the current
		// one, the next two and the one behind it.
		assertShown(new boolean[] {true, true, true, false, false, true});

		Play.action(Canvas.UP);
		// One UP press with 200 ms of frames leaves the speed at exactly 1 and the car already
		// moved toward +z.
		assertEquals(1.0F, car.speed, 0.0F);
		assertTrue(car.position.z > 0.0F);
		Play.action(Canvas.DOWN);
		Play.action(Canvas.LEFT);
		// Steering left turns the car's forward axis toward +x.
		assertTrue(car.axes.zAxis.x > 0.0F);
		assertTrue(car.onTrack);

		// The test expects the car's return to the origin after section 5 to end the lap and lead
		// to scene 31.
		roundTheLap();
		Play.scene(31);
		assertTrue(car.finished);
		Play.key(Play.LEFT_SOFT);
		Play.scene(8);
	}

	/** Puts the car in sections 1 to 5 in turn, then back at the start. */
	private void roundTheLap() throws InterruptedException {
		// Each point lies in the next section, 1 to 5, and the sleep lets the loop notice the move
		// before the section is checked.
		float[][] places = {{150, 50}, {230, -20}, {160, -155}, {10, -155}, {-20, -80}};
		for (int i = 0; i < places.length; i++) {
			car.position = new Vector3(places[i][0], 0.0F, places[i][1]);
			Thread.sleep(200);
			assertEquals(i + 1, GameSession.screen.section);
		}
		// In section 5 the drawn sections are 4, 5, 0 and 1, so the view wraps round the lap's
		// end.
		assertShown(new boolean[] {true, true, false, false, true, true});
		car.position = new Vector3();
	}

	private void assertShown(boolean[] shown) {
		for (int i = 0; i < shown.length; i++) {
			// Section i has user ID i + 1. The world from Loader makes a mesh for any ID it lacks,
			// so a wrong ID yields a fresh rendered mesh, not null.
			assertEquals("section " + i, shown[i], ((Node) track.world.find(i + 1)).isRenderingEnabled());
		}
	}

	/** Loads level 0 as a race does, while the game stays in the main menu. */
	private void loadLevel() throws Exception {
		Play.scene(8);
		Projector.getInstance().camera = new Camera();
		track.loadLevel(0);
		car.init();
	}

	@Test
	public void restartPutsModeThreeAt150_0_50() throws Exception {
		loadLevel();
		int mode = GameSession.screen.mode;
		try {
			// A race that ended moving, as leaveRace leaves it.
			car.speed = 2.0F;
			car.state = 1;
			car.release();
			GameSession.screen.mode = 3;
			// In mode 3 the car goes to (150, 0, 50), the point roundTheLap uses for section 1. In
			// mode 2 it goes to the origin.
			car.restart();
			assertEquals(0.0F, car.speed, 0.0F);
			assertEquals(0, car.state);
			assertTrue(car.sections != null);
			assertEquals(150.0F, car.position.x, 0.0F);
			assertEquals(50.0F, car.position.z, 0.0F);
			GameSession.screen.mode = 2;
			car.restart();
			assertEquals(0.0F, car.position.x, 0.0F);
			assertEquals(0.0F, car.position.z, 0.0F);
		} finally {
			// Restores the mode the running game had, for the tests that follow.
			GameSession.screen.mode = mode;
		}
	}

	@Test
	public void loadLevelReadsTheCollisionDataAndShowsTheStartView() throws Exception {
		loadLevel();
		// The next race's level, with the camera still in this one's world.
		track.loadLevel(0);
		// Six sections, and two sample entries of level 0's data are checked exactly.
		assertEquals(6, track.collisionData.length);
		assertArrayEquals(new short[] {0, 0, -40}, track.collisionData[0][0][0]);
		assertArrayEquals(new short[] {5, 0, -78}, track.collisionData[5][1][1]);
		assertShown(new boolean[] {true, true, true, false, false, true});
		for (int i = 0; i < 6; i++) {
			// After a load only sections 0 and 1 take picking, although four are drawn.
			assertEquals(i < 2, ((Node) track.world.find(i + 1)).isPickingEnabled());
		}
	}

	@Test
	public void findClosestSegmentSearchesLaneZeroFirstWithin26Units() throws Exception {
		loadLevel();
		Vector3 direction = new Vector3();
		car.position = new Vector3(0.0F, 0.0F, 0.0F);
		// At the origin, segment 0 of lane 0 is found, direction becomes unit +z and innerLane
		// stays false.
		assertEquals(0, car.findClosestSegment(0, car.axes.zAxis, direction));
		assertFalse(car.innerLane);
		assertEquals(1.0F, direction.z, 0.0001F);
		car.position = new Vector3(30.0F, 0.0F, 0.0F);
		// Thirty units toward +x, segment 0 is still found, but through the inner lane.
		assertEquals(0, car.findClosestSegment(0, car.axes.zAxis, direction));
		assertTrue(car.innerLane);
		car.position = new Vector3(-25.0F, 0.0F, 0.0F);
		// -25 is found and -27 gives -1, so the 26-unit limit falls between them.
		assertEquals(0, car.findClosestSegment(0, car.axes.zAxis, direction));
		car.position = new Vector3(-27.0F, 0.0F, 0.0F);
		assertEquals(-1, car.findClosestSegment(0, car.axes.zAxis, direction));
	}

	@Test
	public void theLastSectionJoinsSectionZero() throws Exception {
		loadLevel();
		// Beside the segment from (-20, -80), the last point of section 5, to (0, -40).
		car.position = new Vector3(0.0F, 0.0F, -65.0F);
		car.innerLane = false;
		Vector3 push = car.getOffLaneComponent(5, 1);
		assertEquals(-1.0F / (float) Math.sqrt(5.0), push.z, 0.0001F);
		assertEquals(0.0F, push.x, 0.0001F);

		// In section 5, picking covers sections 5 and 0, so the last section's collision meets the
		// first.
		RaceGame.updateTrackTiles(5);
		assertShown(new boolean[] {true, true, false, false, true, true});
		for (int i = 0; i < 6; i++) {
			assertEquals(i == 5 || i == 0, ((Node) track.world.find(i + 1)).isPickingEnabled());
		}
	}

	@Test
	public void distanceSquaredToClampsToTheEndpoints() {
		Segment segment = new Segment();
		segment.setEndpoints(new Vector3(), new Vector3(10.0F, 0.0F, 0.0F));
		// The segment runs from the origin to (10, 0, 0). (13, 4, 0) is nearest its end, 3² + 4² =
		// 25; (-3, 4, 0) is nearest its start, also 25; (5, 4, 0) lies over the middle, 4² = 16.
		assertEquals(25.0F, segment.distanceSquaredTo(new Vector3(13.0F, 4.0F, 0.0F)), 0.0001F);
		assertEquals(25.0F, segment.distanceSquaredTo(new Vector3(-3.0F, 4.0F, 0.0F)), 0.0001F);
		assertEquals(16.0F, segment.distanceSquaredTo(new Vector3(5.0F, 4.0F, 0.0F)), 0.0001F);
	}

	@Test
	public void projectToScreenPutsThePointAheadOfTheEyeInTheMiddle() throws Exception {
		Play.scene(8);
		Projector projector = Projector.getInstance();
		Camera camera = new Camera();
		// A 90-degree field of view makes the y scale 1 / tan 45° = 1 and the x scale 1 / 0.75.
		camera.setPerspective(90.0F, 0.75F, 10.0F, 10000.0F);
		projector.projectionMatrix = new Transform();
		camera.getProjection(projector.projectionMatrix);
		projector.inverseMatrix = new Transform();
		// The eye at (5, 0, 0) looks along -x.
		projector.cameraMatrix = new Transform();
		// Rotating 90 degrees about +y turns the camera's -z view direction into -x and its +x
		// right into -z.
		projector.cameraMatrix.postRotate(90.0F, 0.0F, 1.0F, 0.0F);
		projector.eye = new Vector3(5.0F, 0.0F, 0.0F);
		float[] ahead = {-95.0F, 0.0F, 0.0F, 1.0F};
		// This point is 100 units straight ahead, so it lands at the screen's middle, (120, 160).
		projector.projectToScreen(ahead);
		assertEquals(120.0F, ahead[0], 0.001F);
		assertEquals(160.0F, ahead[1], 0.001F);
		// Up and to the right, 50 units ahead: 10 / 50 of the half-height up, and 10 / 50 of the
		// half-width, over the aspect, to the right.
		float[] upRight = {-45.0F, 10.0F, -10.0F, 1.0F};
		projector.projectToScreen(upRight);
		assertEquals(120.0F + 120.0F * 0.2F / 0.75F, upRight[0], 0.001F);
		assertEquals(160.0F - 160.0F * 0.2F, upRight[1], 0.001F);
	}

	@Test
	public void racerIsOnTrackOnlyInASectionOfTheLevel() throws Exception {
		loadLevel();
		Racer racer = new Racer(new Vector3(), (byte) 0, 0);
		assertFalse(racer.isOnTrack());
		racer.type = 6;
		assertTrue(racer.isOnTrack());
		racer.type = 7;
		assertFalse(racer.isOnTrack());
	}

	@Test
	public void playForScenePicksTheMusicByLevelAndKeepsItAtTheLapEnd() throws Exception {
		SoundController sound = SoundController.getInstance();
		// Each fake player appends its letter, A to E, when started, so the string records the
		// order of starts.
		final StringBuffer calls = new StringBuffer();
		Player[] real = {sound.playerA, sound.playerB, sound.playerC, sound.playerD, sound.playerE};
		Player[] fake = new Player[5];
		for (int i = 0; i < 5; i++) {
			final char name = (char) ('A' + i);
			fake[i] = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class}, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getName().equals("start")) {
						calls.append(name);
					}
					// Methods returning int or long get a zero, since a null could not be unboxed;
					// all others get null.
					return method.getReturnType() == int.class ? (Object) Integer.valueOf(0) : method.getReturnType() == long.class ? (Object) Long.valueOf(0L) : null;
				}
			});
		}
		Play.scene(8);
		sound.playerA = fake[0];
		sound.playerB = fake[1];
		sound.playerC = fake[2];
		sound.playerD = fake[3];
		sound.playerE = fake[4];
		sound.soundEnabled = true;
		try {
			// With every player stopped, playForScene in the menu starts D.
			sound.stopAll();
			sound.playForScene();
			assertEquals("D", calls.toString());
			Play.open(1);
			Play.key(Play.LEFT_SOFT);
			Play.scene(11);
			assertEquals("DA", calls.toString());
			track.levelIndex = 4;
			sound.playForScene();
			track.levelIndex = 5;
			sound.playForScene();
			sound.playForScene();
			// Level 4 starts B and level 5 starts C, and a second call at level 5 starts nothing
			// more.
			assertEquals("DABC", calls.toString());
			track.levelIndex = 0;
			// Level 0 again, so that roundTheLap's points fall in the expected sections.
			roundTheLap();
			Play.scene(31);
			// The jingle plays over the level's music, which goes on.
			assertEquals("DABCE", calls.toString());
			Play.key(Play.LEFT_SOFT);
			Play.scene(8);
			assertEquals("DABCED", calls.toString());

			// With sound off, the lap's end starts no player.
			sound.soundEnabled = false;
			Play.open(1);
			Play.key(Play.LEFT_SOFT);
			Play.scene(11);
			roundTheLap();
			Play.scene(31);
			assertEquals("DABCED", calls.toString());
			Play.key(Play.LEFT_SOFT);
			Play.scene(8);
		} finally {
			// Puts back the real players and turns sound off for later tests.
			sound.soundEnabled = false;
			sound.playerA = real[0];
			sound.playerB = real[1];
			sound.playerC = real[2];
			sound.playerD = real[3];
			sound.playerE = real[4];
		}
	}
}

/*
 * Holds the player car's race state as one shared Actor and supplies the geometric queries that
 * tie the car to the track's collision polylines. init allocates the reusable transforms and ray
 * hit, and restart resets every per-race value and uses those transforms, so init must run before
 * restart. Track geometry comes from TrackManager.collisionData, indexed by section, lane (1 when
 * innerLane is set), point and coordinate, with positions relative to startPosition.
 * findClosestSegment locates the segment near the car and records its lane, getOffLaneComponent
 * measures the car's sideways heading against it, and updateTrackTiles limits drawing and picking
 * to nearby sections.
 */
import javax.microedition.m3g.RayIntersection;
import javax.microedition.m3g.Transform;

public final class RaceGame extends Actor {

	// ── Singleton ──────────────────────────────────────────────────────
	private static RaceGame instance;

	public static RaceGame getInstance() {
		if (instance == null) {
			instance = new RaceGame();
		}
		return instance;
	}

	public int carX;
	public int carY;
	public Axes sections;
	public boolean paused;
	public int lastX;
	public int lastY;
	public boolean ready;
	public float speed;
	public boolean crashed;
	public boolean innerLane;
	int frameCount;
	public boolean finished;
	public float grip;
	float elapsed;

	float steerStep;
	boolean collided;
	Transform carTransform;
	Transform cameraTransform;
	boolean onTrack;
	float throttle;
	boolean started;
	boolean finishedLap;
	boolean unused;
	long startTime;
	public static Transform sharedTransform;
	RayIntersection rayHit;

	/**
	 * Private constructor — use getInstance() instead.
	 */
	private RaceGame() {
	}

	/**
	 * The Transform and RayIntersection objects are created only when absent and then reset, so
	 * repeated init calls reuse them.
	 */
	public final void init() {
		super.init();
		this.axes = new Axes();
		this.position = new Vector3();
		this.heading = 0.0F;
		this.steerStep = 0.05F;
		this.stepIndex = 0;
		this.onTrack = true;
		this.grip = 0.8F;
		this.finished = false;
		this.state = 0;
		this.sections = new Axes();
		if (this.carTransform == null) {
			this.carTransform = new Transform();
		}
		if (this.cameraTransform == null) {
			this.cameraTransform = new Transform();
		}
		if (this.rayHit == null) {
			this.rayHit = new RayIntersection();
		}
		this.carTransform.setIdentity();
		this.cameraTransform.setIdentity();
	}

	/**
	 * Drops the vectors and axes; init or restart must run again before the position-based methods
	 * are used.
	 */
	final void release() {
		this.axes = null;
		this.position = null;
		this.sections = null;
	}

	public final void restart() {
		// Screen mode 3 starts the car at (150, 0, 50); every other mode starts at the origin.
		if (GameSession.screen.mode == 3) {
			this.position = new Vector3(150.0F, 0.0F, 50.0F);
		} else {
			this.position = new Vector3();
		}
		this.axes = new Axes();
		this.heading = 0.0F;
		this.stepIndex = 0;
		this.distance = 0.0F;
		this.speed = 0.0F;
		this.state = 0;
		this.sections = new Axes();
		this.steerStep = 0.05F;
		this.started = false;
		this.onTrack = true;
		this.grip = 0.8F;
		this.finishedLap = false;
		this.finished = false;
		// startTime copies the wall-clock seconds recorded by RandomUtil.initTimers, so that must
		// have run earlier.
		this.startTime = RandomUtil.startSeconds;
		this.paused = false;
		this.lastX = -100;
		this.lastY = -100;
		this.throttle = 0.0F;
		this.collided = false;
		this.crashed = false;
		this.carTransform.setIdentity();
		this.cameraTransform.setIdentity();
		// Car mesh 7 is hidden at every restart; getCarMesh loads it first if its cache slot is
		// empty.
		ModelCache.getInstance().getCarMesh(7).setRenderingEnable(false);
	}

	public static boolean hasFlag(int flag) {
		// Tests bits of the flag word for the current level and the shared instance's stepIndex; a
		// stored value 5 (binary 101) with flag 4 returns true and with flag 2 returns false.
		if ((LevelData.sectionFlags[TrackManager.getInstance().levelIndex][getInstance().stepIndex] & flag) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Projects the car's forward axis onto the direction perpendicular to the
	 * given track segment of the current lane.
	 */
	final Vector3 getOffLaneComponent(int section, int pointIndex) {
		// The lane follows innerLane as last set by findClosestSegment.
		int lane = this.innerLane ? 1 : 0;
		short[][][][] points = TrackManager.getInstance().collisionData;
		Vector3 from;
		Vector3 to;
		// At a section's last point the segment ends at the next section's first point, wrapping
		// after the last section; with 8 sections, section 7 links to section 0.
		if (pointIndex == points[section][lane].length - 1) {
			int nextSection = (section + 1) % TrackManager.getInstance().trackCount;
			from = new Vector3(points[section][lane][pointIndex][0], points[section][lane][pointIndex][1], points[section][lane][pointIndex][2]);
			to = new Vector3(points[nextSection][lane][0][0], points[nextSection][lane][0][1], points[nextSection][lane][0][2]);
		} else {
			from = new Vector3(points[section][lane][pointIndex][0], points[section][lane][pointIndex][1], points[section][lane][pointIndex][2]);
			to = new Vector3(points[section][lane][pointIndex + 1][0], points[section][lane][pointIndex + 1][1], points[section][lane][pointIndex + 1][2]);
		}
		Segment segment = new Segment();
		segment.setEndpoints(from, to);
		// Collision points are relative to startPosition, so the car position is shifted into the
		// same frame.
		Vector3 relative = new Vector3(this.position);
		relative.subtract(TrackManager.getInstance().startPosition);
		Vector3 offset = new Vector3();
		offset.set(relative);
		offset.subtract(segment.start);
		// along is the foot of the perpendicular as a fraction of the segment and is not clamped,
		// so the infinite line is used; subtracting that projection leaves the sideways offset,
		// which is then made unit length.
		float along = offset.dot(segment.direction) / segment.direction.dot(segment.direction);
		Vector3 projection = new Vector3(segment.direction);
		projection.scale(along);
		offset.subtract(projection);
		offset.normalize();
		// The car's z axis is scaled by its dot product with the unit sideways vector; a z axis
		// along the track gives a zero vector, and the result grows as the axis turns toward the
		// sideways direction.
		Vector3 result = new Vector3(this.axes.zAxis);
		result.scale(result.dot(offset));
		return result;
	}

	final int findClosestSegment(int section, Vector3 offset, Vector3 outDirection) {
		short[][][][] points = TrackManager.getInstance().collisionData;
		// The probe point is offset scaled by heading, added to the car position, then moved into
		// the collision frame.
		Vector3 probe = new Vector3(offset);
		probe.scale(this.heading);
		probe.add(this.position);
		probe.subtract(TrackManager.getInstance().startPosition);
		Segment segment = new Segment();
		int nextSection;
		int index;
		// Lane 0 is searched before lane 1 and the first segment closer than 26 units (676 is 26
		// squared) wins, so where both lanes are in range lane 0 is chosen; its unit direction
		// goes to outDirection.
		for (index = 0; index < points[section][0].length; ++index) {
			Vector3 from;
			Vector3 to;
			if (index == points[section][0].length - 1) {
				nextSection = (section + 1) % TrackManager.getInstance().trackCount;
				from = new Vector3(points[section][0][index][0], points[section][0][index][1], points[section][0][index][2]);
				to = new Vector3(points[nextSection][0][0][0], points[nextSection][0][0][1], points[nextSection][0][0][2]);
			} else {
				from = new Vector3(points[section][0][index][0], points[section][0][index][1], points[section][0][index][2]);
				to = new Vector3(points[section][0][index + 1][0], points[section][0][index + 1][1], points[section][0][index + 1][2]);
			}
			segment.setEndpoints(from, to);
			if (676.0F > segment.distanceSquaredTo(probe)) {
				this.innerLane = false;
				outDirection.set(segment.direction);
				outDirection.normalize();
				return index;
			}
		}
		for (index = 0; index < points[section][1].length; ++index) {
			Vector3 from;
			Vector3 to;
			if (index == points[section][1].length - 1) {
				nextSection = (section + 1) % TrackManager.getInstance().trackCount;
				from = new Vector3(points[section][1][index][0], points[section][1][index][1], points[section][1][index][2]);
				to = new Vector3(points[nextSection][1][0][0], points[nextSection][1][0][1], points[nextSection][1][0][2]);
			} else {
				from = new Vector3(points[section][1][index][0], points[section][1][index][1], points[section][1][index][2]);
				to = new Vector3(points[section][1][index + 1][0], points[section][1][index + 1][1], points[section][1][index + 1][2]);
			}
			segment.setEndpoints(from, to);
			if (676.0F > segment.distanceSquaredTo(probe)) {
				this.innerLane = true;
				outDirection.set(segment.direction);
				outDirection.normalize();
				return index;
			}
		}
		// No segment of either lane is within range; outDirection and innerLane are left
		// unchanged.
		return -1;
	}

	static void updateTrackTiles(int section) {
		// -1, the not-found value, leaves picking and visibility as they are.
		if (section == -1) {
			return;
		}
		TrackManager tracks = TrackManager.getInstance();
		// Picking covers the current and next section, while the previous, current and two
		// following sections are shown; with 10 sections and section 0 that shows 9, 0, 1 and 2
		// and picks 0 and 1.
		tracks.disablePicking();
		tracks.enablePicking(section);

		tracks.enablePicking((section + 1) % TrackManager.getInstance().trackCount);
		tracks.hideAll();
		// The previous section wraps by hand because % would give -1 for section 0.
		tracks.showSection(section - 1 < 0 ? TrackManager.getInstance().trackCount - 1 : section - 1);
		tracks.showSection(section);
		tracks.showSection((section + 1) % TrackManager.getInstance().trackCount);
		tracks.showSection((section + 2) % TrackManager.getInstance().trackCount);
	}
}

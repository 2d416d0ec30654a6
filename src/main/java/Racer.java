/**
 * Holds one racer's movement and race state; the constructor and reset both place it at a given
 * position with zero speed and default acceleration and top speed.
 */
final class Racer extends Actor {

	public int stepIndex;
	public int phase;
	public boolean active;
	public boolean pending;
	public int colorIndex;
	int maxSpeed;
	float acceleration;
	Vector3 velocity;
	byte team;
	int index;
	int laneIndex;
	long startTime;
	long elapsedTime;
	long lastTime;
	
	public Racer(Vector3 pos, byte team, int modelIndex) {
		init();
		position = new Vector3(pos);
		speed = 0.0f;
		acceleration = 10.0f;
		maxSpeed = 12;
		type = 0;
		axes = new Axes();
		velocity = new Vector3();
		phase = 0;
		stepIndex = 0;
		this.team = team;
		this.index = modelIndex;
		elapsedTime = 0L;
	}
	
	public final void reset(Vector3 pos) {
		position = new Vector3(pos);
		speed = 0.0f;
		acceleration = 10.0f;
		maxSpeed = 12;
		type = 0;
		phase = 0;
		axes = new Axes();
		// Unlike the constructor, reset also clears this racer's slot in the shared model and
		// normal matrix arrays, which are keyed by index.
		TransformStore.modelMatrices[index].setIdentity();
		TransformStore.normalMatrices[index].setIdentity();
		velocity = new Vector3();
		stepIndex = 0;
		elapsedTime = 0L;
		pending = false;
	}

	public final boolean isOnTrack() {
		// Scans the current level's section id list for this racer's type, so a type missing from
		// that list counts as off track.
		for(int j=0;j<LevelData.sectionIds[TrackManager.getInstance().levelIndex].length;++j)
			if(LevelData.sectionIds[TrackManager.getInstance().levelIndex][j] == type)
				return true;

		return false;
	}
	
	
	
}

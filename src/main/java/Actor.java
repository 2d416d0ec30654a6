/**
 * The base of the car and the racers: where one is, which way it faces, how fast it goes and how far
 * along the track it is.
 */
public abstract class Actor {
	public Axes axes;
	public Vector3 position;
	public float heading;
	public float speed;
	public float distance;
	public int stepIndex;
	public int state;
	public int type;

	/**
	 * Puts the actor at rest at the origin, facing along z.
	 */
	public void init() {
		// New axes and position each time, so references kept to the old ones stop following this
		// actor.
		axes = new Axes();
		position = new Vector3();
		heading = 0.0F;
		speed = 0.0F;
		distance = 0.0F;
		stepIndex = 0;
		state = 0;
		type = 0;
	}
}

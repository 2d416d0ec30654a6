import javax.microedition.lcdui.Graphics;

/**
 * A particle on the screen: a position and a velocity in pixels. It stays idle until activate().
 */
abstract class GameObject {
	public int posX;
	public int posY;
	public int velX;
	public int velY;

	public abstract void init();

	public abstract void activate();

	/**
	 * An idle object is free for emit; GameSession ticks and draws only busy ones.
	 */
	public abstract boolean isIdle();

	public abstract void tick();

	public abstract void render(Graphics graphics);
}

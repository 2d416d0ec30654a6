/*
 * Draws small white squares that fall from a random spot on the top edge, drifting right, until
 * they leave the 240 by 320 screen.
 */
import javax.microedition.lcdui.Graphics;

final class Spark extends GameObject {
	private int size;

	public final void init() {
		// A negative posX makes isIdle true until activate.
		this.posX = -1;
	}

	public final void activate() {
		this.posX = RandomUtil.nextRandomInt() % 240 + 1;
		this.posY = 0;
		this.velX = RandomUtil.nextRandomInt() % 3 + 1;
		this.velY = RandomUtil.nextRandomInt() % 5 + 7;
		this.size = RandomUtil.nextRandomInt() % 2 + 2;
	}

	public final boolean isIdle() {
		return this.posX < 0 || this.posX >= 240 || this.posY > 320;
	}

	public final void tick() {
		this.posX += this.velX;
		this.posY += this.velY;
	}

	public final void render(Graphics graphics) {
		graphics.setColor(0xFFFFFFFF);
		graphics.fillRect(this.posX, this.posY, this.size, this.size);
	}
}

/*
 * Draws short streaks that burst from the car's screen position, to the left when innerLane is set
 * and to the right otherwise, slow down and fade from white to yellow to red.
 */
import javax.microedition.lcdui.Graphics;

final class Trail extends GameObject {
    private int red;
    private int green;
    private int blue;

    public final void init() {
        // Zero blue and green make the trail idle until activate.
        this.blue = 0;
        this.green = 0;
    }

    public final void activate() {
        if (RaceGame.getInstance().innerLane) {
            this.velX = -6 - RandomUtil.nextRandomBelow(16);
        } else {
            this.velX = 6 + RandomUtil.nextRandomBelow(16);
        }

        this.velY = -RandomUtil.nextRandomBelow(16);
        this.posX = RaceGame.getInstance().carX + this.velX;
        this.posY = RaceGame.getInstance().carY + this.velY + (RandomUtil.nextSignedSmall(13) - 1 - RandomUtil.nextRandomBelow(10));
        this.red = 255;
        this.green = 255;
        this.blue = 255;
    }

    public final boolean isIdle() {
        return this.blue == 0 && this.green == 0;
    }

    public final void tick() {
        if (this.velX > 0) {
            // Each speed component moves one step toward zero per tick, so a speed of 10 stops
            // after 10 ticks.
            --this.velX;
        } else if (this.velX < 0) {
            ++this.velX;
        }
        if (this.velY > 0) {
            --this.velY;
        } else if (this.velY < 0) {
            ++this.velY;
        }
        if (this.velX != 0 || this.velY != 0) {
            this.posX += this.velX;
            this.posY += this.velY;
        }
        // fade from white to yellow, then to red
        int fade = RandomUtil.nextRandomInt() % 32 + 65;
        // Blue drops first while green waits; with a fade of 80 each tick, blue 255 reaches 0 on
        // the fourth tick, and red is never lowered.
        if (this.blue > 0) {
            this.blue -= fade;
        }
        if (this.blue < 0) {
            this.blue = 0;
        }
        if (this.blue == 0) {
            if (this.green > 0) {
                this.green -= fade;
            }
            if (this.green < 0) {
                this.green = 0;
            }
        }
    }

    public final void render(Graphics graphics) {
        graphics.setColor(0xFF000000 | this.red << 16 | this.green << 8 | this.blue);
        // The tail runs back along the current velocity, and the second line starts one pixel
        // lower to thicken it.
        graphics.drawLine(this.posX, this.posY, this.posX - this.velX, this.posY - this.velY);
        graphics.drawLine(this.posX, this.posY + 1, this.posX - this.velX, this.posY - this.velY);
    }
}

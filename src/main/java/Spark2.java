/*
 * A spark that flies out from RaceGame's last position, slows by one unit per tick and fades from
 * white through yellow to red. activate starts it, tick moves and fades it, render draws it as a
 * short two-line streak, and isIdle reports when it has fully faded.
 */
import javax.microedition.lcdui.Graphics;

final class Spark2 extends GameObject {
   /**
    * Set to 255 by activate and never lowered, so a fully faded spark is pure red.
    */
   private int red;
   private int green;
   private int blue;

   /**
    * Zeroing blue and green makes isIdle true until activate runs.
    */
   public final void init() {
      this.blue = 0;
      this.green = 0;
   }

   /**
    * Picks a random left or right direction for velX, a non-positive velY, and a start one
    * velocity step from RaceGame's last point with extra vertical jitter.
    */
   public final void activate() {
      if (RandomUtil.nextRandomBelow(2) == 0) {
         this.velX = -6 - RandomUtil.nextRandomBelow(16);
      } else {
         this.velX = 6 + RandomUtil.nextRandomBelow(16);
      }

      this.velY = -RandomUtil.nextRandomBelow(16);
      this.posX = RaceGame.getInstance().lastX + this.velX;
      this.posY = RaceGame.getInstance().lastY + this.velY + (RandomUtil.nextSignedSmall(13) - 1 - RandomUtil.nextRandomBelow(10));
      this.red = 0xFF;
      this.green = 0xFF;
      this.blue = 0xFF;
   }

   public final boolean isIdle() {
      // Red is ignored here.
      return this.blue == 0 && this.green == 0;
   }

   /**
    * Each velocity moves one step toward zero per tick, so velX 8 moves the spark by 7, 6 and so
    * on, down to 0.
    */
   public final void tick() {
      if (this.velX > 0) {
         this.velX--;
      } else if (this.velX < 0) {
         this.velX++;
      }

      if (this.velY > 0) {
         this.velY--;
      } else if (this.velY < 0) {
         this.velY++;
      }

      if (this.velX != 0 || this.velY != 0) {
         this.posX += this.velX;
         this.posY += this.velY;
      }

      // One decrement is used for both colours within a tick.
      int decrement = (RandomUtil.nextRandomInt() % 32) + 65;
      if (this.blue > 0) {
         this.blue -= decrement;
      }

      if (this.blue < 0) {
         this.blue = 0;
      }

      // Green starts fading in the same tick that blue reaches 0; for example, blue 45 with a
      // decrement of 70 is clamped to 0, and green then drops by 70.
      if (this.blue == 0) {
         if (this.green > 0) {
            this.green -= decrement;
         }

         if (this.green < 0) {
            this.green = 0;
         }
      }
   }

   public final void render(Graphics g) {
      g.setColor(0xff000000 | this.red << 16 | this.green << 8 | this.blue);
      g.drawLine(this.posX, this.posY, this.posX - this.velX, this.posY - this.velY);
      // The second line starts one pixel lower, which thickens the streak.
      g.drawLine(this.posX, this.posY + 1, this.posX - this.velX, this.posY - this.velY);
   }
}

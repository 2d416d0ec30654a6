/*
 * MenuRenderer is a single shared object that draws the menu screens of a 240 by 320 display and
 * holds the images, bitmap font tables and M3G objects they need. loadImages fills the images,
 * camera, background and transform and asks ModelCache to load meshes; releaseResources drops most
 * of them again. drawTrackDetail and drawCarModel depend on loadImages having run first. Several
 * screen methods also read keys through KeyInput and change GameSession.screen or their own
 * fields, so each is meant to be called once per frame. All five text methods look up glyph rows
 * as [source x, source y, width, height] by character code minus 33 and give a space 4 pixels.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class MenuRenderer {
   /**
    * Created lazily by getInstance and returned on every later call.
    */
   private static MenuRenderer instance;
   long frameTime;
   long pauseTime;
   boolean isDirty;
   int cursorIndex;
   short[][] fontMetricsB;
   Image fontImageB;
   Image buttonImage;
   Image shadowImage;
   Image progressBarImage;
   Image progressEndImage;
   Image progressStartImage;
   String[] menuLines;
   String[] creditLines;
   /**
    * Index of the first menuLines entry shown; drawMenuList keeps it between 0 and max(0,
    * menuLines.length - 13).
    */
   public int scrollOffset;
   /**
    * Y position of the first credit line; drawCreditsScroll lowers it by one pixel per frame and
    * resets it to 280 once the last line has scrolled up.
    */
   int creditsOffset;
   Image panelImage;
   Image checkIcon;
   Image crossIcon;
   int tickCounter;
   int animFrame;
   Image backgroundImage;
   public Image arrowImage;
   public Image hintImage;
   Image greyButtonImage;
   Image carPerfBar1;
   Image carPerfBar2;
   Image lockImage;
   Image highlightImage;
   Image highlight2Image;
   int transitionStep;
   Image rightEdgeImage;
   Camera camera;
   Transform carTransform;
   Background background;
   /**
    * Degrees added to the Y rotation of the car model, one per drawCarModel call; the value is
    * never wrapped.
    */
   private float spinAngle;
   public short selectedCar;
   /**
    * Same kind of counter for the track model, advanced only while an unlocked track is shown.
    */
   float detailSpinAngle;
   Image[] trackImages;
   public short selectedTrack;
   Image fontImageC;
   Image fontImageD;
   Image fontImageE;
   Image fontImageA;
   int[][] fontMetricsC;
   int[][] fontMetricsD;
   int[][] fontMetricsE;
   short[][] fontMetricsA;
   int lapCount;
   boolean isPaused;
   boolean isTouched;
   boolean isConfirmed;
   boolean isLocked;
   /**
    * Toggle state of the option screen, always 0 or 1; 0 selects the off label and 1 the on label.
    */
   int selectedOption;
   Image ratingAImage;
   Image ratingBImage;
   Image ratingCImage;
   Image ratingSImage;
   public int pageIndex;
   public String[] titleLines;
   public String[] subtitleLines;
   public String[] hintLines;
   public boolean soundOn;
   public int difficulty;
   public boolean vibrationOn;
   public boolean tutorialShown;
   boolean isRacing;
   boolean isSaving;
   boolean isLoading;
   boolean isFinished;

   private MenuRenderer() {
   }

   public static MenuRenderer getInstance() {
      if (instance == null) {
         instance = new MenuRenderer();
      }

      return instance;
   }

   /**
    * Breaks text at every newline, and at a space only once the width gathered so far has reached
    * maxWidth, so a line can run past maxWidth by its last word. A space counts 4 pixels and other
    * characters metrics[ch - 33][2]. Example with maxWidth 10 and letters 3 wide: "ab cd ef" gives
    * a=3, b=6, space 10, c=13, d=16, then the next space breaks, giving "ab cd" and "ef". No more
    * than 100 lines fit.
    */
   public static String[] wrapText(String text, int[][] metrics, int maxWidth) {
      int lineIdx = 0;
      // All 100 slots start as "" so the trailing-blank count below can test length alone.
      String[] lines = new String[100];

      for (int i = 0; i < lines.length; i++) {
         lines[i] = "";
      }

      StringBuffer buf = new StringBuffer("");
      int pixelCount = 0;

      for (int j = 0; j < text.length(); j++) {
         if (text.charAt(j) == '\n') {
            lines[lineIdx] = buf.toString();
            lineIdx++;
            pixelCount = 0;
            buf.delete(0, buf.length());
         } else if (text.charAt(j) == ' ') {
            // The space that causes a break is dropped rather than starting the next line.
            if (pixelCount >= maxWidth) {
               lines[lineIdx] = buf.toString();
               lineIdx++;
               pixelCount = 0;
               buf.delete(0, buf.length());
            } else {
               buf.append(' ');
               pixelCount += 4;
            }
         } else {
            buf.append(text.charAt(j));
            // A tab marks a heading line for the draw loops; it is kept in the text but adds
            // no width and has no metrics row.
            if (text.charAt(j) != '\t') {
               pixelCount += metrics[text.charAt(j) - 33][2];
            }
         }
      }

      // Saves the last, unterminated line.
      lines[lineIdx] = buf.toString();
      int blank = 0;

      // Counts empty slots from the end but stops before index 0, so the result always has at
      // least one entry; empty lines from "\n\n" in the middle are kept.
      for (int k = lines.length - 1; k > 0 && lines[k].length() == 0; k--) {
         blank++;
      }

      String[] result = new String[100 - blank];

      for (int nonBlank = 0; nonBlank < result.length; nonBlank++) {
         result[nonBlank] = lines[nonBlank];
      }

      return result;
   }

   /**
    * Clears the references set by loadImages so the garbage collector can reclaim them; meshes
    * held by ModelCache and the font, button and background images are left in place.
    */
   public final void releaseResources() {
      this.lockImage = null;
      this.highlightImage = null;
      this.highlight2Image = null;
      this.greyButtonImage = null;
      this.trackImages = null;
      this.arrowImage = null;
      this.carPerfBar1 = this.carPerfBar2 = null;
      this.ratingAImage = this.ratingBImage = this.ratingCImage = this.ratingSImage = null;
      this.camera = null;
      this.background = null;
      this.carTransform = null;
      System.gc();
   }

   /**
    * Every step runs inside one try, so if any image fails to load, the fields after it keep their
    * previous values and the exception is only printed.
    */
   public final void loadImages() {
      try {
         this.animFrame = 0;
         Image.createImage("/trans.png");
         this.lockImage = Image.createImage("/lock.png");
         this.highlightImage = Image.createImage("/highlight.png");
         this.highlight2Image = Image.createImage("/highlight2.png");
         this.greyButtonImage = Image.createImage("/grey_button.png");
         this.arrowImage = Image.createImage("/arrow2.png");
         this.carPerfBar1 = Image.createImage("/car_perf_bar1.png");
         this.carPerfBar2 = Image.createImage("/car_perf_bar2.png");
         this.selectedCar = 0;
         ModelCache mc = ModelCache.getInstance();

         // Only unlocked cars get a mesh loaded, so getCarMesh for a locked index must not be
         // drawn.
         for (int i = 0; i < SaveData.getInstance().carsUnlocked.length; i++) {
            if (SaveData.getInstance().carsUnlocked[i]) {
               mc.loadCarMesh(i);
            }
         }

         this.selectedTrack = 0;
         // Index order here is the track index used by drawTrackDetail via trackImages[trackIndex].
         this.trackImages = new Image[7];
         this.trackImages[0] = Image.createImage("/Thunderhead.png");
         this.trackImages[1] = Image.createImage("/Frozen Fortress.png");
         this.trackImages[2] = Image.createImage("/Dust Storm.png");
         this.trackImages[3] = Image.createImage("/Ash World.png");
         this.trackImages[4] = Image.createImage("/Fuji Helexicon.png");
         this.trackImages[5] = Image.createImage("/Holy Land.png");
         this.trackImages[6] = Image.createImage("/Grand Prix.png");

         // Same rule for tracks: drawTrackDetail renders the mesh only when tracksUnlocked is true.
         for (int i = 0; i < SaveData.getInstance().tracksUnlocked.length; i++) {
            if (SaveData.getInstance().tracksUnlocked[i]) {
               mc.loadTrackMesh(i);
            }
         }

         this.ratingAImage = Image.createImage("/rating_a.png");
         this.ratingBImage = Image.createImage("/rating_b.png");
         this.ratingCImage = Image.createImage("/rating_c.png");
         this.ratingSImage = Image.createImage("/rating_s.png");
         this.transitionStep = 0;
         // The camera, background and transform are shared by drawCarModel and drawTrackDetail,
         // which both rebuild the transform on each call.
         this.camera = new Camera();
         this.background = new Background();
         // With colour clearing off, g3d.clear leaves the 2D panels drawn earlier in the frame
         // visible behind the model.
         this.background.setColorClearEnable(false);
         this.carTransform = new Transform();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * singleIcon draws only the icon at 228,308; otherwise the 14x11 region at 0,309 and, with
    * withArrow, the icon at 229,309 that drawArrowIcon also draws.
    */
   public final void drawButton(Graphics g, boolean withArrow, boolean singleIcon) {
      if (singleIcon) {
         g.drawRegion(this.buttonImage, 30, 0, 11, 11, 0, 228, 308, 0);
      } else {
         g.drawRegion(this.buttonImage, 0, 0, 14, 11, 0, 0, 309, 0);
         if (withArrow) {
            g.drawRegion(this.buttonImage, 16, 0, 11, 11, 0, 229, 309, 0);
         }
      }
   }

   public final void drawHeader(Graphics g) {
      // The background goes at the origin and the right edge image is anchored to x 240, the right
      // border of the screen.
      g.drawImage(this.backgroundImage, 0, 0, 0);
      g.drawImage(this.rightEdgeImage, 240, 0, Graphics.TOP | Graphics.RIGHT);
   }

   /**
    * Draws a 20 pixel title bar at y 74 and a white body of bodyHeight pixels from y 94, both 200
    * wide, then centres the title in font C at x 120.
    */
   public final void drawPanel(Graphics g, String title, int bodyHeight) {
      g.setColor(0xFF42ADFF);
      g.fillRect(19, 74, 200, 20);
      g.setColor(0xFF001A2D);
      g.drawRect(19, 74, 200, 20);
      g.setColor(0xFFFFFFFF);
      g.fillRect(19, 94, 200, bodyHeight);
      g.setColor(0xFF4D4D4D);
      g.drawRect(19, 94, 200, bodyHeight);
      this.drawTextC(g, title, 120, 79, 1);
   }

   /**
    * Same layout as drawPanel moved up by yPos; drawMenuList passes 50, which puts the title bar
    * at y 24 and the body at y 44.
    */
   public final void drawPanelAt(Graphics g, String title, int yPos, int bodyHeight) {
      g.setColor(0xFF42ADFF);
      g.fillRect(19, 74 - yPos, 200, 20);
      g.setColor(0xFF001A2D);
      g.drawRect(19, 74 - yPos, 200, 20);
      g.setColor(0xFFFFFFFF);
      g.fillRect(19, 94 - yPos, 200, bodyHeight);
      g.setColor(0xFF4D4D4D);
      g.drawRect(19, 94 - yPos, 200, bodyHeight);
      this.drawTextC(g, title, 120, 79 - yPos, 1);
   }

   /**
    * Draws the option screen and handles its keys in the same call, so input is read once per
    * frame while it is shown. Which action runs depends on title matching one of the localized
    * action labels for the current language.
    */
   public final void drawOptionsMenu(Graphics g, String title) {
      this.drawHeader(g);
      this.drawPanel(g, title, 70);
      g.setColor(0xFFA9DAFF);
      g.fillRect(29, 104, 180, 20);
      g.setColor(0xFF42ADFF);
      g.drawRect(29, 104, 180, 20);
      this.drawTextD(g, LevelData.optionTitles[GameSession.languageIndex], 117, 110, 1);
      g.setColor(0xFF42ADFF);
      g.fillRect(29, 134, 180, 20);
      g.drawImage(this.arrowImage, 35, 139, 0);
      g.drawRegion(this.arrowImage, 0, 0, 13, 13, Sprite.TRANS_MIRROR, 189, 139, 0);
      if (this.selectedOption == 0) {
         this.drawTextB(g, LevelData.toggleLabelsOff[GameSession.languageIndex], 120, 139, 1);
      } else {
         this.drawTextB(g, LevelData.toggleLabelsOn[GameSession.languageIndex], 120, 139, 1);
      }

      // For action A, option 0 stores difficulty 1 and option 1 stores 2 before mode 0 is applied.
      // With ||, codes later in a group are not queried once an earlier one returns true.
      if (KeyInput.consumePressed(16777216) || KeyInput.consumePressed(16) || KeyInput.consumePressed(32768)) {
         if (title.equals(LevelData.actionLabelA[GameSession.languageIndex])) {
            if (this.selectedOption == 0) {
               SaveData.getInstance().difficulty = 1;
            } else {
               SaveData.getInstance().difficulty = 2;
            }

            GameSession.screen.mode = 0;
            GameSession.screen.apply();
         } else if (title.equals(LevelData.actionLabelB[GameSession.languageIndex])) {
            GameSession.screen.mode = 1;
            GameSession.screen.apply();
         } else if (title.equals(LevelData.actionLabelC[GameSession.languageIndex])) {
            GameSession.screen.mode = 2;
            GameSession.screen.apply();
         } else if (title.equals(LevelData.actionLabelD[GameSession.languageIndex])) {
            GameSession.screen.mode = 3;
            GameSession.screen.apply();
         }
      } else if (KeyInput.consumePressed(8388608)) {
         if (title.equals(LevelData.actionLabelA[GameSession.languageIndex])) {
            GameSession.screen.nextScreen = 8;
         } else if (title.equals(LevelData.actionLabelB[GameSession.languageIndex])) {
            GameSession.screen.nextScreen = 8;
         } else if (title.equals(LevelData.actionLabelC[GameSession.languageIndex])) {
            GameSession.screen.nextScreen = 14;
         } else if (title.equals(LevelData.actionLabelD[GameSession.languageIndex])) {
            GameSession.screen.nextScreen = 14;
         }
      } else if (KeyInput.consumePressed(64) || KeyInput.consumePressed(32) || KeyInput.consumePressed(65536) || KeyInput.consumePressed(16384)) {
         // Adding one modulo 2 flips between 0 and 1, so any of the four keys toggles the choice.
         this.selectedOption = (this.selectedOption + 1) % 2;
      }

      this.drawButton(g, true, false);
   }

   public final void drawArrowIcon(Graphics g) {
      g.drawRegion(this.buttonImage, 16, 0, 11, 11, 0, 229, 309, 0);
   }

   /**
    * Rebuilds the transform on each call. Because each post call multiplies on the right, vertices
    * are scaled by 0.8 first, then spun about Y, tilted 12 degrees about X and moved to (1, 3,
    * -78). The car mesh and mesh 6 share this transform. releaseTarget sits in finally so the
    * Graphics is not left bound if rendering throws.
    */
   final void drawCarModel(Graphics g, int carIndex) {
      Graphics3D g3d = Graphics3D.getInstance();

      try {
         this.spinAngle += 1.0F;
         this.carTransform.setIdentity();
         this.carTransform.postTranslate(1.0F, 3.0F, -78.0F);
         this.carTransform.postRotate(12.0F, 1.0F, 0.0F, 0.0F);
         this.carTransform.postRotate(this.spinAngle, 0.0F, 1.0F, 0.0F);
         this.carTransform.postScale(0.8F, 0.8F, 0.8F);
         g3d.bindTarget(g);
         g3d.clear(this.background);
         // An aspect of 0.75 equals 240/320, the area the 2D methods draw in.
         this.camera.setPerspective(90.0F, 0.75F, 10.0F, 10000.0F);
         g3d.setCamera(this.camera, null);
         g3d.render(ModelCache.getInstance().getCarMesh(carIndex), this.carTransform);
         g3d.render(ModelCache.getInstance().getCarMesh(6), this.carTransform);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         g3d.releaseTarget();
      }
   }

   /**
    * Shows a locked icon instead of the 3D model when the track is not unlocked, since its mesh was
    * never loaded.
    */
   public final void drawTrackDetail(Graphics g, int trackIndex, String title) {
      this.drawHeader(g);
      this.drawPanel(g, title, 190);
      g.setColor(0xFFA9DAFF);
      g.fillRect(29, 99, 180, 15);
      g.setColor(0xFF4D4D4D);
      g.drawRect(29, 99, 180, 15);
      // Mode 0 leaves the heading strip blank.
      if (GameSession.screen.mode == 0) {
         this.drawTextE(g, "", 120, 102, 1);
      } else {
         this.drawTextE(g, LevelData.trackTitles[GameSession.languageIndex], 120, 102, 1);
      }

      g.setColor(0xFFA9DAFF);
      g.fillRect(29, 116, 180, 55);
      g.setColor(0xFF4D4D4D);
      g.drawRect(29, 116, 180, 55);
      // trackIndex must be 0 to 6, the slots filled by loadImages.
      g.drawImage(this.trackImages[trackIndex], 39, 124, 0);
      g.setColor(0xFFA9DAFF);
      g.fillRect(29, 173, 180, 85);
      g.setColor(0xFF4D4D4D);
      g.drawRect(29, 173, 180, 85);
      g.drawImage(this.highlight2Image, 39, 177, 0);
      if (!SaveData.getInstance().tracksUnlocked[trackIndex]) {
         g.drawImage(this.lockImage, 109, 188, 0);
      } else {
         Graphics3D g3d = Graphics3D.getInstance();

         try {
            g3d.bindTarget(g);
            g3d.clear(this.background);
            this.detailSpinAngle += 1.0F;
            this.carTransform.setIdentity();
            this.carTransform.postTranslate(0.0F, -66.0F, -220.0F);
            this.carTransform.postRotate(1.0F, 1.0F, 0.0F, 0.0F);
            this.carTransform.postRotate(this.detailSpinAngle, 0.0F, 1.0F, 0.0F);
            // The Y scale is half the X and Z scale, which flattens the track mesh vertically.
            this.carTransform.postScale(0.010000001F, 0.0050000004F, 0.010000001F);
            this.camera.setPerspective(90.0F, 0.75F, 10.0F, 10000.0F);
            g3d.setCamera(this.camera, null);
            g3d.render(ModelCache.getInstance().getTrackMesh(trackIndex), this.carTransform);
         } catch (Exception ex) {
            ex.printStackTrace();
         } finally {
            g3d.releaseTarget();
         }
      }

      g.setColor(0xFF0090FF);
      g.fillRect(29, 260, 180, 20);
      g.setColor(0xFF4D4D4D);
      g.drawRect(29, 260, 180, 20);
   }

   /**
    * Shows 13 lines from scrollOffset, 16 pixels apart. A line starting with a tab is drawn
    * in the B font without that character.
    */
   public final void drawMenuList(Graphics g, boolean fullScreen) {
      if (fullScreen) {
         this.drawHeader(g);
      }

      this.drawPanelAt(g, LevelData.menuTitles[GameSession.languageIndex], 50, 246);
      g.setColor(169, 218, 255);
      g.fillRect(30, 56, 180, 226);
      g.setColor(0, 144, 255);
      g.drawRect(30, 56, 180, 226);
      g.drawLine(202, 56, 202, 281);
      // Shows at most 13 lines, fewer at the end of a short list.
      int endLine = this.scrollOffset + 13;
      if (endLine > this.menuLines.length) {
         endLine = this.menuLines.length;
      }

      int j = 0;

      // i walks the list while j counts rows drawn, so row j sits at y 66 + 16 * j. Empty lines
      // take a row but draw nothing.
      for (int i = this.scrollOffset; i < endLine; j++) {
         if (this.menuLines[i].length() > 0) {
            if (this.menuLines[i].charAt(0) == '\t') {
               this.drawTextB(g, this.menuLines[i].substring(1, this.menuLines[i].length()), 120, 66 + (j << 4), 1);
            } else {
               this.drawTextE(g, this.menuLines[i], 120, 66 + (j << 4), 1);
            }
         }

         i++;
      }

      // Thumb spans 217 pixels of the track; a list of 13 lines or fewer keeps it at the top.
      int scrollY = 56 + (this.menuLines.length > 13 ? 217 * this.scrollOffset / (this.menuLines.length - 13) : 0);
      // Example with 20 lines at scrollOffset 7: 56 + 217 * 7 / 7 = 273, and the 9 pixel thumb
      // then ends at 282, the bottom of the list box.
      g.setColor(0, 144, 255);
      g.fillRect(203, scrollY, 7, 9);
      // When fullScreen is false the list is embedded elsewhere and confirm only clears
      // touchHandled instead of changing screen.
      if (KeyInput.consumePressed(16777216) || KeyInput.consumePressed(32768) || KeyInput.consumePressed(16)) {
         if (fullScreen) {
            GameSession.screen.nextScreen = 8;
         } else {
            InputState.getInstance().touchHandled = false;
         }
      } else if (!KeyInput.consumePressed(256) && !KeyInput.consumePressed(262144)) {
         if (KeyInput.consumePressed(128) || KeyInput.consumePressed(4096)) {
            this.scrollOffset++;
            // Upper bound keeps the last page full; a list shorter than 13 lines stays at 0.
            if (this.scrollOffset > this.menuLines.length - 13) {
               this.scrollOffset = Math.max(0, this.menuLines.length - 13);
            }
         }
      } else {
         this.scrollOffset--;
         if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
         }
      }

      this.drawButton(g, false, false);
   }

   public final void drawCreditsScroll(Graphics g) {
      this.drawHeader(g);
      this.drawPanelAt(g, LevelData.creditsTitles[GameSession.languageIndex], 50, 246);
      g.setColor(169, 218, 255);
      g.fillRect(30, 56, 180, 226);
      g.setColor(0, 144, 255);
      g.drawRect(30, 56, 180, 226);
      // The clip limits drawing to the list body, so lines scrolling past its top or bottom are
      // cut off.
      g.setClip(30, 60, 180, 222);

      for (int i = 0; i < this.creditLines.length; i++) {
         if (this.creditLines[i].length() > 0) {
            if (this.creditLines[i].charAt(0) == '\t') {
               this.drawTextB(g, this.creditLines[i].substring(1, this.creditLines[i].length()), 120, this.creditsOffset + (i << 4), 1);
            } else {
               this.drawTextE(g, this.creditLines[i], 120, this.creditsOffset + (i << 4), 1);
            }
         }
      }

      // Restores the full-screen clip before the button is drawn.
      g.setClip(0, 0, 240, 320);
      // Scrolling continues until the last line, at creditsOffset + 16 * (n - 1), is above the
      // clip. With 10 lines it stops at -98, where the last line is at 46, and the text then
      // restarts from 280.
      if (this.creditsOffset > 62 - (this.creditLines.length << 4)) {
         this.creditsOffset--;
      } else {
         this.creditsOffset = 280;
      }

      if (KeyInput.consumePressed(16777216) || KeyInput.consumePressed(32768) || KeyInput.consumePressed(16)) {
         GameSession.screen.nextScreen = 8;
      }

      this.drawButton(g, false, false);
   }

   public final void drawProgressBar(Graphics g, int progress) {
      g.setColor(0);
      g.fillRect(0, 0, 240, 320);
      this.drawTextC(g, LevelData.splashTexts[GameSession.languageIndex], 120, 160, 1);
      g.drawImage(this.shadowImage, 120, 252, Graphics.HCENTER | Graphics.VCENTER);
      // Each step from 0 to 4 widens the shown part of the bar by 40 pixels (30, 70 ... 190) and
      // moves the end marker 40 pixels right. Step 5 draws the whole bar image centred. Any other
      // value draws only the black fill, the text and the shadow.
      switch (progress) {
         case 0:
            g.drawImage(this.progressStartImage, 10, 222, 0);
            g.drawRegion(this.progressBarImage, 0, 0, 30, 7, 0, 14, 249, 0);
            g.drawImage(this.progressEndImage, 48, 251, Graphics.HCENTER | Graphics.VCENTER);
            break;
         case 1:
            g.drawImage(this.progressStartImage, 42, 222, 0);
            g.drawRegion(this.progressBarImage, 0, 0, 70, 7, 0, 14, 249, 0);
            g.drawImage(this.progressEndImage, 88, 251, Graphics.HCENTER | Graphics.VCENTER);
            break;
         case 2:
            g.drawImage(this.progressStartImage, 72, 222, 0);
            g.drawRegion(this.progressBarImage, 0, 0, 110, 7, 0, 14, 249, 0);
            g.drawImage(this.progressEndImage, 128, 251, Graphics.HCENTER | Graphics.VCENTER);
            break;
         case 3:
            g.drawImage(this.progressStartImage, 104, 222, 0);
            g.drawRegion(this.progressBarImage, 0, 0, 150, 7, 0, 14, 249, 0);
            g.drawImage(this.progressEndImage, 168, 251, Graphics.HCENTER | Graphics.VCENTER);
            break;
         case 4:
            g.drawImage(this.progressStartImage, 136, 222, 0);
            g.drawRegion(this.progressBarImage, 0, 0, 190, 7, 0, 14, 249, 0);
            g.drawImage(this.progressEndImage, 208, 251, Graphics.HCENTER | Graphics.VCENTER);
            break;
         case 5:
            g.drawImage(this.progressStartImage, 170, 222, 0);
            g.drawImage(this.progressBarImage, 120, 252, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(this.progressEndImage, 228, 251, Graphics.HCENTER | Graphics.VCENTER);
      }
   }

   /**
    * Alignment 1 centres the text on x by starting at minus half the summed width; any other value
    * starts at x. Glyphs in font A touch, with no added gap.
    */
   public final void drawTextA(Graphics g, String text, int x, int y, int alignment) {
      int totalWidth = 0;
      int i;
      if (alignment == 1) {
         for (i = 0; i < text.length(); i++) {
            char ch;
            if ((ch = text.charAt(i)) == ' ') {
               totalWidth += 4;
            } else {
               // Metrics rows start at '!' (code 33); spaces never reach this lookup.
               totalWidth += this.fontMetricsA[ch - 33][2];
            }
         }

         totalWidth = -totalWidth / 2;
      }

      for (i = 0; i < text.length(); i++) {
         char ch;
         if ((ch = text.charAt(i)) != ' ') {
            g.drawRegion(
               this.fontImageA,
               this.fontMetricsA[ch - 33][0],
               this.fontMetricsA[ch - 33][1],
               this.fontMetricsA[ch - 33][2],
               this.fontMetricsA[ch - 33][3],
               0,
               x + totalWidth,
               y,
               0
            );
            totalWidth += this.fontMetricsA[ch - 33][2];
         } else {
            totalWidth += 4;
         }
      }
   }

   /**
    * Like drawTextA but in font B, and alignment 2 right-aligns by starting at minus the full
    * width, so the text ends at x.
    */
   public final void drawTextB(Graphics g, String text, int x, int y, int alignment) {
      int totalWidth = 0;
      int i;
      if (alignment == 1 || alignment == 2) {
         for (i = 0; i < text.length(); i++) {
            char ch;
            if ((ch = text.charAt(i)) == ' ') {
               totalWidth += 4;
            } else {
               totalWidth += this.fontMetricsB[ch - 33][2];
            }
         }

         if (alignment == 1) {
            totalWidth = -totalWidth / 2;
         } else {
            totalWidth = -totalWidth;
         }
      }

      for (i = 0; i < text.length(); i++) {
         char ch;
         if ((ch = text.charAt(i)) != ' ') {
            g.drawRegion(
               this.fontImageB,
               this.fontMetricsB[ch - 33][0],
               this.fontMetricsB[ch - 33][1],
               this.fontMetricsB[ch - 33][2],
               this.fontMetricsB[ch - 33][3],
               0,
               x + totalWidth,
               y,
               0
            );
            totalWidth += this.fontMetricsB[ch - 33][2];
         } else {
            totalWidth += 4;
         }
      }
   }

   /**
    * Font C adds one pixel after each glyph. For example, glyphs 5 and 6 wide give 13, and -13 / 2
    * = -6, so the text starts 6 pixels left of x.
    */
   public final void drawTextC(Graphics g, String text, int x, int y, int alignment) {
      int totalWidth = 0;
      int i;
      if (alignment == 1) {
         for (i = 0; i < text.length(); i++) {
            char ch;
            if ((ch = text.charAt(i)) == ' ') {
               totalWidth += 4;
            } else {
               totalWidth += this.fontMetricsC[ch - 33][2] + 1;
            }
         }

         totalWidth = -totalWidth / 2;
      }

      for (i = 0; i < text.length(); i++) {
         char ch;
         if ((ch = text.charAt(i)) != ' ') {
            g.drawRegion(
               this.fontImageC,
               this.fontMetricsC[ch - 33][0],
               this.fontMetricsC[ch - 33][1],
               this.fontMetricsC[ch - 33][2],
               this.fontMetricsC[ch - 33][3],
               0,
               x + totalWidth,
               y,
               0
            );
            totalWidth += this.fontMetricsC[ch - 33][2] + 1;
         } else {
            totalWidth += 4;
         }
      }
   }

   /**
    * Font D uses the one-pixel gap of drawTextC and the alignment 1 and 2 handling of drawTextB.
    */
   public final void drawTextD(Graphics g, String text, int x, int y, int alignment) {
      int totalWidth = 0;
      int i;
      if (alignment == 1 || alignment == 2) {
         for (i = 0; i < text.length(); i++) {
            char ch;
            if ((ch = text.charAt(i)) == ' ') {
               totalWidth += 4;
            } else {
               totalWidth += this.fontMetricsD[ch - 33][2] + 1;
            }
         }

         if (alignment == 1) {
            totalWidth = -totalWidth / 2;
         } else {
            totalWidth = -totalWidth;
         }
      }

      for (i = 0; i < text.length(); i++) {
         char ch;
         if ((ch = text.charAt(i)) != ' ') {
            g.drawRegion(
               this.fontImageD,
               this.fontMetricsD[ch - 33][0],
               this.fontMetricsD[ch - 33][1],
               this.fontMetricsD[ch - 33][2],
               this.fontMetricsD[ch - 33][3],
               0,
               x + totalWidth,
               y,
               0
            );
            totalWidth += this.fontMetricsD[ch - 33][2] + 1;
         } else {
            totalWidth += 4;
         }
      }
   }

   /**
    * Font E has the one-pixel glyph gap and supports only centring through alignment 1.
    */
   public final void drawTextE(Graphics g, String text, int x, int y, int alignment) {
      int totalWidth = 0;
      int i;
      if (alignment == 1) {
         for (i = 0; i < text.length(); i++) {
            char ch;
            if ((ch = text.charAt(i)) == ' ') {
               totalWidth += 4;
            } else {
               totalWidth += this.fontMetricsE[ch - 33][2] + 1;
            }
         }

         totalWidth = -totalWidth / 2;
      }

      for (i = 0; i < text.length(); i++) {
         char ch;
         if ((ch = text.charAt(i)) != ' ') {
            g.drawRegion(
               this.fontImageE,
               this.fontMetricsE[ch - 33][0],
               this.fontMetricsE[ch - 33][1],
               this.fontMetricsE[ch - 33][2],
               this.fontMetricsE[ch - 33][3],
               0,
               x + totalWidth,
               y,
               0
            );
            totalWidth += this.fontMetricsE[ch - 33][2] + 1;
         } else {
            totalWidth += 4;
         }
      }
   }
}

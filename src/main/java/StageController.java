/*
 * Runs the enemy waves of a vertically scrolling shooter, using only static state shared by every
 * method. A loadStage method fills stageData with int[] rows. update advances scrollY, and
 * spawnDue moves each row that has come due into activeEntities. updateEntities then runs the
 * movement routine chosen by index 5 and tests each row against Player. paint draws every live row
 * by its sprite type in index 0 into the canvas buffer, loading boss images the first time a boss
 * is drawn. The constructor must run before update or paint, because it stores the Graphics and
 * the screen size that the stage tables and bounds read.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Rows are shared by reference: the int[] held in stageData is the same object that sits in
 * activeEntities and that the movement routines change in place. A stage can therefore be replayed
 * only by calling its load method again, which builds fresh rows.
 */
public final class StageController {
   /**
    * Off-screen buffer of the canvas given to the constructor; paint draws into it and resets its
    * clip to the full screen after each entity.
    */
   private static Graphics graphics;
   /**
    * Strips for the three small enemy sizes, with cells 12, 20 and 35 pixels wide; loadStageZero
    * creates them.
    */
   private static Image planeImage0;
   private static Image planeImage1;
   private static Image planeImage2;
   /**
    * Boss images form three sets that loadImages creates on demand: set 3 for the sprite type 3
    * boss, set 4 for type 4 and set 5 for type 5. fireImage0 belongs to both set 3 and set 5.
    */
   private static Image bossImage1;
   private static Image bossImage2;
   private static Image bossImage3;
   private static Image fireImage0;
   private static Image fireImage1;
   private static Image bulletImage;
   private static Image shotImage;
   private static Image bombImage1;
   private static Image bombImage;
   private static Image cannonImage1;
   private static Image cannonImage2;
   // Each entry: sprite type, x, y, scroll position at which it appears,
   // animation frame, movement pattern, then pattern-specific state.
   private static int[][] stageData;
   /**
    * Receives every row of the current stage and is emptied when spawnDue hands over the last row;
    * spawning itself reads stageData, not this vector.
    */
   public static Vector stageEntries;
   /**
    * Live rows. updateEntities walks it from the end, so removing the current index leaves the
    * lower, unvisited indices where they were; paint walks it from the start.
    */
   public static Vector activeEntities;
   /**
    * Index of the next stageData row still waiting to spawn.
    */
   private static int spawnIndex;
   /**
    * Stage progress compared with each row's index 3. It only moves by 20, so it takes the load
    * value plus multiples of 20.
    */
   public static int scrollY;
   /**
    * Never reset here, so the phase of the 40-frame scroll step carries over from one stage to the
    * next.
    */
   private static int frameCounter;
   /**
    * Pause counters shared by every phase-machine pattern that waits at a fixed point.
    * attackTimer1 counts the first pause of a pattern and the diver's wait; attackTimer2 counts
    * the second pause and the swooper's wait. Entities that wait at the same time all add to the
    * same counter.
    */
   private static int attackTimer1;
   private static int attackTimer2;
   /**
    * Runs 0 to 99 and wraps, so tests such as % 20, % 25 and % 50 land at fixed points of a
    * 100-frame cycle, and every entity that reads it fires on the same frames.
    */
   private static int tickCounter;
   /**
    * Only scatters explosions over a boss during its exit.
    */
   private static Random random;
   /**
    * Boss drift per axis, +1 or -1, negated when a boss passes its own bounds.
    */
   private static int moveDx;
   private static int moveDy;
   /**
    * Frame count used by the type 5 and type 4 bosses and by paint for their muzzle and cockpit
    * cells; loadStageZero and loadStageOne set it to 0.
    */
   private static int fireTimer;
   /**
    * Cell of fireImage1 drawn for the type 3 boss while its index 8 is above 0; updateStage3Boss
    * picks 0, 1 or 2 from the player's position.
    */
   private static int bossFrame;
   /**
    * animFrameA alternates 0 and 1 for the type 3 boss's side flames; animFrameB cycles 3, 4, 5
    * for its centre flame.
    */
   private static int animFrameA;
   private static int animFrameB;
   /**
    * Cycle values of the type 4 boss, set every 20 frames by updateStage2Boss and read by paint:
    * pulseFrame steps 4, 8, 12, 0; sweepFrame steps 2, 4, 6, 0; shotFrame steps 1, 2, 3, 4, 0.
    */
   private static int pulseFrame;
   private static int sweepFrame;
   private static int shotFrame = 0;
   /**
    * Set true when pulseFrame reaches 12 and false when it reaches 8; the type 4 boss moves
    * sideways only while it is true.
    */
   private static boolean sweepActive;
   /**
    * Screen y of the sliding cockpit cell of the type 5 boss. The constructor starts it at
    * screenHeight, and paint moves it up one pixel per frame.
    */
   private static int fireY;
   /**
    * Copied from the canvas by the constructor; stage tables, entry positions and removal bounds
    * all read these values.
    */
   private static int screenWidth;
   private static int screenHeight;
   /**
    * Cleared by each stage load and by the constructor. While it is false, paint calls loadImages
    * for the boss it draws.
    */
   private static boolean imagesLoaded;

   public StageController(GameCanvas canvas) {
      graphics = canvas.buffer;
      screenWidth = canvas.screenWidth;
      screenHeight = canvas.screenHeight;
      // The type 5 cockpit cell starts at the bottom edge; paint slides it up to the boss.
      fireY = screenHeight;
      // loadStageZero reads screenWidth and screenHeight, so they must be assigned first.
      loadStageZero();
      // loadStageZero leaves this flag alone, so it is cleared here so that the first boss paint
      // loads its images.
      imagesLoaded = false;
   }

   /**
    * Creates the image set of one boss type when any image of that set is missing, and sets
    * imagesLoaded only after every createImage in the set has returned. An exception is dropped
    * and leaves imagesLoaded false, so the next paint of that boss tries again. When the whole set
    * is already present, nothing changes.
    */
   private static void loadImages(int bossType) {
      try {
         switch(bossType) {
         case 3:
            // | does not short-circuit, so every field is tested, and one null image reloads the
            // whole set.
            if (bossImage1 == null | fireImage0 == null | fireImage1 == null) {
               bossImage1 = Image.createImage("/boss1.png");
               fireImage0 = Image.createImage("/fire0.png");
               fireImage1 = Image.createImage("/fire1.png");
               imagesLoaded = true;
               return;
            }
            break;
         case 4:
            if (bossImage2 == null | bulletImage == null | shotImage == null | bombImage1 == null | bombImage == null) {
               bossImage2 = Image.createImage("/boss2.png");
               bulletImage = Image.createImage("/b1.png");
               shotImage = Image.createImage("/b2.png");
               bombImage1 = Image.createImage("/b3.png");
               bombImage = Image.createImage("/bomb.png");
               imagesLoaded = true;
               return;
            }
            break;
         case 5:
            if (bossImage3 == null | cannonImage1 == null | cannonImage2 == null | fireImage0 == null) {
               bossImage3 = Image.createImage("/boss3.png");
               cannonImage1 = Image.createImage("/c1.png");
               cannonImage2 = Image.createImage("/c2.png");
               fireImage0 = Image.createImage("/fire0.png");
               imagesLoaded = true;
            }
         }
      } catch (Exception ex) {
      }

   }

   /**
    * Starts the first stage. It creates fresh vectors and a Random, sets the boss drift to +1,+1,
    * resets the flame frames and fireTimer, creates the small enemy strips and builds the stage
    * rows.
    */
   public static void loadStageZero() {
      stageEntries = new Vector();
      activeEntities = new Vector();
      random = new Random();
      moveDx = 1;
      moveDy = 1;
      animFrameA = 0;
      animFrameB = 3;
      fireTimer = 0;

      // A failed image load leaves that strip null; the stage table is still built.
      try {
         planeImage0 = Image.createImage("/plane0.png");
         planeImage1 = Image.createImage("/plane1.png");
         planeImage2 = Image.createImage("/plane2.png");
      } catch (Exception ex) {
      }

      // Rows of sprite types 0 to 2 keep indices 6 and 7, which no routine in this class reads.
      // Rows of phase-driven patterns (9 to 11, 13, 14, 18 to 20) carry a ninth value, the phase
      // at index 8, starting at 0. The last row is the type 5 boss: index 4 is its entrance flag,
      // 6 and 7 gate its side guns, and index 8 at 0 starts its exit.
      stageData = new int[][]{
         {0, -10, 32, 32, 2, 0, 2, 0},
         {0, -30, 32, 32, 2, 0, 2, 0},
         {0, -50, 32, 32, 2, 0, 2, 0},
         {0, -70, 32, 32, 2, 0, 3, 0},
         {0, -90, 32, 32, 2, 0, 2, 0},
         {0, screenWidth, 32, 64, 6, 1, 2, 0},
         {0, screenWidth + 20, 32, 64, 6, 1, 2, 0},
         {0, screenWidth + 40, 32, 64, 6, 1, 2, 0},
         {0, screenWidth + 60, 32, 64, 6, 1, 2, 0},
         {0, screenWidth + 80, 32, 64, 6, 1, 2, 2},
         {0, 40, -30, 125, 4, 4, 2, 0},
         {0, 40, -50, 125, 4, 4, 2, 0},
         {0, 40, -70, 125, 4, 4, 2, 0},
         {0, 40, -90, 125, 4, 4, 2, 0},
         {0, 40, -110, 125, 4, 4, 2, 1},
         {1, -20, 20, 145, 0, 9, 25, 3, 0},
         {0, screenWidth, 34, 205, 5, 8, 1, 0},
         {0, screenWidth + 10, 24, 200, 5, 8, 1, 0},
         {0, screenWidth + 20, 14, 200, 5, 8, 1, 0},
         {0, screenWidth + 30, 4, 200, 5, 8, 1, 0},
         {0, screenWidth + 40, -6, 200, 5, 8, 1, 3},
         {0, -12, 34, 285, 3, 5, 1, 0},
         {0, -22, 24, 280, 3, 5, 1, 0},
         {0, -32, 14, 280, 3, 5, 1, 0},
         {0, -42, 4, 280, 3, 5, 1, 0},
         {0, -52, -6, 280, 3, 5, 1, 2},
         {0, 124, -30, 325, 4, 2, 1, 0},
         {0, 124, -50, 325, 4, 2, 1, 0},
         {0, 124, -70, 325, 4, 2, 1, 0},
         {0, 124, -90, 325, 4, 2, 1, 0},
         {0, 124, -110, 325, 4, 2, 1, 1},
         {0, 124, -20, 342, 4, 4, 2, 0},
         {0, 124, -40, 342, 4, 4, 2, 0},
         {0, 124, -60, 342, 4, 4, 2, 0},
         {0, 124, -80, 342, 4, 4, 2, 0},
         {0, 124, -100, 342, 4, 4, 2, 2},
         {1, 40, -30, 380, 0, 10, 20, 0, 0},
         {1, 40, -30, 430, 0, 10, 20, 2, 0},
         {0, -12, 130, 580, 2, 6, 2, 0},
         {0, -24, 118, 580, 2, 6, 2, 0},
         {0, -36, 106, 580, 2, 6, 2, 0},
         {0, -48, 94, 580, 2, 6, 2, 0},
         {0, -60, 82, 580, 2, 6, 2, 2},
         {0, screenWidth, 32, 640, 6, 1, 2, 0},
         {0, screenWidth + 20, 32, 640, 6, 1, 2, 0},
         {0, screenWidth + 40, 32, 640, 6, 1, 2, 0},
         {0, screenWidth + 60, 32, 640, 6, 1, 2, 0},
         {0, screenWidth + 80, 32, 640, 6, 1, 2, 0},
         {0, screenWidth + 100, 32, 640, 6, 1, 2, 0},
         {0, screenWidth + 120, 32, 640, 6, 1, 2, 0},
         {0, screenWidth + 140, 32, 640, 6, 1, 2, 0},
         {0, screenWidth + 160, 32, 640, 6, 1, 2, 0},
         {0, screenWidth + 180, 32, 640, 6, 1, 2, 2},
         {0, -10, 32, 640, 2, 0, 2, 0},
         {0, -30, 32, 640, 2, 0, 2, 0},
         {0, -50, 32, 640, 2, 0, 2, 0},
         {0, -70, 32, 640, 2, 0, 2, 0},
         {0, -90, 32, 640, 2, 0, 2, 0},
         {0, -110, 32, 640, 2, 0, 2, 0},
         {0, -130, 32, 640, 2, 0, 2, 0},
         {0, -150, 32, 640, 2, 0, 2, 0},
         {0, -170, 32, 640, 2, 0, 2, 0},
         {0, -190, 32, 640, 2, 0, 2, 3},
         {0, 176, 130, 700, 6, 7, 2, 0},
         {0, 188, 118, 700, 6, 7, 2, 0},
         {0, 200, 106, 700, 6, 7, 2, 0},
         {0, 212, 94, 700, 6, 7, 2, 0},
         {0, 224, 82, 700, 6, 7, 2, 2},
         {2, 70, -30, 750, 0, 11, 25, 3, 0},
         {0, screenWidth, 64, 830, 5, 8, 2, 0},
         {0, screenWidth + 10, 54, 830, 5, 8, 2, 0},
         {0, screenWidth + 20, 44, 830, 5, 8, 2, 0},
         {0, screenWidth + 30, 34, 830, 5, 8, 2, 0},
         {0, screenWidth + 40, 24, 830, 5, 8, 2, 3},
         {0, 124, -30, 850, 4, 2, 2, 0},
         {0, 124, -50, 850, 4, 2, 2, 0},
         {0, 124, -70, 850, 4, 2, 2, 0},
         {0, 124, -90, 850, 4, 2, 2, 0},
         {0, 124, -110, 850, 4, 2, 2, 1},
         {0, -52, 60, 900, 3, 5, 2, 0},
         {0, -32, 40, 900, 3, 5, 2, 0},
         {0, -12, 20, 900, 3, 5, 2, 0},
         {1, -20, 20, 950, 0, 9, 25, 3, 0},
         {1, 40, -30, 950, 0, 10, 25, 0, 0},
         {0, 40, -30, 1000, 4, 3, 1, 0},
         {0, 40, -50, 1000, 4, 3, 1, 0},
         {0, 40, -70, 1000, 4, 3, 1, 0},
         {0, 40, -90, 1000, 4, 3, 1, 0},
         {0, 40, -110, 1000, 4, 3, 1, 1},
         {5, 32, -30, 1240, 0, 22, 30, 30, 100, 0}};
      // Rows spawn strictly in array order. With scrollY moving from -20 in steps of 20, the row
      // due at 205 appears when scrollY is 220, and the rows due at 200 that follow it wait until
      // that same frame.
      spawnIndex = 0;
      // Starting at -20 puts three scroll steps, 120 frames from a 40-frame boundary, before the
      // first rows, due at 32, appear at 40.
      scrollY = -20;

      // The same arrays go into stageEntries and, later, into activeEntities.
      for(int i = 0; i < stageData.length; ++i) {
         stageEntries.addElement(stageData[i]);
      }

   }

   /**
    * Switches to the stage whose boss is sprite type 4. It drops the type 5 boss images, clears
    * imagesLoaded so that paint loads set 4, resets fireTimer and replaces stageData.
    * activeEntities, the Random and the drift direction are kept.
    */
   public static void loadStageOne() {
      imagesLoaded = false;
      bossImage3 = null;
      fireImage0 = null;
      cannonImage1 = null;
      cannonImage2 = null;
      fireTimer = 0;
      // Last row: type 4 boss, pattern 17. Index 6 at 60 keeps it attacking and drawing its beams;
      // index 6 at 0 starts its exit.
      stageData = new int[][]{
         {0, -10, 32, 32, 2, 0, 2, 0},
         {0, -30, 32, 32, 2, 0, 2, 0},
         {0, -50, 32, 32, 2, 0, 2, 3},
         {0, -70, 32, 32, 2, 0, 3, 0},
         {0, -90, 32, 32, 2, 0, 2, 0},
         {0, screenWidth, 32, 64, 6, 1, 2, 0},
         {0, screenWidth + 20, 32, 64, 6, 1, 2, 2},
         {0, screenWidth + 40, 32, 64, 6, 1, 2, 0},
         {0, screenWidth + 60, 32, 64, 6, 1, 2, 0},
         {0, screenWidth + 80, 32, 64, 6, 1, 2, 2},
         {1, 176, 72, 90, 0, 13, 25, 1, 0},
         {1, 176, 72, 170, 0, 13, 25, 1, 0},
         {0, screenWidth, 64, 250, 5, 8, 2, 2},
         {0, screenWidth + 10, 54, 250, 5, 8, 2, 0},
         {0, screenWidth + 20, 44, 250, 5, 8, 2, 0},
         {0, screenWidth + 30, 34, 250, 5, 8, 2, 0},
         {0, screenWidth + 40, 24, 250, 5, 8, 2, 0},
         {0, 0, 210, 350, 0, 15, 2, 0},
         {0, 0, 222, 350, 0, 15, 2, 2},
         {0, 0, 234, 350, 0, 15, 2, 0},
         {0, 0, 246, 350, 0, 15, 2, 2},
         {0, 0, 258, 350, 0, 15, 2, 0},
         {2, -30, 20, 400, 0, 20, 25, 3, 0},
         {0, 124, -30, 550, 4, 2, 1, 0},
         {0, 124, -50, 550, 4, 2, 1, 0},
         {0, 124, -70, 550, 4, 2, 1, 2},
         {0, 124, -90, 550, 4, 2, 1, 0},
         {0, 124, -110, 550, 4, 2, 1, 0},
         {1, 40, -30, 600, 0, 10, 25, 0, 0},
         {1, 40, -30, 670, 0, 10, 25, 2, 0},
         {1, 176, 0, 840, 0, 14, 25, 3, 0},
         {1, 176, 0, 920, 0, 14, 25, 0, 0},
         {0, 0, 210, 1000, 0, 15, 2, 0},
         {0, 0, 222, 1000, 0, 15, 2, 1},
         {0, 0, 234, 1000, 0, 15, 2, 0},
         {0, 0, 246, 1000, 0, 15, 2, 0},
         {0, 0, 258, 1000, 0, 15, 2, 0},
         {0, 164, 210, 1000, 0, 16, 2, 0},
         {0, 164, 222, 1000, 0, 16, 2, 0},
         {0, 164, 234, 1000, 0, 16, 2, 0},
         {0, 164, 246, 1000, 0, 16, 2, 2},
         {0, 164, 258, 1000, 0, 16, 2, 0},
         {0, screenWidth, 64, 1050, 5, 8, 2, 0},
         {0, screenWidth + 10, 54, 1050, 5, 8, 2, 0},
         {0, screenWidth + 20, 44, 1050, 5, 8, 2, 0},
         {2, 70, -30, 1110, 0, 11, 25, 3, 0},
         {0, 40, -30, 1175, 4, 3, 1, 2},
         {0, 40, -50, 1175, 4, 3, 1, 0},
         {0, 40, -70, 1175, 4, 3, 1, 0},
         {0, 40, -90, 1175, 4, 3, 1, 0},
         {0, 40, -110, 1175, 4, 3, 1, 0},
         {0, 40, -30, 1200, 4, 4, 2, 0},
         {0, 40, -50, 1200, 4, 4, 2, 0},
         {0, 40, -70, 1200, 4, 4, 2, 0},
         {0, 40, -90, 1200, 4, 4, 2, 0},
         {0, 40, -110, 1200, 4, 4, 2, 2},
         {1, -20, 20, 1240, 0, 9, 30, 3, 0},
         {1, -20, 20, 1320, 0, 9, 30, 3, 0},
         {0, 176, 32, 1460, 6, 1, 2, 0},
         {0, 196, 32, 1460, 6, 1, 2, 2},
         {0, 216, 32, 1460, 6, 1, 2, 0},
         {0, 236, 32, 1460, 6, 1, 2, 2},
         {0, 256, 32, 1460, 6, 1, 2, 0},
         {0, 124, -30, 1480, 4, 2, 1, 0},
         {0, 124, -50, 1480, 4, 2, 1, 0},
         {0, 124, -70, 1480, 4, 2, 1, 3},
         {0, 124, -90, 1480, 4, 2, 1, 0},
         {0, 124, -110, 1480, 4, 2, 1, 1},
         {4, 60, -30, 1550, 0, 17, 60, 0}};
      spawnIndex = 0;
      // Starting at 0, the first rows, due at 32, appear at 40, two scroll steps in.
      scrollY = 0;

      // Appends to the existing stageEntries, which spawnDue empties when the previous stage's
      // last row spawns.
      for(int i = 0; i < stageData.length; ++i) {
         stageEntries.addElement(stageData[i]);
      }

   }

   /**
    * Switches to the stage whose boss is sprite type 3. It drops the type 4 boss images and clears
    * imagesLoaded so that paint loads set 3. fireTimer keeps its value, and the type 3 boss never
    * reads it.
    */
   public static void loadStageTwo() {
      imagesLoaded = false;
      bossImage2 = null;
      bulletImage = null;
      shotImage = null;
      bombImage1 = null;
      bombImage = null;
      // The boss row is last but due at 1750, below the 2040 of the row before it. Spawning stops
      // at the first row not yet due, so the boss appears with that row when scrollY reaches 2040.
      // Its indices 6, 7 and 8 gate the left gun, right gun and centre turret, and index 9 at 0
      // starts its exit.
      stageData = new int[][]{
         {0, 124, -30, 32, 4, 2, 1, 0},
         {0, 124, -50, 32, 4, 2, 1, 0},
         {0, 124, -70, 32, 4, 2, 1, 0},
         {0, 124, -90, 32, 4, 2, 1, 0},
         {0, 124, -110, 32, 4, 2, 1, 2},
         {0, -20, 0, 80, 3, 5, 2, 0},
         {0, -60, 0, 80, 3, 5, 2, 0},
         {0, -100, 0, 80, 3, 5, 2, 0},
         {0, -40, -20, 80, 3, 5, 2, 0},
         {0, -80, -20, 80, 3, 5, 2, 0},
         {0, -120, -20, 80, 3, 5, 2, 1},
         {0, -60, -40, 80, 3, 5, 2, 0},
         {0, -100, -40, 80, 3, 5, 2, 3},
         {0, -140, -40, 80, 3, 5, 2, 0},
         {0, -80, -60, 80, 3, 5, 2, 0},
         {0, -120, -60, 80, 3, 5, 2, 0},
         {0, -160, -60, 80, 3, 5, 2, 0},
         {0, 124, -30, 120, 4, 4, 2, 0},
         {0, 124, -50, 120, 4, 4, 2, 0},
         {0, 124, -70, 120, 4, 4, 2, 2},
         {0, 124, -90, 120, 4, 4, 2, 0},
         {0, 124, -110, 120, 4, 4, 2, 0},
         {1, 0, -10, 150, 0, 18, 15, 0, 0},
         {1, 156, -10, 150, 0, 19, 15, 2, 0},
         {1, 0, -10, 240, 0, 18, 15, 3, 0},
         {1, 156, -10, 240, 0, 19, 15, 0, 0},
         {2, 70, -30, 320, 0, 11, 30, 2, 0},
         {1, 176, 72, 420, 0, 13, 25, 0, 0},
         {0, 128, 0, 500, 5, 8, 2, 0},
         {0, 168, 0, 500, 5, 8, 2, 2},
         {0, 208, 0, 500, 5, 8, 2, 0},
         {0, 148, -20, 500, 5, 8, 2, 0},
         {0, 188, -20, 500, 5, 8, 2, 0},
         {0, 228, -20, 500, 5, 8, 2, 0},
         {0, 168, -40, 500, 5, 8, 2, 0},
         {0, 208, -40, 500, 5, 8, 2, 3},
         {0, 248, -40, 500, 5, 8, 2, 0},
         {0, 188, -60, 500, 5, 8, 2, 0},
         {0, 228, -60, 500, 5, 8, 2, 0},
         {0, 268, -60, 500, 5, 8, 2, 0},
         {0, 0, 208, 520, 0, 15, 2, 0},
         {0, 0, 220, 520, 0, 15, 2, 0},
         {0, 0, 232, 520, 0, 15, 2, 2},
         {0, 0, 244, 520, 0, 15, 2, 0},
         {0, 0, 256, 520, 0, 15, 2, 0},
         {2, -30, 20, 560, 0, 20, 25, 3, 0},
         {0, 82, -12, 650, 4, 4, 2, 1},
         {0, 70, -24, 650, 4, 4, 2, 0},
         {0, 94, -24, 650, 4, 4, 2, 0},
         {0, 58, -36, 650, 4, 4, 2, 0},
         {0, 82, -36, 650, 4, 4, 2, 2},
         {0, 106, -36, 650, 4, 4, 2, 0},
         {0, 46, -48, 650, 4, 4, 2, 0},
         {0, 70, -48, 650, 4, 4, 2, 2},
         {0, 94, -48, 650, 4, 4, 2, 0},
         {0, 118, -48, 650, 4, 4, 2, 0},
         {0, 34, -60, 650, 4, 4, 2, 0},
         {0, 58, -60, 650, 4, 4, 2, 2},
         {0, 82, -60, 650, 4, 4, 2, 0},
         {0, 106, -60, 650, 4, 4, 2, 0},
         {0, 130, -60, 650, 4, 4, 2, 0},
         {1, 176, 0, 700, 0, 14, 25, 0, 0},
         {1, 176, 0, 780, 0, 14, 25, 0, 0},
         {1, 176, 72, 880, 0, 13, 25, 1, 0},
         {1, 176, 72, 960, 0, 13, 25, 0, 0},
         {0, -20, 0, 1100, 3, 5, 2, 0},
         {0, -60, 0, 1100, 3, 5, 2, 0},
         {0, -100, 0, 1100, 3, 5, 2, 0},
         {0, -40, -20, 1100, 3, 5, 2, 0},
         {0, -80, -20, 1100, 3, 5, 2, 0},
         {0, -120, -20, 1100, 3, 5, 2, 1},
         {0, -60, -40, 1100, 3, 5, 2, 0},
         {0, -100, -40, 1100, 3, 5, 2, 3},
         {0, -140, -40, 1100, 3, 5, 2, 0},
         {0, -80, -60, 1100, 3, 5, 2, 0},
         {0, -120, -60, 1100, 3, 5, 2, 0},
         {0, -160, -60, 1100, 3, 5, 2, 0},
         {0, 40, -30, 1175, 4, 3, 2, 0},
         {0, 40, -50, 1175, 4, 3, 2, 0},
         {0, 40, -70, 1175, 4, 3, 2, 2},
         {0, 40, -90, 1175, 4, 3, 2, 0},
         {0, 40, -110, 1175, 4, 3, 2, 0},
         {1, 0, -10, 1250, 0, 18, 15, 0, 0},
         {1, 156, -10, 1250, 0, 19, 15, 0, 0},
         {1, 0, -10, 1340, 0, 18, 15, 3, 0},
         {1, 156, -10, 1340, 0, 19, 15, 2, 0},
         {0, 70, -30, 1350, 4, 4, 2, 0},
         {0, 70, -50, 1350, 4, 4, 2, 0},
         {0, 70, -70, 1350, 4, 4, 2, 0},
         {0, 94, -30, 1350, 4, 4, 2, 0},
         {0, 94, -50, 1350, 4, 4, 2, 0},
         {0, 94, -70, 1350, 4, 4, 2, 0},
         {0, -10, 32, 1450, 2, 0, 2, 0},
         {0, -30, 32, 1450, 2, 0, 2, 0},
         {0, -50, 32, 1450, 2, 0, 2, 2},
         {0, -70, 32, 1450, 2, 0, 3, 0},
         {0, -90, 32, 1450, 2, 0, 2, 0},
         {2, 70, -27, 1500, 0, 21, 10, 3},
         {2, 0, -100, 1500, 0, 21, 10, 0},
         {2, 141, -100, 1500, 0, 21, 10, 2},
         {0, screenWidth, 32, 1600, 6, 1, 2, 0},
         {0, screenWidth + 20, 32, 1600, 6, 1, 2, 2},
         {0, screenWidth + 40, 32, 1600, 6, 1, 2, 0},
         {0, screenWidth + 60, 32, 1600, 6, 1, 2, 0},
         {0, screenWidth + 80, 32, 1600, 6, 1, 2, 0},
         {1, 40, -30, 1650, 0, 10, 40, 0, 0},
         {1, 40, -30, 1720, 0, 10, 40, 2, 0},
         {1, -20, 20, 1800, 0, 9, 40, 3, 0},
         {1, -20, 20, 1880, 0, 9, 40, 3, 0},
         {1, 40, -30, 1960, 0, 10, 40, 0, 0},
         {1, 40, -30, 2040, 0, 10, 40, 2, 0},
         {3, 32, -30, 1750, 0, 12, 60, 60, 60, 30, 0}};
      spawnIndex = 0;
      scrollY = 0;

      for(int i = 0; i < stageData.length; ++i) {
         stageEntries.addElement(stageData[i]);
      }

   }

   /**
    * Plane images are created only in loadStageZero, so after this they return only when it runs
    * again.
    */
   public static void unloadImages() {
      planeImage0 = null;
      planeImage1 = null;
      planeImage2 = null;
      bossImage1 = null;
      bossImage2 = null;
      bossImage3 = null;
      fireImage0 = null;
      fireImage1 = null;
      bulletImage = null;
      shotImage = null;
      bombImage1 = null;
      cannonImage1 = null;
      cannonImage2 = null;
   }

   /**
    * Advances the stage one frame. scrollY gains 20 on every 40th call, half a pixel per frame on
    * average, and tickCounter wraps back to 0 on reaching 100.
    */
   public static void update() {
      ++frameCounter;
      if (frameCounter % 40 == 0) {
         scrollY += 20;
      }

      ++tickCounter;
      if (tickCounter == 100) {
         tickCounter = 0;
      }

      spawnDue();
      updateEntities();
   }

   /**
    * From spawnIndex on, adds each row whose index 3 is at or below scrollY and stops at the first
    * row not yet due, so one call may spawn several rows. A row due earlier than a row before it
    * waits for that row.
    */
   private static void spawnDue() {
      for(int i = spawnIndex; i < stageData.length && stageData[i][3] <= scrollY; ++i) {
         int[] entry = stageData[i];
         activeEntities.addElement(entry);
         spawnIndex = i + 1;
         // After the final row, spawnIndex equals stageData.length, so later calls add nothing.
         if (i == stageData.length - 1) {
            stageEntries.removeAllElements();
         }
      }

   }

   /**
    * Runs each live entity's movement routine, chosen by index 5, then tests the entity against
    * the player with the box of its sprite type. Inside the contact switch, break means a hit and
    * falls through to playerHit, while continue goes to the next entity. Sprite type 5 and any
    * other type reach default and are never tested.
    */
   private static void updateEntities() {
      for(int index = activeEntities.size() - 1; index >= 0; --index) {
         int[] entity;
         switch((entity = (int[])activeEntities.elementAt(index))[5]) {
         case 0:
            updateTurnBackRight(entity, index);
            break;
         case 1:
            updateTurnBackLeft(entity, index);
            break;
         case 2:
            updateDipLeft(entity, index);
            break;
         case 3:
            updateDipRight(entity, index);
            break;
         case 4:
            updateMoveDown(entity, index);
            break;
         case 5:
            updateMoveRightDown(entity, index);
            break;
         case 6:
            updateMoveRight(entity, index);
            break;
         case 7:
            updateMoveLeft(entity, index);
            break;
         case 8:
            updateMoveLeftDown(entity, index);
            break;
         case 9:
            updateCarrier(entity, index);
            break;
         case 10:
            updateRunner(entity, index);
            break;
         case 11:
            updateTurret(entity, index);
            break;
         case 12:
            updateStage3Boss(entity, index);
            break;
         case 13:
            updateShooter(entity, index);
            break;
         case 14:
            updateSwarm(entity, index);
            break;
         case 15:
            updateFlyerRight(entity, index);
            break;
         case 16:
            updateFlyerLeft(entity, index);
            break;
         case 17:
            updateStage2Boss(entity, index);
            break;
         case 18:
            updateDiver(entity, index);
            break;
         case 19:
            updateSwooper(entity, index);
            break;
         case 20:
            updateGunner(entity, index);
            break;
         case 21:
            updateDrifter(entity, index);
            break;
         case 22:
            updateStage1Boss(entity, index);
         }

         // No contact is tested while the player blinks. Once playerHit sets Player.blinking,
         // the remaining entities of this pass skip the test.
         if (Player.lives > 0 & !Player.blinking) {
            // Each test takes the entity's top-left corner. The ranges subtract the sprite's width
            // and height and add 20 past the player's x and y. For type 0 with the player at x
            // 100, any entity x from 88 to 120 passes the horizontal part.
            switch(entity[0]) {
            case 0:
               if (entity[1] >= Player.getX() - 12 & entity[1] <= Player.getX() + 20 & (entity[2] >= Player.getY() - 12 & entity[2] <= Player.getY() + 20)) {
                  break;
               }
               continue;
            case 1:
               if (entity[1] >= Player.getX() - 20 & entity[1] <= Player.getX() + 20 & (entity[2] >= Player.getY() - 27 & entity[2] <= Player.getY() + 20)) {
                  break;
               }
               continue;
            case 2:
               if (entity[1] >= Player.getX() - 35 & entity[1] <= Player.getX() + 20 & (entity[2] >= Player.getY() - 27 & entity[2] <= Player.getY() + 20)) {
                  break;
               }
               continue;
            case 3:
               // Type 3 tests the single point (x+19, y+25) before the wider test below; either one
               // costs one life. At x 0 the wider test's left half leaves out its quotient, which
               // would divide by zero.
               if (entity[1] + 19 >= Player.getX() - 35 & entity[1] + 19 <= Player.getX() + 20 & (entity[2] + 25 >= Player.getY() - 13 & entity[2] + 25 <= Player.getY() + 20)) {
                  break;
               }

               if ((Player.getX() >= entity[1] & Player.getY() <= entity[2] + 25) && (Player.getX() <= entity[1] + 32
                     ? (entity[1] == 0 ? 0 : (entity[2] - Player.getY()) / entity[1]) + 32 - Player.getX() >= 0
                     : Player.getX() <= entity[1] + 64 && (entity[2] - Player.getY()) / Player.getX() - entity[1] + 32 >= 0)) {
                  break;
               }
               continue;
            case 4:
               if (entity[1] >= Player.getX() - 57 & entity[1] <= Player.getX() + 20 & (entity[2] >= Player.getY() - 40 & entity[2] <= Player.getY() + 20)) {
                  break;
               }
               continue;
            default:
               continue;
            }

            // Reached only through a break above. playerHit may remove this index, and the
            // downward loop still visits every lower index.
            playerHit(entity, index);
         }
      }

   }

   /**
    * Drives the sprite type 5 boss through three states: an entrance while index 4 is 0, an exit
    * while index 8 is 0, and attacking otherwise. The entrance adds 1 to y until it passes 5, so
    * from the table's -30 it takes 36 frames before index 4 becomes 1.
    */
   private static void updateStage1Boss(int[] entity, int index) {
      if (entity[4] == 0) {
         ++entity[2];
         if (entity[2] <= 5) {
            // Returns without storing back; the row is changed in place, so the vector already
            // holds the new y.
            return;
         }

         entity[4] = 1;
      } else if (entity[8] == 0) {
         // Every second frame it rises one pixel and spawns an explosion 0 to 63 pixels right of
         // and 0 to 39 below its corner, the range of the absolute value of nextInt() % 64 and %
         // 40.
         if (tickCounter % 2 == 0) {
            --entity[2];
            Explosions.spawn(entity[1] + Math.abs(random.nextInt() % 64), entity[2] + Math.abs(random.nextInt() % 40), 1);
         }

         if (entity[2] < -80) {
            activeEntities.removeElementAt(index);
            return;
         }
      } else {
         ++fireTimer;
         // Guns open once fireTimer reaches 10. The centre burst of four bullets comes every 20
         // frames, and each side gun whose index 6 or 7 is above 0 fires three bullets every 50
         // frames; at 100 both fire on the same frame.
         if (fireTimer >= 10) {
            if (fireTimer % 20 == 0) {
               int gunX = entity[1] + 31;
               int gunY = entity[2] + 12;
               EnemyBullet.spawn(gunX, gunY, 3, 2);
               EnemyBullet.spawn(gunX, gunY, 5, 2);
               EnemyBullet.spawn(gunX - 4, gunY, 4, 2);
               EnemyBullet.spawn(gunX + 4, gunY, 4, 2);
            }

            if (fireTimer % 50 == 0) {
               int gunX = entity[1] + 3;
               int gunY = entity[2] + 13;
               if (entity[6] > 0) {
                  EnemyBullet.spawn(gunX, gunY, 10, 4);
                  EnemyBullet.spawn(gunX + 4, gunY, 10, 4);
                  EnemyBullet.spawn(gunX + 8, gunY, 10, 4);
               }

               if (entity[7] > 0) {
                  EnemyBullet.spawn(gunX + 52, gunY, 10, 4);
                  EnemyBullet.spawn(gunX + 57, gunY, 10, 4);
                  EnemyBullet.spawn(gunX + 61, gunY, 10, 4);
               }
            }
         }

         // Above 40, the plane bounces inside x 10 to screenWidth-78 and y -10 to 22. moveDx and
         // moveDy are statics shared with updateStage2Boss and updateStage3Boss; only loadStageZero
         // sets them to 1.
         if (entity[8] > 40) {
            entity[1] += moveDx;
            entity[2] += moveDy;
            if (entity[1] < 10 | entity[1] > screenWidth - 78) {
               moveDx = -moveDx;
            }

            if (entity[2] < -10 | entity[2] > 22) {
               moveDy = -moveDy;
            }
         } else {
            // With index 8 at 40 or less, the boss rises to y 5 and steps x+26 one pixel toward
            // the player's x each frame. At exact alignment it steps left and then right on the
            // next frame, so it jitters by one pixel.
            if (entity[2] > 5) {
               --entity[2];
            }

            // The paired shot from x+27 and x+36 at y+42 waits until paint has slid fireY to y+17,
            // and then fires on fireTimer multiples of 25.
            if (fireY == entity[2] + 17 & fireTimer % 25 == 0) {
               EnemyBullet.spawn(entity[1] + 27, entity[2] + 42, 4, 5);
               EnemyBullet.spawn(entity[1] + 36, entity[2] + 42, 4, 5);
            }

            if (entity[1] + 26 < Player.getX()) {
               ++entity[1];
            } else {
               --entity[1];
            }
         }
      }

      activeEntities.setElementAt(entity, index);
   }

   /**
    * Falls one pixel per frame with the two-cell animation and timed volley of animateSprite, and
    * is removed past the bottom edge.
    */
   private static void updateDrifter(int[] entity, int index) {
      animateSprite(entity);
      ++entity[2];
      if (entity[2] > screenHeight) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   /**
    * Phase machine in index 8: slide right to x 40, wait until attackTimer1 passes 100, slide to
    * 101, wait on attackTimer2, then leave to the right. Each wait ends by stepping x one pixel,
    * so the next frame's x test fails and the phase advances. From the table's x -30, the first
    * slide takes 70 frames.
    */
   private static void updateGunner(int[] entity, int index) {
      animateSprite(entity);
      switch(entity[8]) {
      case 0:
         if (entity[1] < 40) {
            ++entity[1];
         } else {
            ++entity[8];
         }
         break;
      case 1:
         if (entity[1] == 40) {
            ++attackTimer1;
            if (attackTimer1 > 100) {
               ++entity[1];
               attackTimer1 = 0;
            }
         } else {
            ++entity[8];
         }
         break;
      case 2:
         if (entity[1] < 101) {
            ++entity[1];
         } else {
            ++entity[8];
         }
         break;
      case 3:
         if (entity[1] == 101) {
            ++attackTimer2;
            if (attackTimer2 > 100) {
               ++entity[1];
               attackTimer2 = 0;
            }
         } else {
            ++entity[8];
         }
         break;
      case 4:
         // Stops at screenWidth+1, which the removal test below catches.
         if (entity[1] < screenWidth + 1) {
            ++entity[1];
         }
      }

      if (entity[1] > screenWidth) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   /**
    * From the table's (156, -10), 50 diagonal steps down-left reach (106, 40), the exact point
    * phase 1 waits at. After attackTimer2 passes 80, it steps up one pixel, the point test fails,
    * and phase 2 climbs until it is removed above -27.
    */
   private static void updateSwooper(int[] entity, int index) {
      animateAimedSprite(entity);
      switch(entity[8]) {
      case 0:
         if (entity[1] > 106) {
            --entity[1];
            ++entity[2];
         } else {
            ++entity[8];
         }
         break;
      case 1:
         if (entity[1] == 106 & entity[2] == 40) {
            ++attackTimer2;
            if (attackTimer2 > 80) {
               --entity[2];
               attackTimer2 = 0;
            }
         } else {
            ++entity[8];
         }
         break;
      case 2:
         if (entity[2] > -30) {
            --entity[2];
         }
      }

      if (entity[2] < -27) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   /**
    * Mirror of updateSwooper from (0, -10): 50 steps down-right reach (50, 40), where it waits on
    * attackTimer1 before climbing away. A start that misses that exact point skips the wait and
    * climbs at once.
    */
   private static void updateDiver(int[] entity, int index) {
      animateAimedSprite(entity);
      switch(entity[8]) {
      case 0:
         if (entity[1] < 50) {
            ++entity[1];
            ++entity[2];
         } else {
            ++entity[8];
         }
         break;
      case 1:
         if (entity[1] == 50 & entity[2] == 40) {
            ++attackTimer1;
            if (attackTimer1 > 80) {
               --entity[2];
               attackTimer1 = 0;
            }
         } else {
            ++entity[8];
         }
         break;
      case 2:
         if (entity[2] > -30) {
            --entity[2];
         }
      }

      if (entity[2] < -27) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   /**
    * Only type 0 is removed on contact; larger types stay. The player explosion, life loss,
    * GameState.hitState = 1 and Player.blinking apply to every type.
    */
   private static void playerHit(int[] entity, int index) {
      if (entity[0] == 0) {
         Explosions.spawn(entity[1], entity[2], 0);
         activeEntities.removeElementAt(index);
      }

      Explosions.spawn(Player.getX(), Player.getY(), 1);
      --Player.lives;
      GameState.hitState = 1;
      Player.blinking = true;
   }

   /**
    * Drives the sprite type 4 boss: an entrance while index 4 is 0 (y passes 35 after 66 frames
    * from -30), an exit while index 6 is 0, and otherwise an 80-frame attack cycle paced by
    * fireTimer. Nothing moves or fires while fireTimer is below 20.
    */
   private static void updateStage2Boss(int[] entity, int index) {
      if (entity[4] == 0) {
         ++entity[2];
         if (entity[2] <= 35) {
            return;
         }

         entity[4] = 1;
      } else if (entity[6] == 0) {
         if (tickCounter % 2 == 0) {
            --entity[2];
            Explosions.spawn(entity[1] + Math.abs(random.nextInt() % 64), entity[2] + Math.abs(random.nextInt() % 40), 1);
         }

         if (entity[2] < -80) {
            activeEntities.removeElementAt(index);
            return;
         }
      } else {
         ++fireTimer;
         if (fireTimer < 20) {
            return;
         }

         // Every 20 frames pulseFrame steps 4, 8, 12, then 16, which wraps to 0, so one cycle is
         // 80 frames. At 8 the boss stops and fires two seven-bullet fans from x+10 and x+42; at
         // 12 it moves again and the beams fire.
         if (fireTimer % 20 == 0) {
            pulseFrame += 4;
            if (pulseFrame == 8) {
               sweepActive = false;
               int leftX = entity[1] + 10;
               int gunY = entity[2] + 19;
               EnemyBullet.spawn(leftX, gunY, 1, 0);
               EnemyBullet.spawn(leftX, gunY, 2, 0);
               EnemyBullet.spawn(leftX, gunY, 3, 0);
               EnemyBullet.spawn(leftX, gunY, 4, 0);
               EnemyBullet.spawn(leftX, gunY, 5, 0);
               EnemyBullet.spawn(leftX, gunY, 6, 0);
               EnemyBullet.spawn(leftX, gunY, 7, 0);
               int rightX = entity[1] + 42;
               EnemyBullet.spawn(rightX, gunY, 1, 0);
               EnemyBullet.spawn(rightX, gunY, 2, 0);
               EnemyBullet.spawn(rightX, gunY, 3, 0);
               EnemyBullet.spawn(rightX, gunY, 4, 0);
               EnemyBullet.spawn(rightX, gunY, 5, 0);
               EnemyBullet.spawn(rightX, gunY, 6, 0);
               EnemyBullet.spawn(rightX, gunY, 7, 0);
            }

            // The beam test runs once, on the step that sets 12, though paint shows the beams for
            // all 20 frames at 12. With the boss at y 5, a player whose span px-7 to px+20 covers
            // x+7 or x+42 is hit for y from 30 to 192.
            if (pulseFrame == 12) {
               sweepActive = true;
               // the two laser beams hit the player
               if (Player.lives > 0 & !Player.blinking && (entity[1] + 7 >= Player.getX() - 7 & entity[1] + 7 <= Player.getX() + 20 | entity[1] + 42 >= Player.getX() - 7 & entity[1] + 42 <= Player.getX() + 20) & (entity[2] + 42 >= Player.getY() + 5 - 150 & entity[2] + 42 <= Player.getY() + 5 + 12)) {
                  Player.blinking = true;
                  Explosions.spawn(Player.getX(), Player.getY(), 1);
                  --Player.lives;
                  GameState.hitState = 1;
               }
            }

            if (pulseFrame > 12) {
               pulseFrame = 0;
            }

            // sweepFrame steps 2, 4, 6 and wraps to 0; paint lowers the centre gun by it.
            sweepFrame += 2;
            if (sweepFrame > 6) {
               sweepFrame = 0;
            }

            // shotFrame counts 1 to 4; on its fifth step it fires three bullets and returns to 0,
            // once every 100 frames. paint picks the centre muzzle cell from it.
            ++shotFrame;
            if (shotFrame > 4) {
               EnemyBullet.spawn(entity[1] + 26 - 38, entity[2] + 22, 10, 3);
               EnemyBullet.spawn(entity[1] + 26, entity[2] + 41, 10, 3);
               EnemyBullet.spawn(entity[1] + 26 + 43, entity[2] + 22, 10, 3);
               shotFrame = 0;
            }
         }

         // sweepActive is false until the first pulse 12, 60 frames into the attack, so the boss
         // holds still until then.
         if (sweepActive) {
            entity[1] += moveDx;
         }

         // The bounds check runs even while the boss holds still; it flips moveDx outside x 3 to
         // screenWidth-60.
         if (entity[1] < 3 | entity[1] > screenWidth - 60) {
            moveDx = -moveDx;
         }
      }

      activeEntities.setElementAt(entity, index);
   }

   /**
    * Climbs 3 pixels per frame to y 39, moves up-left while x is above 125, then flies left until
    * it is removed past -12, showing cell 7 on the diagonal and cell 6 on the straight. From x
    * 164, the diagonal takes 13 steps to x 125 and y 0.
    */
   private static void updateFlyerLeft(int[] entity, int index) {
      if (entity[2] > 39) {
         entity[2] -= 3;
      } else if (entity[1] > 125) {
         entity[4] = 7;
         entity[1] -= 3;
         entity[2] -= 3;
      } else if (entity[1] > -15) {
         entity[4] = 6;
         entity[1] -= 3;
      }

      if (entity[1] < -12) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   /**
    * From y 210, 57 steps of 3 stop exactly at 39. From y 208, the climb stops at 37, and the
    * 13-step diagonal from x 0 then ends at (39, -2) instead of (39, 0). It then flies right until
    * it is removed past screenWidth.
    */
   private static void updateFlyerRight(int[] entity, int index) {
      if (entity[2] > 39) {
         entity[2] -= 3;
      } else if (entity[1] < 39) {
         entity[4] = 1;
         entity[1] += 3;
         entity[2] -= 3;
      } else if (entity[1] < screenWidth + 10) {
         entity[4] = 2;
         entity[1] += 3;
      }

      if (entity[1] > screenWidth) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   /**
    * Enters from (176, 0) down-left by 2 per step and reaches x 124 at y 52. It waits there on
    * attackTimer1, slides left to 40, waits on attackTimer2, then leaves up-left. The exact x
    * tests need even distances between start and stops: 176 to 124, and 122 to 40.
    */
   private static void updateSwarm(int[] entity, int index) {
      animateAimedSprite(entity);
      switch(entity[8]) {
      case 0:
         if (entity[1] > 124) {
            entity[1] -= 2;
            entity[2] += 2;
         } else {
            ++entity[8];
         }
         break;
      case 1:
         if (entity[1] == 124) {
            ++attackTimer1;
            if (attackTimer1 > 100) {
               entity[1] -= 2;
               attackTimer1 = 0;
            }
         } else {
            ++entity[8];
         }
         break;
      case 2:
         if (entity[1] > 40) {
            entity[1] -= 2;
         } else {
            ++entity[8];
         }
         break;
      case 3:
         if (entity[1] == 40) {
            ++attackTimer2;
            if (attackTimer2 > 100) {
               entity[1] -= 2;
               entity[2] -= 2;
               attackTimer2 = 0;
            }
         } else {
            ++entity[8];
         }
         break;
      case 4:
         if (entity[1] > -30) {
            entity[1] -= 2;
            entity[2] -= 2;
         }
      }

      if (entity[1] < -20) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   /**
    * Same phases as updateSwarm with the vertical steps reversed: from (176, 72) it reaches x 124
    * at y 20, and after the second wait it leaves down-left.
    */
   private static void updateShooter(int[] entity, int index) {
      animateAimedSprite(entity);
      switch(entity[8]) {
      case 0:
         if (entity[1] > 124) {
            entity[1] -= 2;
            entity[2] -= 2;
         } else {
            ++entity[8];
         }
         break;
      case 1:
         if (entity[1] == 124) {
            ++attackTimer1;
            if (attackTimer1 > 100) {
               entity[1] -= 2;
               attackTimer1 = 0;
            }
         } else {
            ++entity[8];
         }
         break;
      case 2:
         if (entity[1] > 40) {
            entity[1] -= 2;
         } else {
            ++entity[8];
         }
         break;
      case 3:
         if (entity[1] == 40) {
            ++attackTimer2;
            if (attackTimer2 > 100) {
               entity[1] -= 2;
               entity[2] += 2;
               attackTimer2 = 0;
            }
         } else {
            ++entity[8];
         }
         break;
      case 4:
         if (entity[1] > -30) {
            entity[1] -= 2;
            entity[2] += 2;
         }
      }

      if (entity[1] < -20) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   /**
    * Drives the sprite type 3 boss: an entrance while index 4 is 0 (y passes 10 after 41 frames
    * from -30), an exit while index 9 is 0, and otherwise drifting inside x -4 to 68 and y -10 to
    * 30 while firing on tickCounter.
    */
   private static void updateStage3Boss(int[] entity, int index) {
      if (entity[4] == 0) {
         ++entity[2];
         if (entity[2] > 10) {
            entity[4] = 1;
            activeEntities.setElementAt(entity, index);
            return;
         }
      } else {
         if (entity[9] == 0) {
            if (tickCounter % 2 == 0) {
               --entity[2];
               Explosions.spawn(entity[1] + Math.abs(random.nextInt() % 64), entity[2] + Math.abs(random.nextInt() % 40), 1);
            }

            if (entity[2] < -80) {
               activeEntities.removeElementAt(index);
            } else {
               activeEntities.setElementAt(entity, index);
            }

            return;
         }

         // Flame frames advance only once a part is at 0: the side flames when index 6 or 7 is 0,
         // the centre flame when index 8 is 0. paint draws each flame only for its zeroed part.
         if (entity[6] == 0 || entity[7] == 0) {
            ++animFrameA;
            if (animFrameA > 1) {
               animFrameA = 0;
            }
         }

         if (entity[8] == 0) {
            ++animFrameB;
            if (animFrameB > 5) {
               animFrameB = 3;
            }
         }

         entity[1] += moveDx;
         entity[2] += moveDy;
         if (entity[1] < -4 | entity[1] > 68) {
            moveDx = -moveDx;
         }

         if (entity[2] < -10 | entity[2] > 30) {
            moveDy = -moveDy;
         }

         activeEntities.setElementAt(entity, index);
         // Every 50 ticks, each side gun still above 0 fires three bullets. Every 20 ticks, while
         // index 8 is above 0, the centre turret picks bossFrame and the shot type by comparing
         // the player's span px to px+20 with x+25 and x+40.
         if (tickCounter % 50 == 0) {
            if (entity[6] > 0) {
               EnemyBullet.spawn(entity[1] + 13, entity[2] + 10, 3, 0);
               EnemyBullet.spawn(entity[1] + 13, entity[2] + 10, 4, 0);
               EnemyBullet.spawn(entity[1] + 13, entity[2] + 10, 5, 0);
            }

            if (entity[7] > 0) {
               EnemyBullet.spawn(entity[1] + 43, entity[2] + 10, 3, 0);
               EnemyBullet.spawn(entity[1] + 43, entity[2] + 10, 4, 0);
               EnemyBullet.spawn(entity[1] + 43, entity[2] + 10, 5, 0);
            }
         }

         if (tickCounter % 20 == 0 && entity[8] > 0) {
            int shotX;
            int shotY;
            int shotType;
            // If the player's right edge is left of x+25, the turret uses cell 0 and type 5. If
            // x+25 or x+40 lies inside the span, it uses cell 1 and type 10. Otherwise it uses
            // cell 2 and type 3, fired from y+13.
            if (entity[1] + 25 > Player.getX() + 20) {
               bossFrame = 0;
               shotX = entity[1] + 25;
               shotY = entity[2] + 15;
               shotType = 5;
            } else if (!(entity[1] + 25 >= Player.getX() & entity[1] + 25 <= Player.getX() + 20) && !(entity[1] + 40 >= Player.getX() & entity[1] + 40 <= Player.getX() + 20)) {
               if (entity[1] + 40 >= Player.getX()) {
                  return;
               }

               bossFrame = 2;
               shotX = entity[1] + 25;
               shotY = entity[2] + 13;
               shotType = 3;
            } else {
               bossFrame = 1;
               shotX = entity[1] + 25;
               shotY = entity[2] + 15;
               shotType = 10;
            }

            EnemyBullet.spawn(shotX, shotY, shotType, 2);
         }
      }

   }

   /**
    * Sprite type 2 with a two-cell animation. It descends one pixel per frame from y -30 to 20,
    * waits at (70, 20) on attackTimer1, then slides left until it is removed past -35. Any start x
    * other than 70 skips the wait.
    */
   private static void updateTurret(int[] entity, int index) {
      animateSprite(entity);
      switch(entity[8]) {
      case 0:
         if (entity[2] < 20) {
            ++entity[2];
         } else {
            ++entity[8];
         }
         break;
      case 1:
         if (entity[2] == 20 & entity[1] == 70) {
            ++attackTimer1;
            if (attackTimer1 > 100) {
               --entity[1];
               attackTimer1 = 0;
            }
         } else {
            ++entity[8];
         }
         break;
      case 2:
         if (entity[1] > -40) {
            --entity[1];
         }
      }

      if (entity[1] < -35) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   /**
    * Two-cell cycle for the 35-pixel strip, plus a six-bullet volley every 25 ticks from points
    * below and beside the sprite. Every entity that uses it fires on the same ticks.
    */
   private static void animateSprite(int[] entity) {
      ++entity[4];
      if (entity[4] > 1) {
         entity[4] = 0;
      }

      if (tickCounter % 25 == 0) {
         EnemyBullet.spawn(entity[1] + 10, entity[2] + 27, 4, 0);
         EnemyBullet.spawn(entity[1] + 16, entity[2] + 27, 4, 0);
         EnemyBullet.spawn(entity[1] + 7, entity[2] + 20, 12, 0);
         EnemyBullet.spawn(entity[1] + 7, entity[2] + 20, 13, 0);
         EnemyBullet.spawn(entity[1] + 21, entity[2] + 20, 12, 0);
         EnemyBullet.spawn(entity[1] + 21, entity[2] + 20, 13, 0);
      }

   }

   /**
    * From (40, -30) it drops to y 48 and waits on attackTimer1. The wait ends at x 42, and 37
    * steps of 2 land exactly on 116, where it waits on attackTimer2 and then climbs. Both the
    * phase tests and the removal test need x exactly 40 at the start.
    */
   private static void updateRunner(int[] entity, int index) {
      animateAimedSprite(entity);
      switch(entity[8]) {
      case 0:
         if (entity[2] < 48 & entity[1] == 40) {
            ++entity[2];
         } else {
            ++entity[8];
         }
         break;
      case 1:
         if (entity[2] == 48 & entity[1] == 40) {
            ++attackTimer1;
            if (attackTimer1 > 100) {
               entity[1] += 2;
               attackTimer1 = 0;
            }
         } else {
            ++entity[8];
         }
         break;
      case 2:
         if (entity[1] < 116) {
            entity[1] += 2;
         } else {
            ++entity[8];
         }
         break;
      case 3:
         if (entity[1] == 116 & entity[2] == 48) {
            ++attackTimer2;
            if (attackTimer2 > 100) {
               entity[2] -= 2;
               attackTimer2 = 0;
            }
         } else {
            ++entity[8];
         }
         break;
      case 4:
         if (entity[2] > -30 & entity[1] == 116) {
            --entity[2];
         }
      }

      if (entity[1] == 116 & entity[2] < -20) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   /**
    * Same route as updateGunner, except the second stop is at x 116 and it leaves to
    * screenWidth+20. From the table's x -20, the first slide takes 60 frames.
    */
   private static void updateCarrier(int[] entity, int index) {
      animateAimedSprite(entity);
      switch(entity[8]) {
      case 0:
         if (entity[1] < 40) {
            ++entity[1];
         } else {
            ++entity[8];
         }
         break;
      case 1:
         if (entity[1] == 40) {
            ++attackTimer1;
            if (attackTimer1 > 100) {
               ++entity[1];
               attackTimer1 = 0;
            }
         } else {
            ++entity[8];
         }
         break;
      case 2:
         if (entity[1] < 116) {
            ++entity[1];
         } else {
            ++entity[8];
         }
         break;
      case 3:
         if (entity[1] == 116) {
            ++attackTimer2;
            if (attackTimer2 > 100) {
               ++entity[1];
               attackTimer2 = 0;
            }
         } else {
            ++entity[8];
         }
         break;
      case 4:
         if (entity[1] < screenWidth + 20) {
            ++entity[1];
         }
      }

      if (entity[1] > screenWidth) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   /**
    * Three-cell cycle for the 20-pixel strip. Every 20 ticks it fires types 3 and 5 from x+7, plus
    * two type 10 bullets when x+10 lies within the player's span px to px+20.
    */
   private static void animateAimedSprite(int[] entity) {
      ++entity[4];
      if (entity[4] > 2) {
         entity[4] = 0;
      }

      if (tickCounter % 20 == 0) {
         EnemyBullet.spawn(entity[1] + 7, entity[2] + 27, 3, 0);
         EnemyBullet.spawn(entity[1] + 7, entity[2] + 27, 5, 0);
         if (entity[1] + 10 >= Player.getX() & entity[1] + 10 <= Player.getX() + 20) {
            EnemyBullet.spawn(entity[1] + 6, entity[2] + 27, 10, 1);
            EnemyBullet.spawn(entity[1] + 14, entity[2] + 27, 10, 1);
         }
      }

   }

   /**
    * Straight-line patterns 4 to 8 set a fixed sprite cell and move 3 pixels per axis each frame.
    * Each is removed on crossing the edge it heads toward; this one heads down-left, so only the
    * bottom edge removes it.
    */
   private static void updateMoveLeftDown(int[] entity, int index) {
      entity[4] = 5;
      entity[1] -= 3;
      entity[2] += 3;
      if (entity[2] > screenHeight) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   private static void updateMoveLeft(int[] entity, int index) {
      entity[4] = 6;
      entity[1] -= 3;
      // Below -12, a 12-pixel sprite has left the screen completely.
      if (entity[1] < -12) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   private static void updateMoveRight(int[] entity, int index) {
      entity[4] = 2;
      entity[1] += 3;
      if (entity[1] > screenWidth) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   private static void updateMoveRightDown(int[] entity, int index) {
      entity[4] = 3;
      entity[1] += 3;
      entity[2] += 3;
      if (entity[2] > screenHeight) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   private static void updateMoveDown(int[] entity, int index) {
      entity[4] = 4;
      entity[2] += 3;
      if (entity[2] > screenHeight) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   /**
    * From x 40 and any table y from -30 to -110, the 4-pixel descent ends at y 82. It then takes 5
    * diagonal steps to (60, 102), moves right to 104, takes 5 up-right steps back to (124, 82),
    * and climbs until it is removed above -12 at x 124.
    */
   private static void updateDipRight(int[] entity, int index) {
      if (entity[1] == 40 & entity[2] < 80) {
         entity[2] += 4;
      } else if (entity[1] < 60 & entity[2] < 100) {
         entity[4] = 3;
         entity[1] += 4;
         entity[2] += 4;
      } else if (entity[1] < 104) {
         entity[4] = 2;
         entity[1] += 4;
      } else if (entity[1] < 124 & entity[2] > 80) {
         entity[4] = 1;
         entity[1] += 4;
         entity[2] -= 4;
      } else if (entity[1] == 124 & entity[2] > -30) {
         entity[4] = 0;
         entity[2] -= 4;
      }

      if (entity[1] == 124 & entity[2] < -12) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   private static void updateDipLeft(int[] entity, int index) {
      // Mirror of updateDipRight. x must start at 124 and step by 4 so the diagonal returns exactly
      // to 40 at y=82 for the climb and removal.
      if (entity[1] == 124 & entity[2] < 80) {
         entity[2] += 4;
      } else if (entity[1] > 104 & entity[2] < 100) {
         entity[4] = 5;
         entity[1] -= 4;
         entity[2] += 4;
      } else if (entity[1] > 60) {
         entity[4] = 6;
         entity[1] -= 4;
      } else if (entity[1] > 40 & entity[2] > 80) {
         entity[4] = 7;
         entity[1] -= 4;
         entity[2] -= 4;
      } else if (entity[1] == 40 & entity[2] > -30) {
         entity[4] = 0;
         entity[2] -= 4;
      }

      if (entity[1] == 40 & entity[2] < -12) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   private static void updateTurnBackLeft(int[] entity, int index) {
      // Same rule as updateTurnBackRight: y must start at 32 and step by 4 so it hits 128 exactly
      // for the final leg and removal.
      if (entity[1] > 52 & entity[2] == 32) {
         entity[1] -= 4;
      } else if (entity[1] > 20 & entity[2] < 64) {
         entity[4] = 5;
         entity[1] -= 4;
         entity[2] += 4;
      } else if (entity[2] < 96) {
         entity[4] = 4;
         entity[2] += 4;
      } else if (entity[1] < 52 & entity[2] < 128) {
         entity[4] = 3;
         entity[1] += 4;
         entity[2] += 4;
      } else if (entity[1] < screenWidth + 4 & entity[2] == 128) {
         entity[4] = 2;
         entity[1] += 4;
      }

      if (entity[1] > screenWidth & entity[2] == 128) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   /**
    * From y 32 it moves right by 4 until x reaches 100, then takes 8 down-right steps to y 64, 8
    * down to 96 and 8 down-left to 128. It then moves left along y 128 until it is removed past
    * -12. For a start of -10, x reaches 102, and the turn runs out to 134 and back to 102.
    */
   private static void updateTurnBackRight(int[] entity, int index) {
      if (entity[1] < 100 & entity[2] == 32) {
         entity[1] += 4;
      } else if (entity[1] < 132 & entity[2] < 64) {
         entity[4] = 3;
         entity[1] += 4;
         entity[2] += 4;
      } else if (entity[2] < 96) {
         entity[4] = 4;
         entity[2] += 4;
      } else if (entity[1] > 100 & entity[2] < 128) {
         entity[4] = 5;
         entity[1] -= 4;
         entity[2] += 4;
      } else if (entity[1] > -30 & entity[2] == 128) {
         entity[4] = 6;
         entity[1] -= 4;
      }

      if (entity[1] < -12 & entity[2] == 128) {
         activeEntities.removeElementAt(index);
      } else {
         activeEntities.setElementAt(entity, index);
      }
   }

   /**
    * Draws in list order, so later entities cover earlier ones. Sprite sheets are horizontal
    * strips, and the clip exposes one cell.
    */
   public static void paint() {
      for(int index = 0; index < activeEntities.size(); ++index) {
         int[] entity = (int[])activeEntities.elementAt(index);
         switch(entity[0]) {
         case 0:
            // Off-screen entities are skipped. The clip shows cell entity[4] by shifting the strip
            // left 12 pixels per cell; cell 3, for example, draws the image at x-36.
            if (entity[1] > -12 & entity[1] < screenWidth & entity[2] > -12 & entity[2] < screenHeight) {
               graphics.setClip(entity[1], entity[2], 12, 12);
               graphics.drawImage(planeImage0, entity[1] - entity[4] * 12, entity[2], Graphics.TOP | Graphics.LEFT);
            }
            break;
         case 1:
            if (entity[1] > -20 & entity[1] < screenWidth & entity[2] > -27 & entity[2] < screenHeight) {
               graphics.setClip(entity[1], entity[2], 20, 27);
               graphics.drawImage(planeImage1, entity[1] - entity[4] * 20, entity[2], Graphics.TOP | Graphics.LEFT);
            }
            break;
         case 2:
            if (entity[1] > -35 & entity[1] < screenWidth & entity[2] > -27 & entity[2] < screenHeight) {
               graphics.setClip(entity[1], entity[2], 35, 27);
               graphics.drawImage(planeImage2, entity[1] - entity[4] * 35, entity[2], Graphics.TOP | Graphics.LEFT);
            }
            break;
         case 3:
            // Draws the body, then a side flame for any side at 0, then the centre turret cell:
            // the animFrameB flame, cells 3 to 5, once index 8 is 0, otherwise the aim cell in
            // bossFrame.
            if (entity[2] > -40) {
               if (!imagesLoaded) {
                  loadImages(3);
               }

               graphics.drawImage(bossImage1, entity[1], entity[2], Graphics.TOP | Graphics.LEFT);
               if (entity[6] == 0) {
                  graphics.setClip(entity[1] + 13, entity[2] + 6, 6, 11);
                  graphics.drawImage(fireImage0, entity[1] + 13 - animFrameA * 6, entity[2] + 6, Graphics.TOP | Graphics.LEFT);
               }

               if (entity[7] == 0) {
                  graphics.setClip(entity[1] + 43, entity[2] + 6, 6, 11);
                  graphics.drawImage(fireImage0, entity[1] + 43 - animFrameA * 6, entity[2] + 6, Graphics.TOP | Graphics.LEFT);
               }

               if (entity[8] == 0) {
                  graphics.setClip(entity[1] + 23, entity[2] + 5, 15, 20);
                  graphics.drawImage(fireImage1, entity[1] + 23 - animFrameB * 15, entity[2] + 3, Graphics.TOP | Graphics.LEFT);
                  break;
               }

               graphics.setClip(entity[1] + 23, entity[2] + 6, 15, 20);
               graphics.drawImage(fireImage1, entity[1] + 23 - bossFrame * 15, entity[2] + 6, Graphics.TOP | Graphics.LEFT);
            }
            break;
         case 4:
            if (entity[2] > -40) {
               if (!imagesLoaded) {
                  loadImages(4);
               }

               // pulseFrame (0, 4, 8 or 12) shifts the two gun sprites down in step with
               // updateStage2Boss's cycle.
               graphics.setClip(entity[1] + 5, entity[2] + 16 + pulseFrame, 11, 14);
               // The left gun shows cell 0 and the right gun cell 1 of the 11-pixel strip. At
               // pulseFrame 8, the lower part of cell 2 and the bombImage1 flashes sit beneath
               // them, where the fans start.
               graphics.drawImage(bulletImage, entity[1] + 5, entity[2] + 16 + pulseFrame, Graphics.TOP | Graphics.LEFT);
               graphics.setClip(entity[1] + 40, entity[2] + 16 + pulseFrame, 11, 14);
               graphics.drawImage(bulletImage, entity[1] + 40 - 11, entity[2] + 16 + pulseFrame, Graphics.TOP | Graphics.LEFT);
               if (pulseFrame == 8) {
                  graphics.setClip(entity[1] + 5, entity[2] + 16 + pulseFrame + 9, 11, 5);
                  graphics.drawImage(bulletImage, entity[1] + 5 - 22, entity[2] + 16 + pulseFrame + 9, Graphics.TOP | Graphics.LEFT);
                  graphics.setClip(entity[1] + 40, entity[2] + 16 + pulseFrame + 9, 11, 5);
                  graphics.drawImage(bulletImage, entity[1] + 40 - 22, entity[2] + 16 + pulseFrame + 9, Graphics.TOP | Graphics.LEFT);
                  graphics.setClip(entity[1] + 7, entity[2] + 16 + pulseFrame + 14, 7, 6);
                  graphics.drawImage(bombImage1, entity[1] + 7, entity[2] + 16 + pulseFrame + 14, Graphics.TOP | Graphics.LEFT);
                  graphics.setClip(entity[1] + 42, entity[2] + 16 + pulseFrame + 14, 7, 6);
                  graphics.drawImage(bombImage1, entity[1] + 42, entity[2] + 16 + pulseFrame + 14, Graphics.TOP | Graphics.LEFT);
               }

               // Drawn only while pulseFrame is 12 and index 6 is non-zero, the same state in
               // which updateStage2Boss tests beam contact.
               if (pulseFrame == 12 & entity[6] != 0) {
                  // laser beams drawn as 7 coloured one-pixel columns
                  int beamX = entity[1] + 7;
                  // beamY works out to y+42, the same point updateStage2Boss tests, and each beam
                  // runs 150 pixels down from it.
                  int beamY = entity[2] + 16 + pulseFrame + 14;
                  graphics.setClip(beamX, beamY, 7, 150);
                  graphics.setColor(190, 89, 0);
                  graphics.fillRect(beamX, beamY, 1, 150);
                  graphics.setColor(255, 165, 0);
                  graphics.fillRect(beamX + 1, beamY, 1, 150);
                  graphics.setColor(255, 255, 0);
                  graphics.fillRect(beamX + 2, beamY, 1, 150);
                  graphics.setColor(255, 255, 255);
                  graphics.fillRect(beamX + 3, beamY, 1, 150);
                  graphics.setColor(255, 255, 0);
                  graphics.fillRect(beamX + 4, beamY, 1, 150);
                  graphics.setColor(255, 165, 0);
                  graphics.fillRect(beamX + 5, beamY, 1, 150);
                  graphics.setColor(190, 89, 0);
                  graphics.fillRect(beamX + 6, beamY, 1, 150);
                  beamX = entity[1] + 42;
                  graphics.setClip(beamX, beamY, 7, 150);
                  graphics.setColor(190, 89, 0);
                  graphics.fillRect(beamX, beamY, 1, 150);
                  graphics.setColor(255, 165, 0);
                  graphics.fillRect(beamX + 1, beamY, 1, 150);
                  graphics.setColor(255, 255, 0);
                  graphics.fillRect(beamX + 2, beamY, 1, 150);
                  graphics.setColor(255, 255, 255);
                  graphics.fillRect(beamX + 3, beamY, 1, 150);
                  graphics.setColor(255, 255, 0);
                  graphics.fillRect(beamX + 4, beamY, 1, 150);
                  graphics.setColor(255, 165, 0);
                  graphics.fillRect(beamX + 5, beamY, 1, 150);
                  graphics.setColor(190, 89, 0);
                  graphics.fillRect(beamX + 6, beamY, 1, 150);
               }

               // Centre gun, cell 3 at offset 33, lowered by sweepFrame 0 to 6.
               graphics.setClip(entity[1] + 25, entity[2] + 28 + sweepFrame, 7, 14);
               graphics.drawImage(bulletImage, entity[1] + 25 - 33, entity[2] + 28 + sweepFrame, Graphics.TOP | Graphics.LEFT);
               // Full clip, so the body draws whole over the guns.
               graphics.setClip(0, 0, screenWidth, screenHeight);
               graphics.drawImage(bossImage2, entity[1], entity[2], Graphics.TOP | Graphics.LEFT);
               // shotFrame picks the centre muzzle: cells 0 to 3 of the 7-pixel strip, the last
               // through a narrower 3 by 7 clip, and at 4 the bomb sprite under the full-screen
               // clip set above.
               switch(shotFrame) {
               case 0:
                  graphics.setClip(entity[1] + 25, entity[2] + 22, 7, 9);
                  graphics.drawImage(shotImage, entity[1] + 25, entity[2] + 22, Graphics.TOP | Graphics.LEFT);
                  break;
               case 1:
                  graphics.setClip(entity[1] + 25, entity[2] + 22, 7, 9);
                  graphics.drawImage(shotImage, entity[1] + 25 - 7, entity[2] + 22, Graphics.TOP | Graphics.LEFT);
                  break;
               case 2:
                  graphics.setClip(entity[1] + 25, entity[2] + 22, 7, 9);
                  graphics.drawImage(shotImage, entity[1] + 25 - 14, entity[2] + 22, Graphics.TOP | Graphics.LEFT);
                  break;
               case 3:
                  graphics.setClip(entity[1] + 27, entity[2] + 22, 3, 7);
                  graphics.drawImage(shotImage, entity[1] + 27 - 21, entity[2] + 22, Graphics.TOP | Graphics.LEFT);
                  break;
               case 4:
                  graphics.drawImage(bombImage, entity[1] + 26, entity[2] + 22, Graphics.TOP | Graphics.LEFT);
               }

               // The side muzzle cell at offset 24 shows only on even fireTimer values, so it
               // blinks at x+10 and x+42, where the fans start.
               if (fireTimer % 2 == 0) {
                  graphics.setClip(entity[1] + 10, entity[2] + 19, 5, 5);
                  graphics.drawImage(shotImage, entity[1] + 10 - 24, entity[2] + 19, Graphics.TOP | Graphics.LEFT);
                  graphics.setClip(entity[1] + 42, entity[2] + 19, 5, 5);
                  graphics.drawImage(shotImage, entity[1] + 42 - 24, entity[2] + 19, Graphics.TOP | Graphics.LEFT);
               }

               graphics.setClip(0, 0, screenWidth, screenHeight);
            }
            break;
         case 5:
            // The type 5 boss has no y test, so it is drawn wherever it is.
            if (!imagesLoaded) {
               loadImages(5);
            }

            // The top cannon alternates between its two 12-pixel cells with the parity of
            // fireTimer.
            graphics.setClip(entity[1] + 28, entity[2] - 6, 12, 10);
            if (fireTimer % 2 == 0) {
               graphics.drawImage(cannonImage2, entity[1] + 28, entity[2] - 6, Graphics.TOP | Graphics.LEFT);
            } else {
               graphics.drawImage(cannonImage2, entity[1] + 28 - 12, entity[2] - 6, Graphics.TOP | Graphics.LEFT);
            }

            graphics.setClip(entity[1] + 22, entity[2] + 4, 24, 31);
            // Once fireTimer reaches 10, when the guns open, the cockpit is drawn 6 pixels lower
            // inside the same clip.
            if (fireTimer < 10) {
               graphics.drawImage(bossImage3, entity[1] + 22, entity[2] + 4, Graphics.TOP | Graphics.LEFT);
            } else {
               graphics.drawImage(bossImage3, entity[1] + 22, entity[2] + 10, Graphics.TOP | Graphics.LEFT);
            }

            // Cell 0 of the 68-pixel wing strip is drawn first. With index 4 at 1, after the
            // entrance, cell 1 covers it while fireTimer is 1 to 9, and cell 2 covers it from 10
            // on.
            graphics.setClip(entity[1], entity[2], 68, 13);
            graphics.drawImage(cannonImage1, entity[1], entity[2], Graphics.TOP | Graphics.LEFT);
            if (entity[4] == 1) {
               if (fireTimer > 0 & fireTimer < 10) {
                  graphics.drawImage(cannonImage1, entity[1] - 68, entity[2], Graphics.TOP | Graphics.LEFT);
               } else if (fireTimer >= 10) {
                  graphics.drawImage(cannonImage1, entity[1] - 136, entity[2], Graphics.TOP | Graphics.LEFT);
               }
            }

            // On even frames the left 6-pixel clip shows cell 0 and the right clip shows cell 1.
            // On odd frames they swap, because the image drawn at flameX-6 shows cell 1 and the
            // one at flameX+6 shows cell 0.
            if (entity[6] == 0 || entity[8] == 0) {
               int flameX = entity[1] + 4;
               int flameY = entity[2] + 2;
               if (fireTimer % 2 == 0) {
                  graphics.setClip(flameX, flameY, 6, 11);
                  graphics.drawImage(fireImage0, flameX, flameY, Graphics.TOP | Graphics.LEFT);
                  graphics.setClip(flameX + 6, flameY, 6, 11);
                  graphics.drawImage(fireImage0, flameX, flameY, Graphics.TOP | Graphics.LEFT);
               } else {
                  graphics.setClip(flameX, flameY, 6, 11);
                  graphics.drawImage(fireImage0, flameX - 6, flameY, Graphics.TOP | Graphics.LEFT);
                  graphics.setClip(flameX + 6, flameY, 6, 11);
                  graphics.drawImage(fireImage0, flameX + 6, flameY, Graphics.TOP | Graphics.LEFT);
               }
            }

            if (entity[7] == 0 || entity[8] == 0) {
               int flameX = entity[1] + 52;
               int flameY = entity[2] + 2;
               if (fireTimer % 2 == 0) {
                  graphics.setClip(flameX, flameY, 6, 11);
                  graphics.drawImage(fireImage0, flameX, flameY, Graphics.TOP | Graphics.LEFT);
                  graphics.setClip(flameX + 6, flameY, 6, 11);
                  graphics.drawImage(fireImage0, flameX, flameY, Graphics.TOP | Graphics.LEFT);
               } else {
                  graphics.setClip(flameX, flameY, 6, 11);
                  graphics.drawImage(fireImage0, flameX - 6, flameY, Graphics.TOP | Graphics.LEFT);
                  graphics.setClip(flameX + 6, flameY, 6, 11);
                  graphics.drawImage(fireImage0, flameX + 6, flameY, Graphics.TOP | Graphics.LEFT);
               }
            }

            // This moves fireY up one pixel per frame toward y+17 while index 8 is at most 40.
            // updateStage1Boss's paired shot waits for it, so that shot depends on paint running.
            if (entity[8] <= 40) {
               if (fireY > entity[2] + 17) {
                  --fireY;
               }

               // Draws the second 24-pixel cell of bossImage3 at fireY as it slides up from where
               // the constructor placed it.
               graphics.setClip(entity[1] + 22, fireY, 24, 31);
               graphics.drawImage(bossImage3, entity[1] + 22 - 24, fireY, Graphics.TOP | Graphics.LEFT);
            }
         }

         // Reset after every entity so that no sprite's clip, such as the last one set for type 3,
         // cuts the next sprite or later drawing.
         graphics.setClip(0, 0, screenWidth, screenHeight);
      }

   }
}

/*
 * Draws and advances the game's scrolling background into the GameCanvas off-screen graphics,
 * keeping all state in static fields. Stage 1 is a black field with randomly spawned one-pixel
 * stars in four colours, falling stone sprites and a plant image sliding down. Stages 2 and 3 move
 * two copies of a map image downward, 220 pixels apart. update advances the state for the current
 * GameCanvas.stage and render draws it. The constructor must run first to set the graphics and
 * size, and loadMap2 or loadMap3 must run before their stage renders.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SceneRenderer {
    private static Graphics graphics;
    private static Image plantImage;
    private static Image stoneImage;
    private static Image map2Image;
    private static Image map3Image;
    private static int width;
    private static int height;
    private static int plantY;
    private static int plantX;
    private static int frame;
    private static Random random;
    private static Vector stones;
    private static Vector stars;
    private static int mapX;
    private static int mapY;
    private static int mapY2;

    public SceneRenderer(GameCanvas gameScreen) {
        // The static fields are shared by every instance, so each construction redirects drawing
        // and resets stage 1 state.
        graphics = gameScreen.buffer;
        width = gameScreen.screenWidth;
        height = gameScreen.screenHeight;
        loadMap1();
    }

    /**
     *  载入植物和石头图片，初始化星星和石头列表
     */
    public static void loadMap1() {
        try {
            // Images are loaded only when missing, for example after unloadImages or loadMap2 has
            // released them.
            if (plantImage == null || stoneImage == null) {
                plantImage = Image.createImage("/plant.png");
                stoneImage = Image.createImage("/stone.png");
            }
        } catch (Exception e) {

        }

        // Resets stage 1 state; the star and stone lists start empty and are filled by update.
        plantY = 147;
        random = new Random();
        stones = new Vector();
        stars = new Vector();
    }

    /**
     * 第二张地图
     */
    public static void loadMap2() {
        plantImage = null;
        stoneImage = null;
        mapX = mapY = 0;
        // The second copy starts one map height above the first so the two tile vertically.
        mapY2 = -220;
        try {
            map2Image = Image.createImage("/map2.png");
        } catch (Exception e) {
        }
    }

    /**
     *  第三张地图
     */
    public static void loadMap3() {
        map2Image = null;
        // mapX keeps the value loadMap2 set.
        mapY = 0;
        mapY2 = -220;
        try {
            map3Image = Image.createImage("/map3.png");
        } catch (Exception e) {
        }
    }

    public static void render() {
        // Any stage other than 1 to 3 draws nothing.
        switch (GameCanvas.stage) {
            case 1:
                drawScene();
                break;
            case 2:
                drawMap2();
                break;
            case 3:
                drawMap3();
                break;

        }
    }

    private static void drawMap3() {
        graphics.drawImage(map3Image, mapX, mapY, Graphics.LEFT | Graphics.TOP);
        graphics.drawImage(map3Image, mapX, mapY2, Graphics.LEFT | Graphics.TOP);
    }

    private static void drawMap2() {
        graphics.drawImage(map2Image, mapX, mapY, Graphics.LEFT | Graphics.TOP);
        graphics.drawImage(map2Image, mapX, mapY2, Graphics.LEFT | Graphics.TOP);
    }

    private static void drawScene() {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, width, height);
        int[] star = null;
        for (int index = 0; index < stars.size(); index++) {
            star = (int[]) stars.elementAt(index);
            // Star entries are {x, y, colour}; a star spawns at y between -19 and 0 and is skipped
            // until it moves below the top row.
            if (star[1] > 0) {
                switch (star[2]) {
                    case 0:
                        graphics.setColor(205, 205, 205);
                        break;
                    case 1:
                        graphics.setColor(60, 60, 60);
                        break;
                    case 2:
                        graphics.setColor(41, 34, 69);
                        break;
                    case 3:
                        graphics.setColor(111, 75, 41);
                        break;

                }
                graphics.fillRect(star[0], star[1], 1, 1);
            }
        }
        int[] stone = null;
        for (int index = 0; index < stones.size(); index++) {
            stone = (int[]) stones.elementAt(index);
            if (stone[1] > 0) {
                // Each stone type is a 32-pixel-wide frame in one sheet: drawing the sheet at x
                // minus 32 times the type through a 32 by 22 clip shows only that frame, so type 1
                // shows sheet columns 32 to 63.
                graphics.setClip(stone[0], stone[1], 32, 22);
                graphics.drawImage(stoneImage, stone[0] - 32 * stone[2],
                        stone[1], Graphics.LEFT | Graphics.TOP);
                // The full clip is restored so later stones and the plant are not cut to this box.
                graphics.setClip(0, 0, width, height);
            }
        }
        if (plantY <= height) {
            graphics.drawImage(plantImage, plantX, plantY,
                    Graphics.LEFT | Graphics.TOP);
        } else {
            // Once the plant has passed the bottom its image is dropped and is not drawn again.
            plantImage = null;
        }
    }

    public static void unloadImages() {
        plantImage = null;
        stoneImage = null;
        map2Image = null;
        map3Image = null;
    }

    public static void update() {
        switch (GameCanvas.stage) {
            case 1:
                frame++;
                // The plant moves one pixel every second frame, starting at y 147.
                if (frame % 2 == 0 && plantY <= height) {
                    plantY++;
                }
                if (frame % 50 == 0) {
                    spawnStone();
                }
                moveStones();

                if (frame % 25 == 0) {
                    spawnStar();
                }
                moveStars();
                break;
            case 2:
                mapY += 2;
                // Stage 2 copies start at 0 and -220 and step by 2, so one lands exactly on 220
                // while the other is at 0; resetting it to -220 keeps them 220 apart.
                if (mapY >= 220) {
                    mapY = -220;
                }
                mapY2 += 2;
                if (mapY2 >= 220) {
                    mapY2 = -220;
                }
                break;
            case 3:
                // At 3 pixels a copy passes 220; the wrap keeps the overshoot, so the copies stay
                // 220 apart.
                mapY += 3;
                if (mapY >= 220) {
                    mapY -= 440;
                }
                mapY2 += 3;
                if (mapY2 >= 220) {
                    mapY2 -= 440;
                }
                break;
        }

    }

    private static void moveStars() {
        int[] star = null;
        for (int index = 0; index < stars.size(); index++) {
            star = (int[]) stars.elementAt(index);
            star[1]++;
            if (star[1] > height) {
                // The post-decrement makes the loop revisit this index, which now holds the
                // element shifted down by the removal.
                stars.removeElementAt(index--);
            } else {
                stars.setElementAt(star, index);
            }
        }
    }

    private static void spawnStar() {
        // The absolute value of the remainder gives 0 to 175, matching the 176-pixel width.
        int x = Math.abs(random.nextInt() % 176);
        int y = -Math.abs(random.nextInt() % 20);
        int colour = Math.abs(random.nextInt() % 4);
        int[] star = {x, y, colour};
        stars.addElement(star);
    }

    private static void moveStones() {
        int[] stone = null;
        for (int index = 0; index < stones.size(); index++) {
            stone = (int[]) stones.elementAt(index);
            stone[1] += 3;
            if (stone[1] > height) {
                stones.removeElementAt(index--);
            } else {
                stones.setElementAt(stone, index);
            }
        }
    }

    private static void spawnStone() {
        int x = Math.abs(random.nextInt() % 176);
        // Stones start 400 to 479 pixels above the screen, so at 3 pixels a frame they need at
        // least 134 updates to appear.
        int y = -400 - Math.abs(random.nextInt() % 80);
        int type = Math.abs(random.nextInt() % 2);
        int[] stone = {x, y, type};
        stones.addElement(stone);
    }
}

/*
 * Draws and advances the scrolling backdrop for whichever stage GameCanvas.stage selects. Stage 1
 * is a black field with falling coloured specks, falling stone sprites and one plant image sliding
 * down. Stages 2 and 3 draw one map image twice and scroll it. All state is static and shared, so
 * the constructor must run first: it takes the canvas's off-screen Graphics and screen size and
 * loads the stage 1 images. update() moves things and paint() draws them, once per frame each.
 * loadMap2() or loadMap3() must run before paint() reaches that stage, because only they load the
 * map image it draws.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Background 
{	
  private static Graphics graphics;
  
  private static Image plantImage;
  private static Image stoneImage;
  private static Image map2Image;
  private static Image map3Image;  
  
  private static int width;
  private static int height;
  
  private static int plantY;
  private static int plantX;
  
  private static int frameCounter;
	
  private static Random random;
  /**
   * Each element of stones and specks is an int[3] holding {x, y, type}; y grows as the item
   * falls, and the item is dropped once y passes height.
   */
  private static Vector stones;
  private static Vector specks;
  
  private static int mapX;
  private static int mapY1;
  private static int mapY2;
  
  public Background(GameCanvas gameScreen) {
    graphics	= gameScreen.buffer;
    width	= gameScreen.screenWidth;
    height	= gameScreen.screenHeight;

    loadImages();
  };

  private static void loadImages() {
	try {
		// Both images are reloaded if either one is missing; a failed load is swallowed and leaves
		// the image null.
		if(plantImage == null || stoneImage == null) {
			plantImage	= Image.createImage("/plant.png");
			stoneImage	= Image.createImage("/stone.png");
		}
	} catch (Exception ex) {}
   
	plantY		= 147;
	random		= new Random();
	stones		= new Vector();
	specks		= new Vector();
  }
  
	public static void loadMap2() {
		plantImage	= null;
		stoneImage	= null;
		mapX		= 0;
		mapY1		= 0;
		// The second copy starts one image height (208) above the first, so the two stack into a
		// continuous strip as both scroll down.
		mapY2		= -208;
		try {
		  map2Image = Image.createImage("/map2.png");
		} catch (Exception ex) {}
	}
	
	public static void loadMap3() {
		map2Image	= null;
		mapY1		= 0;
		mapY2		= -208;
		try {
		  map3Image	= Image.createImage("/map3.png");
		} catch (Exception ex) {}
	}
	
  public static void paint() {
	switch(GameCanvas.stage)
	{
		case 1: paintLevel1();	break;
		case 2: paintMap2();	break;
		case 3:	paintMap3();	break;
	}
  };
  
  	private static void paintMap3() {
		// Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4).
		graphics.drawImage( map3Image, mapX, mapY1, 20 );
		graphics.drawImage( map3Image, mapX, mapY2, 20 );
	};
	
	private static void paintMap2() {
		graphics.drawImage( map2Image, mapX, mapY1, 20 );
		graphics.drawImage( map2Image, mapX, mapY2, 20 );
	};
  
  	private static void paintLevel1() {		
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, width, height);
		
		int[] header = null;
		for(int i = 0; i < specks.size(); i++)
		{
			header = (int[])specks.elementAt(i);
			// Specks spawn at y between -19 and 0 and are skipped until they move below the top
			// row.
			if(header[1] > 0)
			{
				// Рисуем частичку
				switch(header[2])
				{
					case 0: graphics.setColor( 205, 205, 205);
					break;
				
					case 1: graphics.setColor( 60, 60, 60);
					break;
				
					case 2: graphics.setColor( 41, 34, 69);
					break;
				
					case 3: graphics.setColor( 111, 75, 41);
					break;
				}
				graphics.fillRect(header[0], header[1], 1, 1);
			}
		}
			
		for(int i = 0; i < stones.size(); i++)
		{
			header = (int[])stones.elementAt(i);
			if(header[1] > 0)
			{
				// The stone image is a sheet of 32-pixel frames; clipping to one 32x22 cell and
				// shifting the sheet left by type * 32 shows only frame 0 or 1, then the clip goes
				// back to the full screen.
				graphics.setClip(header[0], header[1], 32, 22);
				graphics.drawImage(stoneImage, header[0] - header[2] * 32, header[1], Graphics.TOP | Graphics.LEFT);
				graphics.setClip(0, 0, width, height);
			}
		}
		
		if(plantY <= height)
			graphics.drawImage(plantImage, plantX, plantY, Graphics.TOP | Graphics.LEFT);
		else plantImage = null;
  };
  
  public static void releaseImages() {
	plantImage	= null;	
	stoneImage	= null;
	map2Image	= null;
	map3Image	= null;
  };
  
  public static void update() {	
	switch(GameCanvas.stage)
	{
		case 1:		
			frameCounter ++;
				
			// frameCounter counts stage 1 frames: the plant moves 1 px every 2 frames, a stone
			// spawns every 50 and a speck every 25, so frame 50 does all three.
			if(frameCounter % 2 == 0)
				if(plantY <= height) plantY ++;
				
			if(frameCounter % 50 == 0) spawnStone();
				updateStones();
				
			if(frameCounter % 25 == 0) spawnSpeck();
				updateSpecks();
			break;
			
		case 2:
			mapY1 += 2;			
			// A copy that reaches 208 jumps back 416, above the other copy, at 2 px per frame on
			// level 2 and 3 on level 3.
			if(mapY1 >= 208) mapY1 = -208;
		
			mapY2 += 2;			
			if(mapY2 >= 208) mapY2 = -208;
			break;
		
		case 3:
			mapY1 += 3;
			if(mapY1 >= 208) mapY1 -= 416;
		
			mapY2 += 3;
			if(mapY2 >= 208) mapY2 -= 416;
			
			break;
	}
  };
  
  	private static void updateSpecks() {
		int[] header = null;
		for(int i = 0; i < specks.size(); i++)
		{
			header 		= (int[])specks.elementAt(i);
			header[1] ++;
		
			// Post-decrementing i after a removal keeps the loop on the element that shifted into
			// slot i.
			if(header[1] > height) specks.removeElementAt(i--);
			else specks.setElementAt(header, i);
		}
   	};
	
	private static void spawnSpeck() {
		// Math.abs of each remainder keeps the values non-negative: x is 0..175 and type 0..3.
		int x = Math.abs(random.nextInt() % 176);
		int y = -Math.abs(random.nextInt() % 20);
		int type = Math.abs(random.nextInt() % 4);
		int[] header = new int[3];
	
		header[0] = x;
		header[1] = y;
		header[2] = type;
	
		specks.addElement(header);
	};
	
	private static void updateStones() {
		int[] header = null;
		for(int i = 0; i < stones.size(); i++)
		{
			header 		= (int[])stones.elementAt(i);
			header[1] += 3;
		
			if(header[1] > height) stones.removeElementAt(i--);
			else stones.setElementAt(header, i);
		}	
	};
	
	private static void spawnStone()
	{
		int x = Math.abs(random.nextInt() % 176);
		// Stones start 400 to 479 px above the screen; at 3 px per frame, a stone spawned at -400
		// first shows after 134 updates, at y = 2.
		int y = -400 - Math.abs(random.nextInt() % 80);
		int type = Math.abs(random.nextInt() % 2);
		
		int[] header = new int[3];
		
		header[0] = x;
		header[1] = y;
		header[2] = type;
		
		stones.addElement(header);
	};
};

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The player's weapon. Shots are stored as {x, y, drift}; all state is static, so each
 * construction resets it.
 */
public final class GameState 
{
	private final static int SHOT_WIDTH		= 4;
	private final static int SHOT_HEIGHT	= 8;
	// Shots rise 8 px per frame. Against a 12-px enemy coming down at up to 4 px per frame they
	// close by at most 12 px a frame, less than the 20 px over which the two overlap, so no
	// enemy is stepped over.
	private final static int SHOT_SPEED		= 8;
	
	private static Graphics graphics;
	private static Image image;
	
	private static Vector shots;
	private static int tick;
	
	private static int screenWidth;
	private static int screenHeight;
	
	public static int firePower;
	public static int hitState;
	
	public GameState(GameCanvas gameScreen)
	{
		this.graphics		= gameScreen.buffer;
		this.screenWidth	= gameScreen.screenWidth;
		this.screenHeight	= gameScreen.screenHeight;
		
		this.shots			= new Vector();
		this.tick			= 0;
		this.firePower		= 1;
		
		try {
			if (GameCanvas.planeType == 1)
				image	= Image.createImage("/mybullet.png");
			else
				image	= Image.createImage("/mybullet1.png");
		} catch(Exception ex) {}
	};
	
	public static void reset()
	{
		shots.removeAllElements();
		image	= null;
	};
	
	public static void update()
	{
		tick++;
		// A volley leaves the nose every 4 frames: the centre shot at fire power 1 and 3, the two
		// side shots at 2 and 3. Plane 1 fires three straight lines; plane 2's side shots leave
		// the centre and drift 2 px outward per frame.
		if(Player.lives > 0 && tick % 4 == 0)
		{
			int x = Player.x + 8;
			int y = Player.y - SHOT_HEIGHT;
			int side = (GameCanvas.planeType == 1) ? 6 : 0;
			int drift = (GameCanvas.planeType == 1) ? 0 : 2;
			
			if(firePower != 2) shots.addElement(new int[] {x, y, 0});
			if(firePower > 1)
			{
				shots.addElement(new int[] {x - side, y, -drift});
				shots.addElement(new int[] {x + side, y, drift});
			}
		}
		
		int[] shot = null;
		for(int i = shots.size() - 1; i >= 0; i--)
		{
			shot = (int[])shots.elementAt(i);
			shot[0] += shot[2];
			shot[1] -= SHOT_SPEED;
			
			// A shot is used up on the first entity it meets, and dropped past the top edge.
			if(shot[1] < -SHOT_HEIGHT || hitEntity(shot[0], shot[1]))
				shots.removeElementAt(i);
		}
	};
	
	/**
	 * Lowers the hit value of the top-most entity the shot meets. Boxes are those
	 * StageController.paint draws; bosses are hit by their parts.
	 */
	private static boolean hitEntity(int x, int y)
	{
		Vector entities = StageController.activeEntities;
		int[] entity = null;
		for(int i = entities.size() - 1; i >= 0; i--)
		{
			entity = (int[])entities.elementAt(i);
			int ex = entity[1];
			int ey = entity[2];
			switch(entity[0])
			{
				// Planes: entity[6] is the hit value and entity[7] the pickup they drop.
				case 0:
				case 1:
				case 2:
					int width	= (entity[0] == 0) ? 12 : (entity[0] == 1) ? 20 : 35;
					int height	= (entity[0] == 0) ? 12 : 27;
					if(meets(x, y, ex, ey, width, height))
					{
						entity[6]--;
						if(entity[6] <= 0)
						{
							entities.removeElementAt(i);
							Explosions.spawn(ex, ey, (entity[0] == 0) ? 0 : 1);
							if(entity[7] != 0) Bonuses.add(ex, ey, entity[7]);
						}
						return true;
					}
				break;
				
				// Stage 3's boss: guns 6, 7 and 8 stand on the hull 9. A shot in the column of a
				// gun still above 0 hits that gun; the hull takes every other shot.
				case 3:
					if(meets(x, y, ex, ey, 64, 40))
					{
						if(entity[6] > 0 && meets(x, y, ex + 13, ey, 6, 40))		entity[6]--;
						else if(entity[7] > 0 && meets(x, y, ex + 43, ey, 6, 40))	entity[7]--;
						else if(entity[8] > 0 && meets(x, y, ex + 23, ey, 15, 40))	entity[8]--;
						else if(entity[9] > 0)										entity[9]--;
						return true;
					}
				break;
				
				// Stage 2's boss: one hit value.
				case 4:
					if(meets(x, y, ex, ey, 57, 40))
					{
						if(entity[6] > 0) entity[6]--;
						return true;
					}
				break;
				
				// Stage 1's boss: left gun 6, right gun 7, body 8.
				case 5:
					int part = 0;
					if(meets(x, y, ex + 4, ey + 2, 12, 11))			part = 6;
					else if(meets(x, y, ex + 52, ey + 2, 12, 11))	part = 7;
					else if(meets(x, y, ex + 22, ey + 4, 24, 31))	part = 8;
					if(part != 0)
					{
						if(entity[part] > 0) entity[part]--;
						return true;
					}
				break;
			}
		}
		return false;
	};
	
	private static boolean meets(int x, int y, int boxX, int boxY, int boxWidth, int boxHeight)
	{
		return x < boxX + boxWidth && x + SHOT_WIDTH > boxX && y < boxY + boxHeight && y + SHOT_HEIGHT > boxY;
	};
	
	public static void paint()
	{
		int[] shot = null;
		for(int i = 0; i < shots.size(); i++)
		{
			shot = (int[])shots.elementAt(i);
			graphics.drawImage(image, shot[0], shot[1], Graphics.TOP | Graphics.LEFT);
		}
		graphics.setClip(0, 0, screenWidth, screenHeight);
	};
};

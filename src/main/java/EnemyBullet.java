import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Each shot is an int[] {x, y, motion, type}.
// motion (0-13) selects how the shot moves every update,
// type (0-5) selects its sprite and its hitbox against the player.
public final class EnemyBullet
{
	private static Graphics graphics; // graphics object, from game screen g
	private static Image bullet0Image;
	private static Image bullet1Image;
	private static Image bullet2Image;
	private static Image bombImage;
	private static Image bullet4Image;
	private static Image fireImage;
	public static Vector shots; // shots vector
	private static int frame;
	private static boolean removeFlag;
	
	private static int screenWidth;
	private static int screenHeight;
	
	/**
	 * All state is static, so each construction empties the shot list and resets the frame
	 * counter.
	 */
	public EnemyBullet(GameCanvas gameScreen) 
	{
		graphics = gameScreen.buffer;
		screenWidth = gameScreen.screenWidth;
		screenHeight = gameScreen.screenHeight;
		shots = new Vector(); // initialize vector
		frame = 0; // initialize frame counter
		removeFlag = false; // initialize removeFlag
	
		try
		{
			bullet0Image = Image.createImage("/bullet0.png");
			bullet1Image = Image.createImage("/bullet1.png");
			bullet2Image = Image.createImage("/bullet2.png");
			bombImage = Image.createImage("/bomb.png");
			bullet4Image = Image.createImage("/bullet4.png");
			fireImage = Image.createImage("/fire0.png");
		}
		catch(Exception e)
		{
			//error loading images
		}

	}
	/**
	 * A motion outside 0-13 leaves the shot where it is; a type outside 0-5 is never drawn and
	 * never hits.
	 */
	public static void spawn(int x, int y, int motion, int type)
	{
		/**
			Spawn a new shot.
			
			@param x starting X coordinate of shot
			@param y starting Y coordinate of shot
			@param motion movement direction of shot
			@param type shot type
		*/
		int[] shot = {x, y, motion, type};
		shots.addElement(shot);
	}
	/**
	 * Construct a new manager to reload the images before rendering again.
	 */
	public static void releaseImages()
	{
	bullet0Image = null;
	bullet1Image = null;
    bullet2Image = null;
    bombImage = null;
	bullet4Image = null;
	fireImage = null;
	}
	public static void update()
	{
		/**
			Update function: to be called before render, every cycle. moves
			all bullets, removes the ones that left screen, checks collisions with player.
						
		*/
		int[] shot = null; //shot we're checking
		frame++;
		// frame alternates 0, 1, 0, 1 so animated sprites swap cells on every update.
		if (frame > 1) frame = 0; // this frame toggling system is used to animate shots that require it.
		
		// Walk backwards so that removing element i only shifts entries already visited; a forward
		// walk would skip the shot after each removed one.
		for (int i = shots.size() - 1; i >= 0; i--) // iterate the shots vector BACKWARDS. This is so we can remove bullets.
		{	
			shot = (int[]) shots.elementAt(i); // get shot at index i
			switch (shot[2]) // switch depending on movement direction
			{
				case 0: // goes up
					shot[1] -= 2;
				break;
				case 1: // goes up and right
					shot[0] += 2;
					shot[1] -= 2;
				break;
				case 2: // goes right
					shot[0] += 2;
				break;
				case 3: // goes down and right
					shot[0] += 2;	
					shot[1] += 2;
				break;
				case 4: // goes down
					shot[1] += 2;
				break;
				case 5: // goes down and left
					shot[0] -= 2;
					shot[1] += 2;
				break;
				case 6: // goes left
					shot[0] -= 2;
				break;
				case 7: // goes up and left
					shot[0] -= 2;
					shot[1] -= 2;
				break;
				case 8: // goes slowly down and left
					shot[1]++;
					shot[0]--;
				break;
				case 9: // goes slowly down and right
					shot[1]++;
					shot[0]++;
				break;
				case 10: // goes down fast
					shot[1] += 3;
				break;
				case 11: // goes down, drifting towards the plane's X within bounds
					shot[1] += 2;
					// The drift stops at the bounds: a shot at x = 105 no longer moves right, and
					// one at x = 23 no longer moves left.
					if ((shot[0] < Player.getX()) & (shot[0] < 105)) shot[0]++;
					else if ((shot[0] > Player.getX()) & (shot[0] > 23)) shot[0]--;
				break;
				case 12: // goes down and slightly left
					shot[0]--;
					shot[1] += 2;
				break;
				case 13: // goes down and slightly right
					shot[0]++;
					shot[1] += 2;
				break;
			}
			// check collisions with player, if we're not blinking and the player is alive.
			if (Player.lives > 0 & !Player.blinking) {
			switch(shot[3])
			{
				case 0:
				// With the player at (50, 80), a type 0 shot hits when its x is 48..64 and its y
				// is 79..97. Each type widens the box up and left by its own offsets.
				if (shot[0] >= Player.getX() + 4 - 6 & shot[0] <= Player.getX() + 4 + 10 & shot[1] >= Player.getY() + 5 - 6 & shot[1] <= Player.getY() + 5 + 12)
				hitPlayer();
				break;
				
				case 1:
				if (shot[0] >= Player.getX() + 4 - 5 & shot[0] <= Player.getX() + 4 + 10 & shot[1] >= Player.getY() + 5 - 15 & shot[1] <= Player.getY() + 5 + 12)
				hitPlayer();
				break;
				case 2:
				if (shot[0] >= Player.getX() + 4 - 6 & shot[0] <= Player.getX() + 4 + 10 & shot[1] >= Player.getY() + 5 - 6 & shot[1] <= Player.getY() + 5 + 12)
				hitPlayer();
				break;
				case 3:
				if (shot[0] >= Player.getX() + 4 - 5 & shot[0] <= Player.getX() + 4 + 10 & shot[1] >= Player.getY() + 5 - 12 & shot[1] <= Player.getY() + 5 + 12)
				hitPlayer();
				break;
				case 4:
				if (shot[0] >= Player.getX() + 4 - 3 & shot[0] <= Player.getX() + 4 + 10 & shot[1] >= Player.getY() + 5 - 11 & shot[1] <= Player.getY() + 5 + 11)
				hitPlayer();
				break;
				case 5:
				if (shot[0] >= Player.getX() + 4 - 6 & shot[0] <= Player.getX() + 4 + 10 & shot[1] >= Player.getY() + 5 - 11 & shot[1] <= Player.getY() + 5 + 12)
				hitPlayer();
				break;
			}
			}
			// removeFlag is set by hitPlayer for the current shot only and must be cleared here,
			// or the next shot visited would be removed too. Shots are dropped past any edge.
			if (shot[1] > screenHeight | shot[1] < -10 | shot[0] < -10 | shot[0] > screenWidth | removeFlag) // remove bullet if it left the screen or hit the player
			{
				shots.removeElementAt(i);
				removeFlag = false;
			}
			else shots.setElementAt(shot, i); // re-set modified shot back in the Vector
		}
	}
	private static void hitPlayer()
	{
		/**
			Player hit. remove shot and start blinking, spawn an explosion.
		*/
		
			Player.blinking = true; // start blinking
			removeFlag = true; // remove shot
			Explosions.spawn(Player.getX(), Player.getY(), 1); // spawn explosion
			Player.lives--; // remove life
			GameState.hitState = 1; // LIFE LOST!
	}
	public static void render()
	{
		/**
			Render bullets on screen.
		*/
		int[] shot = null; // shot we're checking
		for (int i=0; i < shots.size(); i++)
		{
			shot = (int[]) shots.elementAt(i);
			switch (shot[3]) // draw bullet depending on shot type
			{
				case 0:
					graphics.setClip(shot[0], shot[1], 6, 6);
					// The 6-wide clip shows one cell, and shifting the image left by 6 * frame
					// shows either its left or its right 6-pixel cell.
					graphics.drawImage(bullet0Image, shot[0] - (6 * frame), shot[1], Graphics.TOP | Graphics.LEFT);
				break;
				case 1:
					graphics.drawImage(bullet1Image, shot[0], shot[1], Graphics.TOP | Graphics.LEFT); 
				break;
				case 2:
					graphics.setClip(shot[0], shot[1], 6, 6);
					graphics.drawImage(bullet2Image, shot[0] - (6 * frame), shot[1], Graphics.TOP | Graphics.LEFT);				
				break;
				case 3:
					graphics.drawImage(bombImage, shot[0], shot[1], Graphics.TOP | Graphics.LEFT);
				break;
				case 4:
					graphics.drawImage(bullet4Image, shot[0], shot[1], Graphics.TOP | Graphics.LEFT);
				break;
				case 5:
					graphics.setClip(shot[0], shot[1], 6, 11);
					graphics.drawImage(fireImage, shot[0] - (6 * frame), shot[1], Graphics.TOP | Graphics.LEFT);
				break;
			}
			// Types 0, 2 and 5 narrow the clip, so it is restored after every shot before the next
			// one draws.
			graphics.setClip(0, 0, screenWidth, screenHeight); // reset clip	
		}
	}
}

/*
 * Holds the player's plane as shared static state: position, movement, lives, score and the blink
 * shown after a hit. The constructor loads the sprite sheet chosen by GameCanvas.planeType and
 * places the plane centred at the bottom with 3 lives and speed 3. update() applies the current
 * direction code, then checks every falling pickup in Bonuses.bonuses and applies and removes each
 * one the plane overlaps. paint() draws the frame that matches the last sideways move.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Player 
{ 
	
	/**
	 * Frame numbers are 20-pixel columns of the sprite sheet: right is 0, centre 1 and left 2.
	 */
	private final static byte 	FCENTER 	= 1;
	private final static byte 	FLEFT 		= 2;
	private final static byte 	FRIGHT 		= 0;
	
	private final static int PLAYERPLANE_WIDTH = 20;
	private final static int PLAYERPLANE_HEIGHT = 20;
	
	private static Graphics graphics;
	private static Image image;
	
	private static byte frame;
	
	public static int x;
	public static int y;
	public static byte speed;
	public static byte direction;
	
	private static int screenWidth;
	private static int screenHeight;	
	
	public static int lives;
	public static int score; 
	
	public static boolean blinking;
	public static int blinkTimer;
	
	public Player(GameCanvas gameScreen) {
		try {
			if (GameCanvas.planeType == 1)
				image	= Image.createImage("/myplane.png");
			else
				image	= Image.createImage("/myplane1.png");
		} catch (Exception ex) {}
		
		this.graphics	= gameScreen.buffer;
		this.screenWidth	= gameScreen.screenWidth;
		this.screenHeight	= gameScreen.screenHeight;
		
		this.frame		= FCENTER;
		
		this.x			= (this.screenWidth - PLAYERPLANE_WIDTH) / 2;
		this.y			= this.screenHeight - PLAYERPLANE_HEIGHT;
		this.speed		= 3;
		
		this.lives		= 3;
		this.score		= 0;
		
		this.blinking	= false;
	};
	
	public static int getX() {
		return x;
	};
	
	public static int getY() {
		return y;
	};
	
	public static void moveUp()
    {
        // Moves 4 px up with no bounds check, unlike the direction-driven moves in update().
        y -= 4;       
    }
	
	public static void releaseImage()
	{
		image	= null;
	};	
	
	public static void update()
	{
		// Обновляем кадр
		if(!GameCanvas.showResult) {
			// Direction codes: 0 idle, 1 up, 2 down, 3 left, 4 right. Movement is skipped while a
			// cleared stage's plane flies off, but bonuses are still collected.
			switch(direction)
			{
				case 1: // вверх
					// Vertical moves keep the previous frame; only left, right and idle change it.
					if (y > 0) y -= speed;			
					break;
				case 2: // вниз
					if (y < screenHeight - PLAYERPLANE_HEIGHT) y += speed;
					break;
				case 3: // влево
					frame = FLEFT;
					if (x > 0) x -= speed;					
					break;
				case 4: // вправо
					frame = FRIGHT;
					if (x < screenWidth - PLAYERPLANE_WIDTH) x += speed;
					break;
				case 0: // стоим
					frame = FCENTER;		
					break;
			}
		}
		
		// Проверяем взял ли самолёт бонус
		int[] header	= null;
		for(int i = 0; i < Bonuses.bonuses.size(); i++)
		{
			header = (int[])Bonuses.bonuses.elementAt(i);
			boolean 	alive 		= lives > 0;
			// A bonus is 12 px square, so these checks pass when its top-left corner lies from 12
			// px left of and above the plane up to the plane's right and bottom edges, meaning the
			// boxes overlap or touch; with x = 78, bonuses at x 66..98 qualify horizontally.
			boolean		afterLeft	= header[0] >= x - 12;
			boolean		beforeRight	= header[0] <= x + PLAYERPLANE_WIDTH;
			boolean		belowTop	= header[1] >= y - 12;
			boolean		aboveBottom	= header[1] <= y + PLAYERPLANE_HEIGHT;
			
			if(alive & afterLeft & beforeRight & belowTop & aboveBottom)
			{
				switch(header[2])
				{
					case 1:		// Оружие
						score += 100;
						GameState.firePower++;
						// Fire power is capped at 3 and lives at 5; each pickup is removed at
						// once, with i stepped back so the next pickup is not skipped.
						if(GameState.firePower > 3) GameState.firePower = 3;						
					break;
					case 2: 	// Очки		
						score += 300;
					break;
					case 3: // Жизнь			
						score += 100;
						lives++;
						if(lives > 5) lives = 5;
					break; 
				}
				Bonuses.bonuses.removeElementAt(i--);
			}
		}
	};
	
	public static void paint()
	{	
		if(lives > 0) {
			graphics.setClip(x, y, PLAYERPLANE_WIDTH, PLAYERPLANE_HEIGHT);
			
			if(blinking)
			{
				// blinkTimer counts paints; the plane is drawn only on even counts so it flickers,
				// and blinking ends once the count passes 128.
				blinkTimer++;
				if(blinkTimer % 2 == 0) graphics.drawImage(image, x - frame * 20, y, Graphics.TOP | Graphics.LEFT);
				
				if(blinkTimer > 128) 
				{
					blinking = false;
					blinkTimer = 0;
				}
			}
			else graphics.drawImage(image, x - frame * 20, y, Graphics.TOP | Graphics.LEFT);
					
					
			
			graphics.setClip(0, 0, screenWidth, screenHeight);
		}
	};
}

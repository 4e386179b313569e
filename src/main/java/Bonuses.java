/*
 * Keeps the list of falling bonus pickups, animates their sprite frames and draws them from one
 * sprite sheet. The constructor must run first to set the shared static graphics, screen size,
 * frame counters and list. add() queues a pickup, update() moves and expires pickups each frame,
 * and paint() draws them. Player.update removes the pickups it collects.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bonuses 
{
	private static Graphics graphics;
	
	/**
	 * Each element is an int[3] holding {x, y, type}; Player.update treats type 1 as fire power, 2
	 * as points and 3 as an extra life.
	 */
	public static Vector bonuses;
	private static Image bonusImage;
	
	private static int weaponFrame;
	private static int pointsFrame;
	private static int lifeFrame;
	private static int tick;
	
	private static int screenWidth;
	private static int screenHeight;
	
	public Bonuses(GameCanvas gameScreen)
	{
		this.graphics		= gameScreen.buffer;
		this.screenWidth		= gameScreen.screenWidth;
		this.screenHeight		= gameScreen.screenHeight;
				
		this.weaponFrame	= 0;
		this.pointsFrame	= 3;
		this.lifeFrame		= 5;
		this.bonuses		= new Vector();
		
		try {
			this.bonusImage		= Image.createImage("/bonus.png");		
		} catch(Exception ex) {}	
	};
	
	public static void add(int x, int y, int type)
	{
		int[] header = new int[3];
		header[0] = x;
		header[1] = y;
		header[2] = type;
		
		bonuses.addElement(header);
	};
	
	public static void releaseImage()
	{
		bonusImage	= null;
	};
	
	public static void update()
	{
		// Обновляем фреймы
		tick++;
		// On every 5th tick each type steps through its own sheet columns, wrapping to its first:
		// weapon 0-2, points 3-4, life 5-6.
		if(tick % 5 == 0)
		{
			weaponFrame++;
			pointsFrame++;
			lifeFrame++;
			
			if(weaponFrame > 2)	weaponFrame = 0;
			if(pointsFrame > 4)	pointsFrame = 3;
			if(lifeFrame > 6)	lifeFrame = 5;
		}			
		
		int[] header = null;
		for(int i = 0; i < bonuses.size(); i++)
		{
			// Обновляем значение бонуса по Y
			header = (int[])bonuses.elementAt(i);
			header[1] ++;
			
			// A pickup falls 1 px per update and is dropped once its top passes the screen bottom.
			if(header[1] > screenHeight)
			{
				bonuses.removeElementAt(i--);
			}
			else
			{
				bonuses.setElementAt(header, i);			
			}
		}
	};
				
	public static void paint()
	{
		int[] header = null;
		for(int i = 0; i < bonuses.size(); i++)
		{
			header = (int[])bonuses.elementAt(i);
			
			// Clipping to one 12x12 cell and shifting the sheet left by frame * 12 shows just that
			// frame; types other than 1-3 draw nothing.
			graphics.setClip(header[0], header[1], 12, 12);
			switch(header[2])
			{
				case 1: graphics.drawImage(bonusImage, header[0] - weaponFrame * 12, header[1], Graphics.TOP | Graphics.LEFT);	break;
				case 2: graphics.drawImage(bonusImage, header[0] - pointsFrame * 12, header[1], Graphics.TOP | Graphics.LEFT);	break;
				case 3: graphics.drawImage(bonusImage, header[0] - lifeFrame * 12, header[1], Graphics.TOP | Graphics.LEFT);	break;
			}				
			graphics.setClip(0, 0, screenWidth, screenHeight);
		}
	};
};

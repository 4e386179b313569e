/*
 * Holds short-lived explosion animations and plays each one once through its sprite sheet. The
 * constructor sets the shared graphics, size and list and loads a sheet of 12-pixel frames and one
 * of 20-pixel frames. spawn() adds an explosion, update() advances and expires them, and paint()
 * draws each one's current frame.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Explosions 
{
	private static Graphics graphics;
	
	private static Vector explosions;
	private static Image smallImage;
	private static Image largeImage;
	
	private static int width;
	private static int height;
	
	public Explosions(GameCanvas gameScreen)
	{
		this.graphics		= gameScreen.buffer;
		this.width			= gameScreen.screenWidth;
		this.height			= gameScreen.screenHeight;
				
		this.explosions		= new Vector();
		
		try {
			this.smallImage		= Image.createImage("/explosion0.png");
			this.largeImage		= Image.createImage("/explosion1.png");		
		} catch(Exception ex) {}
	};
	
	public static void spawn(int x, int y, int type)
	{
		int[] header = new int[4];
		header[0] = x;
		header[1] = y;
		header[2] = type;
		// The frame starts at -1 so the first update brings it to frame 0.
		header[3] = -1; // Фрейм
		
		explosions.addElement(header);
	};
	
	public static void update()
	{
		int[] header = null;
		// Walking backwards lets removeElementAt run without skipping the element after the one
		// removed.
		for(int i = explosions.size() - 1; i >= 0; --i)
		{
			header = (int[])explosions.elementAt(i);
			header[3]++;
			
			switch(header[2])
			{
				case 0:
					// A type 0 explosion shows frames 0-5 and is removed when its counter reaches
					// 6; type 1 shows frames 0-4 and goes at 5.
					if(header[3] > 5)
						explosions.removeElementAt(i);
					else
						explosions.setElementAt(header, i);
				break;
				case 1:
					if(header[3] > 4)
						explosions.removeElementAt(i);
					else 
						explosions.setElementAt(header, i);
				break;
			}
		}
	};
	
	public static void paint()
	{
		int[] header = null;
		for(int i = 0; i < explosions.size(); i++)
		{
			header = (int[])explosions.elementAt(i);
			switch(header[2])
			{
				case 0:
					graphics.setClip(header[0], header[1], 12, 12);
					// The clip keeps only the cell at x; shifting the sheet left by frame * size
					// brings that frame's column under it.
					graphics.drawImage(smallImage, header[0] - header[3] * 12, header[1], Graphics.TOP | Graphics.LEFT);
				break;
				case 1:
					graphics.setClip(header[0], header[1], 20, 20);
					graphics.drawImage(largeImage, header[0] - header[3] * 20, header[1], Graphics.TOP | Graphics.LEFT);	
				break;
			}
			
			graphics.setClip(0, 0, width, height);
		}
	};
};

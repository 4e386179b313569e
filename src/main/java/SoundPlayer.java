/*
 * Builds and switches the game's audio: seven MMAPI players for menu music, three stage tracks,
 * game-over music, win music and an explosion sound, started by index through playTrack(). Each
 * stage track stops and deallocates the track before it. The game-over track stops whichever stage
 * track GameCanvas.stage names, and the win track stops stage 3's. Errors while playing are caught
 * and printed, not rethrown.
 */
import javax.microedition.media.Manager;

public final class SoundPlayer 
{	
	public static boolean 		enabled	= true;
	/**
	 * Indexes: 0 menu, 1-3 stages, 4 game over, 5 win, 6 explosion.
	 */
	public 			javax.microedition.media.Player[]	players;
	
	public SoundPlayer()
	{
		players = new javax.microedition.media.Player[7];
		
		// One try covers the whole loop, so the first failed createPlayer leaves that slot and
		// every later one null.
		try
		{
			for(int i = 0; i < players.length; i++)
			{
				switch(i)
				{
					case 0: 
						players[0] = Manager.createPlayer(getClass().getResourceAsStream("/menu.mid"), "audio/midi");
					break;
					
					case 1:	
						players[1] = Manager.createPlayer(getClass().getResourceAsStream("/level1.mid"), "audio/midi");
					break;
					
					case 2:	
						players[2] = Manager.createPlayer(getClass().getResourceAsStream("/level2.mid"), "audio/midi");
					break;
					
					case 3:	
						players[3] = Manager.createPlayer(getClass().getResourceAsStream("/level3.mid"), "audio/midi");
					break;
					
					case 4:	
						players[4] = Manager.createPlayer(getClass().getResourceAsStream("/over.mid"), "audio/midi");
					break;
					
					case 5:	
						players[5] = Manager.createPlayer(getClass().getResourceAsStream("/win.mid"), "audio/midi");
					break;
					
					case 6:	
						players[6] = Manager.createPlayer(getClass().getResourceAsStream("/exp.wav"), "audio/x-wav");
					break;
				}
			}
		} catch(Exception ex) { 
			System.out.println(ex.getMessage());
		}
	}
	
	public final void playTrack(int id)
	{
		// Ids outside 0-6 do nothing.
		switch(id)
		{
			case 0: playMenuMusic();		break;			
			case 1: playLevel1Music();		break;
			case 2: playLevel2Music();		break;
			case 3: playLevel3Music();		break;
			case 4: playOverMusic();		break;
			case 5:	playWinMusic();			break;
			case 6:	playExplosionSound();	break;
		}
	}
	
	public final void playMenuMusic()
	{
		try
		{
			players[0].start();
		} catch(Exception e) { e.printStackTrace(); }				
	}
	


	private void playLevel1Music()
	{
		// Stage music changes only while the player has lives left.
		if(Player.lives != 0)
		{
			try 
			{					
				players[0].stop();
				players[0].deallocate();
				
				// A track already in the STARTED state is left playing, so calling again does not
				// restart it.
				if(players[1].getState() == javax.microedition.media.Player.STARTED) 
					return;
				
				players[1].start();
			} 
			catch(Exception e) { e.printStackTrace(); }
		}
	}
	
	private void playLevel2Music()
	{
		if(Player.lives != 0)
		{
			try 
			{					
				players[1].stop();
				players[1].deallocate();
				
				if(players[2].getState() == javax.microedition.media.Player.STARTED) 
					return;
				
				players[2].start();
			} 
			catch(Exception e) { e.printStackTrace(); }
		}
	}
	
	private void playLevel3Music()
	{			
		if(Player.lives != 0)
		{
			try 
			{					
				players[2].stop();
				players[2].deallocate();
				
				if(players[3].getState() == javax.microedition.media.Player.STARTED) 
					return;
				
				players[3].start();
			} 
			catch(Exception e) { e.printStackTrace(); }
		}
	}
	
	private void playExplosionSound()
	{
		try
		{
			players[6].start();
		} catch(Exception e) { e.printStackTrace(); }
	};
	
	private void playOverMusic()
	{		
		try 
		{
			// Only the current stage's track is stopped; a stage value outside 1-3 stops nothing
			// before the game-over track starts.
			switch(GameCanvas.stage)
			{
				case 1: 
						players[1].stop();
						players[1].deallocate();
				break;
				case 2: 
						players[2].stop();
						players[2].deallocate();
				break;
				case 3: 
						players[3].stop();
						players[3].deallocate();
				break;
			}
			
			if(players[4].getState() == javax.microedition.media.Player.STARTED)
				return;
			
			players[4].start();			
		} catch(Exception e) { e.printStackTrace(); }
	}
	
	private void playWinMusic()
	{
		try 
		{			
			// Only the stage 3 track is stopped before the win track starts.
			players[3].stop();
			players[3].deallocate();
			
			if(players[5].getState() == javax.microedition.media.Player.STARTED)
				return;
			
			players[5].start();
		} 
		catch(Exception e) { e.printStackTrace(); }
	}
}

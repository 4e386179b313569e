import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Entry MIDlet: shows the intro first and swaps to a GameCanvas once the game starts.
 */
public class GameMID extends MIDlet 
{
	private Display display;
	private IntroCanvas menuScreen	= new IntroCanvas(this);	
	private GameCanvas gameScreen;
	public boolean active;
	
	public GameMID()
	{
		this.display 		= Display.getDisplay(this);
		this.display.setCurrent(this.menuScreen);
		this.active			= true;
		this.gameScreen		= null;
	}
	
	public void startApp() throws MIDletStateChangeException {
		// Resuming clears the pause flag only where pauseApp held play; a screen that held it
		// keeps it. Music stopped in pauseApp is not restarted here.
		if(gameScreen != null && gameScreen.paused && active) {
			gameScreen.paused = false;
		}
	}
	
	public void pauseApp() {
		if(gameScreen != null) {
			active = !gameScreen.paused;
			gameScreen.paused = true;
			// Stops the menu track and the current level's track so no audio keeps playing while
			// paused; any failure is ignored so pausing always completes.
			try {
				GameCanvas.musicManager.players[0].stop();
				GameCanvas.musicManager.players[0].deallocate();
				switch(GameCanvas.stage) {
					case 1: GameCanvas.musicManager.players[1].stop();
							GameCanvas.musicManager.players[1].deallocate();
						break;
					case 2: GameCanvas.musicManager.players[2].stop();
							GameCanvas.musicManager.players[2].deallocate();
						break;
					case 3: GameCanvas.musicManager.players[3].stop();
							GameCanvas.musicManager.players[3].deallocate();
						break;
				}
			} catch( Exception ex ) {}
		}
	}
	
	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	}
	
	public void startGame()
	{		
		// освобождаем ресурсы IntroCanvas для gc
		this.menuScreen = null;
		this.gameScreen = null;
		
		// создаём GameCanvas
		this.gameScreen = new GameCanvas(this);
		
		// и переключаемся на неё
		this.display.setCurrent(this.gameScreen);
	}
}

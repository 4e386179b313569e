import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Entry MIDlet: shows the menu first and swaps to a GameScreen once the game starts.
 */
public class GameMID extends MIDlet 
{
	private Display display;
	private MenuScreen menuScreen	= new MenuScreen(this);	
	private GameScreen gameScreen;
	public boolean active;
	
	public GameMID()
	{
		this.display 		= Display.getDisplay(this);
		this.display.setCurrent(this.menuScreen);
		this.active			= true;
		this.gameScreen		= null;
	}
	
	public void startApp() throws MIDletStateChangeException {
		// Resuming only clears the pause flag; music stopped in pauseApp is not restarted here.
		if(gameScreen != null && gameScreen.paused == true) {
			gameScreen.paused = false;
		}
	}
	
	public void pauseApp() {
		if(gameScreen != null) {
			gameScreen.paused = true;
			// Stops the menu track and the current level's track so no audio keeps playing while
			// paused; any failure is ignored so pausing always completes.
			try {
				GameScreen.sound.players[0].stop();
				GameScreen.sound.players[0].deallocate();
				switch(GameScreen.level) {
					case 1: GameScreen.sound.players[1].stop();
							GameScreen.sound.players[1].deallocate();
						break;
					case 2: GameScreen.sound.players[2].stop();
							GameScreen.sound.players[2].deallocate();
						break;
					case 3: GameScreen.sound.players[3].stop();
							GameScreen.sound.players[3].deallocate();
						break;
				}
			} catch( Exception ex ) {}
		}
	}
	
	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	}
	
	public void startGame()
	{		
		// освобождаем ресурсы MenuScreen для gc
		this.menuScreen = null;
		this.gameScreen = null;
		
		// создаём GameScreen
		this.gameScreen = new GameScreen(this);
		
		// и переключаемся на неё
		this.display.setCurrent(this.gameScreen);
	}
}

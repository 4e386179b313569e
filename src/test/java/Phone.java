import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: starts GameMID in MicroEmulator, headless, in this JVM (one MIDlet a JVM; the pom
 * forks one a test class), presses the phone's buttons as its window does, and plays frames.
 */
final class Phone
{
	static GameMID midlet;

	static GameMID start() throws Exception
	{
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMID"});
		waitFor(() -> current() instanceof IntroCanvas);
		midlet = (GameMID)MIDletBridge.getCurrentMIDlet();
		return midlet;
	}

	/** Starts the MIDlet and passes the intro, once its first ten ticks are over. */
	static GameCanvas cover() throws Exception
	{
		start();
		waitFor(() -> (Integer)get(current(), "phase") > 10);
		key("5");
		waitFor(() -> current() instanceof GameCanvas);
		return game();
	}

	/** From the cover: new game, the plane picked, Enter; play is then held for frames(). */
	static GameCanvas newGame(int planeType) throws Exception
	{
		menu(1);
		key("SELECT");
		if(GameCanvas.planeType != planeType) key("DOWN");
		key("SELECT");
		hold();
		return game();
	}

	static Displayable current()
	{
		MIDletAccess access = MIDletBridge.getMIDletAccess();
		return (access == null || access.getDisplayAccess() == null) ? null : access.getDisplayAccess().getCurrent();
	}

	static GameCanvas game()
	{
		return (GameCanvas)current();
	}

	static int state()
	{
		return ((Byte)get(GameCanvas.class, "state")).intValue();
	}

	/** Steps the cover menu with RIGHT until the entry is selected. */
	static void menu(int entry) throws Exception
	{
		for(int i = 0; i < 8 && ((Byte)get(game(), "menuIndex")).intValue() != entry; i++) key("RIGHT");
	}

	/** Presses and releases a button by its name on the phone: SELECT, LEFT, SOFT1, 5, ... */
	static void key(String name) throws Exception
	{
		press(name);
		release(name);
	}

	static void press(String name) throws Exception
	{
		((J2SEInputMethod)DeviceFactory.getDevice().getInputMethod()).buttonPressed(button(name), '\0');
		settle();
	}

	static void release(String name) throws Exception
	{
		((J2SEInputMethod)DeviceFactory.getDevice().getInputMethod()).buttonReleased(button(name), '\0');
		// The emulator hands a release on 50 ms later.
		Thread.sleep(60);
		settle();
	}

	private static J2SEButton button(String name)
	{
		Vector buttons = DeviceFactory.getDevice().getButtons();
		for(int i = 0; i < buttons.size(); i++)
			if(((J2SEButton)buttons.elementAt(i)).getName().equals(name)) return (J2SEButton)buttons.elementAt(i);
		throw new IllegalArgumentException(name);
	}

	/** Waits until the emulator's event queue has handled what was put on it so far. */
	static void settle() throws Exception
	{
		// Nothing is left to wait for once the MIDlet has ended.
		if(MIDletBridge.getMIDletContext(midlet) == null) return;
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(done::countDown);
		done.await(5, TimeUnit.SECONDS);
	}

	/** Holds the game thread's own loop, as the shop does, so that frames() plays alone. */
	static void hold() throws Exception
	{
		game().paused = true;
		Thread.sleep(150);
	}

	/** Plays frames as GameCanvas.run does, update then paint, while play goes on. */
	static void frames(int count) throws Exception
	{
		frames(count, () -> false);
	}

	static void frames(int count, BooleanSupplier until) throws Exception
	{
		GameCanvas game = game();
		Method update = GameCanvas.class.getDeclaredMethod("updateGame");
		update.setAccessible(true);
		Graphics screen = Image.createImage(176, 220).getGraphics();
		for(int i = 0; i < count && state() == 1 && !until.getAsBoolean(); i++)
		{
			update.invoke(game);
			game.paint(screen);
		}
	}

	/**
	 * Puts recording players in SoundPlayer's slots; the log gets "slot method" for each start,
	 * stop and deallocate. A started player stays STARTED until it is stopped.
	 */
	static List<String> recordMusic()
	{
		List<String> log = new ArrayList<String>();
		javax.microedition.media.Player[] players = GameCanvas.musicManager.players;
		for(int i = 0; i < players.length; i++)
		{
			int slot = i;
			boolean[] started = {false};
			players[i] = (javax.microedition.media.Player)Proxy.newProxyInstance(Phone.class.getClassLoader(),
				new Class[] {javax.microedition.media.Player.class}, (player, method, args) -> {
					String name = method.getName();
					if(name.equals("getState")) return started[0] ? javax.microedition.media.Player.STARTED : javax.microedition.media.Player.PREFETCHED;
					if(name.equals("start") || name.equals("stop") || name.equals("deallocate")) log.add(slot + " " + name);
					started[0] = name.equals("start") || (started[0] && !name.equals("stop"));
					return null;
				});
		}
		return log;
	}

	/** The colour of a pixel of what the game last drew. */
	static int pixel(int x, int y)
	{
		int[] rgb = new int[1];
		((Image)get(game(), "screenImage")).getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	static void waitFor(BooleanSupplier condition) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while(!condition.getAsBoolean())
		{
			if(System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	static Object get(Object owner, String name)
	{
		try {
			Class type = (owner instanceof Class) ? (Class)owner : owner.getClass();
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner instanceof Class ? null : owner);
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}

/*
 * Tests the cover through the Phone helper. They read the canvas's private fields with Phone.get
 * and screen colours with Phone.pixel. The canvas is fetched once for the class. The @After check
 * needs state 0 after every test, so each test must close the screen it opened with that screen's
 * own key.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The cover's menu and the screens it opens; each test starts and ends on the cover. */
public class CoverTest
{
	private static GameCanvas game;

	@BeforeClass
	public static void start() throws Exception
	{
		game = Phone.cover();
	}

	@After
	public void onTheCover()
	{
		assertEquals(0, Phone.state());
	}

	/**
	 * The menu index is kept as a byte, so the reflected value comes back as a Byte.
	 */
	private static int menuIndex()
	{
		return ((Byte)Phone.get(game, "menuIndex")).intValue();
	}

	@Test
	public void theMenuAnimatesAndWrapsWithoutContinue() throws Exception
	{
		Phone.waitFor(() -> ((Integer)Phone.get(game, "tick")).intValue() > 28);
		assertEquals(97, ((Integer)Phone.get(game, "wing4Y")).intValue());
		// Entry 6 is the last; right wraps to 1 and left wraps back to 6, so entry 0 is skipped
		// when no game runs.
		Phone.menu(6);
		Phone.key("RIGHT");
		assertEquals(1, menuIndex());
		Phone.key("LEFT");
		assertEquals(6, menuIndex());
	}

	@Test
	public void theMusicSettingTogglesAndStopsTheMenuTrack() throws Exception
	{
		Phone.menu(2);
		Phone.key("SELECT");
		assertEquals(2, Phone.state());
		assertTrue(SoundPlayer.enabled);
		// Recording starts after the settings screen opens, so only the toggles' events are
		// captured; turning music back on adds no new event.
		java.util.List<String> music = Phone.recordMusic();
		// The emulator shows the setting command on the left soft key, OK on the right.
		Phone.key("SOFT1");
		assertFalse(SoundPlayer.enabled);
		assertEquals("[0 stop]", music.toString());
		Phone.key("SOFT1");
		assertTrue(SoundPlayer.enabled);
		assertEquals("[0 stop]", music.toString());
		Phone.key("SOFT2");
		assertTrue(game.isShown());
		assertEquals(0, Phone.state());
	}

	@Test
	public void theHighScoreIsZeroBeforeAnyGame() throws Exception
	{
		Phone.menu(3);
		Phone.key("SELECT");
		assertEquals(3, Phone.state());
		// Waits for this pixel to turn white, so the screen has been drawn before the score is
		// read.
		Phone.waitFor(() -> Phone.pixel(88, 110) == 0xffffff);
		assertEquals(0, game.score);
		Phone.key("SOFT2");
	}

	@Test
	public void helpAndAboutScrollWithinTheirBounds() throws Exception
	{
		// 30 px a step: help stops at -1800, about at the first step past -400.
		int[][] screens = {{4, -1800}, {5, -420}};
		for(int[] screen : screens)
		{
			Phone.menu(screen[0]);
			Phone.key("SELECT");
			assertEquals(screen[0], Phone.state());
			Phone.key("UP");
			assertEquals(0, Phone.get(game, "scrollY"));
			// One press more than the steps to the limit, e.g. 61 presses for help, so the last
			// press shows the scroll holding at its bound.
			for(int i = 0; i <= -screen[1] / 30; i++) Phone.key("8");
			assertEquals(screen[1], Phone.get(game, "scrollY"));
			Phone.key("2");
			assertEquals(screen[1] + 30, Phone.get(game, "scrollY"));
			Phone.key(screen[0] == 4 ? "5" : "SELECT");
			assertEquals(0, Phone.state());
		}
	}
}

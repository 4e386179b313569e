import static org.junit.Assert.*;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** A game's own jobs; each test plays a new game, held and stepped frame by frame. */
public class GameTest
{
	private static GameCanvas game;

	@BeforeClass
	public static void start() throws Exception
	{
		game = Phone.cover();
	}

	@Before
	public void newGame() throws Exception
	{
		// Back to the cover from play or from the high-score screen.
		if(Phone.state() != 0) Phone.key("SOFT2");
		Phone.newGame(1);
		Player.x = 78;
		Player.y = 150;
	}

	/** Plays frames with no enemy and no enemy shot about. */
	private static void quietFrames(int count, java.util.function.BooleanSupplier until) throws Exception
	{
		Phone.frames(count, () -> {
			StageController.activeEntities.removeAllElements();
			EnemyBullet.shots.removeAllElements();
			return until.getAsBoolean();
		});
	}

	@Test
	public void arrowsAndNumberKeysMoveThePlaneUntilReleased() throws Exception
	{
		String[][] keys = {{"UP", "2"}, {"DOWN", "8"}, {"LEFT", "4"}, {"RIGHT", "6"}};
		int[][] steps = {{0, -3}, {0, 3}, {-3, 0}, {3, 0}};
		for(int i = 0; i < keys.length; i++)
			for(String key : keys[i])
			{
				int x = Player.x;
				int y = Player.y;
				Phone.press(key);
				quietFrames(2, () -> false);
				assertEquals(x + 2 * steps[i][0], Player.x);
				assertEquals(y + 2 * steps[i][1], Player.y);
				Phone.release(key);
				quietFrames(2, () -> false);
				assertEquals(x + 2 * steps[i][0], Player.x);
				assertEquals(y + 2 * steps[i][1], Player.y);
			}
	}

	@Test
	public void anEnemyShotAndAnEnemyEachCostALifeAndMakeThePlaneBlink() throws Exception
	{
		quietFrames(1, () -> false);
		EnemyBullet.spawn(Player.x + 4, Player.y + 5, 99, 0);
		Phone.frames(1);
		assertEquals(2, Player.lives);
		assertTrue(Player.blinking);
		// Blood cells 3 to 5 are blacked out, cell 2 still red.
		assertEquals(0, Phone.pixel(3 + 2 * 7 + 1, 4));
		assertEquals(0xdc0000, Phone.pixel(3 + 7 + 1, 4));

		// While it blinks no hit counts.
		EnemyBullet.spawn(Player.x + 4, Player.y + 5, 99, 0);
		Phone.frames(1);
		assertEquals(2, Player.lives);

		quietFrames(200, () -> !Player.blinking);
		int[] enemy = {0, Player.x, Player.y, 0, 0, 99, 1, 0};
		StageController.activeEntities.addElement(enemy);
		Phone.frames(1);
		assertEquals(1, Player.lives);
		assertTrue(Player.blinking);
		assertFalse(StageController.activeEntities.contains(enemy));
	}

	@Test
	public void stageThreesBossAtXZeroOverThePlaneLetsPlayGoOn() throws Exception
	{
		quietFrames(1, () -> false);
		// Its move in the next frame brings the boss (type 3, pattern 12) to x 0.
		int dx = (Integer)Phone.get(StageController.class, "moveDx");
		int[] boss = {3, -dx, 30, 1750, 1, 12, 60, 60, 60, 30, 0};
		StageController.activeEntities.addElement(boss);
		Player.x = 10;
		Player.y = 54;
		Phone.frames(1);
		assertEquals(0, boss[1]);
		assertTrue(Player.blinking);
		// Its point test and its wider test both match, and the contact costs one life.
		assertEquals(2, Player.lives);
		Phone.frames(5);
		assertEquals(5 * dx, boss[1]);
	}

	@Test
	public void pickupsRaiseFirePowerScoreAndLivesWithinTheirCaps() throws Exception
	{
		// {pickup, fire power after, lives after, score added}
		int[][] pickups = {{1, 2, 3, 100}, {2, 2, 3, 300}, {3, 2, 4, 100}, {3, 2, 5, 100}, {3, 2, 5, 100}, {1, 3, 5, 100}, {1, 3, 5, 100}};
		for(int[] pickup : pickups)
		{
			int score = Player.score;
			Bonuses.add(Player.x, Player.y, pickup[0]);
			quietFrames(1, () -> false);
			assertEquals(0, Bonuses.bonuses.size());
			assertEquals(pickup[1], GameState.firePower);
			assertEquals(pickup[2], Player.lives);
			assertEquals(score + pickup[3], Player.score);
		}
	}

	/** Loses the last life to an enemy shot and plays on to the high-score screen. */
	private static void die(int score) throws Exception
	{
		Player.score = score;
		Player.lives = 1;
		Player.blinking = false;
		EnemyBullet.spawn(Player.x + 4, Player.y + 5, 99, 0);
		Phone.frames(2);
		assertEquals(0, Player.lives);
		// The game-over banner.
		assertEquals(0xff8c00, Phone.pixel(88, 115));
		Phone.frames(200);
		assertEquals(3, Phone.state());
	}

	@Test
	public void theGameOverSavesOnlyABetterScoreAndShowsTheHighScore() throws Exception
	{
		List<String> music = Phone.recordMusic();
		die(500);
		assertTrue(music.contains("4 start"));
		Phone.waitFor(() -> game.score == 500);

		for(int score : new int[] {300, 800})
		{
			Phone.key("SOFT2");
			Phone.newGame(1);
			die(score);
			Thread.sleep(300);
			assertEquals(Math.max(500, score), game.score);
		}
	}

	@Test
	public void continueResumesPlayWhereTheRightSoftKeyLeftIt() throws Exception
	{
		Phone.frames(30);
		Phone.key("SOFT2");
		assertEquals(0, Phone.state());
		assertEquals(0, ((Byte)Phone.get(game, "menuIndex")).intValue());
		int x = Player.x;
		int frame = (Integer)Phone.get(StageController.class, "frameCounter");
		Phone.key("SELECT");
		assertEquals(1, Phone.state());
		assertFalse(game.paused);
		assertEquals(x, Player.x);
		Phone.waitFor(() -> (Integer)Phone.get(StageController.class, "frameCounter") > frame);
	}

	@Test
	public void thePhonesPauseHoldsPlayAndStopsTheTracks() throws Exception
	{
		List<String> music = Phone.recordMusic();
		game.paused = false;
		MIDletBridge.getMIDletAccess().pauseApp();
		assertTrue(game.paused);
		assertEquals("[0 stop, 0 deallocate, 1 stop, 1 deallocate]", music.toString());
		MIDletBridge.getMIDletAccess().startApp();
		assertFalse(game.paused);

		// On the shop, and on the cover after the right soft key, play stays held until their own
		// keys (back, continue) resume it.
		for(String[] keys : new String[][] {{"SOFT1", "SOFT2"}, {"SOFT2", "SELECT"}})
		{
			Phone.key(keys[0]);
			int frame = (Integer)Phone.get(StageController.class, "frameCounter");
			MIDletBridge.getMIDletAccess().pauseApp();
			MIDletBridge.getMIDletAccess().startApp();
			assertTrue(game.paused);
			Thread.sleep(200);
			assertEquals(frame, Phone.get(StageController.class, "frameCounter"));
			Phone.key(keys[1]);
			assertEquals(1, Phone.state());
			Phone.waitFor(() -> (Integer)Phone.get(StageController.class, "frameCounter") > frame);
		}
		Phone.hold();
	}

	@Test
	public void theStageTrackPlaysOnlyWhileMusicIsOn() throws Exception
	{
		List<String> music = Phone.recordMusic();
		Phone.frames(1);
		assertEquals("[0 stop, 0 deallocate, 1 start]", music.toString());

		SoundPlayer.enabled = false;
		Phone.key("SOFT2");
		Phone.newGame(1);
		music.clear();
		Phone.frames(20);
		assertEquals("[]", music.toString());
		SoundPlayer.enabled = true;
	}
}

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One game played through, each test going on from where the one before stopped. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CampaignTest
{
	private static java.util.List<String> music;

	@BeforeClass
	public static void play() throws Exception
	{
		Phone.cover();
		Phone.newGame(1);
		music = Phone.recordMusic();
	}

	/** Plays frames with the plane kept alive and under the boss, if one is up. */
	private static void fight(int count, java.util.function.BooleanSupplier until) throws Exception
	{
		Phone.frames(count, () -> {
			Player.lives = 3;
			Vector entities = StageController.activeEntities;
			for(int j = 0; j < entities.size(); j++)
			{
				int[] entity = (int[])entities.elementAt(j);
				// The centre shot leaves at x + 8; these put it under each boss's body.
				if(entity[0] == 5) Player.x = entity[1] + 26;
				if(entity[0] == 4) Player.x = entity[1] + 20;
				if(entity[0] == 3) Player.x = entity[1] + 22;
			}
			Player.x = Math.max(0, Math.min(156, Player.x));
			return until.getAsBoolean();
		});
	}

	@Test
	public void a_theWeaponShootsAPlaneDown() throws Exception
	{
		fight(400, () -> StageController.activeEntities.size() > 0);
		int[] target = (int[])StageController.activeEntities.elementAt(0);
		fight(400, () -> !StageController.activeEntities.contains(target));
		assertEquals(0, target[6]);
	}

	@Test
	public void b_clearingStageOneLoadsStageTwo() throws Exception
	{
		fight(6000, () -> GameCanvas.stage == 2);
		assertEquals(2, GameCanvas.stage);
		assertFalse(GameCanvas.showResult);
		assertEquals(200, Player.y);
		assertNotNull(Phone.get(SceneRenderer.class, "map2Image"));
		assertEquals(69, StageController.stageEntries.size());
		// The stage track follows.
		Phone.frames(1);
		assertTrue(music.containsAll(java.util.Arrays.asList("1 start", "1 stop", "2 start")));
	}

	@Test
	public void c_winningTheGameShowsTheEndingAndKeepsTheScore() throws Exception
	{
		// On stage 3 the two copies of the map stay 220 apart however far it scrolls.
		int[] seams = {0};
		fight(20000, () -> {
			int apart = (Integer)Phone.get(SceneRenderer.class, "mapY") - (Integer)Phone.get(SceneRenderer.class, "mapY2");
			if(GameCanvas.stage == 3 && Math.abs(apart) != 220) seams[0]++;
			return GameCanvas.stage == 4;
		});
		assertEquals(4, GameCanvas.stage);
		assertEquals(0, seams[0]);
		Phone.frames(10);
		// The ending: its background and the portrait.
		assertEquals(0x28285a, Phone.pixel(5, 100));
		assertEquals(0xc89678, Phone.pixel(80, 150));

		Player.score = 1234;
		Phone.frames(1000);
		assertEquals(3, Phone.state());
		assertTrue(music.containsAll(java.util.Arrays.asList("3 start", "3 stop", "5 start")));
		Phone.waitFor(() -> Phone.game().score == 1234);
	}
}

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The player's weapon against targets put in stage 1's entity list, the game held. */
public class WeaponTest
{
	@BeforeClass
	public static void play() throws Exception
	{
		Phone.cover();
		Phone.newGame(1);
	}

	@Before
	public void clear()
	{
		flush();
		StageController.activeEntities.removeAllElements();
		Bonuses.bonuses.removeAllElements();
		GameCanvas.planeType = 1;
		GameState.firePower = 1;
		Player.x = 78;
		Player.y = 200;
	}

	/** Lets the shots in flight leave past the top, the plane not firing. */
	private static void flush()
	{
		StageController.activeEntities.removeAllElements();
		Player.lives = 0;
		update(30, () -> false);
		Player.lives = 3;
	}

	/** Puts a target that does not move (pattern 99 has no case). */
	private static int[] target(int type, int x, int y, int value)
	{
		int[] entity = {type, x, y, 0, 1, 99, value, value, value, value, 0};
		StageController.activeEntities.addElement(entity);
		return entity;
	}

	private static void update(int count, java.util.function.BooleanSupplier until)
	{
		for(int i = 0; i < count && !until.getAsBoolean(); i++) GameState.update();
	}

	@Test
	public void aVolleyHoldsOneShotPerFirePowerLevel()
	{
		for(int power = 1; power <= 3; power++)
		{
			flush();
			int[] wide = target(2, 70, 140, 30);
			GameState.firePower = power;
			update(40, () -> wide[6] < 30);
			assertEquals(power, 30 - wide[6]);
		}
	}

	@Test
	public void onlyPlaneTwosSideShotsDriftOutward()
	{
		GameState.firePower = 2;
		int[] aside = target(0, 78 + 8 + 36, 28, 1);
		update(60, () -> false);
		assertTrue(StageController.activeEntities.contains(aside));

		GameCanvas.planeType = 2;
		update(60, () -> false);
		assertFalse(StageController.activeEntities.contains(aside));
	}

	@Test
	public void aLiveGunShieldsTheHullOfStageThreesBoss()
	{
		int[] boss = target(3, 72, 40, 2);
		boss[9] = 5;
		// The centre shot at x + 8 meets the left gun at boss x + 13.
		Player.x = 72 + 6;
		update(60, () -> boss[9] < 5);
		assertEquals(0, boss[6]);
		assertEquals(2, boss[7]);
		assertEquals(2, boss[8]);
		update(60, () -> boss[9] == 0);
		assertEquals(0, boss[9]);
		assertTrue(StageController.activeEntities.contains(boss));
	}

	@Test
	public void aDestroyedCarrierDropsItsPickupWhereItDied()
	{
		int[] carrier = target(1, 76, 100, 1);
		carrier[7] = 1;
		update(40, () -> !StageController.activeEntities.contains(carrier));
		assertFalse(StageController.activeEntities.contains(carrier));
		assertEquals(1, Bonuses.bonuses.size());
		int[] pickup = (int[])Bonuses.bonuses.elementAt(0);
		assertArrayEquals(new int[] {76, 100, 1}, pickup);

		// Flying into it widens the volley.
		Player.y = 110;
		int score = Player.score;
		Player.update();
		assertEquals(2, GameState.firePower);
		assertEquals(score + 100, Player.score);
		assertEquals(0, Bonuses.bonuses.size());
	}
}

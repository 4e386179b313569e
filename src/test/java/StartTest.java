import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest
{
	@Test
	public void walksFromTheIntroToStageOne() throws Exception
	{
		GameCanvas game = Phone.cover();
		assertEquals(0, Phone.state());

		Phone.key("LEFT");
		assertEquals(6, ((Byte)Phone.get(game, "menuIndex")).intValue());
		Phone.key("RIGHT");
		Phone.key("SELECT");
		assertEquals(6, Phone.state());
		Phone.key("DOWN");
		assertEquals(2, GameCanvas.planeType);
		Phone.key("UP");
		assertEquals(1, GameCanvas.planeType);
		Phone.key("SELECT");
		assertEquals(1, Phone.state());

		// The game thread plays on its own; the scenery scrolls.
		Phone.waitFor(() -> StageController.scrollY > -20);

		Phone.press("LEFT");
		int x = Player.x;
		Phone.waitFor(() -> Player.x < x - 6);
		Phone.release("LEFT");
		Phone.press("2");
		int y = Player.y;
		Phone.waitFor(() -> Player.y < y - 6);
		Phone.release("2");
		assertEquals(0, Player.direction);

		// Enemies fly in by stage 1's table and shoot.
		Phone.hold();
		Phone.frames(1000, () -> StageController.activeEntities.size() > 0 && EnemyBullet.shots.size() > 0);
		assertTrue(EnemyBullet.shots.size() > 0);

		// The HUD: the blood bar's first cell and the score label.
		assertEquals(0xdc0000, Phone.pixel(4, 4));
		assertEquals(0xffdc00, Phone.pixel(101, 1));
	}
}

/*
 * Runs the MIDlet from its start. The intro must ignore keys while its phase is at most 10, then
 * slide figure 2 and open the cover on a key. The cover's exit entry must then end the MIDlet.
 * Name order matters: the second test uses the cover opened by the first.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The intro, then the cover's exit entry, in that order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IntroTest
{
	private static int phase(IntroCanvas intro)
	{
		return (Integer)Phone.get(intro, "phase");
	}

	@Test
	public void a_theIntroIgnoresKeysForTenTicksThenOpensTheCover() throws Exception
	{
		Phone.start();
		IntroCanvas intro = (IntroCanvas)Phone.current();
		Phone.key("5");
		assertTrue(phase(intro) <= 10);
		assertSame(intro, Phone.current());

		// Figure 2 slides down from phase 25.
		Phone.waitFor(() -> phase(intro) > 30);
		assertTrue((Integer)Phone.get(intro, "figure2Y") > 43);
		Phone.key("RIGHT");
		assertTrue(Phone.current() instanceof GameCanvas);
		assertEquals(0, Phone.state());
		// The intro's own loop is expected to have stopped once the cover takes over.
		assertFalse((Boolean)Phone.get(intro, "running"));
	}

	@Test
	public void b_theExitEntryEndsTheMidlet() throws Exception
	{
		Phone.menu(6);
		Phone.key("SELECT");
		Phone.waitFor(() -> MIDletBridge.getMIDletContext(Phone.midlet) == null);
	}
}

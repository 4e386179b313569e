/*
 * Drives the paid-message screens through the emulator, in one MIDlet started once for the class.
 * With no sms connection registered every send fails; registering the proxy operator makes sends
 * succeed and records each as "address text" in sent. Each test registers the operator partway
 * through, and noOperator removes it after the test, so the next test starts with failing sends
 * again.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.Connection;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;

/**
 * The paid messages. The phone has no operator, so every send fails; an operator that accepts is
 * this test's own sms connection, registered with the emulator for one send at a time.
 */
public class SmsTest
{
	/** Each message that reached the operator: the address opened, then the text. */
	private static final List<String> sent = new ArrayList<String>();

	/**
	 * Any name opened gets a proxy connection: newMessage gives a message addressed to that name,
	 * send appends "address text" to sent, and every other call returns null.
	 */
	private static final ConnectorAdapter operator = new ConnectorAdapter() {
		public Connection open(String name, int mode, boolean timeouts) {
			return (Connection)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {MessageConnection.class},
				(connection, method, args) -> {
					if(method.getName().equals("newMessage")) return message(name);
					if(method.getName().equals("send")) sent.add(((TextMessage)args[0]).getAddress() + " " + ((TextMessage)args[0]).getPayloadText());
					return null;
				});
		}
	};

	/**
	 * The payload lives in a one-element array so the lambda can change it; any method other than
	 * the three handled returns null.
	 */
	private static TextMessage message(String address)
	{
		String[] text = {null};
		return (TextMessage)Proxy.newProxyInstance(SmsTest.class.getClassLoader(), new Class[] {TextMessage.class},
			(message, method, args) -> {
				if(method.getName().equals("setPayloadText")) text[0] = (String)args[0];
				if(method.getName().equals("getPayloadText")) return text[0];
				if(method.getName().equals("getAddress")) return address;
				return null;
			});
	}

	/**
	 * Both tests share this one MIDlet, so each begins from whatever screen and state the other
	 * left.
	 */
	@BeforeClass
	public static void start() throws Exception
	{
		Phone.cover();
	}

	@After
	public void noOperator()
	{
		// JUnit runs this after every test, even a failing one, so a registered operator never
		// leaks into the next test.
		ImplFactory.unregistedGCF("sms", operator);
	}

	@Test
	public void anUploadFailsUnpaidAndSendsTheBestScoreWhenTheOperatorAccepts() throws Exception
	{
		Phone.menu(3);
		Phone.key("SELECT");
		Phone.key("SOFT1");
		assertEquals(12, Phone.state());
		Phone.key("SOFT1");
		// The send ends asynchronously, so the state is polled for up to ten seconds rather than
		// asserted at once.
		Phone.waitFor(() -> Phone.state() == 14);
		assertTrue(sent.isEmpty());

		ImplFactory.registerGCF("sms", operator);
		Phone.key("SOFT1");
		assertEquals(12, Phone.state());
		Phone.key("SOFT1");
		Phone.waitFor(() -> Phone.state() == 13);
		assertEquals("sms://12345678 SMS_SERVICE_CODE0", sent.remove(0));
		Phone.key("SOFT2");
		assertEquals(0, Phone.state());
	}

	@Test
	public void aPurchaseFailsUnpaidAndGrantsTheItemWhenTheOperatorAccepts() throws Exception
	{
		Phone.newGame(1);
		Phone.key("SOFT1");
		assertEquals(15, Phone.state());
		Phone.key("DOWN");
		Phone.key("SOFT1");
		assertEquals(16, Phone.state());
		Phone.key("SOFT1");
		Phone.waitFor(() -> Phone.state() == 18);
		assertEquals(1, GameState.firePower);

		ImplFactory.registerGCF("sms", operator);
		Phone.key("SOFT1");
		Phone.key("SOFT1");
		Phone.key("SOFT1");
		Phone.waitFor(() -> Phone.state() == 17);
		assertEquals(2, GameState.firePower);
		assertEquals("sms://12345678 SMS_SERVICE_CODE", sent.remove(0));

		// The repair, from the shop again.
		Phone.key("SOFT2");
		assertEquals(1, Phone.state());
		// Dropping lives to 2 first makes the repair visible: the accepted send raises them to 5.
		Player.lives = 2;
		Phone.key("SOFT1");
		Phone.key("UP");
		Phone.key("SOFT1");
		Phone.key("SOFT1");
		Phone.waitFor(() -> Phone.state() == 17);
		assertEquals(5, Player.lives);
		assertEquals("sms://12345678 SMS_SERVICE_CODE", sent.remove(0));
		Phone.key("SOFT2");
		assertEquals(1, Phone.state());
		Phone.key("SOFT2");
	}
}

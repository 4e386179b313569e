import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one paid text message on its own thread. The callers poll sending, isSent and isFailed,
 * and call reset once they have read a result.
 */
public final class SmsClient implements Runnable
{
	private static SmsClient instance;
	
	public static boolean sending;
	private static boolean sent;
	private static boolean failed;
	
	private String number;
	private String text;
	
	public static SmsClient getInstance()
	{
		if(instance == null) instance = new SmsClient();
		return instance;
	}
	
	public void setMessage(String number, String text)
	{
		this.number	= number;
		this.text	= text;
	}
	
	public static boolean isSent()
	{
		return sent;
	}
	
	public static boolean isFailed()
	{
		return failed;
	}
	
	public void reset()
	{
		sent	= false;
		failed	= false;
	}
	
	public void run()
	{
		sending = true;
		MessageConnection connection = null;
		try {
			// A phone with no operator to bill returns no connection, and the send counts as failed.
			connection = (MessageConnection)Connector.open("sms://" + number);
			TextMessage message = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(text);
			connection.send(message);
			sent = true;
		} catch(Exception ex) {
			failed = true;
		}
		try {
			connection.close();
		} catch(Exception ex) {}
		sending = false;
	}
}

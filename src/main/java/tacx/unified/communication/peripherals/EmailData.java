/*
 * An immutable email: the recipient, subject and body are set once in the constructor and read
 * back through the getters.
 */
package tacx.unified.communication.peripherals;

public class EmailData {
	private final String to;
	private final String subject;
	private final String text;

	public EmailData(String to, String subject, String text) {
		this.to = to;
		this.subject = subject;
		this.text = text;
	}

	public String getTo() {
		return to;
	}

	public String getSubject() {
		return subject;
	}

	public String getText() {
		return text;
	}
}

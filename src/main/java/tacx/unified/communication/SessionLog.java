/*
 * Written line by line and read back through readLine in the same order.
 */
package tacx.unified.communication;

/**
 * A line log that a recorded session is written to and replayed from.
 */
public interface SessionLog {
	String readLine();

	void write(String line);

	/**
	 * Starts reading again from the first line.
	 */
	void reset();
}

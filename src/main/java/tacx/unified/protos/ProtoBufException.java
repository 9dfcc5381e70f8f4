package tacx.unified.protos;

import java.io.IOException;

/**
 * Represents an exception thrown while handling protobuf data.
 */
public class ProtoBufException extends Exception {

	/**
	 * Keeps the I/O failure as the cause, next to the message.
	 */
	public ProtoBufException(String message, IOException ioe) {
		super(message, ioe);
	}

    public ProtoBufException(Exception e) {
       super(e);
    }

    public ProtoBufException(String message) {
        super(message);
    }

}

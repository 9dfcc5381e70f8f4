package nordic;

import java.io.IOException;

/**
 * This Class handles the error the hex file has some
 * validation code break.
 */
public class HexFileValidationException extends IOException {
  private static final long serialVersionUID = -6467104024030837875L;


  public HexFileValidationException(String message) {
    super(message);
  }
}

/*
 * Parses an Intel HEX text into a flat binary image once, at construction, and then serves it as a
 * ByteArrayInputStream. toBinary(...) splits the text into lines and parseRecord(...) validates
 * each one. Extended address records set a base that is added to each data record's 16-bit
 * address, and that sum is used only to drop records starting below mbrSize. Data bytes are
 * appended in file order with no gap filling. Parsing stops at the end of file record, and any
 * malformed input throws HexFileValidationException.
 */
package nordic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The binary image held in an Intel HEX file. Data records are taken in file order up to the end
 * of file record; those below mbrSize (the Master Boot Record) are left out.
 */
public class HexInputStream extends ByteArrayInputStream {

  /**
   * Record type codes as they appear in the fourth byte of each record.
   */
  private static final int DATA = 0x00;
  private static final int END_OF_FILE = 0x01;
  private static final int EXTENDED_SEGMENT_ADDRESS = 0x02;
  private static final int EXTENDED_LINEAR_ADDRESS = 0x04;
  private static final int START_LINEAR_ADDRESS = 0x05;

  public HexInputStream(byte[] hex, int mbrSize) throws HexFileValidationException {
    super(toBinary(hex, mbrSize));
  }

  private static byte[] toBinary(byte[] hex, int mbrSize) throws HexFileValidationException {
    ByteArrayOutputStream binary = new ByteArrayOutputStream();
    // A long, so the base shifted left by 16 cannot turn negative.
    long base = 0;
    int lineNumber = 0;
    // The split accepts both CRLF and LF line endings; lineNumber counts blank lines too, so error
    // messages match the file.
    for (String line : new String(hex, StandardCharsets.US_ASCII).split("\r?\n")) {
      lineNumber++;
      line = line.trim();
      if (line.isEmpty()) {
        continue;
      }
      byte[] record = parseRecord(line, lineNumber);
      // Record layout: byte 0 is the data length, bytes 1 and 2 the address, byte 3 the type, then
      // the data.
      int type = record[3] & 0xFF;
      int address = ((record[1] & 0xFF) << 8) | (record[2] & 0xFF);
      switch (type) {
        case DATA:
          // A record is kept or dropped as a whole by its start address. For example, with mbrSize
          // 0x1000, a 16-byte record at 0x0FF8 is dropped entirely and one at 0x1000 is kept.
          if (base + address >= mbrSize) {
            binary.write(record, 4, record[0] & 0xFF);
          }
          break;
        case END_OF_FILE:
          // Lines after the end of file record are never read.
          return binary.toByteArray();
        case EXTENDED_SEGMENT_ADDRESS:
          // A segment base is the value times 16; for example, 0x1000 gives 0x10000.
          base = (long) (((record[4] & 0xFF) << 8) | (record[5] & 0xFF)) << 4;
          break;
        case EXTENDED_LINEAR_ADDRESS:
          // A linear base is the upper 16 address bits; for example, 0x0001 gives 0x10000.
          base = (long) (((record[4] & 0xFF) << 8) | (record[5] & 0xFF)) << 16;
          break;
        default:
          // the start address records (3 and 5) add nothing to the image
          if (type > START_LINEAR_ADDRESS) {
            throw new HexFileValidationException("Line " + lineNumber + ": unknown record type " + type);
          }
      }
    }
    throw new HexFileValidationException("No end of file record");
  }

  /**
   * Checks a ":LLAAAATT<data>CC" line and returns its bytes: length, address (2), type, data.
   */
  private static byte[] parseRecord(String line, int lineNumber) throws HexFileValidationException {
    // The shortest record, ":LLAAAATTCC", is 11 characters, and a colon followed by hex pairs
    // always has an odd length.
    if (line.charAt(0) != ':' || line.length() < 11 || line.length() % 2 == 0) {
      throw new HexFileValidationException("Line " + lineNumber + " is not a HEX record");
    }
    byte[] bytes = new byte[(line.length() - 1) / 2];
    int sum = 0;
    for (int i = 0; i < bytes.length; i++) {
      int high = Character.digit(line.charAt(1 + 2 * i), 16);
      int low = Character.digit(line.charAt(2 + 2 * i), 16);
      if (high < 0 || low < 0) {
        throw new HexFileValidationException("Line " + lineNumber + " holds a character that is not hexadecimal");
      }
      bytes[i] = (byte) (high << 4 | low);
      // The sum includes the checksum byte, so a valid record's sum ends in 0x00; signed bytes do
      // not change the low eight bits.
      sum += bytes[i];
    }
    // The five bytes that are not data are length, address (2), type and checksum; for example, 16
    // data bytes give 21 bytes from 43 characters.
    if ((bytes[0] & 0xFF) != bytes.length - 5) {
      throw new HexFileValidationException("Line " + lineNumber + ": length does not match the data");
    }
    if ((sum & 0xFF) != 0) {
      throw new HexFileValidationException("Line " + lineNumber + ": checksum error");
    }
    return bytes;
  }
}

/*
 * Sorts rows of string fields by a numeric timestamp column, oldest first, or newest first when
 * newestFirst is set.
 */
package tacx.util;

import java.util.Comparator;

public class UnixTimestampComparator implements Comparator<String[]> {

  final int posInArray;
  final boolean newestFirst;

  public UnixTimestampComparator(int posOfIndex, boolean newestFirst) {
    // the timestamp sits one position after the given index
    this.posInArray = posOfIndex + 1;
    this.newestFirst = newestFirst;
  }

  @Override public int compare(final String[] o1, final String[] o2) {
    // Both fields are parsed again on every comparison and must be valid longs, otherwise
    // Long.valueOf throws NumberFormatException.
    long i1 = Long.valueOf(o1[posInArray]);
    long i2 = Long.valueOf(o2[posInArray]);
    long difference = (newestFirst ? -1 : 1) * (i1 - i2);
    if (difference > 0) {
      return 1;
    } else if (difference < 0) {
      return -1;
    } else {
      return 0;
    }
  }
}

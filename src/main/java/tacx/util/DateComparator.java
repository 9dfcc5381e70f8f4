/*
 * Orders a mixed list of training items and date dividers newest first, so each divider sits ahead
 * of the items older than it and after those at or past its time. Any pair involving another type
 * compares as equal.
 */
package tacx.util;

import java.util.Comparator;

import tacx.unified.base.TrainingItemBridge;

public class DateComparator implements Comparator {

  /**
   * The larger time sorts first, so an item at 2000 ms against one at 1000 ms gives -1.
   */
  int compareDates(TrainingItemBridge one, TrainingItemBridge two) {
    if (one.getDateInMillis() > two.getDateInMillis()) {
      return -1;
    } else {
      if (two.getDateInMillis() > one.getDateInMillis()) {
        return 1;
      } else {
        return 0;
      }
    }
  }

  @Override public int compare(Object o1, Object o2) {
    if (o1 instanceof TrainingItemBridge) {
      if (o2 instanceof TrainingItemBridge) {
        return compareDates((TrainingItemBridge) o1, (TrainingItemBridge) o2);
      } else if (o2 instanceof DateDivider) {
        return !((DateDivider) o2).isAfterDivider(((TrainingItemBridge) o1).getDateInMillis()) ? 1
            : -1;
      }
    }

    if (o1 instanceof DateDivider) {
      if (o2 instanceof DateDivider) {
        return DateDivider.compare((DateDivider) o1, (DateDivider) o2);
      } else if (o2 instanceof TrainingItemBridge) {
        return !((DateDivider) o1).isBeforeDivider(((TrainingItemBridge) o2).getDateInMillis()) ? 1
            : -1;
      }
    }
    return 0;
  }
}

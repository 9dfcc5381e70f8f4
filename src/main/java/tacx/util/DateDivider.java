/*
 * Builds time cut-offs at local midnight that group dated entries into recent periods: today, the
 * day before, the last week, month and year. Each divider holds one millisecond instant. The
 * helpers step a calendar back by days or years, then move it on to the next midnight.
 */
package tacx.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateDivider {
  public final long time;

  public DateDivider(long time) {
    super();
    this.time = time;
  }

  public static Calendar getCalendar(long time) {
    Calendar calendar = GregorianCalendar.getInstance(TimeZone.getDefault());
    calendar.setTimeInMillis(time);
    return calendar;
  }

  /**
   * Moves the calendar forward one day and clears the time of day, so it lands on the midnight
   * that ends the given date. For example, 14:30 on a Tuesday becomes 00:00 on Wednesday. The
   * passed calendar is changed in place and also returned.
   */
  public static Calendar setCalenderToBegin(Calendar calendar) {
    calendar.add(Calendar.DAY_OF_YEAR, 1);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar;
  }

  public static DateDivider deductDaysAndSetToEnd(long time, int days) {
    Calendar calendar =
        getCalendar(time);

    calendar.add(Calendar.DAY_OF_YEAR, -days);
    setCalenderToBegin(calendar);
    return new DateDivider(calendar.getTimeInMillis());
  }

  public static DateDivider deductYearsAndSetToEnd(long time, int years) {
    Calendar calendar =
        getCalendar(time);

    calendar.add(Calendar.YEAR, -years);
    setCalenderToBegin(calendar);
    return new DateDivider(calendar.getTimeInMillis());
  }


  /**
   * With zero days, the first divider is the midnight that ends today, so every entry from today
   * on counts as after it. Later dividers move back in the order built here.
   */
  public static DateDivider[] getDateDividers(long currentTime) {
    DateDivider[] dividers = new DateDivider[6];
    int i = 0;
    // day
    dividers[i++] = deductDaysAndSetToEnd(currentTime, 0);
    // earlier day
    dividers[i++] = deductDaysAndSetToEnd(currentTime, 1);
    // day before that
    dividers[i++] = deductDaysAndSetToEnd(currentTime, 2);
    // week ago
    dividers[i++] = deductDaysAndSetToEnd(currentTime, 7);
    // month ago
    dividers[i++] = deductDaysAndSetToEnd(currentTime, 31);
    // year ago
    dividers[i++] = deductYearsAndSetToEnd(currentTime, 1);
    return dividers;
  }


  public boolean isAfterDivider(long timeInMillis) {
    return timeInMillis >= time;
  }

  public boolean isBeforeDivider(long timeInMillis) {
    return timeInMillis < time;
  }

  public static int compare(DateDivider one, DateDivider two) {
    if (one.time > two.time) {
      return -1;
    } else {
      if (two.time > one.time) {
        return 1;
      } else {
        return 0;
      }
    }
  }
}

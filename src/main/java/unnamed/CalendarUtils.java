package unnamed;

import java.util.Calendar;

/** Calendars for the date views. */
public final class CalendarUtils {

  private CalendarUtils() {}

  /** Returns a new calendar for the default time zone and locale. */
  public static Calendar getCalendar() {
    return Calendar.getInstance();
  }
}

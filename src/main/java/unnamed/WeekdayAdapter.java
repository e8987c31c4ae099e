/*
 * Supplies one label per weekday, ordered from the calendar's first day of the week and wrapping
 * past the last day. Each label shows the narrow day name on Android O and later, or the short
 * name before that, with the long name in the content description. getView sets the shared
 * calendar's day of week before reading the names, so calls must stay on one thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class WeekdayAdapter extends BaseAdapter {

  public static final int TEXT_STYLE =
      (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
          ? Calendar.NARROW_FORMAT
          : Calendar.SHORT;

  public final Calendar calendar = CalendarUtils.getCalendar();
  public final int dayCount = calendar.getMaximum(Calendar.DAY_OF_WEEK);
  public final int firstDayOfWeek = calendar.getFirstDayOfWeek();

  @Override
  public int getCount() {
    return dayCount;
  }

  @Override
  public Integer getItem(int position) {
    if (position >= dayCount) {
      return null;
    }
    return toCalendarDay(position);
  }

  /**
   * Maps a position to a Calendar day constant: with Monday (2) first and 7 days, position 0 gives
   * 2 and position 6 gives 8, which wraps to 1, Sunday.
   */
  public final int toCalendarDay(int position) {
    final int calendarDay = position + firstDayOfWeek;
    if (calendarDay > dayCount) {
      return calendarDay - dayCount;
    }
    return calendarDay;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @SuppressLint("WrongConstant")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final TextView view =
        convertView != null
            ? (TextView) convertView
            : (TextView) LayoutInflater.from(parent.getContext())
                .inflate(Layouts.weekdayLabel, parent, false);

    calendar.set(Calendar.DAY_OF_WEEK, toCalendarDay(position));
    view.setText(
        calendar.getDisplayName(Calendar.DAY_OF_WEEK, TEXT_STYLE, Locale.getDefault()));
    view.setContentDescription(
        String.format(
            parent.getContext().getString(Strings.weekdayDescription),
            calendar.getDisplayName(
                Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())));
    return view;
  }
}

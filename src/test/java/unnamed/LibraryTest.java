/*
 * Checks under Robolectric that WeekdayAdapter lists seven day numbers starting at the default
 * locale's first weekday. It also checks that each view shows a one-letter label, with the full
 * day name as its content description. Finally it checks that ByteArrayWrapper compares and hashes
 * byte arrays by their contents.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeekdayAdapter and ByteArrayWrapper, as a caller uses them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * JUnit builds a new instance for each test, so this holds the locale from before that test
     * changed it.
     */
    final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Without this, a locale set in one test would carry over into later tests in the same
        // JVM.
        Locale.setDefault(locale);
    }

    @Test
    public void weekdaysStartAtTheLocalesFirstDay() {
        Locale.setDefault(Locale.US);
        WeekdayAdapter adapter = new WeekdayAdapter();
        assertEquals(7, adapter.getCount());
        assertEquals(Calendar.SUNDAY, (int) adapter.getItem(0));
        assertEquals(Calendar.SATURDAY, (int) adapter.getItem(6));
        // Position 7 is one past the seven days and yields null rather than throwing.
        assertNull(adapter.getItem(7));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // Under the US locale position 0 is Sunday, so position 1 is Monday: label "M",
        // description "Monday".
        TextView label = (TextView) adapter.getView(1, null, parent);
        assertEquals("M", label.getText().toString());
        assertEquals("Monday", label.getContentDescription().toString());

        Locale.setDefault(Locale.FRANCE);
        // A fresh adapter is built after the switch, and France starts weeks on Monday, so Sunday
        // moves to position 6.
        adapter = new WeekdayAdapter();
        assertEquals(Calendar.MONDAY, (int) adapter.getItem(0));
        assertEquals(Calendar.SUNDAY, (int) adapter.getItem(6));
    }

    @Test
    public void byteArraysAreKeysByValue() {
        // Only the last of the 40 bytes is nonzero, so the all-zero array below differs from it in
        // that byte alone.
        byte[] longer = new byte[40];
        longer[39] = 1;
        // Two clones are separate arrays with equal contents, so these checks pass only if
        // equality goes by value, not identity.
        ByteArrayWrapper wrapper = new ByteArrayWrapper(longer.clone());
        ByteArrayWrapper same = new ByteArrayWrapper(longer.clone());
        assertEquals(wrapper, same);
        assertEquals(wrapper.hashCode(), same.hashCode());
        Set<ByteArrayWrapper> set = new HashSet<>();
        set.add(wrapper);
        assertTrue(set.contains(same));
        assertArrayEquals(longer, wrapper.getBytes());

        assertNotEquals(wrapper, new ByteArrayWrapper(new byte[40]));
        assertEquals(new ByteArrayWrapper(new byte[] {1, 2, 3}), new ByteArrayWrapper(new byte[] {1, 2, 3}));
        assertNotEquals(new ByteArrayWrapper(new byte[] {1, 2, 3}), new ByteArrayWrapper(new byte[] {1, 2, 4}));
        assertThrows(NullPointerException.class, () -> new ByteArrayWrapper(null));
    }
}

/*
 * Checks the two preference wrappers around the platform's shared preferences. Values written
 * through one SpUtils are read back through a second instance on the same name, a different name
 * stays separate, and a remove or clear through either instance reaches both.
 * SharedPreferencesUtils gets the same round trip plus a check of its error toast, and
 * ChannelIdConfig's value is pinned.
 */
package cs.saom.azero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cs.saom.azero.entity.ChannelIdConfig;
import cs.saom.azero.util.SharedPreferencesUtils;
import cs.saom.azero.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesOutliveTheInstanceUntilRemovedOrCleared() {
        SpUtils writer = new SpUtils(context, "settings");
        writer.putValue("s", "text");
        writer.putValue("i", 7);
        writer.putValue("b", true);
        writer.putValue("f", 1.5f);
        writer.putValue("l", 1L << 40);
        writer.putValue("set", Collections.singleton("a"));

        // A second instance on the same name sees every value, including the long above 2^31 and
        // the string set.
        SpUtils reader = new SpUtils(context, "settings");
        assertEquals("text", reader.getValue("s", ""));
        assertEquals(7, reader.getValue("i", 0));
        assertTrue(reader.getValue("b", false));
        assertEquals(1.5f, reader.getValue("f", 0f), 0f);
        assertEquals(1L << 40, reader.getValue("l", 0L));
        // The cast picks the Set overload of getValue for a null default.
        assertEquals(Collections.singleton("a"), reader.getValue("set", (Set<String>) null));
        assertEquals(6, reader.getAll().size());
        // A different file name holds none of these keys, so the default comes back.
        assertEquals("other", new SpUtils(context, "other").getValue("s", "other"));

        reader.remove("s");
        assertFalse(writer.contains("s"));
        assertTrue(writer.contains("i"));
        writer.clear();
        assertTrue(new SpUtils(context, "settings").getAll().isEmpty());
        // After clear, reader falls back to the given default for a key that held 7.
        assertEquals(-1, reader.getValue("i", -1));
    }

    @Test
    public void sharedPreferencesUtilsKeepsValuesAndShowsTheBusyError() {
        new SharedPreferencesUtils(context, SharedPreferencesUtils.SP).putValue(SharedPreferencesUtils.TIMES, 3L);
        SharedPreferencesUtils reader = new SharedPreferencesUtils(context, SharedPreferencesUtils.SP);
        assertEquals(3L, reader.getValue(SharedPreferencesUtils.TIMES, 0L));
        reader.clear();
        assertFalse(reader.contains(SharedPreferencesUtils.TIMES));
        // showError only raises a toast, and its text is compared exactly as shown.
        reader.showError();
        assertEquals("网络繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channelIsTheNumberOfTheFlavor() {
        assertEquals(Integer.valueOf(8), ChannelIdConfig.getValue());
    }
}

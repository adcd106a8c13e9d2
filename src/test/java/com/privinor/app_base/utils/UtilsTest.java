/*
 * Tests helpers in Utils, SharePreferenceUtil and ToastUtil. setUp clears preferences and opens
 * them on an activity that is built but never set up. It also records now in seconds, the unit
 * used for stored times such as insert_time. The time-gap tests save a time relative to now and
 * read the gap back in each unit.
 */
package com.privinor.app_base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.widget.Toast;

import com.privinor.app_base.R;
import com.privinor.app_base.data.ConfigHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.TestSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * get() without setup gives an activity with no lifecycle run, which is enough as a Context.
     */
    final Activity act = Robolectric.buildActivity(Activity.class).get();
    SharePreferenceUtil p;
    long now;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
        p = SharePreferenceUtil.getNewInstance(act);
        now = System.currentTimeMillis() / 1000;
    }

    /** leftPad pads and cuts to len, priceToDouble keeps two decimals, parseURLPair sorts the set fields. */
    @Test
    public void strings() throws Exception {
        // "7" pads to "007". "12345" is cut to its last three characters, "345". "x" padded with
        // "ab" to four gives "babx", the last four characters of "ababx". A null string pads to
        // "00".
        assertEquals("007 345 babx 00", String.join(" ", Utils.leftPad("7", "0", 3), Utils.leftPad("12345", "0", 3),
                Utils.leftPad("x", "ab", 4), Utils.leftPad(null, "0", 2)));
        // Two decimals with rounding: 0.456 gives "0.46".
        assertEquals("3.50 0.46", Utils.priceToDouble(3.5f) + " " + Utils.priceToDouble(0.456f));
        ConfigHeader h = new ConfigHeader(101, 7);
        // The version is left out of the query until it is set.
        assertEquals("appid=101&platid=7", Utils.parseURLPair(h));
        h.version = "1.0";
        assertEquals("appid=101&platid=7&version=1.0", Utils.parseURLPair(h));
    }

    /** getMetaData reads the manifest's meta-data: null for a missing name, "" when the package is unknown. */
    @Test
    public void metaData() {
        Bundle b = new Bundle();
        b.putString("K", "v");
        // Injects meta-data into the package info that Robolectric's package manager returns for
        // this app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = b;
        assertEquals("v", Utils.getMetaData(app, "K"));
        assertNull(Utils.getMetaData(app, "none"));
        // An unknown package makes the lookup fail. That case gives "" rather than the null
        // returned for a missing name.
        assertEquals("", Utils.getMetaData(new ContextWrapper(app) {
            public String getPackageName() {
                return "no.such.app";
            }
        }, "K"));
    }

    /** An insert shows the first time and once intervalTime s have passed, which restarts the timer. */
    @Test
    public void insertAdTime() {
        // With no stored time, the first insert shows.
        assertTrue(Utils.isShowInsertAdTime(act, 30));
        // 20 s is under 30, so the insert does not show and the stored time stays.
        p.save("insert_time", now - 20);
        assertFalse(Utils.isShowInsertAdTime(act, 30));
        assertEquals(now - 20, p.getLong("insert_time", 0));
        // 31 s is over 30, so the insert shows and the stored time is reset to now or later.
        p.save("insert_time", now - 31);
        assertTrue(Utils.isShowInsertAdTime(act, 30));
        assertTrue(p.getLong("insert_time", 0) >= now);
    }

    /** Values keep their types (a Double as a string for getDouble), null saves nothing, time gaps come in each unit. */
    @Test
    public void preferences() {
        p.save("i", 3);
        p.save("b", true);
        p.save("f", 1.5f);
        p.save("l", 9L);
        p.save("d", 2.5d);
        p.save("s", "x");
        // Saving null leaves "x" in place.
        p.save("s", null);
        // getDouble on the non-numeric "x" and on a missing key both return the default 7.0.
        assertEquals("3 true 1.5 9 2.5 x 7.0 7.0", p.getInt("i", 0) + " " + p.getBoolean("b", false) + " "
                + p.getFloat("f", 0) + " " + p.getLong("l", 0) + " " + p.getDouble("d", 0) + " " + p.getString("s")
                + " " + p.getDouble("s", 7) + " " + p.getDouble("none", 7));
        // An unset key gives -1, and isTimeOutDay counts it as timed out.
        assertEquals(-1, p.getSaveTimeDif("t", SharePreferenceUtil.DIF_TIME_MIN));
        assertTrue(p.isTimeOutDay("t"));
        // 370 days plus 5400 s is 31973400 s. That gives 532890 minutes, 8881 hours (8881.5 cut
        // down), 370 days, 52 weeks, 12 months and 1 year.
        p.save("t", now - 370 * 86400L - 5400);
        StringBuilder s = new StringBuilder();
        // Codes 1, 2, 6, 5, 3 and 4 give the minute, hour, day, week, month and year figures. The
        // unknown code 9 gives 0.
        for (int type : new int[]{1, 2, 6, 5, 3, 4, 9}) {
            s.append(p.getSaveTimeDif("t", type)).append(' ');
        }
        assertEquals("532890 8881 370 52 12 1 0 ", s.toString());
        // The seconds gap may exceed 31973400 by one if a second ticks between taking now and this
        // call.
        assertTrue(p.getSaveTimeDif("t", SharePreferenceUtil.DIF_TIME_SS) - 31973400 <= 1);
        // 86300 s is under a day, so the time has not run out.
        p.save("t", now - 86300);
        assertFalse(p.isTimeOutDay("t"));
        // The test expects a time more than a day ahead to count as timed out too.
        p.save("t", now + 86500);
        assertTrue(p.isTimeOutDay("t"));
    }

    /** ToastUtil keeps the application context and shows text or a resource, short or long. */
    @Test
    public void toasts() {
        // Registering with an activity keeps the application context, so toasts do not hold the
        // activity.
        ToastUtil.register(act);
        assertSame(app, ToastUtil.mContext);
        ToastUtil.showToastLong(R.string.app_name);
        // R.string.app_name resolves to "GalleFen", shown with LENGTH_LONG.
        assertEquals("GalleFen " + Toast.LENGTH_LONG, ShadowToast.getTextOfLatestToast() + " " + ShadowToast.getLatestToast().getDuration());
        ToastUtil.showToast("hi");
        assertEquals("hi " + Toast.LENGTH_SHORT, ShadowToast.getTextOfLatestToast() + " " + ShadowToast.getLatestToast().getDuration());
    }
}

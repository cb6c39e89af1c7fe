/*
 * Signs in a seeded account, opens Settings and drags its two sliders with synthetic touch events.
 * It then compares the server profile's pref fields and the labels with the values the sliders
 * ended on. The labels read after dragging are kept and compared against a newly opened Settings
 * screen, which proves they come from saved data. Finally the licences row is followed to a web
 * view whose last loaded URL is checked.
 */
package com.galtedor.vana.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.HomeActivity;
import com.galtedor.vana.ui.profile.main.ProfileActivity;
import com.galtedor.vana.ui.webview.WebViewActivity;
import it.sephiroth.android.library.rangeseekbar.RangeSeekBar;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/**
 * Dragging Settings' age range and distance (miles in the US locale) saves them to the server's user/me,
 * and the reopened screen shows them again; its open-source licences link opens the page shipped in the assets.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterSettingsTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void draggedFiltersAreSavedAndShownAgain() {
        String id = server.seedAccountId("alex");
        Activity home = AppHarness.signIn("seed:alex");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        Activity profile = AppHarness.follow(ProfileActivity.class, ProfileActivity.Companion.newIntent(home), 2_000);
        Activity setting = openSettings(profile);

        RangeSeekBar age = setting.findViewById(R.id.seekbarPreferAgeRange);
        // The touch starts at the bar's right edge and ends at its middle; the test only requires
        // the end to move above its starting 38, not to reach an exact value.
        drag(age, age.getWidth() - 1, age.getWidth() / 2f);
        // Progress counts from age 18, so a progress end of 25, for example, means age 43.
        int high = age.getProgressEnd() + 18;
        assertTrue("age end moved from 38: " + high, high > 38);
        assertTrue(AppHarness.idleUntil(() -> ((Number) server.profileOf(id).get("pref_age_high")).intValue() == high, 5_000));
        // Only the high thumb was dragged, so the low end stays at 22.
        assertEquals(22, ((Number) server.profileOf(id).get("pref_age_low")).intValue());

        SeekBar distance = setting.findViewById(R.id.seekbarPreferDistance);
        drag(distance, 0, distance.getWidth() / 3f);
        assertTrue(distance.getProgress() > 0);
        // 2 / 1.609 + progress is in miles and is converted to km: progress 10 gives (1.243 + 10)
        // × 1.609 ≈ 18.09 km, that is, 2 km plus 10 miles.
        double km = (2 / 1.609 + distance.getProgress()) * 1.609;
        // Compared within 0.01 so that rounding in the double the server stores does not fail the
        // check.
        assertTrue(AppHarness.idleUntil(() -> Math.abs(((Number) server.profileOf(id).get("pref_location")).doubleValue() - km) < 0.01, 5_000));
        String ageText = ((TextView) setting.findViewById(R.id.tvPreferAgeRange)).getText().toString();
        String distanceText = ((TextView) setting.findViewById(R.id.tvPreferDistance)).getText().toString();
        assertEquals("22 - " + high, ageText);
        // Only the unit is checked here, not the number.
        assertTrue(distanceText, distanceText.endsWith(" mi"));

        // Finishing Settings leaves Profile on top, so its settings button can open a new Settings
        // screen.
        setting.finish();
        Activity reopened = openSettings(profile);
        assertTrue(AppHarness.idleUntil(() -> ageText.equals(text(reopened, R.id.tvPreferAgeRange))
                && distanceText.equals(text(reopened, R.id.tvPreferDistance)), 5_000));

        reopened.findViewById(R.id.btnLicenese).performClick();
        Activity licences = AppHarness.followFrom(reopened, 5_000);
        assertTrue(AppHarness.describe(licences), licences instanceof WebViewActivity);
        assertEquals(reopened.getString(R.string.settings_legal_licenses), text(licences, R.id.tvWebViewTitle));
        assertEquals("file:///android_asset/oss_licence.html", shadowOf((WebView) licences.findViewById(R.id.vWebView)).getLastLoadedUrl());
    }

    private static Activity openSettings(Activity profile) {
        profile.findViewById(R.id.btnSetting).performClick();
        Activity setting = AppHarness.followFrom(profile, 5_000);
        assertTrue(AppHarness.describe(setting), setting instanceof SettingActivity);
        return setting;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger put down at one x of the bar, moved to another and lifted. */
    private static void drag(View bar, float fromX, float toX) {
        // All four events share one down time, so they form a single gesture 150 ms long.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // A move to the midpoint comes before the final move, so the bar sees the movement in
        // steps.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, y, 0));
    }
}

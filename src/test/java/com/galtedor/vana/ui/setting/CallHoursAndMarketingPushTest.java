/*
 * Walks a seeded account from Home through Profile into Settings, then edits two screens reached
 * from it and checks each change in three places: the server's meta, the "user_prefs" shared
 * preferences and the screen when reopened. The hours screen's start and end are picked in a
 * dialog fragment found by tag, and the test holds that dialog in a one-element array so its
 * lambdas can store what they find. Each screen is reached by clicking a row on the same Settings
 * activity, so that activity must stay alive for the whole test. A separately built hours screen
 * is used for the rotation check.
 */
package com.galtedor.vana.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.HomeActivity;
import com.galtedor.vana.ui.profile.main.ProfileActivity;
import com.galtedor.vana.ui.setting.offlineCall.LiveAllowableSettingActivity;
import com.galtedor.vana.ui.setting.teamSlide.TeamSlideActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import replacement.server.ReplacementServer;

/**
 * From Settings: a new start of the offline-call hours is saved to prefs and meta and shown when the screen
 * is opened again, and a rotation closes an open hours dialog; turning marketing pushes off is kept in the
 * app's prefs and shown when reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class CallHoursAndMarketingPushTest {

    /**
     * Shared by the class and set once before any test; the account seeding and the meta lookups
     * go to it.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        // Koin's global context is started when the app starts, so it is stopped after each test
        // to let the next test start it again.
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void callHoursAndMarketingOptOutAreKept() {
        String me = server.seedAccountId("sora");
        Activity home = AppHarness.signIn("seed:sora");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        Activity profile = AppHarness.follow(ProfileActivity.class, ProfileActivity.Companion.newIntent(home), 2_000);
        profile.findViewById(R.id.btnSetting).performClick();
        Activity setting = AppHarness.followFrom(profile, 5_000);
        assertTrue(AppHarness.describe(setting), setting instanceof SettingActivity);

        Activity hours = open(setting, R.id.btnTimeSetting, LiveAllowableSettingActivity.class);
        TextView start = hours.findViewById(R.id.tvContentStartTime);
        // The seeded start is 11:00 AM; waiting for it also makes sure the screen has loaded
        // before the dialog changes it.
        assertTrue(AppHarness.idleUntil(() -> "11:00 AM".contentEquals(start.getText()), 5_000));
        hours.findViewById(R.id.vStart).performClick();
        // A one-element array lets the lambdas below store the dialog they find, since a local
        // captured by a lambda must be effectively final.
        DialogFragment[] dialog = new DialogFragment[1];
        // The fragment and its view are both awaited, because requireView throws until the
        // dialog's view exists.
        assertTrue(AppHarness.idleUntil(() -> (dialog[0] = (DialogFragment) ((FragmentActivity) hours)
                .getSupportFragmentManager().findFragmentByTag("OfflieCallTimeDialog")) != null
                && dialog[0].getView() != null, 5_000));
        ((TimePicker) dialog[0].requireView().findViewById(R.id.timePicker)).setHour(13);
        dialog[0].requireView().findViewById(R.id.btnConfirm).performClick();
        // Picking hour 13 and confirming writes both hours as 24-hour strings, and the end keeps
        // its 23:00.
        assertTrue(AppHarness.idleUntil(() -> String.valueOf(server.metaOf(me,
                "client.push.background_voip.enabled_time")).equals("{\"start\":\"13:00\",\"end\":\"23:00\"}"), 5_000));
        // The label uses 12-hour time, so hour 13 reads 1:00 PM while prefs keep 13:00.
        assertEquals("1:00 PM", start.getText().toString());
        assertEquals("13:00", setting.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                .getString("offline_call_start_time", null));
        hours.findViewById(R.id.btnBack).performClick();
        assertTrue(AppHarness.idleUntil(hours::isFinishing, 5_000));
        Activity again = open(setting, R.id.btnTimeSetting, LiveAllowableSettingActivity.class);
        TextView shown = again.findViewById(R.id.tvContentStartTime);
        // A fresh screen must show 1:00 PM, so the stored start is read back rather than carried
        // over from the closed screen.
        assertTrue(shown.getText().toString(), AppHarness.idleUntil(() -> "1:00 PM".contentEquals(shown.getText()), 5_000));
        // The end time's tab shows the stored end, and an unchanged dialog saves the same hours.
        again.findViewById(R.id.vEnd).performClick();
        assertTrue(AppHarness.idleUntil(() -> (dialog[0] = (DialogFragment) ((FragmentActivity) again)
                .getSupportFragmentManager().findFragmentByTag("OfflieCallTimeDialog")) != null
                && dialog[0].getView() != null, 5_000));
        // The picker opens at the stored end hour, 23.
        assertEquals(23, ((TimePicker) dialog[0].requireView().findViewById(R.id.timePicker)).getHour());
        dialog[0].requireView().findViewById(R.id.btnConfirm).performClick();
        android.content.SharedPreferences prefs = setting.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
        // assertFalse means the condition never turns true within 2 seconds, so both prefs keep
        // 23:00 and 13:00 the whole time.
        assertFalse(AppHarness.idleUntil(() -> !"23:00".equals(prefs.getString("offline_call_end_time", null))
                || !"13:00".equals(prefs.getString("offline_call_start_time", null)), 2_000));
        assertEquals("11:00 PM", ((TextView) again.findViewById(R.id.tvContentEndTime)).getText().toString());
        // The phone turns while the dialog is open: the screen is re-created and the dialog, which has no
        // hours or listener then, closes instead of stopping the app.
        ActivityController<LiveAllowableSettingActivity> turned =
                Robolectric.buildActivity(LiveAllowableSettingActivity.class).setup();
        turned.get().findViewById(R.id.vStart).performClick();
        assertTrue(AppHarness.idleUntil(() -> turned.get().getSupportFragmentManager()
                .findFragmentByTag("OfflieCallTimeDialog") != null, 5_000));
        // recreate() runs the full destroy-and-create cycle that a configuration change causes.
        turned.recreate();
        assertTrue(AppHarness.idleUntil(() -> turned.get().getSupportFragmentManager()
                .findFragmentByTag("OfflieCallTimeDialog") == null, 5_000));

        Activity marketing = open(setting, R.id.llTeamSlide, TeamSlideActivity.class);
        CompoundButton on = marketing.findViewById(R.id.scTeamSlide);
        // Marketing pushes start on for the seeded account.
        assertTrue(on.isChecked());
        // Clicking the row, not the switch itself, toggles it.
        marketing.findViewById(R.id.clNewMatches).performClick();
        assertTrue(AppHarness.idleUntil(() -> !on.isChecked(), 5_000));
        // The default passed is true, so this passes only if false was actually written.
        assertFalse(setting.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                .getBoolean("team_slide_notification", true));
        Activity reopened = open(setting, R.id.llTeamSlide, TeamSlideActivity.class);
        // The new screen reads the stored false back.
        assertFalse(((CompoundButton) reopened.findViewById(R.id.scTeamSlide)).isChecked());
    }

    /**
     * Clicks a Settings row, takes the activity it starts within 5 seconds and fails unless that
     * activity is of the expected screen class.
     */
    private static Activity open(Activity setting, int row, Class<? extends Activity> screen) {
        setting.findViewById(row).performClick();
        Activity shown = AppHarness.followFrom(setting, 5_000);
        assertTrue(AppHarness.describe(shown), screen.isInstance(shown));
        return shown;
    }
}

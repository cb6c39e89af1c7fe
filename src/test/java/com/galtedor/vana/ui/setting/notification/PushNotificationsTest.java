/*
 * Signs in a seeded account, turns one notification type off through Settings and checks the
 * server meta written for it, then has another account send a heart. The server's push list must
 * grow while Robolectric's shadow NotificationManager stays empty, which separates delivery from
 * display.
 */
package com.galtedor.vana.ui.setting.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.widget.CompoundButton;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.HomeActivity;
import com.galtedor.vana.ui.profile.main.ProfileActivity;
import com.galtedor.vana.ui.setting.SettingActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/**
 * Turning "likes you" off in the notification settings saves it to meta on the server; a heart that
 * then arrives is delivered as a push but not shown as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    /**
     * Set once before the tests and used to seed the account, read its meta and count pushes.
     */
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
    public void heartsTurnedOffAreSavedAndNoLongerNotified() throws Exception {
        String me = server.seedAccountId("mina");
        Activity home = AppHarness.signIn("seed:mina");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        Activity profile = AppHarness.follow(ProfileActivity.class, ProfileActivity.Companion.newIntent(home), 2_000);
        profile.findViewById(R.id.btnSetting).performClick();
        Activity setting = AppHarness.followFrom(profile, 5_000);
        assertTrue(AppHarness.describe(setting), setting instanceof SettingActivity);

        setting.findViewById(R.id.btnNotifications).performClick();
        Activity push = AppHarness.followFrom(setting, 5_000);
        assertTrue(AppHarness.describe(push), push instanceof PushNotificationsActivity);
        CompoundButton likes = push.findViewById(R.id.switchLikesYou);
        // The switch starts checked once the screen has loaded its settings.
        assertTrue(AppHarness.idleUntil(likes::isChecked, 5_000));
        // Clicking the row toggles the switch off.
        push.findViewById(R.id.clNewLikesYou).performClick();
        assertTrue(AppHarness.idleUntil(() -> !likes.isChecked(), 5_000));
        // The meta check comes after leaving the screen, and the test waits for the screen to
        // finish first.
        push.findViewById(R.id.btnBack).performClick();
        assertTrue(AppHarness.idleUntil(push::isFinishing, 5_000));
        // The disabled types are kept as a JSON array, and turning likes off adds the new-heart
        // type.
        assertEquals("[\"interact.v2.new_heart\"]",
                String.valueOf(server.metaOf(me, "client.push.disabled_notification_types")));

        // Counting first lets the wait below detect only pushes sent after this point.
        int before = server.pushes().size();
        AppHarness.heart("alex", me);
        assertTrue(AppHarness.idleUntil(() -> server.pushes().size() > before, 5_000));
        // A wait that never succeeds, used only to let 2 seconds pass so that any notification
        // would have been posted before the count.
        AppHarness.idleUntil(() -> false, 2_000);
        NotificationManager notifications = push.getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}

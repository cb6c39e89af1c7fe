/*
 * Two tests cover deep links into the app. A cold start opens DeepLinkActivity with no Home
 * running and expects Splash as the next activity, keeping the intent's action. The second test
 * makes two seeded accounts a mutual match, signs one in and fires each action in turn through
 * DeepLinkActivity. Each action must reach the activity, tab fragment or dialog it names.
 */
package com.galtedor.vana.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.ui.billing.subscription.SubscriptionDialog;
import com.galtedor.vana.ui.chat.ChatActivity;
import com.galtedor.vana.ui.home.HomeActivity;
import com.galtedor.vana.ui.home.aiDiscover.AiDiscoverFragment;
import com.galtedor.vana.ui.home.discover.DiscoverFragment;
import com.galtedor.vana.ui.home.match.main.MatchMainFragment;
import com.galtedor.vana.ui.profile.edit.EditProfileActivity;
import com.galtedor.vana.ui.splash.SplashActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import replacement.server.ReplacementServer;

/**
 * A deep link on a cold start goes through Splash, carrying its action (the screen to open); with Home
 * running, each action goes to Home, which opens the tab or screen it names.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server gives the seeded accounts' ids and their match room, which the chat link
        // needs.
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void coldStartLinkGoesThroughSplashWithItsAction() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class).setAction("discover");
        Robolectric.buildActivity(DeepLinkActivity.class, link).setup();
        // Only the started intent is read; Splash itself is not launched here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("discover", next.getAction());
    }

    @Test
    public void withHomeRunningEachLinkOpensWhatItNames() throws Exception {
        // Each account hearts the other, so mina and taeo become a match and matchRoomOf has a
        // room to pass as kNotiData.
        String me = server.seedAccountId("mina");
        String taeo = server.seedAccountId("taeo");
        AppHarness.heart("taeo", me);
        AppHarness.heart("mina", taeo);
        Activity home = AppHarness.signIn("seed:mina");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        ShadowChoreographer.setPaused(true); // the subscription dialog animates forever

        // action -> the screen (activity), Home tab or dialog (fragment) it opens; "web" has no handler and stays on
        // Home; Likes-me needs the UNCOVER_LIKES_ME item, so an account without it is offered the subscription.
        Object[][] links = {{"matchlist", MatchMainFragment.class}, {"missedcalllist", MatchMainFragment.class},
                {"discover", DiscoverFragment.class}, {"ai-discover", AiDiscoverFragment.class},
                {"web", DiscoverFragment.class}, {"chatroom", ChatActivity.class},
                {"heartme", SubscriptionDialog.class}, {"profile-edit", EditProfileActivity.class}};
        for (Object[] link : links) {
            // Every action carries the same room, though only the chat link is expected to use it.
            Intent intent = new Intent(home, DeepLinkActivity.class).setAction((String) link[0])
                    .putExtra("kNotiData", server.matchRoomOf(me, taeo));
            // The wait for a next activity is shorter here, since a link that stays on Home starts
            // nothing and would use up the whole wait.
            Activity shown = AppHarness.followFrom(Robolectric.buildActivity(DeepLinkActivity.class, intent).setup().get(), 3_000);
            Class<?> expected = (Class<?>) link[1];
            // A link passes either when its class is among the resumed activities (chat, profile
            // edit) or when it is a visible fragment of the screen reached. For example,
            // "discover" passes on Home's visible DiscoverFragment.
            assertTrue(link[0] + " -> " + AppHarness.describe(shown), AppHarness.idleUntil(() -> ActivityLifecycleMonitorRegistry.getInstance()
                    .getActivitiesInStage(Stage.RESUMED).stream().anyMatch(expected::isInstance)
                    || ((FragmentActivity) shown).getSupportFragmentManager().getFragments().stream()
                            .anyMatch(f -> expected.isInstance(f) && f.isVisible()), 10_000));
            // The screen reached is closed before the next link is opened.
            shown.finish();
        }
    }
}

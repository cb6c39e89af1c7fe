/*
 * Has two accounts heart Sora through AppHarness before sign-in, then opens Home's match tab and
 * waits for tvCnt to show the server's count. Tapping tvCnt's parent must add a SubscriptionDialog
 * to Home. It must also record no activity start, and the server's follower_view_allowed count
 * must stay at 0.
 */
package com.galtedor.vana.ui.heartme.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.billing.subscription.SubscriptionDialog;
import com.galtedor.vana.ui.home.HomeActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import replacement.server.ReplacementServer;

/**
 * Likes me without the UNCOVER_LIKES_ME item: the match tab's likes-me teaser counts the people who hearted
 * me (from the server), and tapping it offers the subscription instead of opening the list.
 */
@RunWith(RobolectricTestRunner.class)
public class LikesMeLockedTest {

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
    public void theTeaserCountsWhoHeartedMeAndTappingItOffersTheSubscription() throws Exception {
        String me = server.seedAccountId("sora");
        // Two separate hearters give the count of "2" that the poll below waits for.
        AppHarness.heart("alex", me);
        AppHarness.heart("taeo", me);

        Activity home = AppHarness.signIn("seed:sora");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        ShadowChoreographer.setPaused(true); // the subscription dialog animates forever
        home.findViewById(R.id.btnHomeMatch).performClick();
        TextView[] count = new TextView[1];
        // The count is polled because it arrives from the server after the tab opens.
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> (count[0] = home.findViewById(R.id.tvCnt)) != null
                && count[0].getText().toString().equals("2"), 10_000));

        ((View) count[0].getParent()).performClick();

        assertTrue(AppHarness.idleUntil(() -> ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SubscriptionDialog && f.isAdded()), 10_000));
        // A null result means the tap recorded no activity start, so the list screen was not
        // opened.
        assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
        // The tap alone grants no follower_view_allowed item, so the count stays at 0.
        assertEquals(0, server.itemCount(me, "follower_view_allowed"));
    }
}

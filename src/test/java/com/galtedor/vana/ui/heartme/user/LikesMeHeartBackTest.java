/*
 * Seeds a heart from Alex to Sora by calling the server's like endpoint directly, then signs Sora
 * in and finds the match tab's teaser as the parent of tvCnt. The first tap on the teaser opens
 * SubscriptionDialog. The store grants PLUS and the server marks that purchase paid before
 * btnCard1 and clContinue are pressed. After the dialog leaves, the same teaser view is tapped
 * again and must start UsersHeartMeActivity. The heart button in that list's first row must then
 * produce a match room and a "heart" interaction on the server. Both store products are registered
 * once per class.
 */
package com.galtedor.vana.ui.heartme.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PlayStoreStandIn;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.billing.subscription.SubscriptionDialog;
import com.galtedor.vana.ui.heartme.model.UserHeartMeView;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import replacement.server.ReplacementServer;

/**
 * Likes me with a subscription: the match tab's teaser offers the plan, a purchase the store granted unlocks
 * the list of the users who hearted me, and hearting one back makes a match on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LikesMeHeartBackTest {

    /**
     * The same id is used to register the product, to grant it in the store and to mark it paid on
     * the server, so all three refer to one purchase.
     */
    private static final String PLUS = "vana.slide_plus.1m";
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
        // The arguments are the id, the "subs" type, the shown price, an amount, a currency and a
        // billing period of one month.
        PlayStoreStandIn.addProduct(PLUS, "subs", "$9.99", 9_990_000L, "USD", "P1M", "");
        PlayStoreStandIn.addProduct("vana.slide_premium.1m", "subs", "$19.99", 19_990_000L, "USD", "P1M", "");
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void aSubscriberSeesWhoHeartedAndHeartsBackIntoAMatch() throws Exception {
        String me = server.seedAccountId("sora");
        String alex = server.seedAccountId("alex");
        // The local helper posts the like as Alex with Alex's own access token, so Sora's count
        // starts at exactly 1.
        heart("alex", me);

        Activity home = AppHarness.signIn("seed:sora");
        ShadowChoreographer.setPaused(true); // the subscription dialog animates forever
        home.findViewById(R.id.btnHomeMatch).performClick();
        TextView[] count = new TextView[1];
        // The count is polled because it arrives from the server after the tab opens. "1" matches
        // the single heart seeded above.
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> (count[0] = home.findViewById(R.id.tvCnt)) != null
                && count[0].getText().toString().equals("1"), 10_000));
        // The tap goes to tvCnt's parent, which the test treats as the teaser. Both taps below hit
        // this same view.
        View teaser = (View) count[0].getParent();

        // The teaser offers the plan; the store grants it and the server verifies it.
        teaser.performClick();
        Fragment[] dialog = new Fragment[1];
        assertTrue(AppHarness.idleUntil(() -> (dialog[0] = ((FragmentActivity) home).getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof SubscriptionDialog && f.isAdded() && f.getView() != null).findFirst().orElse(null)) != null, 10_000));
        // The grant and the paid mark happen before Continue is pressed, so the purchase the click
        // starts finds the store already granting PLUS.
        server.markPaid(PlayStoreStandIn.grantPurchase(PLUS), PLUS);
        dialog[0].getView().findViewById(R.id.btnCard1).performClick();
        dialog[0].getView().findViewById(R.id.clContinue).performClick();
        // The dialog leaving the fragment manager marks the end of the purchase flow. The second
        // teaser tap waits on this.
        assertTrue(AppHarness.idleUntil(() -> !dialog[0].isAdded(), 10_000));

        // Now the teaser opens the list of who hearted me.
        teaser.performClick();
        // followFrom waits up to 10 s for an activity started from Home and returns it.
        Activity likesMe = AppHarness.followFrom(home, 10_000);
        assertTrue(AppHarness.describe(likesMe), likesMe instanceof UsersHeartMeActivity);
        UserHeartMeView[] row = new UserHeartMeView[1];
        // The poll reads the list's first row until it exists and its nickname is Alex.
        assertTrue(AppHarness.describe(likesMe), AppHarness.idleUntil(() -> (row[0] = findRow(likesMe.findViewById(R.id.fragment_story_users_heart_me))) != null
                && ((TextView) row[0].findViewById(R.id.tvNickname)).getText().toString().equals("Alex"), 10_000));

        row[0].findViewById(R.id.btnHeart).performClick();
        // A match room exists only once the heart is mutual: Alex's seeded heart plus this one.
        assertTrue(AppHarness.idleUntil(() -> server.matchRoomOf(me, alex) != null, 10_000));
        assertEquals("heart", server.interactionOf(me, alex));
    }

    /**
     * The helper returns null for a non-ViewGroup, an empty list, or a first child of another
     * type, so the caller's poll keeps waiting instead of failing.
     */
    private static UserHeartMeView findRow(View list) {
        if (!(list instanceof android.view.ViewGroup) || ((android.view.ViewGroup) list).getChildCount() == 0) return null;
        View first = ((android.view.ViewGroup) list).getChildAt(0);
        return first instanceof UserHeartMeView ? (UserHeartMeView) first : null;
    }

    /** Another person hearts an account from their own phone. */
    private static void heart(String code, String toId) throws Exception {
        // The request body is built by concatenating toId into the JSON. The token comes from the
        // seed account of code.
        Request request = new Request.Builder().url(server.url() + "interact/me/like/")
                .header("Authorization", "Bearer " + server.issueAccessToken(server.seedAccountId(code)))
                .post(RequestBody.create("{\"to_user\":\"" + toId + "\"}", MediaType.get("application/json")))
                .build();
        // try-with-resources closes the response, and any non-2xx reply fails the test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
    }
}

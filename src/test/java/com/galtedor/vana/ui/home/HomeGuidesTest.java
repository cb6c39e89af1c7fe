/*
 * Checks the gesture tutorial on two Homes and then the empty deck. First it signs in to a plain
 * Home, waits for Discover's deck to show a card, and checks that no dialog tagged
 * tag-gesture-tutorial is present. Next it follows SignUpCompleteActivity to a second Home and
 * taps through the tutorial pages, each of which is the child fragment in R.id.container. It then
 * passes cards until no top nickname appears within 10 s. Finally, the deck's filter button must
 * start SettingActivity for a result. The helpers re-read the live view tree on each call, so
 * polling loops see new pages and cards as they arrive.
 */
package com.galtedor.vana.ui.home;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.discover.DiscoverFragment;
import com.galtedor.vana.ui.setting.SettingActivity;
import com.galtedor.vana.ui.sign.complete.SignUpCompleteActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import replacement.server.ReplacementServer;

/**
 * Discover's gesture tutorial comes up on the Home that sign-up completion opens (not on a plain sign-in's Home),
 * and is tapped through; once every card is passed, the empty deck's filter entry opens the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGuidesTest {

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
    public void signUpCompleteShowsTheTutorialAndTheEmptyDeckOpensFilters() {
        Activity plain = AppHarness.signIn("seed:sora");
        assertTrue(AppHarness.describe(plain), plain instanceof HomeActivity);
        // Waiting for a card first means the deck has loaded before the missing tutorial is
        // asserted. Otherwise the check could run before Home has settled.
        RecyclerView plainDeck = discover((HomeActivity) plain).findViewById(R.id.prvDiscover);
        assertTrue(AppHarness.describe(plain), AppHarness.idleUntil(() -> !topNickname(plainDeck).isEmpty(), 10_000));
        assertNull(((HomeActivity) plain).getSupportFragmentManager().findFragmentByTag("tag-gesture-tutorial"));

        // The intent is built with the plain Home as its context, and follow waits up to 10 s for
        // the Home it leads to.
        Activity home = AppHarness.follow(SignUpCompleteActivity.class, SignUpCompleteActivity.Companion.createIntent(plain), 10_000);
        // home != plain proves sign-up completion opened a new Home instance rather than returning
        // to the first one.
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity && home != plain);
        FragmentManager fm = ((HomeActivity) home).getSupportFragmentManager();
        View discover = discover((HomeActivity) home);
        RecyclerView deck = discover.findViewById(R.id.prvDiscover);
        DialogFragment[] tutorial = new DialogFragment[1];
        // The wait needs both the dialog and its first page, because page(...) is read before the
        // first tap.
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() ->
                (tutorial[0] = (DialogFragment) fm.findFragmentByTag("tag-gesture-tutorial")) != null && page(tutorial[0]) != null, 10_000));
        for (int i = 0; i < 3; i++) {   // like, pass, open-profile: the last tap closes it
            Fragment shown = page(tutorial[0]);
            // Snapshots are named tutorial0, tutorial1 and tutorial2, one for each page before it
            // is tapped.
            AppHarness.snapshot("tutorial" + i);
            shown.requireView().performClick();
            // Each tap must either close the dialog or swap in a different page fragment. A tap
            // that does neither fails within 5 s.
            assertTrue(AppHarness.idleUntil(() -> !tutorial[0].isAdded() || page(tutorial[0]) != shown, 5_000));
        }
        assertTrue(AppHarness.idleUntil(() -> fm.findFragmentByTag("tag-gesture-tutorial") == null, 5_000));

        // The loop ends when idleUntil gives up after 10 s with no nickname, which means the deck
        // is empty. The final pass therefore always costs the full wait.
        while (AppHarness.idleUntil(() -> !topNickname(deck).isEmpty(), 10_000)) {
            String top = topNickname(deck);
            // deck.getChildAt(0) is taken as the top card, the same child that topNickname reads.
            deck.getChildAt(0).findViewById(R.id.btnPassCurrent).performClick();
            assertTrue(AppHarness.idleUntil(() -> !top.equals(topNickname(deck)), 10_000));
        }
        View filters = discover.findViewById(R.id.btnDiscoverSetting);
        assertTrue(AppHarness.describe(home), filters != null && filters.isShown());
        filters.performClick();
        IntentForResult[] next = new IntentForResult[1];
        // The filter button starts its screen for a result, so it is read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        assertTrue(AppHarness.idleUntil(() -> (next[0] = shadowOf(home).getNextStartedActivityForResult()) != null, 5_000));
        assertTrue(next[0].intent.toString(), SettingActivity.class.getName().equals(next[0].intent.getComponent().getClassName()));
    }

    /**
     * Returns the view of the first DiscoverFragment in Home's fragment manager.
     */
    private static View discover(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment) {
                return f.requireView();
            }
        }
        // When no DiscoverFragment is present, the failure message carries the screen description.
        throw new AssertionError(AppHarness.describe(home));
    }

    private static Fragment page(DialogFragment tutorial) {
        // The helper returns null once the dialog is no longer added, so callers can tell a closed
        // tutorial from a page that has not loaded.
        return tutorial.isAdded() ? tutorial.getChildFragmentManager().findFragmentById(R.id.container) : null;
    }

    private static String topNickname(RecyclerView deck) {
        // Child 0 is read as the top card. Empty string stands for an empty deck, a missing card
        // view or a missing nickname, and the loops treat it as no card.
        View card = deck.getChildCount() == 0 ? null : deck.getChildAt(0).findViewById(R.id.dcvProfile);
        TextView nickname = card == null ? null : card.findViewById(R.id.tvNickname);
        return nickname == null ? "" : nickname.getText().toString();
    }
}

package com.galtedor.vana.ui.home.discover;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.base.profile.widget.SwipeGestureView;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/**
 * A man's double heart near the end of the deck (Alex's deck is its three women): the card moves on once the
 * request has succeeded, also when it succeeded during the heart's animation, each time.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverDoubleHeartTest {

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
    public void aMansDoubleHeartNearTheEndOfTheDeckMovesTheCardOnEachTime() {
        String me = server.seedAccountId("alex");
        server.addItems(me, "double_heart", 1);
        Activity home = AppHarness.signIn("seed:alex");
        FragmentManager fragments = ((FragmentActivity) home).getSupportFragmentManager();
        RecyclerView deck = fragments.getFragments().get(0).requireView().findViewById(R.id.prvDiscover);
        for (int i = 0; i < 2; i++) {
            assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> !DiscoverHeartTest.topNickname(deck).isEmpty(), 10_000));
            String shown = DiscoverHeartTest.topNickname(deck);
            String shownId = server.seedAccountId(shown.toLowerCase());
            // The first double heart shows its guide; the user sends from there.
            DialogFragment[] guide = new DialogFragment[1];
            BooleanSupplier guideShown = () -> (guide[0] = (DialogFragment) fragments.findFragmentByTag("user-guide-double-heart")) != null
                    && guide[0].getView() != null && guide[0].requireView().findViewById(R.id.btnDoubleHeartSend).isShown();
            BooleanSupplier guideOrSent = () -> guideShown.getAsBoolean() || "double_heart".equals(server.interactionOf(me, shownId));
            // A tap while the deck scrolls or the card still moves is dropped (findTopVisibleCard): a person waits
            // for the card to settle, and taps again when nothing came of it.
            for (int tap = 0; tap < 3 && !guideOrSent.getAsBoolean(); tap++) {
                assertTrue(settled(deck), AppHarness.idleUntil(() -> settled(deck).isEmpty(), 10_000));
                deck.getChildAt(0).findViewById(R.id.btnDoubleHeartCurrent).performClick();
                AppHarness.idleUntil(guideOrSent, 8_000);
            }
            if (guideShown.getAsBoolean()) {
                assertTrue(settled(deck), AppHarness.idleUntil(() -> settled(deck).isEmpty(), 10_000));
                guide[0].requireView().findViewById(R.id.btnDoubleHeartSend).performClick();
            }
            assertTrue(settled(deck) + AppHarness.describe(home), AppHarness.idleUntil(() -> "double_heart".equals(server.interactionOf(me, shownId)), 10_000));
            assertTrue(shown + " stays: " + AppHarness.describe(home),
                    AppHarness.idleUntil(() -> !shown.equals(DiscoverHeartTest.topNickname(deck)), 10_000));
        }
    }

    /** What keeps the top card from taking a tap now, or "" when nothing does. */
    private static String settled(RecyclerView deck) {
        if (deck.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) return "deck scrolling";
        if (deck.getChildCount() == 0 || !(deck.getChildAt(0) instanceof DiscoverProfileView)) return "no top card";
        DiscoverProfileView card = (DiscoverProfileView) deck.getChildAt(0);
        if (card.getTop() != 0) return "top card at " + card.getTop();
        if (card.getCardState() != SwipeGestureView.CardState.COLLAPSED) return "card " + card.getCardState();
        if (card.getGestureState() != SwipeGestureView.GestureState.IDLE) return "gesture " + card.getGestureState();
        if (!card.isGestureEnabled()) return "gesture off";
        return card.findViewById(R.id.btnDoubleHeartCurrent).getVisibility() == View.VISIBLE ? "" : "button hidden";
    }
}

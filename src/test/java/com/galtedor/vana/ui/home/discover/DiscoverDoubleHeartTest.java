package com.galtedor.vana.ui.home.discover;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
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
            deck.getChildAt(0).findViewById(R.id.btnDoubleHeartCurrent).performClick();
            // The first double heart shows its guide; the user sends from there.
            String shownId = server.seedAccountId(shown.toLowerCase());
            DialogFragment[] guide = new DialogFragment[1];
            AppHarness.idleUntil(() -> ((guide[0] = (DialogFragment) fragments.findFragmentByTag("user-guide-double-heart")) != null
                    && guide[0].getView() != null && guide[0].requireView().findViewById(R.id.btnDoubleHeartSend).isShown())
                    || "double_heart".equals(server.interactionOf(me, shownId)), 10_000);
            if (guide[0] != null && guide[0].getView() != null && guide[0].requireView().findViewById(R.id.btnDoubleHeartSend).isShown()) {
                guide[0].requireView().findViewById(R.id.btnDoubleHeartSend).performClick();
            }
            assertTrue(AppHarness.idleUntil(() -> "double_heart".equals(server.interactionOf(me, shownId)), 10_000));
            assertTrue(shown + " stays: " + AppHarness.describe(home),
                    AppHarness.idleUntil(() -> !shown.equals(DiscoverHeartTest.topNickname(deck)), 10_000));
        }
    }
}

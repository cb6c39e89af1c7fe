/*
 * Drives a live call until the app has said yes at the vibe check, using VibeCheckTest.tapYes on
 * the server that LiveCallTest starts once per class. It then has the scripted peer send a bye. It
 * waits for the live screen to finish and for Home's "LiveAfterPopup" dialog to have a view, then
 * taps its find-someone-new button. Finally it checks that the dialog is gone and that a
 * DiscoverFragment is showing. Koin's global context is stopped after each test so the next
 * sign-in can start it afresh.
 */
package com.galtedor.vana.ui.liveMatch;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.discover.DiscoverFragment;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mina says yes at the vibe check and Taeo leaves: Home's follow-up offers someone new and opens Discover. */
@RunWith(RobolectricTestRunner.class)
public class VibeCheckDeclinedTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LiveCallTest.startServer();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void whenThePeerLeavesAfterMyYesHomeOffersDiscover() throws Exception {
        CallPeer peer = new CallPeer();
        // Index 0 is Home, left behind the call, and index 1 is the live-call screen.
        Activity[] homeAndLive = VibeCheckTest.tapYes(peer);
        FragmentActivity home = (FragmentActivity) homeAndLive[0];
        FragmentManager fragments = home.getSupportFragmentManager();
        // Home behind the call was left on the match tab.
        home.findViewById(R.id.btnHomeMatch).performClick();
        // A hidden DiscoverFragment shows the match tab is in front, so the final visibility check
        // can only pass if the popup's action switches tabs.
        assertTrue(AppHarness.idleUntil(() -> fragments.getFragments().stream().anyMatch(f -> f instanceof DiscoverFragment && f.isHidden()), 5_000));
        peer.send("peer.bye");

        DialogFragment[] popup = new DialogFragment[1];
        // The popup is captured inside the wait condition so the same instance can be clicked and
        // checked afterwards.
        assertTrue(AppHarness.describe(homeAndLive[1]), AppHarness.idleUntil(() -> homeAndLive[1].isFinishing()
                && (popup[0] = (DialogFragment) fragments.findFragmentByTag("LiveAfterPopup")) != null && popup[0].getView() != null, 20_000));
        popup[0].requireView().findViewById(R.id.tvFindeNewOne).performClick();
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> !popup[0].isAdded() && fragments.getFragments().stream()
                .anyMatch(f -> f instanceof DiscoverFragment && !f.isHidden()), 10_000));
    }
}

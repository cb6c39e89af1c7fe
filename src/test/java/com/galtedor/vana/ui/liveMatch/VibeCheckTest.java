package com.galtedor.vana.ui.liveMatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** In a live call both say yes at the vibe check: Mina (the app) taps yes, Taeo stays on, and the call goes on; a
 * rotation closes the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class VibeCheckTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LiveCallTest.startServer();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void whenBothSayYesTheCallIsExtended() throws Exception {
        CallPeer peer = new CallPeer();
        Activity live = tapYes(peer)[1];
        View wait = live.findViewById(R.id.lmwWait);

        // Taeo says yes too (stays on): after the wait's countdown the call is extended, the wait view goes,
        // the report and exit buttons come back, and Mina's side sends no bye to Taeo.
        String extended = live.getString(R.string.videochat_extended_toast);
        assertTrue(AppHarness.describe(live), AppHarness.idleUntil(() -> ShadowToast.getLatestToast() != null
                && extended.equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()) && wait.getVisibility() == View.GONE, 15_000));
        assertEquals(View.VISIBLE, live.findViewById(R.id.ibMatchExit).getVisibility());
        assertTrue(!live.isFinishing() && !peer.received.contains("peer.bye"));

        // Mina taps exit and the phone turns while "leave?" is open: the call screen is re-created and the
        // dialog, which has no answers to run then, closes instead of stopping the app at a tap.
        live.findViewById(R.id.ibMatchExit).performClick();
        assertTrue(AppHarness.idleUntil(() -> ((FragmentActivity) live).getSupportFragmentManager().findFragmentByTag("LiveFinishDialog") != null, 5_000));
        ActivityController<?> screen = ReflectionHelpers.getField(Shadow.extract(live), "controller");
        screen.recreate();
        FragmentManager turned = ((FragmentActivity) screen.get()).getSupportFragmentManager();
        assertTrue(AppHarness.idleUntil(() -> turned.findFragmentByTag("LiveFinishDialog") == null, 5_000));
    }

    /** Connects the call; the vibe check's curtain runs out, the yes/no wait view comes up and Mina taps yes. */
    static Activity[] tapYes(CallPeer peer) throws Exception {
        Activity[] homeAndLive = LiveCallTest.connectCall(peer);
        Activity live = homeAndLive[1];
        View wait = live.findViewById(R.id.lmwWait);
        assertTrue(AppHarness.describe(live), AppHarness.idleUntil(() -> wait.getVisibility() == View.VISIBLE, 45_000));
        live.findViewById(R.id.viewYesBg).performClick();
        return homeAndLive;
    }
}

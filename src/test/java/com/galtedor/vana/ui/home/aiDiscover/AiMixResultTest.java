package com.galtedor.vana.ui.home.aiDiscover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ViewIds;
import com.galtedor.vana.ui.base.ScrollControllableLinearLayoutManager;
import com.galtedor.vana.ui.home.aiDiscover.epoxy.aiRecommend.AiRecommendViewHolder;
import com.galtedor.vana.ui.home.aiDiscover.epoxy.aiRecommend.AiSnsTrayViewHolder;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import replacement.server.ReplacementServer;

/**
 * AI discover: three faces picked on the AI tab make a merge on the server and open the mix result with the
 * similar real users; hearting one reaches the server, sharing hands the merged image to a share intent, and
 * retry starts the AI tab over.
 */
@RunWith(RobolectricTestRunner.class)
public class AiMixResultTest {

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
    public void threePicksOpenTheMixResultWhoseUsersCanBeHeartedAndWhoseFaceCanBeShared() {
        Activity home = AppHarness.signIn("seed:mina");
        Activity result = pickThreeFaces(home);
        assertTrue(AppHarness.describe(result), result instanceof AiMixResultActivity);
        assertTrue(AppHarness.describe(result), AppHarness.idleUntil(() -> AppHarness.describe(result).contains("Mina's ideal type")
                && AppHarness.describe(result).contains("Taeo"), 10_000));
        // As on a phone, Home stops while the result screen covers it.
        android.app.Instrumentation phone = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnPause(home);
        phone.callActivityOnStop(home);

        // Heart the first similar user (the unblurred card).
        RecyclerView users = result.findViewById(ViewIds.ervWhoLooks);
        AiRecommendViewHolder[] card = new AiRecommendViewHolder[1];
        assertTrue(AppHarness.describe(result), AppHarness.idleUntil(() -> {
            for (int i = 0; i < users.getChildCount(); i++) {
                if (users.getChildAt(i) instanceof AiRecommendViewHolder) {
                    card[0] = (AiRecommendViewHolder) users.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, 10_000));
        String code = ((TextView) card[0].findViewById(ViewIds.tvName)).getText().toString().toLowerCase();
        String mina = server.seedAccountId("mina");
        String peer = server.seedAccountId(code);
        // The picks may already have hearted this user; the card's heart must land anew.
        java.time.Instant before = java.time.Instant.now();
        card[0].performClick();
        assertTrue(AppHarness.describe(result), AppHarness.idleUntil(() -> server.interactionTimeOf(mina, peer) != null
                && server.interactionTimeOf(mina, peer).isAfter(before), 10_000));
        assertEquals("heart", server.interactionOf(mina, peer));
        assertTrue(AppHarness.idleUntil(() -> card[0].findViewById(ViewIds.ivHeart).isSelected(), 5_000));

        // Share: the sheet opens, and "More" hands the captured image to the system share sheet.
        result.findViewById(ViewIds.btnShare).performClick();
        FragmentManager fm = ((FragmentActivity) result).getSupportFragmentManager();
        assertTrue(AppHarness.idleUntil(() -> fm.findFragmentByTag(AiSnsShareFragment.class.getName()) != null, 10_000));
        View sheet = fm.findFragmentByTag(AiSnsShareFragment.class.getName()).requireView();
        RecyclerView tray = sheet.findViewById(ViewIds.ervSnsTray);
        String more = result.getString(R.string.ai_share_more);
        View[] target = new View[1];
        assertTrue(AppHarness.idleUntil(() -> {
            for (int i = 0; i < tray.getChildCount(); i++) {
                View item = tray.getChildAt(i);
                if (item instanceof AiSnsTrayViewHolder
                        && ((TextView) item.findViewById(ViewIds.tvName)).getText().toString().equals(more)) {
                    target[0] = item.findViewById(ViewIds.clBase);
                    return true;
                }
            }
            return false;
        }, 10_000));
        target[0].performClick();
        Intent[] started = new Intent[1];
        assertTrue(AppHarness.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10_000));
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertTrue(new java.io.File(result.getCacheDir(), "capturedImg.jpg").length() > 0);
        assertTrue(AppHarness.idleUntil(() -> fm.findFragmentByTag(AiSnsShareFragment.class.getName()) == null, 5_000));

        // Retry: the result closes and the AI tab starts over from its first guide line.
        result.findViewById(ViewIds.btnCreateAi).performClick();
        assertTrue(AppHarness.idleUntil(result::isFinishing, 5_000));
        phone.callActivityOnRestart(home);
        phone.callActivityOnStart(home);
        phone.callActivityOnResume(home);
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> ((TextView) home.findViewById(R.id.tvAiDiscoverGuideTxt)).getText().toString().equals("Pick the face you like better."), 15_000));
    }

    /** On Home's AI tab, starts the guide and picks three faces; returns the screen the app opens next. */
    static Activity pickThreeFaces(Activity home) {
        home.findViewById(ViewIds.btnAiDiscover).performClick();
        FragmentManager homeFm = ((FragmentActivity) home).getSupportFragmentManager();
        assertTrue(AppHarness.idleUntil(() -> homeFm.findFragmentByTag("tag-ai-discover-guide") != null, 10_000));
        homeFm.findFragmentByTag("tag-ai-discover-guide").requireView().findViewById(R.id.btnStart).performClick();
        RecyclerView faces = home.findViewById(R.id.ervProfiles);
        TextView reaction = home.findViewById(R.id.tvAiDiscoverGuideTxt);
        assertTrue(AppHarness.idleUntil(() -> reaction.getText().toString().equals("Pick the face you like better."), 10_000));
        for (String expected : new String[] {"Nice pick!", "Getting closer!", "Last one!"}) {
            // Cards take picks once they have slid in and stopped shaking.
            assertTrue(AppHarness.idleUntil(() -> faces.getChildCount() > 1
                    && ((ScrollControllableLinearLayoutManager) faces.getLayoutManager()).getScrollEnabled(), 10_000));
            faces.getChildAt(1).performClick();
            assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> reaction.getText().toString().equals(expected), 10_000));
        }
        return AppHarness.followFrom(home, 15_000);
    }
}

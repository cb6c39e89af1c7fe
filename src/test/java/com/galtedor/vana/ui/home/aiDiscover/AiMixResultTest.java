package com.galtedor.vana.ui.home.aiDiscover;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ViewIds;
import com.galtedor.vana.ui.base.ScrollControllableLinearLayoutManager;
import com.galtedor.vana.ui.home.HomeActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/** AI tab: three recommended faces picked, the server merges them, and the mix result opens with similar users. */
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
    public void threePickedFacesOpenTheMixResult() {
        Activity home = AppHarness.signIn("seed:mina");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        home.findViewById(ViewIds.btnAiDiscover).performClick();
        FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
        assertTrue(AppHarness.idleUntil(() -> fm.findFragmentByTag("tag-ai-discover-guide") != null, 10_000));
        fm.findFragmentByTag("tag-ai-discover-guide").requireView().findViewById(R.id.btnStart).performClick();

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

        Activity result = AppHarness.followFrom(home, 15_000);
        String shown = AppHarness.describe(result);
        assertTrue(shown, result instanceof AiMixResultActivity);
        assertTrue(shown, AppHarness.idleUntil(() -> AppHarness.describe(result).contains("Mina's ideal type")
                && AppHarness.describe(result).contains("Taeo"), 10_000));
    }
}

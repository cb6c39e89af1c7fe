package com.galtedor.vana.ui.home.aiDiscover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ViewIds;
import com.galtedor.vana.ui.base.ScrollControllableLinearLayoutManager;
import com.galtedor.vana.ui.home.aiDiscover.epoxy.history.AiHistoryViewHolder;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/**
 * AI history: after a merge made on the AI tab, the tab's History button lists it; the row opens its mix result,
 * and after going back its delete button removes it from the list and from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AiHistoryTest {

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
    public void historyListsTheCompletedMergeWhichOpensAndDeletes() {
        Activity home = AppHarness.signIn("seed:mina");
        String mina = server.seedAccountId("mina");
        // Make a merge on the AI tab, as AiMixResultTest does: three picks open its result.
        Activity made = AiMixResultTest.pickThreeFaces(home);
        assertTrue(AppHarness.describe(made), made instanceof AiMixResultActivity);
        assertTrue(AppHarness.idleUntil(() -> server.faceMergesOf(mina).containsValue("completed"), 10_000));
        String merge = server.faceMergesOf(mina).keySet().iterator().next();
        made.onBackPressed();

        // History from the AI tab lists the completed merge.
        home.findViewById(R.id.tvAiHistory).performClick();
        Activity history = AppHarness.followFrom(home, 10_000);
        assertTrue(AppHarness.describe(history), history instanceof AiHistoryActivity);
        RecyclerView list = history.findViewById(R.id.ervHistory);
        AiHistoryViewHolder[] row = new AiHistoryViewHolder[1];
        assertTrue(AppHarness.describe(history), AppHarness.idleUntil(() -> (row[0] = rowIn(list)) != null, 10_000));
        assertTrue(AppHarness.describe(history), ((TextView) row[0].findViewById(R.id.tvCreatedDate)).getText().length() > 0);

        // The row opens that merge's result; back returns to the history.
        row[0].findViewById(R.id.clBase).performClick();
        Activity opened = AppHarness.followFrom(history, 10_000);
        assertTrue(AppHarness.describe(opened), opened instanceof AiMixResultActivity);
        assertEquals(merge, opened.getIntent().getStringExtra("face-merge-id"));
        assertTrue(AppHarness.describe(opened), AppHarness.idleUntil(() -> AppHarness.describe(opened).contains("Mina's ideal type"), 10_000));
        opened.onBackPressed();
        assertTrue(AppHarness.idleUntil(opened::isFinishing, 5_000));

        // Delete: the row leaves the list and the server no longer holds the merge.
        rowIn(list).findViewById(R.id.ivDelete).performClick();
        assertTrue(AppHarness.describe(history), AppHarness.idleUntil(() -> rowIn(list) == null && server.faceMergesOf(mina).isEmpty(), 10_000));
    }

    private static AiHistoryViewHolder rowIn(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof AiHistoryViewHolder) return (AiHistoryViewHolder) child;
        }
        return null;
    }
}

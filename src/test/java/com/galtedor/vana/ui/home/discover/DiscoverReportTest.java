/*
 * Drives the Discover report flow against the test server from AppHarness, which is fetched once
 * per class. The test signs in, waits for the deck's top card and opens its report row. It then
 * picks a reason, continues and confirms through two dialogs. Finally it checks the server's
 * report record, the toast, the next card and the recorded pass. The static report helper takes
 * the first dialog's tag and the reason's view id, so other tests can reuse it.
 */
package com.galtedor.vana.ui.home.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.HomeActivity;
import java.util.Map;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/**
 * Report from a Discover card: the report row under the card opens the report dialog; a reason and the
 * confirmation send the report to the server ("reported" notice), and the card swipes away as a pass, so the
 * reported person leaves the deck and the next card shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverReportTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        // Koin's global context is stopped after each test so that the next sign-in can start it
        // again.
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void reportingTheTopCardSendsTheReportAndShowsTheNextCard() {
        String me = server.seedAccountId("sora");
        Activity home = AppHarness.signIn("seed:sora");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        FragmentManager fragments = ((FragmentActivity) home).getSupportFragmentManager();
        // The first fragment in Home's support manager is taken as the Discover page; requireView
        // throws if that fragment has no view yet.
        RecyclerView deck = fragments.getFragments().get(0).requireView().findViewById(R.id.prvDiscover);
        // topNickname returns "" while no card is bound, so this waits for a real nickname.
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> !topNickname(deck).isEmpty(), 10_000));
        String first = topNickname(deck);
        // The nickname, lowercased, is used as the seed code, as "Sora" becomes "sora", so its
        // account id can be compared with the report's to_user.
        String firstId = server.seedAccountId(first.toLowerCase());

        // The report row sits after the cards in the adapter, so the deck scrolls to the last
        // position to get it bound.
        deck.scrollToPosition(deck.getAdapter().getItemCount() - 1);
        // A one-element array lets the lambda hand back the view it finds, since lambdas capture
        // only effectively final locals.
        View[] report = new View[1];
        assertTrue(AppHarness.idleUntil(() -> (report[0] = deck.findViewById(R.id.btnReport)) != null, 5_000));
        report[0].performClick();
        report(fragments, "tag-report-dialog", R.id.clReportSpam);

        assertTrue(AppHarness.idleUntil(() -> !server.reports().isEmpty(), 10_000));
        Map<String, String> sent = server.reports().get(0);
        assertEquals(me, sent.get("from_user"));
        assertEquals(firstId, sent.get("to_user"));
        // Only toasts whose view is a TextView are checked, and one of them must show the
        // api_report_1 text.
        assertTrue(AppHarness.idleUntil(() -> shadowOf(home.getApplication()).getShownToasts().stream().anyMatch(
                t -> t.getView() instanceof TextView && ((TextView) t.getView()).getText().toString()
                        .equals(home.getString(R.string.api_report_1))), 5_000));
        assertTrue(AppHarness.describe(home),
                AppHarness.idleUntil(() -> !topNickname(deck).isEmpty() && !topNickname(deck).equals(first), 10_000));
        // Reporting also records a pass from me to the reported account.
        assertTrue(AppHarness.idleUntil(() -> "pass".equals(server.interactionOf(me, firstId)), 5_000));
    }

    /** In the report dialog shown under the tag: picks the reason, goes on and confirms. */
    public static void report(FragmentManager fragments, String tag, int reason) {
        DialogFragment[] dialog = new DialogFragment[1];
        // Both the fragment and its view must exist, because the clicks below go through
        // requireView.
        assertTrue(AppHarness.idleUntil(() -> (dialog[0] = (DialogFragment) fragments.findFragmentByTag(tag)) != null
                && dialog[0].getView() != null, 5_000));
        // The reason is tapped before Continue; the confirm dialog follows Continue.
        dialog[0].requireView().findViewById(reason).performClick();
        dialog[0].requireView().findViewById(R.id.btnContinue).performClick();
        DialogFragment[] confirm = new DialogFragment[1];
        // The confirm dialog's tag is always "REPORT_CONFIRM", whatever tag the first dialog had.
        assertTrue(AppHarness.idleUntil(() -> (confirm[0] = (DialogFragment) fragments.findFragmentByTag("REPORT_CONFIRM")) != null
                && confirm[0].getView() != null, 5_000));
        confirm[0].requireView().findViewById(R.id.btnPositive).performClick();
    }

    private static String topNickname(RecyclerView deck) {
        // The child at index 0 is taken as the top card; an empty deck gives null and, in the end,
        // "".
        View card = deck.getChildCount() == 0 ? null : deck.getChildAt(0).findViewById(R.id.dcvProfile);
        TextView nickname = card == null ? null : card.findViewById(R.id.tvNickname);
        return nickname == null ? "" : nickname.getText().toString();
    }
}

/*
 * Reports the peer from inside a live call by reusing LiveCallTest.connectCall and
 * DiscoverReportTest.report. The test then checks the report the server stored and that the OK on
 * the result notice finishes the call screen.
 */
package com.galtedor.vana.ui.liveMatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.discover.DiscoverReportTest;
import java.util.Map;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/**
 * In a live call Mina (the app) reports Taeo from the call screen: the report button, a reason and the
 * confirmation send the report to the server, and the "reported" notice's OK closes the call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InCallReportTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // connectCall reads LiveCallTest's own static server and client, so its startServer must
        // run first or connectCall dereferences null.
        LiveCallTest.startServer();
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void reportingThePeerFromTheCallSendsTheReportAndClosesTheCallScreen() throws Exception {
        // connectCall returns {home, call screen}; index 1 is the LiveMatchActivity.
        Activity live = LiveCallTest.connectCall(new CallPeer())[1];
        FragmentManager fragments = ((FragmentActivity) live).getSupportFragmentManager();
        View report = live.findViewById(R.id.ivMatchReport);
        // The report button only becomes visible some time into the call, hence the long wait.
        assertTrue(AppHarness.describe(live), AppHarness.idleUntil(() -> report.getVisibility() == View.VISIBLE, 20_000));
        report.performClick();
        // On the call screen the report dialog carries the tag "LiveMatchActivity" and the reason
        // is clReportContent; the confirm step still uses "REPORT_CONFIRM".
        DiscoverReportTest.report(fragments, "LiveMatchActivity", R.id.clReportContent);

        assertTrue(AppHarness.idleUntil(() -> !server.reports().isEmpty(), 10_000));
        Map<String, String> sent = server.reports().get(0);
        assertEquals(server.seedAccountId("mina"), sent.get("from_user"));
        assertEquals(server.seedAccountId("taeo"), sent.get("to_user"));
        // The report's type must be "BEH" for this in-call report with the reason picked here.
        assertEquals("BEH", sent.get("type"));

        DialogFragment[] notice = new DialogFragment[1];
        assertTrue(AppHarness.describe(live), AppHarness.idleUntil(() -> (notice[0] = (DialogFragment) fragments
                .findFragmentByTag("ReportResponseDialog")) != null && notice[0].getView() != null, 5_000));
        notice[0].requireView().findViewById(R.id.btnOk).performClick();
        // isFinishing turns true once the notice's OK is handled.
        assertTrue(AppHarness.idleUntil(live::isFinishing, 5_000));
    }
}

package com.galtedor.vana.ui.missedCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.HomeActivity;
import com.galtedor.vana.ui.setting.offlineCall.LiveAllowableSettingActivity;
import com.galtedor.vana.ui.splash.SplashActivity;
import java.util.Map;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import replacement.server.ReplacementServer;

/**
 * The missed-call screen's actions (each closes it, so the app is opened twice, on missed calls of Alex and Taeo):
 * closing it shows Home's after-dialog, whose time-setting button opens the offline-call hours; reporting the
 * caller from the profile dialog sends the report to the server and closes the screen. (The screen has no chat
 * button; its return call spends the RETURN_CALL item and starts a live call, LiveCallTest's path.)
 */
@RunWith(RobolectricTestRunner.class)
public class MissedCallActionsTest {

    private static ReplacementServer server;
    private final Activity[] home = new Activity[1];

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void closeLeadsToTheOfflineCallHoursAndReportSendsTheReport() throws Exception {
        String me = server.seedAccountId("sora");
        String taeo = server.seedAccountId("taeo");
        for (String code : new String[] {"alex", "taeo"}) {
            AppHarness.heart(code, me);
            AppHarness.heart("sora", server.seedAccountId(code));
        }
        server.setRingSeconds(1);
        missCallOf("alex", me);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new HomeKeeper());
        ShadowChoreographer.setPaused(true); // the missed-call screen pulses forever
        Activity missed = shownWith("Alex", AppHarness.signIn("seed:sora"));

        // Close: Home shows the after-dialog; its time setting opens the offline-call hours.
        missed.findViewById(R.id.ivClose).performClick();
        assertTrue(AppHarness.idleUntil(missed::isFinishing, 5_000));
        shown(home[0], "MissedCallAfterPopup").requireView().findViewById(R.id.tvTimeSetting).performClick();
        Activity hours = AppHarness.followFrom(home[0], 5_000);
        assertTrue(AppHarness.describe(hours), hours instanceof LiveAllowableSettingActivity);

        // I leave the app and miss Taeo's call, then open it again: reporting him sends the report and closes the screen.
        LifecycleRegistry app = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        app.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        missCallOf("taeo", me);
        app.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Activity again = shownWith("Taeo", AppHarness.follow(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 10_000));
        again.findViewById(R.id.mpvProfile).performClick();
        DialogFragment profile = shown(again, "partner-profile-dialog");
        RecyclerView cards = profile.requireView().findViewById(R.id.ervProfile);
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        View[] report = new View[1];
        assertTrue(AppHarness.idleUntil(() -> (report[0] = cards.findViewById(R.id.btnReport)) != null, 5_000));
        report[0].performClick();
        DialogFragment reasons = shown(again, "tag-report-dialog");
        reasons.requireView().findViewById(R.id.clReportSpam).performClick();
        reasons.requireView().findViewById(R.id.btnContinue).performClick();
        shown(again, "REPORT_CONFIRM").requireView().findViewById(R.id.btnPositive).performClick();
        assertTrue(AppHarness.idleUntil(() -> !server.reports().isEmpty(), 10_000));
        Map<String, String> sent = server.reports().get(0);
        assertEquals(me, sent.get("from_user"));
        assertEquals(taeo, sent.get("to_user"));
        assertTrue(AppHarness.idleUntil(again::isFinishing, 5_000));
    }

    /** The caller calls me while my app is closed and the ring runs out. */
    private static void missCallOf(String caller, String me) throws Exception {
        long before = server.pushes().stream().filter(p -> me.equals(p.get("to_user"))
                && "chat.v2.missed_calls_notification".equals(p.get("type"))).count();
        AppHarness.postAs(caller, "chat/rooms/" + server.matchRoomOf(me, server.seedAccountId(caller)) + "/call", "{}");
        assertTrue(AppHarness.idleUntil(() -> server.pushes().stream().filter(p -> me.equals(p.get("to_user"))
                && "chat.v2.missed_calls_notification".equals(p.get("type"))).count() > before, 10_000));
    }

    private static Activity shownWith(String caller, Activity missed) {
        assertTrue(AppHarness.describe(missed), missed instanceof MissedCallActivity);
        assertTrue(AppHarness.idleUntil(() -> AppHarness.describe(missed).contains(caller), 10_000));
        return missed;
    }

    private static DialogFragment shown(Activity activity, String tag) {
        FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue(tag, AppHarness.idleUntil(() -> (dialog[0] = (DialogFragment) fragments.findFragmentByTag(tag)) != null
                && dialog[0].getView() != null, 10_000));
        return dialog[0];
    }

    private class HomeKeeper extends com.galtedor.vana.ActivityTracker.ActivityCallbacksAdapter {
        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
            if (activity instanceof HomeActivity) home[0] = activity;
        }
    }
}

/*
 * Tests the path for a call that arrives while the app is in the background. Two seeded accounts
 * match through direct HTTP likes, and Mina signs in as the app. Mina's callable hours are saved
 * and the process is stopped. Taeo's return call through the REST API should then make the app
 * start HeadsUpAlarmService. The test runs that service by hand with Robolectric's
 * ServiceController, taps accept on the ringing notification and feeds the resulting intent back
 * in as a second command. It then joins Taeo's signalling socket with a CallPeer and expects the
 * call screen to connect.
 */
package com.galtedor.vana.ui.liveMatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.model.offlinecall.OffLineCallTime;
import com.galtedor.vana.profile.CallableTimeRepository;
import com.galtedor.vana.service.HeadsUpAlarmService;
import com.google.gson.JsonParser;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.threeten.bp.LocalTime;
import replacement.server.ReplacementServer;

/**
 * A call that reaches the app in the background: Mina (the app) and Taeo matched; Mina allows offline calls
 * for the hour around now and leaves the app; Taeo returns a call from the chat room, Mina's phone shows
 * the full-screen call notification, Mina accepts, and the two connect over the signalling socket.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadsUpCallTest {

    private static ReplacementServer server;
    /**
     * Instance client for the helper's REST calls and for the signalling socket.
     */
    private final OkHttpClient http = new OkHttpClient();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    /**
     * Returns the status code and body joined by a space, as in "200 {…}", so callers can check
     * the code with startsWith.
     */
    private String call(String method, String path, String token, String json) throws Exception {
        // A POST with no JSON still gets an empty body, because OkHttp rejects POST without one;
        // other methods without JSON send none.
        RequestBody body = json == null ? (method.equals("POST") ? RequestBody.create(null, new byte[0]) : null)
                : RequestBody.create(MediaType.get("application/json"), json);
        Request request = new Request.Builder().url(server.url() + path).header("Authorization", "Bearer " + token)
                .method(method, body).build();
        try (okhttp3.Response response = http.newCall(request).execute()) {
            return response.code() + " " + response.body().string();
        }
    }

    @Test
    public void aReturnCallInTheBackgroundRingsFullScreenAndConnectsOnAccept() throws Exception {
        String mina = server.seedAccountId("mina");
        String taeo = server.seedAccountId("taeo");
        String taeoToken = server.issueAccessToken(taeo);
        // The ring lasts 60 seconds so the call is still ringing while the service and
        // notification are driven by hand.
        server.setRingSeconds(60);
        call("POST", "interact/me/like/", server.issueAccessToken(mina), "{\"to_user\":\"" + taeo + "\",\"context\":\"test\"}");
        call("POST", "interact/me/like/", taeoToken, "{\"to_user\":\"" + mina + "\",\"context\":\"test\"}");
        String room = server.matchRoomOf(mina, taeo);
        Activity home = AppHarness.signIn("seed:mina");
        Application app = RuntimeEnvironment.getApplication();

        // Mina allows calls while the app is closed for the hour around now, then leaves the app.
        LocalTime now = LocalTime.now();
        // The window is an hour either side of now, clamped at midnight. At 00:30, minusHours(1)
        // would give 23:30, after the end, so the start becomes LocalTime.MIN; hour 23 ends at
        // LocalTime.MAX in the same way.
        OffLineCallTime hours = new OffLineCallTime(now.getHour() == 0 ? LocalTime.MIN : now.minusHours(1),
                now.getHour() == 23 ? LocalTime.MAX : now.plusHours(1));
        // The repository is taken from Koin's running graph, so the values saved here are the ones
        // the app reads.
        CallableTimeRepository callable = org.koin.core.context.GlobalContext.get().getKoin()
                .get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(CallableTimeRepository.class), null, null);
        // Hours that run past midnight (the hours screen allows 22:00 to 02:00) hold the times inside them.
        OffLineCallTime overnight = now.getHour() >= 12 ? new OffLineCallTime(now.minusHours(1), LocalTime.of(2, 0))
                : new OffLineCallTime(LocalTime.of(22, 0), now.plusHours(1));
        // At 14:10 the overnight window is 13:10 to 02:00; at 09:10 it is 22:00 to 10:10. Both
        // wrap past midnight and hold now, which the next assertion checks.
        callable.saveCallableTime(overnight).blockingAwait();
        assertTrue(overnight + " holds " + now, callable.isWithinCallableTime().blockingGet());
        // The overnight check done, the real one-hour window replaces it before the app leaves the
        // foreground.
        callable.saveCallableTime(hours).blockingAwait();
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // The condition never holds, so this only waits the full 500 ms after ON_STOP; the false
        // result is ignored.
        AppHarness.idleUntil(() -> false, 500);

        // Taeo returns the call from the chat room: Mina's phone starts the heads-up call service.
        String returned = call("POST", "chat/rooms/" + room + "/call", taeoToken, null);
        assertTrue(returned, returned.startsWith("200"));
        Intent[] started = new Intent[1];
        // Robolectric records the service start rather than running it, so the test builds the
        // service from the recorded intent.
        assertTrue(AppHarness.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null, 10_000));
        // First start command, with flags 0 and startId 1; the accept intent later arrives as
        // startId 2 on the same instance.
        ServiceController<HeadsUpAlarmService> service = Robolectric.buildService(HeadsUpAlarmService.class, started[0]).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertTrue(AppHarness.idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 10_000));
        Notification ringing = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("live-match-channel", ringing.getChannelId());
        assertNotNull(ringing.fullScreenIntent);

        // Mina taps accept on the notification: the call screen opens and connects.
        View content = ringing.contentView.apply(app, new FrameLayout(app));
        // The notification's RemoteViews are inflated into a real view so that its accept button
        // can be clicked; the click's intent is then read as the next started service.
        content.findViewById(R.id.accept).performClick();
        Intent accept = shadowOf(app).getNextStartedService();
        assertNotNull(accept);
        service.withIntent(accept).startCommand(0, 2);
        // followFrom yields the activity started after Home, which must be the receive-call
        // screen.
        Activity receive = AppHarness.followFrom(home, 5_000);
        assertTrue(AppHarness.describe(receive), receive instanceof LiveReceiveCallActivity);

        // Taeo's return_call push carries the signalling URL in payload.voip.url; get() throws if
        // no such push was recorded.
        Map<String, String> push = server.pushes().stream()
                .filter(p -> p.get("type").equals("chat.v2.return_call") && p.get("to_user").equals(taeo)).findFirst().get();
        String voipUrl = JsonParser.parseString(push.get("payload")).getAsJsonObject().getAsJsonObject("voip").get("url").getAsString();
        CallPeer peer = new CallPeer();
        // CallPeer offers only if the server marks it initiator; the peer.answer asserted below
        // must come from Mina's app.
        http.newWebSocket(new Request.Builder().url(voipUrl).build(), peer);
        FragmentActivity screen = (FragmentActivity) receive;
        assertTrue(AppHarness.describe(receive), AppHarness.idleUntil(() -> screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LiveMatchFragment, 10_000));
        assertTrue("Taeo's side connected with Mina's answer: " + peer.received,
                peer.connected && peer.received.contains("peer.answer") && peer.received.contains("peer.candidate"));
        // Once the call is live, the ringing/accept layout on the receive screen is hidden.
        assertEquals(View.GONE, receive.findViewById(R.id.receiveCallLayout).getVisibility());
    }
}

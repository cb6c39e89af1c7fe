/*
 * Signs in as Sora and maps the top Discover card's nickname to that person's server account. It
 * then sends two direct messages through the compose dialog. The first send is checked on the
 * server: a text-message push to that person, the chat room id taken from the push link, the
 * room's one message from me, and the item count dropping from 1 to 0. The second send depends on
 * that spent item. It is checked in the app: a subscription dialog appears, and the room still
 * holds only the first message. openCompose and topNickname serve both sends.
 */
package com.galtedor.vana.ui.home.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.billing.subscription.AbstractSubscriptionDialog;
import com.galtedor.vana.ui.home.HomeActivity;
import java.util.Collections;
import java.util.Map;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import replacement.server.ReplacementServer;

/**
 * Direct message before a match: the DM button on the top Discover card opens the compose dialog; sending
 * spends my one direct_message item and the server holds the message for that person. With none left, the
 * next DM send opens the plans dialog instead of sending.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverDirectMessageTest {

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
    public void aDirectMessageBeforeMatchSpendsTheItemAndOutOfStockOpensThePlans() {
        ShadowChoreographer.setPaused(true); // the plans dialog animates forever
        String me = server.seedAccountId("sora");
        // The seed must give Sora exactly one item, or the later check for 0 would not prove that
        // the send spent it.
        assertEquals(1, server.itemCount(me, "direct_message"));
        Activity home = AppHarness.signIn("seed:sora");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        FragmentManager fragments = ((FragmentActivity) home).getSupportFragmentManager();
        // Treats the first fragment in Home's manager as the Discover screen holding the deck.
        RecyclerView deck = fragments.getFragments().get(0).requireView().findViewById(R.id.prvDiscover);
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> !topNickname(deck).isEmpty(), 10_000));
        // Seed keys are lowercase nicknames, e.g. a card showing "Alex" maps to
        // seedAccountId("alex").
        String peerId = server.seedAccountId(topNickname(deck).toLowerCase());

        DialogFragment compose = openCompose(deck, fragments);
        ((EditText) compose.requireView().findViewById(R.id.etMessage)).setText("Hi, nice video!");
        compose.requireView().findViewById(R.id.btnSend).performClick();

        // A one-slot array lets the lambda keep the matching push, a map of its fields, for the
        // steps below.
        Map<String, String>[] sent = new Map[1];
        assertTrue(AppHarness.idleUntil(() -> (sent[0] = server.pushes().stream().filter(p -> peerId.equals(p.get("to_user"))
                && "chat.v1.deprecated.text_message".equals(p.get("type"))).findFirst().orElse(null)) != null, 10_000));
        // The room id is everything after the first "id=" in the push link, e.g. a link ending
        // "?id=r42" gives "r42".
        String room = sent[0].get("link").substring(sent[0].get("link").indexOf("id=") + 3);
        assertEquals(Collections.singletonList("Hi, nice video!"), server.messagesFrom(room, me));
        assertEquals(0, server.itemCount(me, "direct_message"));
        // The first dialog must be gone, or openCompose could find it again by the same tag.
        assertTrue(AppHarness.idleUntil(() -> fragments.findFragmentByTag("dialog-send-message") == null, 5_000));

        DialogFragment again = openCompose(deck, fragments);
        ((EditText) again.requireView().findViewById(R.id.etMessage)).setText("Still there?");
        again.requireView().findViewById(R.id.btnSend).performClick();
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> fragments.getFragments().stream()
                .anyMatch(f -> f instanceof AbstractSubscriptionDialog), 10_000));
        // The list is unchanged, so the second text never reached the room on the server.
        assertEquals(Collections.singletonList("Hi, nice video!"), server.messagesFrom(room, me));
    }

    /**
     * Taps the DM button on the deck's top child. It returns only once the tagged dialog exists
     * and has a view, so callers can look up its fields right away.
     */
    private static DialogFragment openCompose(RecyclerView deck, FragmentManager fragments) {
        deck.getChildAt(0).findViewById(R.id.btnDmCurrent).performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue(AppHarness.idleUntil(() -> (dialog[0] = (DialogFragment) fragments.findFragmentByTag("dialog-send-message")) != null
                && dialog[0].getView() != null, 5_000));
        return dialog[0];
    }

    /**
     * Returns "" when the deck is empty, the top child has no profile card, or the card has no
     * nickname; callers wait until it is non-empty.
     */
    private static String topNickname(RecyclerView deck) {
        View card = deck.getChildCount() == 0 ? null : deck.getChildAt(0).findViewById(R.id.dcvProfile);
        TextView nickname = card == null ? null : card.findViewById(R.id.tvNickname);
        return nickname == null ? "" : nickname.getText().toString();
    }
}

/*
 * Drives the edit-profile screen from start to finish against the in-process server. It signs in
 * as a seeded account with two photos, opens the edit screen through the profile-edit deep link,
 * checks the layout of the two photo cards, swaps them with a synthesized long-press drag, deletes
 * one, and then reopens the screen. Each step is checked twice: on the server's "images" list
 * through serverPhotos, and on screen through cards and shownPhotos. Those two helpers read the
 * RecyclerView's attached children in visual order. Koin's global context is stopped after the
 * test, so each test starts without one.
 */
package com.galtedor.vana.ui.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.DeepLinkActivity;
import com.galtedor.vana.ui.profile.edit.model.ProfileCardImageView;
import com.galtedor.vana.ui.profile.main.ProfileActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import replacement.server.ReplacementServer;

/** Edit profile: my two photos stand level and evenly spaced, are swapped by a drag, then one is deleted; the server holds each change and the reopened screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileMediaTest {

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
    public void reorderedAndDeletedPhotosAreHeldByServerAndShownAgain() {
        // The edit screen's coachmark rocks forever; frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        AppHarness.signIn("seed:mina");
        String me = server.seedAccountId("mina");
        List<String> photos = serverPhotos(me);
        // The drag and delete below assume exactly two photos, so a change to the seed breaks the
        // test here first.
        assertEquals(2, photos.size());

        Intent link = new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class).setAction("profile-edit");
        Activity profile = AppHarness.followFrom(Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get(), 10_000);
        assertTrue(AppHarness.describe(profile), profile instanceof ProfileActivity);
        Activity edit = openEdit(profile);
        RecyclerView list = edit.findViewById(R.id.ervEditProfile);
        // Only attached, laid-out children count, so the wait lasts until both photo cards are
        // bound.
        assertTrue(AppHarness.idleUntil(() -> cards(list).size() == 2, 10_000));
        // The two photos stand level in the grid's first row, the spacing (5 dp) apart.
        assertEquals(cards(list).get(0).getTop(), cards(list).get(1).getTop());
        // The gap is the second card's left minus the first card's right, converted from dp. At
        // density 2.0 that is round(10.0) = 10 px.
        assertEquals(Math.round(5 * edit.getResources().getDisplayMetrics().density), cards(list).get(1).getLeft() - cards(list).get(0).getRight());

        // Long-press the main photo and drag it right past the second one, then let go.
        View first = cards(list).get(0);
        // Every event reuses this down time, so the list treats all of them as one gesture.
        long down = SystemClock.uptimeMillis();
        // getLeft and getTop are relative to the list, so the touch lands at the card's centre in
        // the list's own coordinates.
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The condition never holds, so the call only waits out its time, and its result is
        // ignored.
        AppHarness.idleUntil(() -> false, 2_500); // past the long-press time, however slow the machine
        // Fifteen moves of a fifteenth of 1.5 card widths each. For a 100 px card that is 10 px
        // per step, ending 150 px right, which is past the second card's centre at 100 px plus the
        // 5 dp gap.
        for (int i = 1; i <= 15; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + first.getWidth() * 1.5f * i / 15, y, 0));
            // Idling between moves lets the paused choreographer's clock advance, so the drag is
            // handled step by step rather than as one jump.
            AppHarness.idleUntil(() -> false, 50);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + first.getWidth() * 1.5f, y, 0));
        // After the drop the server's order must be the reverse of the seeded order.
        List<String> swapped = List.of(photos.get(1), photos.get(0));
        assertTrue(AppHarness.idleUntil(() -> swapped.equals(serverPhotos(me)), 10_000));

        // Delete the photo now second (the former main one).
        assertTrue(AppHarness.idleUntil(() -> shownPhotos(list).equals(swapped), 10_000));
        // The screen must already show the swapped order, so index 1 here is the former main
        // photo.
        cards(list).get(1).findViewById(R.id.btnDelete).performClick();
        List<String> left = List.of(photos.get(1));
        assertTrue(AppHarness.idleUntil(() -> left.equals(serverPhotos(me)), 10_000));

        // Leave the edit screen and open it again: one photo, the one the server kept.
        edit.findViewById(R.id.btnBack).performClick();
        // Reopening from the same profile activity makes the screen rebind from fresh data rather
        // than from the old list.
        RecyclerView again = openEdit(profile).findViewById(R.id.ervEditProfile);
        assertTrue(AppHarness.describe(profile), AppHarness.idleUntil(() -> left.equals(shownPhotos(again)), 10_000));
    }

    private static Activity openEdit(Activity profile) {
        View button = profile.findViewById(R.id.btnEditMyProfile);
        assertTrue(AppHarness.idleUntil(button::isShown, 10_000));
        button.performClick();
        Activity edit = AppHarness.followFrom(profile, 10_000);
        assertTrue(AppHarness.describe(edit), edit instanceof EditProfileActivity);
        return edit;
    }

    @SuppressWarnings("unchecked")
    private static List<String> serverPhotos(String me) {
        List<String> ids = new ArrayList<>();
        // Each image map's "uniq_id" is the value that card content ids are compared against.
        for (Object image : (List<Object>) server.profileOf(me).get("images")) ids.add((String) ((Map<String, Object>) image).get("uniq_id"));
        return ids;
    }

    /**
     * Other rows, such as section titles, are skipped. Children are sorted top first, then left,
     * because attach order need not match what is on screen. Two cards at top 0 with lefts 200 and
     * 0 come back as the left one, then the right one.
     */
    private static List<ProfileCardImageView> cards(RecyclerView list) {
        List<ProfileCardImageView> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ProfileCardImageView) out.add((ProfileCardImageView) list.getChildAt(i));
        }
        out.sort((a, b) -> a.getTop() != b.getTop() ? a.getTop() - b.getTop() : a.getLeft() - b.getLeft());
        return out;
    }

    /**
     * The ids come out in visual order, so the list can be compared directly with serverPhotos.
     */
    private static List<String> shownPhotos(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (ProfileCardImageView card : cards(list)) ids.add(card.getContent().getId());
        return ids;
    }
}

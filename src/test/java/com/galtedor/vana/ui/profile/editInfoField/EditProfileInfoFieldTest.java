/*
 * Checks one selection-type info field from start to finish against the in-process server. It
 * opens my profile's edit screen through the profile-edit deep link, taps the Drinking row, picks
 * the "Sometimes" tag, and leaves the field screen, which saves the choice. The test then checks
 * the server's keywords and looks for the tag text on a reopened edit screen. row, tag and find
 * locate views by id and text, walking the view tree depth-first, because the rows are built by
 * the list rather than reachable by a fixed id.
 */
package com.galtedor.vana.ui.profile.editInfoField;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.DeepLinkActivity;
import com.galtedor.vana.ui.profile.edit.EditProfileActivity;
import com.galtedor.vana.ui.profile.main.ProfileActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import replacement.server.ReplacementServer;

/** Edit profile → Drinking (a selection field): the picked tag is saved to the server and shown when the edit screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileInfoFieldTest {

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
    public void selectionPickedOnScreenIsHeldByServerAndShownAgain() {
        // The edit screen's coachmark rocks forever; frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        AppHarness.signIn("seed:taeo");
        Intent link = new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class).setAction("profile-edit");
        Activity profile = AppHarness.followFrom(Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get(), 10_000);
        Activity edit = openEdit(profile);

        // row scrolls the edit list until the Drinking title is bound, and returns its parent,
        // which is the tappable row.
        row(edit, edit.getString(R.string.editprofile_section_drink)).performClick();
        Activity field = AppHarness.followFrom(edit, 10_000);
        assertTrue(AppHarness.describe(field), field instanceof EditProfileInfoFieldActivity);
        // Tags are searched from the window's root, because they may sit outside any single known
        // container.
        View root = field.getWindow().getDecorView();
        assertTrue(AppHarness.describe(field), AppHarness.idleUntil(() -> tag(root, "Sometimes") != null, 10_000));
        tag(root, "Sometimes").performClick();
        // Leaving through the back view is what saves the picked tag. No separate save button is
        // pressed.
        field.findViewById(R.id.vEditProfileBack).performClick();

        // Saving closes the field screen and reopens my profile with the edit screen.
        Activity reopened = AppHarness.followFrom(field, 10_000);
        assertTrue(AppHarness.describe(reopened), reopened instanceof ProfileActivity);
        String me = server.seedAccountId("taeo");
        // The keyword list is checked as a string, so any entry containing "drink-sometimes"
        // passes, whatever the list's shape.
        assertTrue(String.valueOf(server.profileOf(me).get("informationFieldKeywords")).contains("drink-sometimes"));
        Activity editAgain = openEdit(reopened);
        // Called only to scroll the Drinking row into view, so its tag text is bound before
        // describe is checked.
        row(editAgain, editAgain.getString(R.string.editprofile_section_drink));
        assertTrue(AppHarness.describe(editAgain), AppHarness.idleUntil(() -> AppHarness.describe(editAgain).contains("Sometimes"), 10_000));
    }

    private static Activity openEdit(Activity profile) {
        View button = profile.findViewById(R.id.btnEditMyProfile);
        assertTrue(AppHarness.idleUntil(button::isShown, 10_000));
        button.performClick();
        Activity edit = AppHarness.followFrom(profile, 10_000);
        assertTrue(AppHarness.describe(edit), edit instanceof EditProfileActivity);
        return edit;
    }

    /** Scrolls the edit list down to the info fields and returns the row with the given title. */
    private static View row(Activity edit, String title) {
        RecyclerView list = edit.findViewById(R.id.ervEditProfile);
        View[] found = new View[1];
        assertTrue(AppHarness.describe(edit), AppHarness.idleUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            for (View v : find(list, R.id.tvFieldItemTitle)) {
                // Every matching title overwrites found, so the last one in tree order wins.
                if (((TextView) v).getText().toString().equals(title)) found[0] = (View) v.getParent();
            }
            return found[0] != null;
        }, 10_000));
        return found[0];
    }

    /**
     * Returns the first tag in tree order whose text matches exactly, or null while none is bound
     * yet.
     */
    private static View tag(View root, String text) {
        for (View v : find(root, R.id.tvTagName)) {
            if (((TextView) v).getText().toString().equals(text)) return v;
        }
        return null;
    }

    /**
     * Pre-order walk that includes root itself. Hidden views are included too, since visibility is
     * not checked.
     */
    private static List<View> find(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }
}

package com.galtedor.vana.ui.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.DeepLinkActivity;
import com.galtedor.vana.ui.profile.editInfoField.EditProfileInfoFieldActivity;
import com.galtedor.vana.ui.profile.main.ProfileActivity;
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

/** My profile → edit → About me: the new bio is saved to the server and shown when the edit screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileBioTest {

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
    public void bioEditedOnScreenIsHeldByServerAndShownAgain() {
        // The edit screen's coachmark rocks forever; frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        AppHarness.signIn("seed:minjun");
        String bio = "Film cameras and long trails.";

        // The profile-edit link opens my profile with the edit screen; from my card, edit again.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class).setAction("profile-edit");
        Activity profile = AppHarness.followFrom(Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get(), 10_000);
        assertTrue(AppHarness.describe(profile), profile instanceof ProfileActivity);
        Activity edit = openEdit(profile);

        View aboutMe = aboutMeItem(edit);
        aboutMe.performClick();
        Activity field = AppHarness.followFrom(edit, 10_000);
        assertTrue(AppHarness.describe(field), field instanceof EditProfileInfoFieldActivity);
        // The field's limit shows once my profile's value is in the editor.
        TextView max = field.findViewById(R.id.vIndicatorMaxTextCount);
        assertTrue(AppHarness.idleUntil(() -> max.getText().length() > 0, 10_000));
        ((EditText) field.findViewById(R.id.etUserBio)).setText(bio);
        field.findViewById(R.id.vEditProfileBack).performClick();

        // Saving closes the field screen and reopens my profile with the edit screen.
        Activity reopened = AppHarness.followFrom(field, 10_000);
        assertTrue(AppHarness.describe(reopened), reopened instanceof ProfileActivity);
        String me = server.seedAccountId("minjun");
        assertEquals(bio, server.profileOf(me).get("bio"));
        Activity editAgain = openEdit(reopened);
        // The info fields stand below the video and photo sections (with their titles); scroll down to them.
        RecyclerView list = editAgain.findViewById(R.id.ervEditProfile);
        assertTrue(AppHarness.idleUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return AppHarness.describe(editAgain).contains(bio);
        }, 10_000));
    }

    private static Activity openEdit(Activity profile) {
        View button = profile.findViewById(R.id.btnEditMyProfile);
        assertTrue(AppHarness.idleUntil(button::isShown, 10_000));
        button.performClick();
        Activity edit = AppHarness.followFrom(profile, 10_000);
        assertTrue(AppHarness.describe(edit), edit instanceof EditProfileActivity);
        return edit;
    }

    /** Scrolls the edit list down to the info fields and returns the "About me" row. */
    private static View aboutMeItem(Activity edit) {
        RecyclerView list = edit.findViewById(R.id.ervEditProfile);
        View[] found = new View[1];
        assertTrue(AppHarness.describe(edit), AppHarness.idleUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            for (TextView title : titles(list)) {
                if (title.getText().toString().equals(edit.getString(R.string.editprofile_section_aboutme))) {
                    found[0] = (View) title.getParent();
                    return true;
                }
            }
            return false;
        }, 10_000));
        return found[0];
    }

    private static List<TextView> titles(View root) {
        List<TextView> out = new java.util.ArrayList<>();
        if (root.getId() == R.id.tvFieldItemTitle) out.add((TextView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(titles(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}

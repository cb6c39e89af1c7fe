package com.galtedor.vana.ui.profile.editPrompt;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.DeepLinkActivity;
import com.galtedor.vana.ui.profile.edit.EditProfileActivity;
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

/** Edit profile → add a prompt → pick a question → answer: the server holds it and the edit screen shows it; delete removes it. */
@RunWith(RobolectricTestRunner.class)
public class EditProfilePromptTest {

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
    public void promptAnsweredOnScreenIsHeldByServerShownAgainAndRemoved() {
        // The edit screen's coachmark rocks forever; frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        AppHarness.signIn("seed:taeo");
        String me = server.seedAccountId("taeo");
        String answer = "Pancakes, a long walk and an old film.";

        Intent link = new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class).setAction("profile-edit");
        Activity profile = AppHarness.followFrom(Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get(), 10_000);
        Activity edit = openEdit(profile);

        // taeo has one answer; the first empty slot below it adds a prompt.
        View add = promptSlot(edit, 1);
        add.performClick();
        Activity list = AppHarness.followFrom(edit, 10_000);
        assertTrue(AppHarness.describe(list), list instanceof EditProfilePromptListActivity);
        // The first category's questions show; answer the first one.
        View root = list.getWindow().getDecorView();
        assertTrue(AppHarness.describe(list), AppHarness.idleUntil(() -> !find(root, R.id.btnPromptQuestionAnswer).isEmpty(), 10_000));
        find(root, R.id.btnPromptQuestionAnswer).get(0).performClick();

        Activity write = AppHarness.followFrom(list, 10_000);
        assertTrue(AppHarness.describe(write), write instanceof EditProfilePromptAnswerActivity);
        ((EditText) write.findViewById(R.id.etPromptAnswer)).setText(answer);
        write.findViewById(R.id.btnDone).performClick();
        assertTrue(AppHarness.describe(write), AppHarness.idleUntil(write::isFinishing, 10_000));
        assertTrue(String.valueOf(server.profileOf(me).get("prompts")).contains(answer));

        // Reopened from my card, the edit screen shows the new answer.
        Activity editAgain = openEdit(profile);
        promptSlot(editAgain, 1);
        assertTrue(AppHarness.describe(editAgain), AppHarness.idleUntil(() -> AppHarness.describe(editAgain).contains(answer), 10_000));

        // Deleting it on the edit screen takes it off the server.
        View delete = find(promptSlot(editAgain, 1), R.id.btnDelete).get(0);
        delete.performClick();
        assertTrue(AppHarness.idleUntil(() -> !String.valueOf(server.profileOf(me).get("prompts")).contains(answer), 10_000));
    }

    private static Activity openEdit(Activity profile) {
        View button = profile.findViewById(R.id.btnEditMyProfile);
        assertTrue(AppHarness.describe(profile), AppHarness.idleUntil(button::isShown, 10_000));
        button.performClick();
        Activity edit = AppHarness.followFrom(profile, 10_000);
        assertTrue(AppHarness.describe(edit), edit instanceof EditProfileActivity);
        return edit;
    }

    /** Scrolls the edit list down to the prompts and returns the prompt row at the given slot. */
    private static View promptSlot(Activity edit, int slot) {
        RecyclerView list = edit.findViewById(R.id.ervEditProfile);
        View[] found = new View[1];
        assertTrue(AppHarness.describe(edit), AppHarness.idleUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            for (View prompts : find(list, R.id.vgPrompts)) {
                RecyclerView.ViewHolder holder = ((RecyclerView) prompts).findViewHolderForAdapterPosition(slot);
                found[0] = holder == null ? null : holder.itemView;
            }
            return found[0] != null;
        }, 10_000));
        return found[0];
    }

    private static List<View> find(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id && root.isShown()) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }
}

/*
 * Drives a signed-in Home screen against the replacement server. After sign-in, the test rejects
 * the first image in Sora's server profile, then waits for Home's certification failure dialog.
 * From there it moves to the re-upload dialog and checks that the picker button starts
 * GalleryActivity for a result. Each step waits through AppHarness.idleUntil with a time limit, so
 * a step that never happens fails its assertion instead of hanging.
 */
package com.galtedor.vana.ui.home.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.HomeActivity;
import com.galtedor.vana.ui.profile.GalleryActivity;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import replacement.server.ReplacementServer;

/** The server's review rejects my only photo: Home says so, and its re-upload dialog leads to the photo picker. */
@RunWith(RobolectricTestRunner.class)
public class ContentRejectedTest {

    /**
     * Static so that one server from AppHarness.server() serves every test in the class; it is set
     * once in startServer.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    /**
     * Runs after each test so that no global Koin context from this test is left for the next one.
     */
    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void aRejectedPhotoLeadsToTheReuploadPicker() {
        Activity home = AppHarness.signIn("seed:sora");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        FragmentManager fm = ((HomeActivity) home).getSupportFragmentManager();
        String me = server.seedAccountId("sora");
        // The server profile keeps "images" as a list of maps. Sora must have at least one image,
        // or get(0) throws.
        List<?> images = (List<?>) server.profileOf(me).get("images");
        // The rejection lands while Home is already running, so Home itself has to notice it and
        // react.
        server.rejectContent(me, (String) ((Map<?, ?>) images.get(0)).get("uniq_id"));

        // instanceof is also false on null, so this waits up to 10 s for a dialog of the right
        // type under that tag.
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() ->
                fm.findFragmentByTag("certification-failure-dialog") instanceof CertificationFailureDialog, 10_000));
        ((DialogFragment) fm.findFragmentByTag("certification-failure-dialog")).requireView()
                .findViewById(R.id.btnUploadVideo).performClick();
        // Both conditions must hold: the re-upload dialog is up and the failure dialog has left
        // the fragment manager.
        assertTrue(AppHarness.idleUntil(() -> fm.findFragmentByTag("reupload-photo-dialog") instanceof ReUploadPhotoDialog
                && fm.findFragmentByTag("certification-failure-dialog") == null, 10_000));
        ((DialogFragment) fm.findFragmentByTag("reupload-photo-dialog")).requireView()
                .findViewById(R.id.btnReuploadPhotoPick).performClick();

        IntentForResult[] next = new IntentForResult[1];
        // The shadow hands back each intent started for a result, or null when there is none. The
        // lambda stores it in the one-slot array because it cannot assign a local.
        assertTrue(AppHarness.idleUntil(() -> (next[0] = shadowOf(home).getNextStartedActivityForResult()) != null, 10_000));
        Intent picker = next[0].intent;
        // Checks only the target class name; the full intent is the failure message.
        assertTrue(picker.toString(), GalleryActivity.class.getName().equals(picker.getComponent().getClassName()));
    }
}

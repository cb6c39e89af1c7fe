package com.galtedor.vana.ui.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.HomeActivity;
import com.galtedor.vana.ui.profile.CropActivity;
import com.galtedor.vana.ui.profile.GalleryActivity;
import com.galtedor.vana.ui.profile.PickCropUploadPhotoTest;
import com.galtedor.vana.ui.profile.PickTrimUploadVideoTest;
import com.galtedor.vana.ui.sign.prompt.SignUpPromptActivity;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import replacement.server.ReplacementServer;

/**
 * The sign-up wizard after the name: birth date (an under-age date keeps its step), gender, the gender to
 * discover, job, education, a photo and a trimmed video (which moves the step on once uploaded) are each
 * saved to the server; the prompt intro opens the prompt screen, a question answered there is saved, and Done signs up and opens Home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: the crop writes a real JPEG for the server
public class SignUpStepsTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    @Before
    public void aPhotoInTheMediaStore() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), "eun.jpg");
        BufferedImage image = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xe0b090));
        g.fillOval(150, 200, 300, 400);
        g.dispose();
        ImageIO.write(image, "jpg", photo);
        PickCropUploadPhotoTest.photoPath = photo.getAbsolutePath();
        Robolectric.buildContentProvider(PickCropUploadPhotoTest.MediaStoreProvider.class).create("media");
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void eachStepAfterTheNameIsSavedAndAnUnderAgeBirthDateKeepsItsStep() throws Exception {
        Activity signUp = AppHarness.signIn("eun");
        assertTrue(AppHarness.describe(signUp), signUp instanceof SignUpActivity);
        String id = server.accountIdFor("test", "eun");
        AppHarness.idleUntil(() -> signUp.findViewById(R.id.etUserNickname) != null, 5_000);
        ((TextView) signUp.findViewById(R.id.etUserNickname)).setText("Eun");
        next(signUp);
        assertTrue(AppHarness.idleUntil(() -> signUp.findViewById(R.id.vUserBirth) != null, 10_000));

        // Under age: the date shows in error and Next stays off; an adult date is saved.
        pickBirthDate(signUp, LocalDate.now().minusYears(16));
        assertFalse(signUp.findViewById(R.id.btnSignProfileNext).isEnabled());
        assertTrue(AppHarness.describe(signUp), AppHarness.describe(signUp).contains(signUp.getString(R.string.signup_guide_age)));
        pickBirthDate(signUp, LocalDate.of(1995, 4, 12));
        next(signUp);
        assertTrue(AppHarness.idleUntil(() -> "1995-04-12".equals(profile(id).get("birth_date_ymd")), 10_000));

        assertTrue(AppHarness.idleUntil(() -> signUp.findViewById(R.id.tvUserGenderWoman) != null, 10_000));
        AppHarness.idleUntil(() -> false, 1_500); // the step gets its profile before a person taps
        signUp.findViewById(R.id.tvUserGenderWoman).performClick();
        next(signUp);
        assertTrue(AppHarness.idleUntil(() -> "F".equals(profile(id).get("gender")), 10_000));

        assertTrue(AppHarness.idleUntil(() -> signUp.findViewById(R.id.tvUserPreferGenderMan) != null, 10_000));
        AppHarness.idleUntil(() -> false, 1_500); // the step gets its profile before a person taps
        signUp.findViewById(R.id.tvUserPreferGenderMan).performClick();
        next(signUp);
        assertTrue(AppHarness.idleUntil(() -> Boolean.TRUE.equals(profile(id).get("pref_gender_male"))
                && Boolean.FALSE.equals(profile(id).get("pref_gender_female")), 10_000));

        assertTrue(AppHarness.idleUntil(() -> signUp.findViewById(R.id.etUserJob) != null, 10_000));
        AppHarness.idleUntil(() -> false, 1_500); // the step gets its profile before a person types
        ((TextView) signUp.findViewById(R.id.etUserJob)).setText("Florist");
        next(signUp);
        assertTrue(AppHarness.idleUntil(() -> "Florist".equals(profile(id).get("job_role")), 10_000));

        assertTrue(AppHarness.idleUntil(() -> signUp.findViewById(R.id.etUserSchool) != null, 10_000));
        AppHarness.idleUntil(() -> false, 1_500); // the step gets its profile before a person types
        ((TextView) signUp.findViewById(R.id.etUserSchool)).setText("Ewha");
        next(signUp);
        assertTrue(AppHarness.idleUntil(() -> "Ewha".equals(profile(id).get("education")), 10_000));

        // The photo: picked from the gallery (the device's media store), cropped, uploaded.
        assertTrue(AppHarness.idleUntil(() -> signUp.findViewById(R.id.btnSignMediaAdd) != null, 10_000));
        signUp.findViewById(R.id.btnSignMediaAdd).performClick();
        IntentForResult toGallery = nextForResult(signUp);
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery.intent).setup().get();
        RecyclerView thumbnails = gallery.findViewById(R.id.ervGallery);
        assertTrue(AppHarness.idleUntil(() -> thumbnails.getChildCount() > 1, 10_000));
        thumbnails.getChildAt(1).performClick();
        shadowOf(signUp).receiveResult(toGallery.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        IntentForResult toCrop = nextForResult(signUp);
        Activity crop = Robolectric.buildActivity(CropActivity.class, toCrop.intent).setup().get();
        assertTrue(AppHarness.idleUntil(() -> ((ImageView) crop.findViewById(R.id.cropImageView)).getDrawable() != null, 10_000));
        crop.findViewById(R.id.btnDone).performClick();
        assertTrue(AppHarness.idleUntil(crop::isFinishing, 20_000));
        shadowOf(signUp).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the gallery and crop, launched above
        next(signUp);
        assertTrue(AppHarness.idleUntil(() -> ((List<?>) profile(id).get("images")).size() == 1, 20_000));

        // The video, this new account's first pick: a 40 s clip trimmed to 30 s uploads on Next, and once the server
        // holds it the step moves on to the prompts by itself.
        assertTrue(AppHarness.idleUntil(() -> signUp.findViewById(R.id.vUserVideo) != null, 10_000));
        PickTrimUploadVideoTest.clipInTheMediaStore();
        signUp.findViewById(R.id.btnSignMediaAdd).performClick();
        PickTrimUploadVideoTest.pickAndTrim(signUp);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the gallery and trim, launched above
        AppHarness.idleUntil(() -> false, 2_000); // the step previews the clip (the player's cache starts) before a person taps
        next(signUp);
        assertTrue(AppHarness.describe(signUp), AppHarness.idleUntil(() -> signUp.findViewById(R.id.btnSignPromptAdd) != null, 10_000));
        assertEquals(1, ((List<?>) profile(id).get("videos")).size());
        signUp.findViewById(R.id.btnSignPromptAdd).performClick();
        Activity prompts = AppHarness.followFrom(signUp, 10_000);
        assertTrue(AppHarness.describe(prompts), prompts instanceof SignUpPromptActivity);

        // The first empty slot: pick the first question, write an answer; Done signs up and opens Home.
        RecyclerView slots = prompts.findViewById(R.id.vUserAnswerListView);
        assertTrue(AppHarness.describe(prompts), AppHarness.idleUntil(() -> slots.getChildCount() > 0, 10_000));
        slots.getChildAt(0).performClick();
        assertTrue(AppHarness.describe(prompts), AppHarness.idleUntil(() -> prompts.findViewById(R.id.btnPromptQuestionAnswer) != null, 10_000));
        prompts.findViewById(R.id.btnPromptQuestionAnswer).performClick();
        assertTrue(AppHarness.describe(prompts), AppHarness.idleUntil(() -> prompts.findViewById(R.id.etPromptAnswer) != null, 10_000));
        String answer = "Tulips before the shop opens.";
        ((TextView) prompts.findViewById(R.id.etPromptAnswer)).setText(answer);
        List<Fragment> shown = ((FragmentActivity) prompts).getSupportFragmentManager().getFragments();
        shown.get(shown.size() - 1).requireView().findViewById(R.id.btnDone).performClick();
        // Back on the answer list, which shows the answer the server now holds.
        assertTrue(AppHarness.idleUntil(() -> String.valueOf(profile(id).get("prompts")).contains(answer)
                && prompts.findViewById(R.id.etPromptAnswer) == null && AppHarness.describe(prompts).contains(answer), 10_000));
        shown.get(0).requireView().findViewById(R.id.btnDone).performClick();
        Activity home = AppHarness.followFrom(prompts, 20_000);
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        assertTrue(Boolean.TRUE.equals(profile(id).get("is_user_signedin")));
    }

    private static Map<String, Object> profile(String id) {
        return server.profileOf(id);
    }

    private static IntentForResult nextForResult(Activity activity) {
        IntentForResult[] next = new IntentForResult[1];
        assertTrue(AppHarness.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null, 10_000));
        return next[0];
    }

    public static void next(Activity signUp) {
        assertTrue(AppHarness.describe(signUp),
                AppHarness.idleUntil(() -> signUp.findViewById(R.id.btnSignProfileNext).isEnabled(), 5_000));
        signUp.findViewById(R.id.btnSignProfileNext).performClick();
    }

    public static void pickBirthDate(Activity signUp, LocalDate date) {
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // A person taps again only when nothing opened for a while (the picker opens after the tap's throttle).
        long[] tapped = {0};
        assertTrue(AppHarness.idleUntil(() -> {
            if (System.currentTimeMillis() - tapped[0] > 1_000) {
                signUp.findViewById(R.id.tvUserBirth).performClick();
                tapped[0] = System.currentTimeMillis();
            }
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null;
        }, 5_000));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idleUntil(() -> !picker.isShowing(), 2_000);
    }
}

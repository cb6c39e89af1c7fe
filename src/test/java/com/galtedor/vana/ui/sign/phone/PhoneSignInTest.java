/*
 * Drives phone sign-in from the launcher. Splash routes to the sign screen, the phone button opens
 * number entry, the country picker sets the dialling code, and Next asks the server to send a
 * code. The test reads back the code the server recorded and first enters a different six-digit
 * code to get the error text. It then enters the real code, after which the app moves on to
 * SignUpActivity and the server holds an account keyed by the full E.164 number. shown and
 * withText locate fragments and views by type and by text.
 */
package com.galtedor.vana.ui.sign.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.sign.SignUpActivity;
import com.galtedor.vana.ui.sign.phone.country.CountryCodeFragment;
import com.galtedor.vana.ui.sign.phone.verification.PhoneVerificationFragment;
import com.galtedor.vana.ui.splash.SplashActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/** Phone sign-in: pick the country, get a code, a wrong code is refused on screen, the right one signs up. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    /**
     * Returns the first fragment of the given type whose view exists, or null. A fragment that is
     * attached but has no view counts as not shown, which lets the test wait for the country
     * picker to close.
     */
    private static <T extends Fragment> T shown(Activity a, Class<T> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Searches depth-first for a TextView whose text equals the given string exactly, returning
     * the first hit in child order or null. contentEquals compares against any CharSequence, so
     * styled or editable text still matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = withText(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneSignsUp() {
        // Push, permissions and a location fix are readied before launch; LocationDeniedTest shows
        // that Splash asks for location otherwise.
        AppHarness.connectPush();
        AppHarness.grantPermissions();
        AppHarness.enableLocation(37.5665, 126.978);
        Activity sign = AppHarness.follow(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 10_000);

        sign.findViewById(R.id.btnSignPhone).performClick();
        AppHarness.idleUntil(() -> shown(sign, SignPhoneNumberFragment.class) != null, 5_000);
        View entry = shown(sign, SignPhoneNumberFragment.class).requireView();

        entry.findViewById(R.id.tvCountryE164Code).performClick();
        View[] korea = new View[1];
        // The lambda stores the matched view in korea[0], so the view found while waiting is the
        // one used afterwards. The one-element array gets round the rule that lambdas may capture
        // only effectively final locals.
        AppHarness.idleUntil(() -> shown(sign, CountryCodeFragment.class) != null
                && (korea[0] = withText(shown(sign, CountryCodeFragment.class).requireView(), "South Korea")) != null, 5_000);
        // This fails with the screen description if no South Korea text appeared; the click that
        // follows goes to that text's parent, the row holding it.
        assertNotNull(AppHarness.describe(sign), korea[0]);
        ((View) korea[0].getParent()).performClick();
        TextView code = entry.findViewById(R.id.tvCountryE164Code);
        // Done only when the code reads +82 and the picker's view is gone, so the entry fragment
        // is back in front.
        AppHarness.idleUntil(() -> "+82".contentEquals(code.getText()) && shown(sign, CountryCodeFragment.class) == null, 5_000);
        assertEquals("+82", code.getText().toString());

        ((TextView) entry.findViewById(R.id.etPhoneNumber)).setText("01012345678");
        entry.findViewById(R.id.btnSignProfileNext).performClick();
        // The typed 01012345678 is expected on the server as +82 followed by 1012345678: the
        // leading 0 is dropped after the country code, and this string is the key for both the
        // sent code and the account.
        String phone = "+821012345678";
        AppHarness.idleUntil(() -> shown(sign, PhoneVerificationFragment.class) != null, 10_000);
        // Null here would mean the server recorded no code for that number.
        String sent = server.lastCodeSentTo(phone);
        assertNotNull(AppHarness.describe(sign), sent);

        View verify = shown(sign, PhoneVerificationFragment.class).requireView();
        TextView input = verify.findViewById(R.id.etVerificationCode);
        TextView error = verify.findViewById(R.id.tvErrorMessage);
        // Chooses a code that cannot match: 000000, unless that is the code sent, in which case
        // 111111.
        input.setText(sent.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.btnSignProfileNext).performClick();
        AppHarness.idleUntil(() -> error.getVisibility() == View.VISIBLE, 10_000);
        assertEquals(AppHarness.describe(sign), "The code is not correct.", error.getText().toString());

        // Without this pause, the second click below could be dropped.
        AppHarness.idleUntil(() -> false, 1_500); // past the click throttle
        input.setText(sent);
        verify.findViewById(R.id.btnSignProfileNext).performClick();
        // Waits up to 10 s for the activity that sign starts next.
        Activity next = AppHarness.followFrom(sign, 10_000);

        // The account is keyed by provider phone_number and the E.164 form of the number.
        assertNotNull(server.accountIdFor("phone_number", phone));
        assertTrue(AppHarness.describe(next), next instanceof SignUpActivity);
    }
}

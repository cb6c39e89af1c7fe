/*
 * Turns the ordered ProfileCompletionStep values into sign-up screens. createFragment picks a
 * fragment for each step by its scope, and for basic information by its data type, returning null
 * where a step has no screen. getFragments builds the screens from the first step through the step
 * resolved from the profile. getNextFragment builds the one for the step after a given step. Both
 * walk the enum's declaration order.
 */
package com.galtedor.vana.ui.sign;

import androidx.fragment.app.Fragment;

import com.galtedor.vana.model.user.MyProfile;
import com.galtedor.vana.model.user.QuestionType;
import com.galtedor.vana.ui.sign.basic.SignBasicInformationFragment;
import com.galtedor.vana.ui.sign.basic.SignMediaFragment;
import com.galtedor.vana.ui.sign.information.SignInformationFragment;
import com.galtedor.vana.ui.sign.prompt.SignPromptIntroFragment;
import com.galtedor.vana.ui.sign.serviceAgreement.SignServiceAgreementFragment;
import com.galtedor.vana.util.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class SignFragments {

    public static final SignFragments INSTANCE = new SignFragments();

    private SignFragments() {
    }

    /**
     * Returns null for the service agreement outside a Korean locale, and for any scope not
     * matched below, because fragment keeps its initial null.
     */
    private Fragment createFragment(ProfileCompletionStep it) {
        Fragment fragment = null;
        switch (it.getScope()) {
            case SERVICE_AGREEMENT:
                if (!LocaleUtils.isKorean()) {
                    fragment = null;
                } else {
                    fragment = SignServiceAgreementFragment.Factory.newInstance(it);
                }

                return fragment;
            case BASIC_INFORMATION:
                QuestionType dataType = it.getDataType();
                switch (dataType) {
                    // Photo and video questions share the media screen; every other data type gets
                    // the generic basic-information screen.
                    case MEDIA_PHOTO:
                    case MEDIA_VIDEO:
                        fragment = SignMediaFragment.Factory.create(it);

                        return fragment;
                    default:
                        fragment = SignBasicInformationFragment.Companion.create(it);

                        return fragment;
                }
            case USER_INFORMATION:
                fragment = SignInformationFragment.Factory.create(it);
                break;
            case PROMPT:
                fragment = SignPromptIntroFragment.Companion.newInstance();
        }

        return fragment;
    }

    public final List<Fragment> getFragments(MyProfile profile, boolean forOpposite) {
        ProfileCompletionStep lastStep = ProfileCompletionStep.Companion.resolve(profile, forOpposite);
        int endIndex;
        List<Fragment> fragments;
        if (lastStep != null) {
            fragments = new ArrayList<>();
            // lastStep is one of values(), so its index is found. The loop below includes that
            // index.
            endIndex = ArraysKt.indexOf(ProfileCompletionStep.values(), lastStep);
            if (endIndex >= 0) {
                int index = 0;

                // Collects the fragments of every step up to and including the last one
                while (true) {
                    ProfileCompletionStep step = ArraysKt.getOrNull(ProfileCompletionStep.values(), index);
                    Fragment fragment;
                    if (step != null) {
                        fragment = INSTANCE.createFragment(step);
                        // Steps without a screen are skipped, so the list can be shorter than
                        // endIndex + 1. With endIndex 2 and no screen for step 0, two fragments
                        // result.
                        if (fragment != null) {
                            fragments.add(fragment);
                        }
                    }

                    if (index == endIndex) {
                        break;
                    }

                    ++index;
                }
            }
        } else {
            // Kotlin's read-only empty list, unlike the mutable ArrayList returned above.
            fragments = CollectionsKt.emptyList();
        }

        return fragments;
    }

    public final Fragment getNextFragment(ProfileCompletionStep step) {
        int currentStepIndex = ArraysKt.indexOf(ProfileCompletionStep.values(), step);
        // For the last step, currentStepIndex + 1 is past the end, and getOrNull gives null. A
        // step that is not found gives -1, so step 0 is used. If the next step has no screen, the
        // result is null and later steps are not tried.
        ProfileCompletionStep nextStep = ArraysKt.getOrNull(ProfileCompletionStep.values(), currentStepIndex + 1);
        return nextStep != null ? this.createFragment(nextStep) : null;
    }
}

/*
 * Drives fragment navigation through the sign-up flow for any implementation of currentStep. The
 * helper's static methods take the navigator explicitly and work on the content container.
 * showNextStep shows the screen after the current step, popBack undoes the last shown screen, and
 * showAllSteps rebuilds the stack up to the profile's resolved step. Each push uses the same slide
 * animations and adds a back-stack entry, so popBack reverses pushes one at a time.
 */
package com.galtedor.vana.ui.sign;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galtedor.vana.R;
import com.galtedor.vana.model.user.MyProfile;
import com.galtedor.vana.ui.sign.prompt.SignPromptIntroFragment;

public interface SignNavigator {

  ProfileCompletionStep currentStep();

  final static class SignNavigatorHelper {

    public static void showNextStep(SignNavigator _this, FragmentManager fragmentManager) {
      ProfileCompletionStep step = _this.currentStep();
      Fragment next;
      if (step != null) {
        // Nothing is shown when there is no current step, no next step, or no screen for the next
        // step.
        next = SignFragments.INSTANCE.getNextFragment(step);
        if (next != null) {
          // The prompt intro is added on top; every other step replaces the content
          if (next instanceof SignPromptIntroFragment) {
            if (fragmentManager != null) {
              FragmentTransaction transaction = fragmentManager.beginTransaction();
              transaction.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left,
                      R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
              // Adding keeps the previous step's fragment in the container beneath the intro, and
              // popping this entry removes just the intro.
              transaction.add(R.id.content, next);
              transaction.addToBackStack(null);
              transaction.commit();
            }
          } else if (fragmentManager != null) {
              FragmentTransaction transaction = fragmentManager.beginTransaction();
              transaction.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left,
                      R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
              transaction.replace(R.id.content, next);
              transaction.addToBackStack(null);
              transaction.commit();
          }
        }
      }
    }

    public static void popBack(SignNavigator _this, FragmentManager fragmentManager) {
      if (fragmentManager != null) {
          // popBackStack is asynchronous; the pop happens when the manager next executes its
          // pending operations.
          fragmentManager.popBackStack();
      }

    }

    public static void showAllSteps(SignNavigator _this, FragmentActivity activity, MyProfile myProfile, boolean forOpposite) {
      for (Fragment fragment : SignFragments.INSTANCE.getFragments(myProfile, forOpposite)) {
        if (activity != null) {
          FragmentManager fragmentManager = activity.getSupportFragmentManager();
          if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left,
                    R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            transaction.replace(R.id.content, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
          }
        }

        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                // Runs each commit before the next replace. The back stack then holds one entry
                // per fragment, in order, and the last fragment ends up shown.
                fragmentManager.executePendingTransactions();
            }
        }
      }
    }
  }
}

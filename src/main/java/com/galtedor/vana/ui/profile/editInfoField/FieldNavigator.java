/*
 * Steps through an ordered list of edit-field screens by swapping fragments into R.id.content. An
 * implementer supplies the field order, through getFields, and a Stack that mirrors the fragments
 * it has shown, through getFragments. The default methods hand off to the static Navigation
 * helpers, which keep that Stack in step with the fragment manager's back stack. Pushing moves to
 * the field after the one in the top fragment, popping undoes one push, and createFragments
 * rebuilds the whole stack up to a chosen field.
 */
package com.galtedor.vana.ui.profile.editInfoField;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galtedor.vana.R;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import kotlin.collections.CollectionsKt;

public interface FieldNavigator {
   List<EditProfileInfoField> getFields();

   Stack<Fragment> getFragments();

   /**
    * Returns the field right after currentField in getFields, or null when currentField is the
    * last one.
    */
   default EditProfileInfoField resolveNextField(EditProfileInfoField currentField) {
      return Navigation.resolveNextField(this, currentField);
   }

   /**
    * Returns the fragment it pushed, or null if nothing was pushed.
    */
   default Fragment pushFragment(FragmentActivity activity) {
      return Navigation.pushNextFragment(this, activity);
   }

   default void popFragment(FragmentActivity activity) {
      Navigation.popFragment(this, activity);
   }

   /**
    * Returns the fragments created, in the same order as the fields.
    */
   default List<Fragment> createFragments(FragmentActivity activity, EditProfileInfoField upTo) {
      return Navigation.showFragmentsUpTo(this, activity, upTo);
   }

   /**
    * Default implementations of the navigation steps.
    */
   public static final class Navigation {
      /**
       * Does nothing and returns null unless three things hold: the Stack's top is an
       * EditProfileInfoFieldFragment, that fragment has a screen definition, and a next field
       * exists.
       */
      public static Fragment pushNextFragment(FieldNavigator navigator, FragmentActivity activity) {
         Object last = CollectionsKt.lastOrNull(navigator.getFragments());
         EditProfileInfoFieldFragment currentFragment =
                 last instanceof EditProfileInfoFieldFragment ? (EditProfileInfoFieldFragment) last : null;
         if (currentFragment != null) {
            EditProfileInfoField currentField = currentFragment.getScreenDef();
            if (currentField != null) {
               EditProfileInfoField nextField = navigator.resolveNextField(currentField);
               if (nextField != null) {
                  Fragment nextFragment = FragmentStackHelper.instance.createFragment(nextField);
                  FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                  // The forward animations slide the new screen in from the right, and the pop
                  // animations reverse the motion when going back.
                  transaction.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left,
                          R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                  transaction.replace(R.id.content, nextFragment);
                  // Adds a back-stack entry for each push, so a later popFragment can undo exactly
                  // one step.
                  transaction.addToBackStack(null);
                  transaction.commit();
                  // The fragment is pushed onto the Stack only after the transaction is committed,
                  // so both track the same screen.
                  navigator.getFragments().push(nextFragment);
                  return nextFragment;
               }
            }
         }

         return null;
      }

      /**
       * For fields [A, B, C], A gives index 0 and so B, while C gives index 3 and so null.
       */
      public static EditProfileInfoField resolveNextField(FieldNavigator navigator, EditProfileInfoField currentField) {
         int index = navigator.getFields().indexOf(currentField);
         return CollectionsKt.getOrNull(navigator.getFields(), index + 1);
      }

      public static void popFragment(FieldNavigator navigator, FragmentActivity activity) {
         // Stack.pop throws EmptyStackException when the Stack is empty. The Stack pop and the
         // back-stack pop happen together so the two stay the same size.
         navigator.getFragments().pop();
         activity.getSupportFragmentManager().popBackStackImmediate();
      }

      /**
       * For fields [A, B, C] with upTo B, A is shown and then B, which leaves two back-stack
       * entries. The Stack then holds exactly [A, B], whatever it held before.
       */
      public static List<Fragment> showFragmentsUpTo(FieldNavigator navigator, FragmentActivity activity, EditProfileInfoField upTo) {
         List<Fragment> fragments = FragmentStackHelper.instance.collectFragmentsUpTo(upTo, navigator.getFields());
         Iterator<Fragment> iterator = fragments.iterator();

         while(iterator.hasNext()) {
            Fragment fragment = iterator.next();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left,
                    R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            transaction.replace(R.id.content, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
            // Runs each commit at once, before the next replace, so every fragment gets its own
            // back-stack entry in list order.
            activity.getSupportFragmentManager().executePendingTransactions();
         }

         navigator.getFragments().clear();
         navigator.getFragments().addAll(fragments);
         return fragments;
      }
   }
}

/*
 * Builds fragments for edit-field screens through EditProfileInfoFieldFragment.Factory. The single
 * shared instance can build one fragment for a field, or a run of fragments from the first field
 * through a chosen one.
 */
package com.galtedor.vana.ui.profile.editInfoField;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FragmentStackHelper {
   public static final FragmentStackHelper instance = new FragmentStackHelper();

   private FragmentStackHelper() {
   }

   /**
    * Creates fragments for every field from the start of the list up to and including {@code upTo}.
    */
   public final List<Fragment> collectFragmentsUpTo(EditProfileInfoField upTo, List<? extends EditProfileInfoField> allFields) {
      // If upTo is not in allFields, indexOf gives -1 and the method returns an empty list.
      int upToIndex = allFields.indexOf(upTo);
      List<Fragment> fragments = new ArrayList<>();
      if (upToIndex >= 0) {
         int index = 0;

         while(true) {
            // getOrNull and the null checks skip null fields and null fragments without adding
            // anything, so the result can be shorter than upToIndex + 1.
            EditProfileInfoField field = CollectionsKt.getOrNull(allFields, index);
            if (field != null) {
               Fragment fragment = this.createFragment(field);
               if (fragment != null) {
                  fragments.add(fragment);
               }
            }

            // The loop stops after the item at upTo has been handled. For example, with upTo at
            // index 2, items 0, 1 and 2 are processed.
            if (index == upToIndex) {
               break;
            }

            ++index;
         }
      }

      return fragments;
   }

   public final Fragment createFragment(EditProfileInfoField field) {
      return EditProfileInfoFieldFragment.Factory.newInstance(field);
   }
}

/*
 * Builds ACTION_VIEW intents that open a help-centre page over https with diagnostic details added
 * as query parameters. There are three entry points: the help-centre home with profile fields, a
 * new-request page without profile fields, and a new-request page with profile fields. All three
 * add parameters through appendIfPresent, so any null value is left out instead of being sent. The
 * keys and the fixed version string are written inline in each method, so a change to one has to
 * be repeated in every method that uses it.
 */
package com.galtedor.vana.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.galtedor.vana.model.user.MyProfile;

import java.util.Locale;

public final class SupportIntents {
   public static final Intent createHelpCenterIntent(MyProfile myProfile) {
      Intent intent = new Intent("android.intent.action.VIEW");
      // The scheme, host and path are set first, and the query parameters below are appended in
      // call order.
      Uri.Builder builder = (new Uri.Builder()).scheme("https").authority("help.example").path("hc");
      // The profile id is sent under two separate keys.
      appendIfPresent(builder, "entry.360024595194", myProfile.getId());
      appendIfPresent(builder, "entry.360024613913", myProfile.getId());
      // The display language is the device's default language as a readable name, given in that
      // same language.
      appendIfPresent(builder, "entry.47606347", Locale.getDefault().getDisplayLanguage());
      appendIfPresent(builder, "entry.38574267", "1.11.10");
      appendIfPresent(builder, "entry.47482647", "Android");
      appendIfPresent(builder, "entry.39899108", Build.VERSION.RELEASE);
      appendIfPresent(builder, "entry.38573547", myProfile.getLastCountry());
      // The device descriptor joins manufacturer, product and model with colons, giving a value
      // such as "maker:product:model". Because the result is always a non-null string, this
      // parameter is never skipped.
      appendIfPresent(builder, "entry.38438988", Build.MANUFACTURER + ':' + Build.PRODUCT + ':' + Build.MODEL);
      intent.setData(builder.build());
      return intent;
   }

   /**
    * Same as the profile variant, but it carries only the language, version, platform and device
    * fields, with no id or country.
    */
   public static final Intent createNewRequestIntent() {
      Intent intent = new Intent("android.intent.action.VIEW");
      Uri.Builder builder = (new Uri.Builder()).scheme("https").authority("help.example").path("hc/requests/new");
      appendIfPresent(builder, "entry.47606347", Locale.getDefault().getDisplayLanguage());
      appendIfPresent(builder, "entry.38574267", "1.11.10");
      appendIfPresent(builder, "entry.47482647", "Android");
      appendIfPresent(builder, "entry.39899108", Build.VERSION.RELEASE);
      appendIfPresent(builder, "entry.38438988", Build.MANUFACTURER + ':' + Build.PRODUCT + ':' + Build.MODEL);
      intent.setData(builder.build());
      return intent;
   }

   public static final Intent createNewRequestIntentForProfile(MyProfile myProfile) {
      Intent intent = new Intent("android.intent.action.VIEW");
      Uri.Builder builder = (new Uri.Builder()).scheme("https").authority("help.example").path("hc/requests/new");
      appendIfPresent(builder, "entry.360024595194", myProfile.getId());
      appendIfPresent(builder, "entry.360024613913", myProfile.getId());
      appendIfPresent(builder, "entry.47606347", Locale.getDefault().getDisplayLanguage());
      appendIfPresent(builder, "entry.38574267", "1.11.10");
      appendIfPresent(builder, "entry.47482647", "Android");
      appendIfPresent(builder, "entry.39899108", Build.VERSION.RELEASE);
      // The last country can be null, in which case the parameter is omitted.
      appendIfPresent(builder, "entry.38573547", myProfile.getLastCountry());
      appendIfPresent(builder, "entry.38438988", Build.MANUFACTURER + ':' + Build.PRODUCT + ':' + Build.MODEL);
      intent.setData(builder.build());
      return intent;
   }

   /**
    * Appends key=value only when the value is non-null, so null fields are left out. An empty
    * string is still appended. It returns the same builder for chaining.
    */
   private static final Uri.Builder appendIfPresent(Uri.Builder builder, String key, String value) {
      if (value != null) {
         builder.appendQueryParameter(key, value);
      }

      return builder;
   }
}

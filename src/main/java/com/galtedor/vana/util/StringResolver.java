/*
 * Resolves string and colour resources by id, so callers need not hold an Android Context
 * themselves. The factory singleton wraps a Context in ContextStringResolver, which passes each
 * lookup to that Context.
 */
package com.galtedor.vana.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

public interface StringResolver {
   StringResolverFactory FACTORY = StringResolverFactory.INSTANCE;

   String getString(int id, Object... formatArgs);

   int getColor(int resId);

   public static final class StringResolverFactory {
      static final StringResolverFactory INSTANCE = new StringResolverFactory();

      private StringResolverFactory() {
      }

      public final StringResolver create(Context context) {
         // Each call builds a new resolver bound to the given Context.
         return new ContextStringResolver(context);
      }

      public static final class ContextStringResolver implements StringResolver {
         /**
          * Every lookup goes through this Context, so its configuration decides the locale and
          * theme of the results.
          */
         private final Context context;

         public ContextStringResolver(Context context) {
            this.context = context;
         }

         @Override
         public String getString(int id, Object... formatArgs) {
            // The varargs array is copied before being passed to Context.getString, which formats
            // the resource with those arguments. With no arguments, the raw string is returned.
            return this.context.getString(id, Arrays.copyOf(formatArgs, formatArgs.length));
         }

         @Override
         public int getColor(int resId) {
            // ContextCompat resolves the colour in a way that works across API levels, applying
            // the Context's theme where the platform supports it.
            return ContextCompat.getColor(this.context, resId);
         }
      }
   }
}

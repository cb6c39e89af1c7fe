/*
 * Converts distances between kilometres and miles and picks a unit label for a locale. A locale
 * counts as imperial only when its country code is in a fixed list. The helper class holds static
 * bodies for the interface methods, each taking the DistanceUnits instance as its first argument.
 * The locale-aware methods call back through that instance, so an implementation can override
 * isImperial or toImperial and change every result built on them.
 */
package com.galtedor.vana.util;

import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

public interface DistanceUnits {
   ImperialCountries IMPERIAL_HOLDER = ImperialCountries.INSTANCE;

   boolean isImperial(Locale locale);

   double toMetric(Number imperial);

   String getUnitLabel(Locale locale);

   double toImperial(Number metric);

   double convertToLocale(Number distance, Locale locale);

   public static final class DistanceUnitsHelper {
      public static String unitLabel(DistanceUnits distanceUnits, Locale locale) {
         // Example: for a locale whose country is US this returns "mi", and for any country
         // outside the list it returns "km".
         return distanceUnits.isImperial(locale) ? "mi" : "km";
      }

      public static String defaultUnitLabel(DistanceUnits distanceUnits) {
         return distanceUnits.getUnitLabel(Locale.getDefault());
      }

      public static boolean isImperial(DistanceUnits distanceUnits, Locale locale) {
         // Only the locale's country code matters here, and the distanceUnits argument is not
         // consulted. A locale with no country gives an empty code, which is not in the list, so
         // it counts as metric.
         return ImperialCountries.IMPERIAL_UNIT_COUNTRIES.contains(locale.getCountry());
      }

      public static double toLocaleUnits(DistanceUnits distanceUnits, Number distance, Locale locale) {
         // Distances are taken to be metric. For example, 16.09 in a US locale becomes 16.09 /
         // 1.609 = 10 through toImperial, while in other locales the value is returned as a double
         // without change.
         return distanceUnits.isImperial(locale) ? distanceUnits.toImperial(distance) : (double) distance.doubleValue();
      }

      public static double convertToDefaultLocale(DistanceUnits distanceUnits, Number metric) {
         return distanceUnits.convertToLocale(metric, Locale.getDefault());
      }

      public static double kmToMiles(DistanceUnits distanceUnits, Number metric) {
         // Uses 1.609 km per mile, so 8.045 km gives 5.0.
         return metric.doubleValue() / 1.609;
      }

      public static double milesToKm(DistanceUnits distanceUnits, Number imperial) {
         // Uses the same 1.609 factor as kmToMiles, so 5 miles gives 8.045 km and the two methods
         // undo each other.
         return imperial.doubleValue() * 1.609;
      }
   }

   public static final class ImperialCountries {
      static final ImperialCountries INSTANCE = new ImperialCountries();
      /**
       * Country codes that use imperial units, compared against Locale.getCountry().
       */
      private static final List<String> IMPERIAL_UNIT_COUNTRIES = CollectionsKt.listOf(new String[]{"US", "LR"});

      private ImperialCountries() {
      }
   }
}

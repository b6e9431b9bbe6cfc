/*
 * Turns a free-form parameter map into the A/B-test experiment map for an analytics event. Only
 * keys beginning with the case-sensitive prefix "_abt_" count, and the rest of each key becomes
 * the experiment name, which must pass isValidParameterName or is dropped with a warning. Accepted
 * pairs are gathered in a sorted map first, so the output is in name order and, when more than 25
 * arrive, the alphabetically first 25 are kept. Values over 100 characters are cut to 100, and
 * every drop or cut is reported through onWarning instead of being thrown.
 */
package io.garrivo.analytics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AbTestAttribution {
   /**
    * Limits applied in extractParameters and isValidParameterName; the code there writes 25, 40
    * and 100 as literals, so changing a constant alone does not change behavior.
    */
   public static final int MAX_EXPERIMENTS = 25;
   public static final int MAX_NAME_LENGTH = 40;
   public static final int MAX_VALUE_LENGTH = 100;
   @NotNull
   public static final AbTestAttribution INSTANCE;
   @NotNull
   public static final Regex NAME_PATTERN;
   @NotNull
   public static final List<String> RESERVED_PREFIXES;

   static {
      AbTestAttribution instance = new AbTestAttribution();
      INSTANCE = instance;
      // Names must start with an ASCII letter and continue with letters, digits or underscores;
      // matches tests the whole string, so "exp-1" and "1exp" both fail.
      NAME_PATTERN = new Regex("[A-Za-z][A-Za-z0-9_]*");
      // Names starting with any of these, compared case-sensitively, are refused even when they
      // match the pattern.
      RESERVED_PREFIXES = CollectionsKt.listOf(new String[]{"firebase_", "google_", "ga_"});
   }

   /**
    * Bit value 2 of flags means onWarning was omitted, and a callback that ignores every message
    * is used instead; the marker is not read.
    */
   public static Map extractParameters$default(AbTestAttribution attribution, Map parameters, Function1 onWarning, int flags, Object marker) {
      return attribution.extractParameters(parameters, (flags & 2) != 0 ? AbTestAttribution::extractParameters$lambda$0 : onWarning);
   }

   public static Unit extractParameters$lambda$0(String message) {
      return Unit.INSTANCE;
   }

   /**
    * Returns an empty map for null input; otherwise a new LinkedHashMap whose iteration follows
    * ascending name order.
    */
   @NotNull
   public final Map<String, String> extractParameters(@Nullable Map<String, String> parameters, @NotNull Function1<? super String, Unit> onWarning) {
      if (parameters == null) {
         return MapsKt.emptyMap();
      }

      // experiment values keyed by the name after the "_abt_" prefix, in name order
      SortedMap experiments = MapsKt.sortedMapOf();
      for (Map.Entry<String, String> entry : parameters.entrySet()) {
         String key = entry.getKey();
         String value = entry.getValue();
         // The length check skips a key that is exactly "_abt_" with nothing after it, which would
         // give an empty name; "_ABT_x" is not matched because the comparison is case-sensitive.
         if (StringsKt.startsWith(key, "_abt_", false) && key.length() != 5) {
            String name = key.substring(5);
            if (!isValidParameterName(name)) {
               onWarning.invoke("ABTestAttribution: dropped '" + key + "', '" + name + "' is not a valid event parameter name");
               continue;
            }

            // Map keys are unique and all share the same prefix, so each stripped name is distinct
            // and nothing is overwritten here.
            experiments.put(name, value);
         }
      }

      LinkedHashMap<String, String> result = new LinkedHashMap<>();
      // Iterating the sorted map decides which experiments survive the cap: with 27 valid names,
      // the first 25 in order are kept and the last two each produce a warning.
      for (Map.Entry entry : (Set<Map.Entry>) experiments.entrySet()) {
         String name = (String) entry.getKey();
         String value = (String) entry.getValue();
         if (result.size() >= 25) {
            onWarning.invoke("ABTestAttribution: dropped '_abt_" + name + "', more than 25 experiments");
         } else {
            // Example: a 130-character value gives one warning and is stored as its first 100
            // characters; a value of exactly 100 passes unchanged.
            if (value.length() > 100) {
               onWarning.invoke("ABTestAttribution: truncated the value of '_abt_" + name + "' to 100 characters");
            }

            result.put(name, StringsKt.take(value, 100));
         }
      }

      return result;
   }

   /**
    * Rejects names over 40 characters first, then requires a full pattern match, then refuses
    * reserved prefixes; "firebase_x" fails only at the last step, while "Firebase_x" passes.
    */
   public final boolean isValidParameterName(String name) {
      if (name.length() > 40) {
         return false;
      } else if (NAME_PATTERN.matches(name)) {
         for (String prefix : RESERVED_PREFIXES) {
            if (StringsKt.startsWith(name, prefix, false)) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }
}

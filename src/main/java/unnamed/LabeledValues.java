/*
 * Holds one labelled node with string and double values, bounds, unit, flags, children and items,
 * linked to a parent and an archive. Its text form combines label and name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class LabeledValues {
   public MapArchive archive;
   public LabeledValues parent;
   public String label;
   public String name;
   public final HashMap strings = new HashMap<>();
   public final HashMap doubleValues = new HashMap<>();
   public BoundingBox bounds;
   public String unit;
   public final ArrayList children = new ArrayList<>();
   public final HashSet flags = new HashSet<>();
   public Validator validator;
   public final ArrayList items = new ArrayList<>();

   public final double getDouble(String key) {
      Object value = this.doubleValues.get(key);
      // A missing key makes the cast value null, and unboxing it throws NullPointerException.
      return ((Number) value).doubleValue();
   }

   public final void putDouble(String key, String value) {
      try {
         // Text that cannot be parsed leaves the map unchanged and throws nothing. A null value
         // still throws NullPointerException, because parseDouble does not raise
         // NumberFormatException for null.
         this.doubleValues.put(key, Double.parseDouble(value));
      } catch (NumberFormatException e) {
         int logLevel = AppLog.level;
      }
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      String label = this.label;
      if (label != null) {
         builder.append(label);
      }

      // Example: label "Peak" and name "A1" give "Peak (A1)"; only a name gives "A1"; neither
      // gives "".
      if (this.name != null) {
         if (builder.length() > 0) {
            builder.append(" (" + this.name + ")");
         } else {
            builder.append(this.name);
         }
      }

      return builder.toString();
   }
}

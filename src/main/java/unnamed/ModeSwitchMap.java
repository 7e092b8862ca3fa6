/*
 * Maps Mode ordinals to switch case numbers; only ordinal 1 is set, to 1, and all other ordinals
 * stay 0.
 */
package unnamed;

public abstract class ModeSwitchMap {
   public static final int[] $SwitchMap$unnamed$Mode;

   static {
      int[] map = new int[Mode.values().length];
      try {
         map[1] = 1;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$unnamed$Mode = map;
   }
}

/*
 * Adds nothing to BaseDelegate; the constructor passes the config straight to it.
 */
package unnamed;

public final class Delegate extends BaseDelegate {
   public Delegate(DelegateConfig config) {
      super(config);
   }
}

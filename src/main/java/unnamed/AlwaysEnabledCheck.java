/*
 * Implements EnabledCheck with a check that reports true every time it is asked.
 */
package unnamed;

public final class AlwaysEnabledCheck implements EnabledCheck {
    @Override
    public final boolean booleanValue() {
        return true;
    }
}

/*
 * A FeatureCheck whose isEnabled answer is false on every call.
 */
package unnamed;

public final class AlwaysFalseCheck implements FeatureCheck {

    @Override
    public final boolean isEnabled() {
        return false;
    }
}

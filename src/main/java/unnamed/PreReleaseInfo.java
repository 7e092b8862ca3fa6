/*
 * Value type holding a visibility flag and a feature list, with equals, hashCode and toString
 * built from both fields.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PreReleaseInfo {
    public final boolean isInvisible;
    public final List poisoningFeatures;

    public PreReleaseInfo(boolean invisible) {
        this.isInvisible = invisible;
        // Every instance takes the empty list here; the list never comes from the caller.
        this.poisoningFeatures = CollectionsKt.emptyList();
    }

    @Override
    public final boolean equals(Object o1) {
        // The same reference is equal at once; otherwise the other object must be a PreReleaseInfo
        // with an equal flag and an equal list.
        if (this != o1) {
            if (o1 instanceof PreReleaseInfo) {
                PreReleaseInfo preReleaseInfo2 = (PreReleaseInfo) o1;
                if (isInvisible != preReleaseInfo2.isInvisible ||
                        !poisoningFeatures.equals(preReleaseInfo2.poisoningFeatures)) {
                    return false;
                }
                return true;
            } else return false;
        } else return true;
    }

    @Override
    public final int hashCode() {
        // Example: true gives 1231 * 31 + 1 (the empty list's hash) = 38162; false gives 1237 * 31
        // + 1 = 38348.
        return Boolean.hashCode(isInvisible) * 31 + this.poisoningFeatures.hashCode();
    }

    @Override
    public final String toString() {
        return "PreReleaseInfo(isInvisible=" + isInvisible + ", poisoningFeatures=" + poisoningFeatures + ')';
    }
}

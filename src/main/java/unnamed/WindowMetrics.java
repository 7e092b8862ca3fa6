/*
 * Value object that pairs window bounds with a display density; equality, hashing and the text
 * form all depend on both fields.
 */
package unnamed;

import android.graphics.Rect;

public final class WindowMetrics {
    public final WindowBounds bounds;
    public final float density;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            Class otherClass;
            if (other != null) {
                otherClass = other.getClass();
            } else {
                otherClass = null;
            }

            // Only an object of exactly this class can be equal; a null argument gives a null
            // class and therefore false.
            if (!WindowMetrics.class.equals(otherClass)) {
                return false;
            } else {
                other.getClass();
                WindowMetrics that = (WindowMetrics) other;
                if (!KotlinUtilsKt.areEqual(this.bounds, that.bounds)) {
                    return false;
                }

                // Density is compared with plain float equality, and only after the bounds have
                // matched.
                return this.density == that.density;
            }
        }
    }

    @Override
    public int hashCode() {

        int result = this.bounds.hashCode();
        // The hash is 31 times the bounds hash plus the density hash, so both fields contribute to
        // it.
        return Float.hashCode(this.density) + result * 31;
    }

    @Override
    public String toString() {
        StringBuilder sb = (new StringBuilder("WindowMetrics(_bounds=")).append(this.bounds).append(", density=");
        // The text starts with WindowMetrics(_bounds=, then the bounds, then density=; the float
        // value and the closing parenthesis are added by appendFloat.
        return AppInitializer.appendFloat(sb, this.density, ')');
    }

    public WindowMetrics(WindowBounds bounds,
                         float density) {
        this.bounds = bounds;
        this.density = density;
    }

    public WindowMetrics(Rect rect,
                         float density) {
        // Wraps a raw Rect in WindowBounds so both constructors store the same type.
        this.bounds = new WindowBounds(rect);
        this.density = density;
    }
}

/*
 * Holds an optional platform span style and paragraph style as one immutable value. equals,
 * hashCode and toString are all derived from both fields, so two instances built from equal styles
 * compare and hash the same and can serve as a map key.
 */
package unnamed;

import androidx.compose.ui.text.PlatformParagraphStyle;
import androidx.compose.ui.text.PlatformSpanStyle;

import kotlin.jvm.internal.Intrinsics;

public final class PlatformTextStyleKey {

    public final PlatformSpanStyle spanStyle;
    public final PlatformParagraphStyle paragraphStyle;

    public PlatformTextStyleKey(PlatformSpanStyle spanStyle, PlatformParagraphStyle paragraphStyle) {
        this.spanStyle = spanStyle;
        this.paragraphStyle = paragraphStyle;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PlatformTextStyleKey)) {
            return false;
        } else {
            PlatformParagraphStyle thisParagraphStyle = this.paragraphStyle;
            PlatformParagraphStyle otherParagraphStyle = ((PlatformTextStyleKey) other).paragraphStyle;
            // Intrinsics.areEqual treats two nulls as equal and otherwise defers to equals, so
            // either style may be null; the paragraph styles are compared first, and a mismatch
            // returns before the span styles are read.
            if (!Intrinsics.areEqual(thisParagraphStyle, otherParagraphStyle)) {
                return false;
            } else {
                PlatformSpanStyle otherSpanStyle = ((PlatformTextStyleKey) other).spanStyle;
                return Intrinsics.areEqual(this.spanStyle, otherSpanStyle);
            }
        }
    }

    @Override
    public final int hashCode() {
        // A null field hashes as 0 and the span hash is multiplied by 31, e.g. a null span with a
        // paragraph hash of 5 gives 5.
        int result = spanStyle != null ? spanStyle.hashCode() : 0;
        result = 31 * result + (paragraphStyle != null ? paragraphStyle.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "PlatformTextStyle(spanStyle=" + spanStyle + ", paragraphSyle=" + paragraphStyle + ')';
    }
}

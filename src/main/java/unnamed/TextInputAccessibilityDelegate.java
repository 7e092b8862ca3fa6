/*
 * Fills the accessibility node and events of a text input layout. The spoken text is the typed
 * text; when none is typed, it is the hint with helper text appended, plus the placeholder when V0
 * is false, or the placeholder alone when there is no hint. The method also sets hint, maximum
 * length, error, and the label and traversal order relative to the prefix. The layout's end-icon
 * delegate then adds its own node info and event data last.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputAccessibilityDelegate extends BaseAccessibilityDelegate {
    public final TextInputLayout inputLayout;

    public TextInputAccessibilityDelegate(TextInputLayout textInputLayout) {
        this.inputLayout = textInputLayout;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoCompat nodeInfo) {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.info;
        TextInputLayout textInputLayout = this.inputLayout;
        EditText editText = textInputLayout.getEditText();
        CharSequence text = editText != null ? editText.getText() : null;
        CharSequence hint = textInputLayout.getHint();
        CharSequence helperText = textInputLayout.getHelperText();
        CharSequence error = textInputLayout.getError();
        CharSequence placeholderText = textInputLayout.getPlaceholderText();
        int counterMaxLength = textInputLayout.getCounterMaxLength();
        CharSequence counterOverflowDescription = textInputLayout.getCounterOverflowDescription();
        boolean isEmpty = TextUtils.isEmpty(text);
        boolean hintEmpty = TextUtils.isEmpty(hint);
        boolean placeholderSuppressed = textInputLayout.V0;
        boolean hasError = !TextUtils.isEmpty(error);
        boolean showError = hasError || !TextUtils.isEmpty(counterOverflowDescription);
        String hintText = !hintEmpty ? hint.toString() : "";
        // Helper text joins the hint only when the IndicatorController has caption state 2, a
        // helper view and non-empty helper text; for example hint "Email" and helper "Required"
        // give "Email, Required".
        if (!TextUtils.isEmpty(helperText)) {
            IndicatorController indicator = textInputLayout.p;
            if (indicator.captionState == 2 && indicator.helperTextView != null && !TextUtils.isEmpty(indicator.helperText)) {
                if (TextUtils.isEmpty(hintText)) {
                    hintText = helperText.toString();
                } else {
                    hintText = hintText + ", " + helperText;
                }
            }
        }
        PrefixLayout prefixLayout = textInputLayout.b;
        View prefixView = prefixLayout.prefixView;
        // Visibility 0 is View.VISIBLE; a visible prefix labels the node and is read before it,
        // otherwise traversal follows the start icon.
        if (prefixView.getVisibility() == 0) {
            accessibilityNodeInfo.setLabeledBy(prefixView);
            accessibilityNodeInfo.setTraversalAfter(prefixView);
        } else {
            accessibilityNodeInfo.setTraversalAfter(prefixLayout.startIconView);
        }
        if (!isEmpty) {
            accessibilityNodeInfo.setText(text);
        } else if (!TextUtils.isEmpty(hintText)) {
            accessibilityNodeInfo.setText(hintText);
            // For example, empty text, hint "Email" and placeholder "name@x" with V0 false give
            // "Email, name@x".
            if (!placeholderSuppressed && placeholderText != null) {
                accessibilityNodeInfo.setText(hintText + ", " + placeholderText);
            }
        } else if (placeholderText != null) {
            accessibilityNodeInfo.setText(placeholderText);
        }
        if (!TextUtils.isEmpty(hintText)) {
            accessibilityNodeInfo.setHintText(hintText);
            // The node reports that it is showing hint text exactly when no text is typed.
            accessibilityNodeInfo.setShowingHintText(isEmpty);
        }
        // A maximum is reported only when the text length equals the counter maximum; with a
        // maximum of 10, length 10 gives 10 and length 9 gives -1.
        accessibilityNodeInfo.setMaxTextLength(text == null || text.length() != counterMaxLength ? -1 : counterMaxLength);
        if (showError) {
            if (!hasError) {
                // With no error set, the counter overflow description is used as the error text.
                error = counterOverflowDescription;
            }
            accessibilityNodeInfo.setError(error);
        }
        textInputLayout.c.getIconDelegate().onInitializeNodeInfo(nodeInfo);
    }

    @Override
    public final void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onPopulateAccessibilityEvent(view, accessibilityEvent);
        this.inputLayout.c.getIconDelegate().onPopulateEvent(accessibilityEvent);
    }
}

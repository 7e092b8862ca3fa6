/*
 * Renders the premium shop inside a Material theme, with an optional message title above the
 * product list. It also turns Android styled text into a Compose AnnotatedString. The composable
 * reads the view model's state values, so a change to the message or to the product states
 * recomposes it.
 */
package unnamed

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/** The premium shop: the last failure, then the product list. */
@Composable
fun PremiumContent(fragment: PremiumFragment) {
    MaterialTheme {
        Column {
            fragment.viewModel.message.value?.let { fragment.SectionTitle(it) }
            fragment.ProductList(fragment.viewModel.states.value)
        }
    }
}

/** The text with its bold and italic spans. */
fun toAnnotatedString(text: Spanned): AnnotatedString {
    val builder = AnnotatedString.Builder(text.toString())
    for (span in text.getSpans(0, text.length, StyleSpan::class.java)) {
        // Only the bold, italic and bold-italic StyleSpan styles are carried over. A span with any
        // other style, such as NORMAL, is skipped by the continue and leaves its range unstyled.
        val style = when (span.style) {
            Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
            Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
            Typeface.BOLD_ITALIC -> SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)
            else -> continue
        }
        builder.addStyle(style, text.getSpanStart(span), text.getSpanEnd(span))
    }
    return builder.toAnnotatedString()
}

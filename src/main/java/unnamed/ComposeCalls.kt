/*
 * Wraps Material 3 and foundation composables in plain static functions so that Java screen code
 * can call them. Colours are taken as ARGB longs and sizes as floats, and both are converted to
 * Color and Dp inside. LocalThemeKey supplies ThemeValues as a static composition local, with
 * light grey header and card defaults when no provider sets it. The modifier helpers and
 * combinedClickable only chain and return modifiers. The @Composable helpers must run inside
 * composition with the Composer that the Java side passes. contentColor reads the ambient content
 * colour back as an unsigned 32-bit ARGB long.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ListItem
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/** Theme colours of the app's Compose screens (header strip, cards, labels). */
class ThemeValues(@JvmField val headerColor: Long, @JvmField val cardColor: Long)

/**
 * A static composition local: changing the provided value recomposes the whole provided subtree
 * rather than only its readers. The lambda's default is used wherever no provider sets it.
 */
object LocalThemeKey {
    @JvmField
    val LOCAL = staticCompositionLocalOf { ThemeValues(0xFFE0E0E0L, 0xFFF5F5F5L) }
}

/**
 * Calls of Compose functions whose JVM names Java cannot write (value-class parameters such as
 * Color and Dp give names like `Text--4IGK_g`). Colours are ARGB longs, 0 = unspecified.
 */
object ComposeCalls {
    /** Text colour of header labels. */
    const val LABEL_COLOR = 0xFF212121L

    /**
     * A zero argument maps to Color.Unspecified, so the caller's component falls back to its
     * default colour; this also means fully transparent black cannot be passed. Any other long is
     * cut to its low 32 bits as an ARGB int.
     */
    @JvmStatic
    fun color(argb: Long) = if (argb == 0L) Color.Unspecified else Color(argb.toInt())

    @JvmStatic
    fun padding(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    @JvmStatic
    fun padding(modifier: Modifier, values: PaddingValues): Modifier = modifier.padding(values)

    @JvmStatic
    fun height(modifier: Modifier, dp: Float): Modifier = modifier.height(dp.dp)

    /**
     * A plain rectangle behind the content; argb follows the zero-means-unspecified rule of color.
     */
    @JvmStatic
    fun background(modifier: Modifier, argb: Long): Modifier = modifier.background(color(argb), RectangleShape)

    @JvmStatic
    @Composable
    fun text(text: String, argb: Long) {
        // Only the colour is set, so font, size and weight come from the ambient text style.
        Text(text, color = color(argb))
    }

    @JvmStatic
    @Composable
    fun styledText(text: String, style: TextStyle) {
        Text(text, style = style)
    }

    @JvmStatic
    @Composable
    fun errorText(text: String) {
        // Takes the theme's error colour instead of an ARGB argument, so error text follows the
        // colour scheme.
        Text(text, color = MaterialTheme.colorScheme.error)
    }

    @JvmStatic
    @Composable
    fun circularProgress() {
        CircularProgressIndicator()
    }

    @JvmStatic
    @Composable
    fun linearProgress(progress: () -> Float, modifier: Modifier) {
        // Progress is passed as a lambda, so the bar reads the value when it draws instead of
        // recomposing on every change.
        LinearProgressIndicator(progress = progress, modifier = modifier)
    }

    @JvmStatic
    @Composable
    fun textButton(text: String, onClick: () -> Unit) {
        // The label is the button's only content; styling comes from TextButton's defaults.
        TextButton(onClick = onClick) { Text(text) }
    }

    @JvmStatic
    @Composable
    fun dropdownMenu(expanded: Boolean, onDismiss: () -> Unit, content: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) {
        // expanded decides visibility. onDismiss runs on an outside tap or back press, and the
        // caller must clear expanded there or the menu stays open.
        DropdownMenu(expanded = expanded, onDismissRequest = onDismiss, content = content)
    }

    /** A list row (material3 ListItem) that a click selects. */
    @JvmStatic
    @Composable
    fun listItem(text: String, onClick: () -> Unit) {
        // The clickable modifier makes the whole row the tap target, not just the headline text.
        ListItem(headlineContent = { Text(text) }, modifier = Modifier.clickable(onClick = onClick))
    }

    @JvmStatic
    @Composable
    fun menuItem(text: String, onClick: () -> Unit) {
        DropdownMenuItem(text = { Text(text) }, onClick = onClick)
    }

    @JvmStatic
    @Composable
    fun backButton(onBack: () -> Unit) {
        IconButton(onClick = onBack) {
            // Reuses AppCompat's back arrow and its up-navigation description, so the button has
            // an accessibility label.
            Icon(
                painterResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material),
                stringResource(androidx.appcompat.R.string.abc_action_bar_up_description),
            )
        }
    }

    /**
     * Only the container colour is overridden; content and disabled colours keep the CardDefaults
     * values.
     */
    @JvmStatic
    @Composable
    fun cardColors(argb: Long): CardColors = CardDefaults.cardColors(containerColor = color(argb))

    @JvmStatic
    @Composable
    fun alertDialog(
        onDismiss: () -> Unit,
        confirmButton: @Composable () -> Unit,
        title: (@Composable () -> Unit)?,
        text: (@Composable () -> Unit)?,
    ) {
        // A null title or text leaves that slot out of the dialog.
        AlertDialog(onDismissRequest = onDismiss, confirmButton = confirmButton, title = title, text = text)
    }

    /**
     * TopAppBar is marked experimental in Material 3, which is why it needs the opt-in.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    @Composable
    fun topAppBar(
        title: @Composable () -> Unit,
        navigationIcon: @Composable () -> Unit,
        actions: @Composable RowScope.() -> Unit,
    ) {
        TopAppBar(title = title, navigationIcon = navigationIcon, actions = actions)
    }

    @JvmStatic
    @Composable
    fun scaffold(topBar: @Composable () -> Unit, content: @Composable (PaddingValues) -> Unit) {
        // content receives the scaffold's inner padding. Callers must apply it, or their content
        // is drawn under the top bar.
        Scaffold(topBar = topBar, content = content)
    }
    /** A list row with its headline, leading and trailing slots. */
    @JvmStatic
    @Composable
    fun listItem(headline: @Composable () -> Unit, modifier: Modifier, leading: (@Composable () -> Unit)?, trailing: (@Composable () -> Unit)?) {
        // A null leading or trailing argument leaves that slot empty.
        ListItem(headlineContent = headline, modifier = modifier, leadingContent = leading, trailingContent = trailing)
    }

    @JvmStatic
    @Composable
    fun surface(content: @Composable () -> Unit) {
        // Surface supplies a container background and sets the content colour for its children.
        Surface(content = content)
    }

    @JvmStatic
    @Composable
    fun alertDialog(
        onDismiss: () -> Unit,
        confirmButton: @Composable () -> Unit,
        dismissButton: (@Composable () -> Unit)?,
        icon: (@Composable () -> Unit)?,
        title: (@Composable () -> Unit)?,
        text: (@Composable () -> Unit)?,
    ) {
        // The full dialog form with dismiss and icon slots. Java chooses between the two overloads
        // by argument count.
        AlertDialog(onDismissRequest = onDismiss, confirmButton = confirmButton, dismissButton = dismissButton, icon = icon, title = title, text = text)
    }

    /**
     * Not composable: returns a modifier where a tap runs onClick and a long press runs
     * onLongClick.
     */
    @JvmStatic
    fun combinedClickable(modifier: Modifier, onLongClick: () -> Unit, onClick: () -> Unit): Modifier =
        modifier.combinedClickable(onLongClick = onLongClick, onClick = onClick)

    /** The current content colour (LocalContentColor) as an ARGB long. */
    @JvmStatic
    @Composable
    fun contentColor(): Long = LocalContentColor.current.toArgb().toLong() and 0xFFFFFFFFL
}

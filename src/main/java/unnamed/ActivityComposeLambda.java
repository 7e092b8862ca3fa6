/*
 * Supplies two composable content blocks for the activity it holds, and the kind passed to the
 * constructor picks which one runs. Kind 0 receives padding and lays out a full-size column. The
 * column shows the view model's message when there is one, then the list content, choosing between
 * two renderers from a landscape boolean resource. Every other kind receives a row scope and,
 * while the view model's showActions flag is true, emits a restart-download text button, a menu
 * button and a dropdown menu whose expanded flag lives in remembered state.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;

import com.miberen.mallorca.R;
import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ActivityComposeLambda implements Function3 {
    /**
     * Selects the branch in invoke: 0 builds the padded column body, and any other value builds
     * the row actions.
     */
    public final int kind;
    public final JPCCachedMapsListActivity activity;

    /**
     * The kind comes second here although it is the first field, so callers pass the activity
     * first and then the kind.
     */
    public ActivityComposeLambda(JPCCachedMapsListActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int kind = this.kind;
        Unit unitValue = Unit.INSTANCE;
        int i = 4;
        JPCCachedMapsListActivity jPCCachedMapsListActivity = this.activity;
        switch (kind) {
            case 0: {
                PaddingValues padding = (PaddingValues) obj;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                // Throws NullPointerException for a null padding before any composition work
                // starts.
                padding.getClass();
                // When the caller left the padding's change bits unset (bits 1 and 2 clear), they
                // are filled in: 4 if the composer sees a new padding, 2 if it is unchanged.
                if ((intValue & 6) == 0) {
                    intValue |= !composer.changed(padding) ? 2 : i;
                }
                // The body runs unless the masked flags equal 18; for example flags 18 (padding
                // unchanged plus bit 16) give 18 & 0x13 = 18, so the body may be skipped, while a
                // set low force bit is still passed on to shouldExecute.
                if (composer.shouldExecute((intValue & 0x13) != 18, intValue & 1)) {
                    // Fills the available space and insets it by the received padding.
                    Modifier modifier = ComposeCalls.padding(SizeKt.fillMaxSize(Modifier.Companion, 1.0f), padding);
                    MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
                    // The key hash, composition locals and materialized modifier are captured
                    // before the node starts, so they can be applied to it below.
                    int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer, modifier);
                    Function0 constructor = ComposeUiNode.Companion.getConstructor();
                    // A new layout node is created only while the composer is inserting; on
                    // recomposition the existing node is reused and only the values applied below
                    // are written. startReusableNode must be matched by the endNode further down.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    // Each apply writes one value into the current node through the given setter,
                    // so these calls must sit between the node start and endNode.
                    composer.apply(measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    composer.apply(locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    composer.apply(hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    composer.apply(materialized, ComposeUiNode.Companion.getSetModifier());
                    // Each message branch opens its own replace group with a distinct key, so
                    // switching between a null and a non-null message replaces that group's
                    // content instead of misaligning later slots.
                    String value = (String) jPCCachedMapsListActivity.getViewModel().message.getValue();
                    if (value == null) {
                        composer.startReplaceGroup(-568150954);
                    } else {
                        composer.startReplaceGroup(-568150953);
                        jPCCachedMapsListActivity.renderItemLabel(value, composer, 0);
                    }
                    composer.endReplaceGroup();
                    // The landscape boolean resource picks which renderer fills the column, and
                    // each renderer sits in its own replace group for the same reason.
                    if (jPCCachedMapsListActivity.getResources().getBoolean(R.bool.landscape)) {
                        composer.startReplaceGroup(1228604420);
                        jPCCachedMapsListActivity.renderContent(0, composer);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(1228605699);
                        jPCCachedMapsListActivity.renderPlaceholderOrContent(0, composer);
                        composer.endReplaceGroup();
                    }
                    // Closes the column node opened by startReusableNode.
                    composer.endNode();
                } else {
                    // Nothing needs to run, so the group's stored output is kept as it is.
                    composer.skipToGroupEnd();
                }
                return unitValue;
            }
            default: {
                RowScope scope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                // Null check on the row scope; the scope itself is not used further.
                scope.getClass();
                // Same skip test as the padded branch, but with mask 0x11 and the expected value
                // 16.
                if (composer.shouldExecute((intValue & 0x11) != 16, 1 & intValue)) {
                    // When actions are hidden, the empty replace group below keeps the group
                    // structure balanced.
                    if ((Boolean) jPCCachedMapsListActivity.getViewModel().showActions.getValue()) {
                        composer.startReplaceGroup(-1003447404);
                        // The click handler is rebuilt when the composer sees a different activity
                        // instance or nothing has been stored yet; otherwise the remembered
                        // handler is reused.
                        boolean changed = composer.changedInstance(jPCCachedMapsListActivity);
                        Object action = composer.rememberedValue();
                        Object empty = Composer.Companion.getEmpty();
                        if (changed || action == empty) {
                            action = new ActionHandler(jPCCachedMapsListActivity, 5);
                            composer.updateRememberedValue(action);
                        }
                        ComposeCalls.textButton(StringResources_androidKt.stringResource(R.string.restart_download, composer, 0), (Function0) action, composer, 0);
                        // Remembered values are read in a fixed order: handler, menu state, open
                        // callback, dismiss callback. Inserting or reordering these calls would
                        // pair each read with the wrong stored slot. The menu state starts false
                        // and persists across recompositions.
                        Object state = composer.rememberedValue();
                        if (state == empty) {
                            state = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                            composer.updateRememberedValue(state);
                        }
                        MutableState menuExpanded = (MutableState) state;
                        // Unlike the click handler, the open and dismiss callbacks are created
                        // once and never refreshed, since they capture only the remembered state
                        // object.
                        Object openMenu = composer.rememberedValue();
                        if (openMenu == empty) {
                            openMenu = new StateToggle(menuExpanded, 4);
                            composer.updateRememberedValue(openMenu);
                        }
                        ComposeCalls.textButton("\u22ee", (Function0) openMenu, composer, 0);
                        // Reading the state's value during composition makes this scope observe
                        // later changes to it.
                        boolean booleanValue = (Boolean) menuExpanded.getValue();
                        Object dismissMenu = composer.rememberedValue();
                        if (dismissMenu == empty) {
                            dismissMenu = new StateToggle(menuExpanded, 5);
                            composer.updateRememberedValue(dismissMenu);
                        }
                        // The menu body is a remembered composable lambda that captures the
                        // activity and the same expanded state.
                        ComposeCalls.dropdownMenu(booleanValue, (Function0) dismissMenu,
                                (Function3) ComposableLambdaKt.rememberComposableLambda(-1426431141, true, new MenuContent(5, jPCCachedMapsListActivity, menuExpanded), composer, 54), composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-1022610457);
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unitValue;
            }
        }
    }
}

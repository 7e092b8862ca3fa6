/*
 * Hosts a Compose screen for cached data, backed by a view model that is created lazily and used
 * by the render methods. onCreate sets the root content through ContentFactory. RenderScreen
 * always draws a surface, and also draws an alert dialog while a remembered boolean state is true;
 * that state is handed to the dismiss handler and to the dialog and surface lambdas. RenderContent
 * draws a clickable list item for one CachedDataState, and RenderActionButton draws an icon button
 * that dims when disabled. Each render method gathers change flags, skips its body when nothing
 * changed, and registers a restart lambda that calls it again with the same arguments.
 */
package com.miberen.mapapp.jpc;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.AlphaKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.material3.IconButtonKt;
import androidx.lifecycle.ViewModelLazy;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import unnamed.BaseComposeActivity;
import unnamed.AppDebugTools;
import unnamed.ContentFactory;
import unnamed.TextLambda;
import unnamed.DialogContent;
import unnamed.RecomposeHandler;
import unnamed.TopBarContent;
import unnamed.ScreenContent;
import unnamed.RecomposeActionButton;
import unnamed.ActivityViewModelLambda;
import unnamed.ClickHandler;
import unnamed.CachedDataState;
import unnamed.ComposeCalls;
import unnamed.ComposeDefaults;
import unnamed.StateLambda;
import unnamed.ManageCachedDataViewModel;
import unnamed.CachedDataTitle;
import unnamed.InitialStateFactory;
import unnamed.DismissHandler;
import unnamed.TrackDataPair;

public final class ManageCachedDataActivity extends BaseComposeActivity {

    public static final int NO_FLAGS = 0;

    /**
     * Lazy holder for the screen's view model; the instance is created on the first getValue call
     * and reused afterwards.
     */
    public final ViewModelLazy viewModel$delegate;

    public ManageCachedDataActivity() {
        super();

        ActivityViewModelLambda extrasProducer = new ActivityViewModelLambda(this, 0);
        // Following ViewModelLazy's signature, the three lambdas fill the store, factory and
        // extras producer slots in that order, picked by the indices 1, 0 and 2, so the local
        // named extrasProducer is the one passed in the factory slot.
        this.viewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ManageCachedDataViewModel.class),
                new ActivityViewModelLambda(this, 1), extrasProducer, new ActivityViewModelLambda(this, 2));
    }

    public final ManageCachedDataViewModel getViewModel() {
        // Returns current value of the viewModel property.
        return (ManageCachedDataViewModel) viewModel$delegate.getValue();
    }

    /**
     * Here lastShowedData is the Composer and $composer is the int of change flags from the
     * caller: a force bit at bit 0, then three bits per argument starting at bit 1.
     */
    public final void RenderScreen(TrackDataPair wayToWantToScroll, boolean toSureShowRate, Composer lastShowedData, int $composer) {
        int withRecomposeEvent, partialDirty, $dirty;

        lastShowedData.startRestartGroup(1585129650);
        boolean toSureShowRate1 = lastShowedData.changed(wayToWantToScroll);
        // Each argument gets 4 (changed) or 2 (same) at its position: shifted by 3 for the boolean
        // (32 or 16) and by 6 for this activity (256 or 128).
        withRecomposeEvent = $composer | (toSureShowRate1 ? 4 : 2);
        partialDirty = withRecomposeEvent | (lastShowedData.changed(toSureShowRate) ? 32 : 16);

        $dirty = partialDirty | (lastShowedData.changedInstance(this) ? 256 : 128);
        // Mask 147 keeps the force bit and the 'same' bit of each of the three arguments. When
        // none changed and no force is set, the value is 2 + 16 + 128 = 146 and the body is
        // skipped; a changed argument sets 4, 32 or 256 instead, so the body runs.
        if (lastShowedData.shouldExecute(($dirty & 147) != 146, $dirty & 1)) {
            Context context = lastShowedData.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            Object object = lastShowedData.rememberedValue();

            // getEmpty() is the sentinel that rememberedValue returns for a slot not yet written,
            // so each remember block below builds its value only on first composition.
            Object composeSlotKey = Composer.Companion.getEmpty();
            if (object == composeSlotKey) {
                object = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                lastShowedData.updateRememberedValue(object);
            }
            // The flag lives in a remembered slot and survives recompositions; with structural
            // equality, writing the same Boolean again does not count as a change.
            final MutableState isCaching = (MutableState) object;
            // Confirmation dialog, shown while the remembered flag is set
            if ((Boolean) isCaching.getValue()) {
                // The two branches open replace groups with different keys, so the dialog's
                // remembered slots are dropped when the flag turns false and built again when it
                // turns true.
                lastShowedData.startReplaceGroup(-567688357);
                Object onDismiss = lastShowedData.rememberedValue();
                if (onDismiss == composeSlotKey) {
                    // The dismiss handler is remembered once and holds the same state object, so
                    // it stays valid across recompositions.
                    onDismiss = new DismissHandler(isCaching, 19);
                    lastShowedData.updateRememberedValue(onDismiss);
                }
                // Both composable lambdas passed to the dialog also receive isCaching; the icon,
                // title and text come from fixed defaults.
                ComposeCalls.alertDialog((Function0) onDismiss, (Function2) ComposableLambdaKt.rememberComposableLambda(1918432517, true, new TopBarContent(1, this, isCaching), lastShowedData, 54), (Function2) ComposableLambdaKt.rememberComposableLambda(193824195, true, new StateLambda(isCaching, 1), lastShowedData, 54), ComposeDefaults.dialogIcon, ComposeDefaults.dialogTitle, ComposeDefaults.dialogText, lastShowedData, 0);
            } else {
                lastShowedData.startReplaceGroup(-575697424);
            }
            lastShowedData.endReplaceGroup();
            // The surface is drawn in both branches; its content gets the track pair, the context
            // read from LocalContext, the boolean, this activity and the flag state.
            ComposeCalls.surface((Function2) ComposableLambdaKt.rememberComposableLambda(-1791149427, true, new DialogContent(wayToWantToScroll, context, this, toSureShowRate, isCaching), lastShowedData, 54), lastShowedData, 6);
        } else {
            // Nothing changed, so the whole group, surface included, keeps its last output.
            lastShowedData.skipToGroupEnd();
        }
        // A scope is returned only when this group can be recomposed on its own; the handler
        // registered on it reruns RenderScreen with the same arguments and flags.
        ScopeUpdateScope scope = lastShowedData.endRestartGroup();
        if (scope != null) {
            RecomposeHandler c = new RecomposeHandler(this, wayToWantToScroll, toSureShowRate, $composer, 2);
            scope.updateScope(c);
        }
    }

    /**
     * $default bit 2 (value 2) marks size as not passed by the caller; the button content is built
     * from size by TextLambda.
     */
    public final void RenderActionButton(boolean enabled, long size, Function0 currentWarning, Composer $composer, int $changed, int $default) {
        int withRecomposeEvent, warningComposition, partialDirty;

        $composer.startRestartGroup(-1042985760);
        // When the caller already supplied flags for enabled (bits 1-2 not zero), they are kept;
        // otherwise this code checks enabled itself.
        if (($changed & 6) == 0) {
            withRecomposeEvent = $changed
                    | ($composer.changed(enabled) ? 4 : 2);
        } else {
            withRecomposeEvent = $changed;
        }
        partialDirty = withRecomposeEvent;
        // A defaulted size is never counted as changed here, since its real value is only computed
        // further down.
        if (($default & 2) == 0 && $composer.changed(size)) {
            warningComposition = 32;
        } else {
            warningComposition = 16;
        }
        withRecomposeEvent = partialDirty | warningComposition;
        if ($composer.shouldExecute((withRecomposeEvent & 147) != 146, withRecomposeEvent & 1)) {
            $composer.startDefaults();
            // Bit 0 of $changed together with still-valid defaults means the defaults were already
            // computed, so they are skipped and the earlier value of size stands.
            if (($changed & 1) != 0 && !$composer.getDefaultsInvalid()) {
                $composer.skipToGroupEnd();
                if (($default & 2) != 0) {
                    withRecomposeEvent &= -113;
                }
            } else if (($default & 2) != 0) {
                size = ComposeCalls.contentColor($composer, 0);
                // -113 is ~112, which clears bits 4-6, the flag group of size, so the computed
                // default is not carried as the caller's change state.
                withRecomposeEvent &= -113;
            }
            $composer.endDefaults();
            // Dimmed while disabled
            float stateEvent = enabled ? 1.0f : 0.38f;
            // withRecomposeEvent << 6 & 0x380 moves the bits of enabled (1-3) to 7-9, the slot of
            // IconButton's third argument, which is where enabled is passed.
            IconButtonKt.IconButton(currentWarning, AlphaKt.alpha(Modifier.Companion, stateEvent), enabled, null, null, null, (Function2) ComposableLambdaKt.rememberComposableLambda(1154972030, true, new TextLambda(size, 4), $composer, 54), $composer, 0x180006 | withRecomposeEvent << 6 & 0x380, 56);
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = $composer.endRestartGroup();
        if (scope != null) {
            // The restart lambda keeps the original $changed and $default, so on a rerun size is
            // defaulted again if the caller left it out.
            RecomposeActionButton c = new RecomposeActionButton(this, enabled, size, currentWarning, $changed, $default);
            scope.updateScope(c);
        }
    }

    /**
     * $dirty tracks MyApp at 4 or 2 and this activity at 256 or 128; the item fills the full width
     * and height and is clickable.
     */
    public final void RenderContent(CachedDataState MyApp, Composer $composer, int $changed) {
        int $dirty;

        $composer.startRestartGroup(-1139640667);
        boolean currentCompositeKeyHash = $composer.changedInstance(MyApp);
        $dirty = (currentCompositeKeyHash ? 4 : 2) | $changed | ($composer.changedInstance(this) ? 256 : 128);
        if ($composer.shouldExecute(($dirty & 147) != 146, $dirty & 1)) {
            Modifier provider1 = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);

            Object object = $composer.rememberedValue();
            Object composeSlotKey = Composer.Companion.getEmpty();
            if (object == composeSlotKey) {
                // The first click callback captures none of the arguments, so it is built once and
                // never rebuilt.
                object = new InitialStateFactory(26);
                $composer.updateRememberedValue(object);
            }

            Function0 TopLevelAttributes = (Function0) object;

            // The second callback is rebuilt whenever MyApp or this activity changes, so it does
            // not keep acting on a previous item.
            boolean title = $composer.changedInstance(MyApp) | $composer.changedInstance(this);
            Object body = $composer.rememberedValue();

            if (title || body == composeSlotKey) {
                body = new ClickHandler(27, MyApp, this);
                $composer.updateRememberedValue(body);
            }

            Modifier provider2 = SizeKt.fillMaxHeight(
                    ComposeCalls.combinedClickable(provider1, TopLevelAttributes, (Function0) body),
                    1.0f);

            // Both composable lambdas are built from MyApp, one through CachedDataTitle and one
            // through ScreenContent, while the third argument is a fixed default.
            ComposeCalls.listItem((Function2) ComposableLambdaKt.rememberComposableLambda(1402263555, true, new CachedDataTitle(MyApp, 17), $composer, 54), provider2, ComposeDefaults.topBarContent, (Function2) ComposableLambdaKt.rememberComposableLambda(-1646311736, true, new ScreenContent(MyApp, this), $composer, 54), $composer, 0);
        } else {
            $composer.skipToGroupEnd();
        }

        ScopeUpdateScope scope = $composer.endRestartGroup();
        if (scope != null) {
            // ScreenContent is used here, through a three-argument constructor, as the restart
            // lambda for this group.
            ScreenContent c = new ScreenContent(this, MyApp, $changed);
            scope.updateScope(c);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // AppDebugTools is attached before super.onCreate runs; after it, the content from
        // ContentFactory with index 0 is set as the root composable.
        AppDebugTools.attach(this);
        super.onCreate(savedInstanceState);
        ContentFactory content = new ContentFactory(this, 0);
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-744749394, true, content));
    }
}

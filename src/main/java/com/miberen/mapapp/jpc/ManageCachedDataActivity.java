package com.miberen.mapapp.jpc;

import android.content.Context;
import android.os.Bundle;

import unnamed.ActionCallback;
import unnamed.BaseComposeActivity;
import unnamed.FieldLabels;
import unnamed.ComposeHost;
import unnamed.SnapshotStates;
import unnamed.ComposeSlotKey;
import unnamed.AppDebugTools;
import unnamed.ComposeComposer;
import unnamed.ContentFactory;
import unnamed.TextLambda;
import unnamed.DialogContent;
import unnamed.RecomposeHandler;
import unnamed.TopBarContent;
import unnamed.ScreenContent;
import unnamed.RecomposeActionButton;
import unnamed.ViewModelProducer;
import unnamed.ModifierFactory;
import unnamed.ViewModelLazy;
import unnamed.ComposeWidgets;
import unnamed.ClickHandler;
import unnamed.CachedDataState;
import unnamed.ComposeSurface;
import unnamed.ComposeModifier;
import unnamed.ComposeTopBar;
import unnamed.ComposableLambda;
import unnamed.ComposeUtils;
import unnamed.ComposableLambdas;
import unnamed.ComposeDefaults;
import unnamed.StateLambda;
import unnamed.RecomposeScope;
import unnamed.ReflectionHelper;
import unnamed.ManageCachedDataViewModel;
import unnamed.ConfigurationInfo;
import unnamed.LocalsHolder;
import unnamed.LocalContextKey;
import unnamed.ComposeEmptyState;
import unnamed.ComposeState;
import unnamed.ContentLambda;
import unnamed.InitialStateFactory;
import unnamed.DismissHandler;
import unnamed.RowMeasureHelper;
import unnamed.TrackDataPair;

public final class ManageCachedDataActivity extends BaseComposeActivity {

    public static final int NO_FLAGS = 0;

    /**
     * Read through getViewModel(); the ViewModelProducer arguments 0, 1 and 2 are passed as given.
     */
    public final ViewModelLazy viewModel$delegate;

    public ManageCachedDataActivity() {
        super();

        ViewModelProducer extrasProducer = new ViewModelProducer(this, 0);
        this.viewModel$delegate = new ViewModelLazy(ReflectionHelper.factory.classOf(ManageCachedDataViewModel.class),
                new ViewModelProducer(this, 1), extrasProducer, new ViewModelProducer(this, 2));
    }

    public final ManageCachedDataViewModel getViewModel() {
        // Returns current value of the viewModel property.
        return (ManageCachedDataViewModel) viewModel$delegate.getValue();
    }

    /**
     * Draws the screen surface and, while the remembered flag is set, a confirmation dialog.
     * lastShowedData is the composer and $composer carries the caller's change bits.
     */
    public final void RenderScreen(TrackDataPair wayToWantToScroll, boolean toSureShowRate, ComposeComposer lastShowedData, int $composer) {
        int withRecomposeEvent, partialDirty, $dirty;

        lastShowedData.startRestartGroup(1585129650);
        // Each argument adds two change bits: 4/2 for wayToWantToScroll, 32/16 for toSureShowRate
        // and 256/128 for this. The higher value of each pair means changed.
        boolean toSureShowRate1 = lastShowedData.changed(wayToWantToScroll);
        withRecomposeEvent = $composer | (toSureShowRate1 ? 4 : 2);
        partialDirty = withRecomposeEvent | (lastShowedData.changedBoolean(toSureShowRate) ? 32 : 16);

        $dirty = partialDirty | (lastShowedData.changedInstance(this) ? 256 : 128);
        // 147 is 128+16+2+1 and 146 is 128+16+2, the "unchanged" value of all three arguments. The
        // body is skipped only when every argument reports unchanged.
        if (lastShowedData.shouldExecute($dirty & 1, ($dirty & 147) != 146)) {
            Context context = (Context) lastShowedData.consume(LocalContextKey.localContext);
            Object object = lastShowedData.rememberedValue();

            // EMPTY marks a slot with nothing remembered yet. The state below is created once and
            // is then reused on every recomposition.
            ComposeSlotKey composeSlotKey = ComposeEmptyState.EMPTY;
            if (object == composeSlotKey) {
                object = SnapshotStates.mutableStateOf(Boolean.FALSE);
                lastShowedData.updateRememberedValue(object);
            }
            final ComposeState isCaching = (ComposeState) object;
            // Confirmation dialog, shown while the remembered flag is set
            if ((Boolean) isCaching.getValue()) {
                // Each branch uses its own group key, so the dialog's slots are never reused by
                // the branch without it. The end(false) below closes whichever group was started.
                lastShowedData.startReplaceGroup(-567688357);
                Object onDismiss = lastShowedData.rememberedValue();
                if (onDismiss == composeSlotKey) {
                    onDismiss = new DismissHandler(isCaching, 19);
                    lastShowedData.updateRememberedValue(onDismiss);
                }
                ComposeTopBar.dialog((ActionCallback) onDismiss, ComposableLambdas.rememberLambda(1918432517, new TopBarContent(1, this, isCaching), lastShowedData), null, ComposableLambdas.rememberLambda(193824195, new StateLambda(isCaching, 1), lastShowedData), ComposeDefaults.dialogIcon, ComposeDefaults.dialogTitle, ComposeDefaults.dialogText, null, 0L, 0L, 0L, 0L, null, lastShowedData, 1797174, 16260);
            } else {
                lastShowedData.startReplaceGroup(-575697424);
            }
            lastShowedData.end(false);
            ComposeSurface.surface(null, null, 0L, 0L, 0.0f, 0.0f, ComposableLambdas.rememberLambda(-1791149427, new DialogContent(wayToWantToScroll, context, this, toSureShowRate, isCaching), lastShowedData), lastShowedData, 12582912, 127);
        } else {
            lastShowedData.skipToGroupEnd();
        }
        // A null scope means nothing can trigger a later recomposition. Otherwise the handler
        // replays this call with the same arguments.
        RecomposeScope scope = lastShowedData.endRestartGroup();
        if (scope != null) {
            RecomposeHandler c = new RecomposeHandler(this, wayToWantToScroll, toSureShowRate, $composer, 2);
            scope.recomposeBlock = c;
        }
    }

    /**
     * Draws an icon button. When bit 2 of $default is set, size is not supplied and comes from the
     * current colors instead.
     */
    public final void RenderActionButton(boolean enabled, long size, ActionCallback currentWarning, ComposeComposer $composer, int $changed, int $default) {
        int withRecomposeEvent, warningComposition, partialDirty;

        $composer.startRestartGroup(-1042985760);
        // Change bits for enabled are probed only when the caller left slot 6 empty; otherwise
        // they are taken from $changed as given.
        if (($changed & 6) == 0) {
            withRecomposeEvent = $changed
                    | ($composer.changedBoolean(enabled) ? 4 : 2);
        } else {
            withRecomposeEvent = $changed;
        }
        partialDirty = withRecomposeEvent;
        // A defaulted size is always reported as unchanged (16), because its value is not known
        // until defaults are resolved.
        if (($default & 2) == 0 && $composer.changedLong(size)) {
            warningComposition = 32;
        } else {
            warningComposition = 16;
        }
        withRecomposeEvent = partialDirty | warningComposition;
        if ($composer.shouldExecute(withRecomposeEvent & 1, (withRecomposeEvent & 147) != 146)) {
            $composer.startDefaults();
            if (($changed & 1) != 0 && !$composer.getDefaultsInvalid()) {
                $composer.skipToGroupEnd();
                if (($default & 2) != 0) {
                    // -113 is ~0x70, which clears the change bits of size. The value in use is the
                    // default, so the caller's flags for it do not apply.
                    withRecomposeEvent &= -113;
                }
            } else if (($default & 2) != 0) {
                // contentColor is a long and is passed on to TextLambda as size.
                size = ((ConfigurationInfo) $composer.consume(LocalsHolder.colors)).contentColor;
                withRecomposeEvent &= -113;
            }
            $composer.endDefaults();
            // Dimmed while disabled
            float stateEvent = enabled ? 1.0f : 0.38f;
            // enabled's change bits sit at 0x0E and are shifted by 6 to 0x380, the slot iconButton
            // reads for its third argument.
            ComposeWidgets.iconButton(currentWarning, FieldLabels.alpha(ModifierFactory.INSTANCE, stateEvent), enabled, null, null, ComposableLambdas.rememberLambda(1154972030, new TextLambda(size, 4), $composer), $composer, 0x180006 | withRecomposeEvent << 6 & 0x380, 56);
        } else {
            $composer.skipToGroupEnd();
        }
        RecomposeScope scope = $composer.endRestartGroup();
        if (scope != null) {
            RecomposeActionButton c = new RecomposeActionButton(this, enabled, size, currentWarning, $changed, $default);
            scope.recomposeBlock = c;
        }
    }

    /**
     * Lays out the screen's app bar for MyApp inside a full-width, full-height clickable area.
     */
    public final void RenderContent(CachedDataState MyApp, ComposeComposer $composer, int $changed) {
        int $dirty;

        $composer.startRestartGroup(-1139640667);
        boolean currentCompositeKeyHash = $composer.changedInstance(MyApp);
        $dirty = (currentCompositeKeyHash ? 4 : 2) | $changed | ($composer.changedInstance(this) ? 256 : 128);
        if ($composer.shouldExecute($dirty & 1, ($dirty & 147) != 146)) {
            ComposeModifier provider1 = FieldLabels.fillWidth(ModifierFactory.INSTANCE, 1.0f);

            Object object = $composer.rememberedValue();
            ComposeSlotKey composeSlotKey = ComposeEmptyState.EMPTY;
            if (object == composeSlotKey) {
                // Created only once, so the first click handler is the same object across
                // recompositions.
                object = new InitialStateFactory(26);
                $composer.updateRememberedValue(object);
            }

            ActionCallback TopLevelAttributes = (ActionCallback) object;

            boolean title = $composer.changedInstance(MyApp) | $composer.changedInstance(this);
            Object body = $composer.rememberedValue();

            // The second handler is rebuilt whenever MyApp or this changes, so it never captures a
            // stale state.
            if (title || body == composeSlotKey) {
                body = new ClickHandler(27, MyApp, this);
                $composer.updateRememberedValue(body);
            }

            ComposeModifier provider2 = ComposeUtils.fillHeight(
                    ComposeWidgets.combinedClickable(provider1, TopLevelAttributes, (ActionCallback) body),
                    1.0f);

            RowMeasureHelper.appBar(ComposableLambdas.rememberLambda(1402263555, new ContentLambda(MyApp, 17), $composer), provider2, null, null, ComposeDefaults.topBarContent, ComposableLambdas.rememberLambda(-1646311736, new ScreenContent(MyApp, this), $composer), null, $composer, 221190, 460);
        } else {
            $composer.skipToGroupEnd();
        }

        RecomposeScope scope = $composer.endRestartGroup();
        if (scope != null) {
            // Replays RenderContent with the same state and change bits when the scope is
            // invalidated.
            ScreenContent c = new ScreenContent(this, MyApp, $changed);
            scope.recomposeBlock = c;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppDebugTools.setUp(this);
        super.onCreate(savedInstanceState);
        ContentFactory content = new ContentFactory(this, 0);
        ComposeHost.setContent(this, new ComposableLambda(-744749394, content, true));
    }
}

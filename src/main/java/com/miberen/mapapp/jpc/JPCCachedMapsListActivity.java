package com.miberen.mapapp.jpc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.miberen.mallorca.R;
import com.miberen.mapapp.BulkDownloadProgressActivity;

import java.text.DecimalFormat;
import java.util.ListIterator;

import unnamed.Action;
import unnamed.ActionHandler;
import unnamed.ActiveMapSession;
import unnamed.ActivityComposeLambda;
import unnamed.ActivityListener;
import unnamed.AppBarComposables;
import unnamed.AppDebugTools;
import unnamed.AppGlobals;
import unnamed.CacheMapController;
import unnamed.CacheMapEntry;
import unnamed.CacheMapListener;
import unnamed.CacheStore;
import unnamed.CachedMapsViewModel;
import unnamed.CardComposables;
import unnamed.CardStyle;
import unnamed.ColorValue;
import unnamed.ComposableBlock;
import unnamed.ComposableLambda;
import unnamed.ComposableLambdas;
import unnamed.ComposeComposer;
import unnamed.ComposeEmptyState;
import unnamed.ComposeNode;
import unnamed.ComposeNodeFields;
import unnamed.ComposeWidgets;
import unnamed.ComposerSetters;
import unnamed.ComposerUpdater;
import unnamed.CompositionLocals;
import unnamed.ConfirmDialogListener;
import unnamed.ContentLambda;
import unnamed.ContentLambda2;
import unnamed.ContentSetter;
import unnamed.CoroutineLaunchers;
import unnamed.DownloadCallback;
import unnamed.DownloadInfo;
import unnamed.FabComposables;
import unnamed.FileCopier;
import unnamed.FillModifiers;
import unnamed.FlowBuilder;
import unnamed.HorizontalAlign;
import unnamed.IteratorAdapter;
import unnamed.KotlinUtilsKt;
import unnamed.LaunchBlock;
import unnamed.LayoutFactory;
import unnamed.LayoutUtils;
import unnamed.ListContent;
import unnamed.ListFormatter;
import unnamed.LocalThemeKey;
import unnamed.LocalsHolder;
import unnamed.MeasurePolicyHolder;
import unnamed.ModifierCompanion;
import unnamed.ModifierUtils;
import unnamed.MutableRef;
import unnamed.MutableValue;
import unnamed.NodeFactory;
import unnamed.ObservableList;
import unnamed.PaddingModifiers;
import unnamed.RouteBase;
import unnamed.RowMeasureHelper;
import unnamed.RowPolicy;
import unnamed.SizeModifiers;
import unnamed.TextComposables;
import unnamed.ThemeValues;
import unnamed.UiModifier;
import unnamed.UnitSetter;
import unnamed.UpdateBlock;
import unnamed.UpdateScope;
import unnamed.ValueSetter;
import unnamed.VerticalArrangement;
import unnamed.ViewModelInit;
import unnamed.ViewModelLazy;
import unnamed.WeightModifiers;

/**
 * Activity to display a list of cached maps.
 */
public final class JPCCachedMapsListActivity extends FragmentActivity implements ConfirmDialogListener, CacheMapListener {

    public final ActivityListener listener = new ActivityListener(this, 1);

    public CacheMapController sourceMonitor;

    /**
     * With a percent suffix the formatter multiplies by 100 and keeps at most one decimal, so
     * 0.1234 formats as "12.3%" and 1.0 as "100%".
     */
    public final DecimalFormat percentFormat = new DecimalFormat("###.#%");

    /**
     * The view model is only resolved on the first getViewModel() call, so it must not be read
     * before the activity is attached.
     */
    public final ViewModelLazy viewModelDelegate = new ViewModelLazy(AppGlobals.factory.kotlinClass(CachedMapsViewModel.class), new ViewModelInit(this, 1), new ViewModelInit(this, 0), new ViewModelInit(this, 2));

    public final CachedMapsViewModel getViewModel() {
        return (CachedMapsViewModel) viewModelDelegate.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that it is already in effect while the framework restores
        // state.
        AppDebugTools.setup(this);
        super.onCreate(savedInstanceState);
        CachedMapsViewModel viewModel = getViewModel();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // -1 means "nothing preselected", both when the intent has no extras and when the key is
        // absent.
        long j = extras != null ? extras.getLong("selected_blkDlId", -1L) : -1L;
        // Only an explicit id selects an entry and turns on the selection display; otherwise the
        // view model keeps its current values.
        if (j != -1) {
            viewModel.selectedId.setValue(Long.valueOf(j));
            viewModel.showSelection.setValue(Boolean.TRUE);
        }
        ComposableBlock c = new ComposableBlock(this, 0);
        ContentSetter.setContent(this, new ComposableLambda(528254260, c, true));
    }


    @Override
    public final void onPause() {
        super.onPause();
        CacheMapController cacheMapController = sourceMonitor;
        // Null until the first onResume has run.
        if (cacheMapController != null) {
            cacheMapController.unbind();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A new controller is created on every resume, so each one is unbound by the onPause that
        // follows it.
        sourceMonitor = new CacheMapController(this, listener, this);
    }

    @Override
    public final void onControllerConnected() {
        CachedMapsViewModel viewModel = getViewModel();

        CacheMapController cacheMapController = sourceMonitor;
        // The session is null when the controller is gone or reports no active map.
        CacheMapEntry session = cacheMapController != null ? cacheMapController.getSession() : null;
        // Its value stays null unless the session is an ActiveMapSession of a supported type. The
        // coroutine below receives it either way.
        MutableRef mapRef = new MutableRef();
        // Preselect the current map when its type is supported.
        if (session != null && CachedMapsViewModel.SUPPORTED_TYPES.contains(session.mapType)) {
            viewModel.selectedMap.setValue(session);

            if (session instanceof ActiveMapSession) {
                mapRef.value = ((ActiveMapSession) session).getCacheInfo();
            }
        }

        // Runs in the view model's scope, so the work outlives this activity's pause and ends with
        // the view model.
        CoroutineLaunchers.launch(KotlinUtilsKt.scopeOf(viewModel), null, null, new LaunchBlock(viewModel, this, mapRef, null, 19), 3);
    }

    @Override
    public final void onDialogNegative(int i) {

    }

    @Override
    public final void onDialogPositive(int i, Intent intent) {
        // Only dialog id 4 starts a download. The returned intent is ignored, and all other ids do
        // nothing.
        if (i == 4) {
            startBulkDownload(this);
        }
    }

    @Override
    public final void onDialogDismissed(int i) {

    }


    /**
     * Boxes the flag so it can be stored in a generic state holder.
     */
    public static final void setFlag(MutableValue state, boolean value) {
        state.setValue(Boolean.valueOf(value));
    }

    /**
     * Restarts the download for the selected id. It does nothing when there is no selection or
     * when no list entry has that id.
     */
    public final void startBulkDownload(Activity activity) {
        Long value = (Long) getViewModel().selectedId.getValue();
        if (value == null) {
            return;
        }
        long longValue = value;
        CachedMapsViewModel viewModel = getViewModel();
        // Look up the list entry of the selected download.
        ListIterator iterator = viewModel.items.listIterator();
        Object match = null;
        while (true) {
            // Relies on items handing out an IteratorAdapter; any other iterator type throws
            // ClassCastException here.
            IteratorAdapter adapter = (IteratorAdapter) iterator;
            if (!adapter.hasNext()) {
                break;
            }
            Object next = adapter.next();
            // The first entry with a matching info.id wins, so later duplicates are never used.
            if (((RouteBase) next).info.id == longValue) {
                match = next;
                break;
            }
        }
        RouteBase route = (RouteBase) match;
        if (route == null) {
            return;
        }
        DownloadInfo tcInfo = route.info;

        // No new activity is started from one that is already finishing or destroyed.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        Context applicationContext = activity.getApplicationContext();
        // The looked-up info must exist before the progress screen is started. If it does not, the
        // user sees a short toast and nothing else happens.
        if (CacheStore.getTcInfo(applicationContext, tcInfo) == null) {
            Toast.makeText(activity, "tcInfo is null!", 0).show();
            return;
        }

        Intent intent = new Intent(activity, BulkDownloadProgressActivity.class);
        intent.putExtra("toRestart_blDlInfoId", tcInfo.id);
        activity.startActivity(intent);

        // Finishes this activity, not necessarily the one passed in, and only after the progress
        // screen has been started.
        finish();
    }

    /**
     * Lays out a full-width row. It holds an optional detail column for the selected map and a
     * column with the cache list.
     */
    public final void renderContent(int flags, ComposeComposer composer) {
        HorizontalAlign startAlign = FileCopier.START;
        VerticalArrangement topArrangement = RowMeasureHelper.TOP;
        composer.startGroup(1417939053);
        // 4 marks this activity as changed and 2 as unchanged.
        int mask = flags | (composer.changed(this) ? 4 : 2);
        // The body is skipped only when bit 0 is clear and the low two bits are exactly 2, which
        // means unchanged.
        if (composer.shouldExecute(mask & 1, (mask & 3) != 2)) {
            RowPolicy policy = LayoutFactory.rowPolicy(RowMeasureHelper.START, FileCopier.CENTER_VERTICALLY, composer, 0);
            int hashCode = Long.hashCode(composer.compositeKeyHash);
            CompositionLocals context = composer.localsMap();
            UiModifier modifier = FillModifiers.materialize(composer, SizeModifiers.fillWidth(ModifierCompanion.INSTANCE, 1.0f));
            ComposeNode.COMPANION.getClass();
            NodeFactory nodeFactory = ComposeNodeFields.CONSTRUCTOR;
            composer.startNodeGroup();
            // Creates the layout node the first time it is inserted. On recomposition the existing
            // node is reused.
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            ValueSetter valueSetter = ComposeNodeFields.SET_MEASURE_POLICY;
            ComposerSetters.set(composer, valueSetter, policy);
            ValueSetter valueSetter2 = ComposeNodeFields.SET_LOCALS;
            ComposerSetters.set(composer, valueSetter2, context);
            Integer valueOf = Integer.valueOf(hashCode);
            ValueSetter valueSetter3 = ComposeNodeFields.SET_KEY_HASH;
            ComposerSetters.setKeyHash(composer, valueOf, valueSetter3);
            UnitSetter unitSetter = ComposeNodeFields.APPLY_DEFERRED;
            ComposerSetters.applyDeferred(composer, unitSetter);
            ValueSetter valueSetter4 = ComposeNodeFields.SET_MODIFIER;
            ComposerSetters.set(composer, valueSetter4, modifier);
            // The detail column exists only while a map is selected. With no selection the list
            // column fills the row alone.
            CacheMapEntry cacheMapEntry = (CacheMapEntry) getViewModel().selectedMap.getValue();
            if (cacheMapEntry != null) {
                // Each branch opens a replace group with its own key so the composer can tell them
                // apart. Both branches must be closed by the single endGroup(false) that follows.
                composer.startReplaceGroup(-1159579618);
                MeasurePolicyHolder policy2 = LayoutUtils.columnPolicy(topArrangement, startAlign, composer, 0);
                int hashCode2 = Long.hashCode(composer.compositeKeyHash);
                CompositionLocals context2 = composer.localsMap();
                // Both columns use weight 1, so while a map is selected they share the row width
                // equally.
                UiModifier modifier2 = FillModifiers.materialize(composer, WeightModifiers.weight(ModifierCompanion.INSTANCE, 1.0f));
                composer.startNodeGroup();
                if (composer.inserting) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                ComposerSetters.set(composer, valueSetter, policy2);
                ComposerSetters.set(composer, valueSetter2, context2);
                ComposerUpdater.updateKeyHash(hashCode2, composer, valueSetter3, composer, unitSetter);
                ComposerSetters.set(composer, valueSetter4, modifier2);
                // Shifts this activity's change bits into the second-parameter slot of
                // renderCachedMapItem. For example, mask 4 becomes 32, so that call does not check
                // the activity again.
                renderCachedMapItem(cacheMapEntry, composer, (mask << 3) & 0x70);
                composer.endGroup(true);
            } else {
                composer.startReplaceGroup(-1167193807);
            }
            composer.endGroup(false);
            MeasurePolicyHolder policy3 = LayoutUtils.columnPolicy(topArrangement, startAlign, composer, 0);
            int hashCode3 = Long.hashCode(composer.compositeKeyHash);
            CompositionLocals context3 = composer.localsMap();
            UiModifier modifier3 = FillModifiers.materialize(composer, WeightModifiers.weight(ModifierCompanion.INSTANCE, 1.0f));
            composer.startNodeGroup();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            ComposerSetters.set(composer, valueSetter, policy3);
            ComposerSetters.set(composer, valueSetter2, context3);
            ComposerUpdater.updateKeyHash(hashCode3, composer, valueSetter3, composer, unitSetter);
            ComposerSetters.set(composer, valueSetter4, modifier3);
            renderCacheList(mask & 0xe, composer);
            composer.endGroup(true);
            composer.endGroup(true);
        } else {
            composer.skipCurrentGroup();
        }
        UpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // Lets a later recomposition re-run this function with the same flags.
            endRestartGroup.updateBlock = new ComposableBlock(this, flags, 7);
        }
    }

    public final void renderTitleBar(int i, ComposeComposer composerImpl) {
        composerImpl.startGroup(214824359);
        int i2 = i | (composerImpl.changed(this) ? 4 : 2);
        if (composerImpl.shouldExecute(i2 & 1, (i2 & 3) != 2)) {
            boolean changed = composerImpl.changed(this);
            Object rememberedValue = composerImpl.rememberedValue();
            // The click handler is rebuilt only when the activity changed or nothing was
            // remembered yet, so the app bar keeps a stable action otherwise.
            if (changed || rememberedValue == ComposeEmptyState.EMPTY) {
                rememberedValue = new ActionHandler(this, 7);
                composerImpl.updateRememberedValue(rememberedValue);
            }
            AppBarComposables.appBar((Action) rememberedValue, ComposableLambdas.rememberLambda(-151816209, new ComposableBlock(this, 11), composerImpl), null, null, null, null,
                    ComposableLambdas.rememberLambda(-541767564, new ComposableBlock(this, 12), composerImpl), null, 0L, 0L, 0L, 0L, null, composerImpl, 1572912, 16316);
        } else {
            composerImpl.skipCurrentGroup();
        }
        UpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateBlock = new ComposableBlock(this, i, 1);
        }
    }

    public final void renderNavigationBar(int i, ComposeComposer composerImpl) {
        composerImpl.startGroup(1097970604);
        int i2 = i | (composerImpl.changed(this) ? 4 : 2);
        if (composerImpl.shouldExecute(i2 & 1, (i2 & 3) != 2)) {
            boolean changed = composerImpl.changed(this);
            Object rememberedValue = composerImpl.rememberedValue();
            if (changed || rememberedValue == ComposeEmptyState.EMPTY) {
                rememberedValue = new ActionHandler(this, 0);
                composerImpl.updateRememberedValue(rememberedValue);
            }
            AppBarComposables.appBar((Action) rememberedValue, ComposableLambdas.rememberLambda(927620708, new ComposableBlock(this, 2), composerImpl), null, null, null, ModifierUtils.NAV_ICON, ModifierUtils.ACTIONS, null, 0L, 0L, 0L, 0L,
                    null, composerImpl, 1769520, 16284);
        } else {
            composerImpl.skipCurrentGroup();
        }
        UpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateBlock = new ComposableBlock(this, i, 3);
        }
    }

    /**
     * Full-width header strip with a themed background and 16 of padding, with the label centred
     * in it.
     */
    public final void renderItemLabel(String str, ComposeComposer composerImpl, int i) {
        composerImpl.startGroup(1196625352);
        // The change bits here track the label string by value, not this activity.
        int i2 = i | (composerImpl.changedValue(str) ? 4 : 2);
        int i3 = i2 & 1;
        if (composerImpl.shouldExecute(i3, (i2 & 3) != 2)) {
            UiModifier padded = PaddingModifiers.padding(ModifierUtils.background(SizeModifiers.fillWidth(ModifierCompanion.INSTANCE, 1.0f), ((ThemeValues) composerImpl.consume(LocalThemeKey.LOCAL)).headerColor, RowMeasureHelper.RECTANGLE_SHAPE), 16.0f);
            RowPolicy policy = LayoutFactory.rowPolicy(RowMeasureHelper.CENTER, FileCopier.CENTER_VERTICALLY, composerImpl, 6);
            int hashCode = Long.hashCode(composerImpl.compositeKeyHash);
            CompositionLocals context = composerImpl.localsMap();
            UiModifier modifier = FillModifiers.materialize(composerImpl, padded);
            ComposeNode.COMPANION.getClass();
            NodeFactory nodeFactory = ComposeNodeFields.CONSTRUCTOR;
            composerImpl.startNodeGroup();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            ComposerSetters.set(composerImpl, ComposeNodeFields.SET_MEASURE_POLICY, policy);
            ComposerSetters.set(composerImpl, ComposeNodeFields.SET_LOCALS, context);
            ComposerSetters.setKeyHash(composerImpl, Integer.valueOf(hashCode), ComposeNodeFields.SET_KEY_HASH);
            ComposerSetters.applyDeferred(composerImpl, ComposeNodeFields.APPLY_DEFERRED);
            ComposerSetters.set(composerImpl, ComposeNodeFields.SET_MODIFIER, modifier);
            // Passes the label's change bits on so the text can skip recomposition when the string
            // is unchanged.
            TextComposables.text(str, null, ColorValue.LABEL_COLOR, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, (i2 & 0xe) | 0x180, 0, 262138);
            composerImpl.endGroup(true);
        } else {
            composerImpl.skipCurrentGroup();
        }
        UpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateBlock = new ContentLambda2(this, str, i, 20);
        }
    }

    public final void renderPlaceholderOrContent(int i, ComposeComposer composerImpl) {
        composerImpl.startGroup(800913641);
        int i2 = i | (composerImpl.changed(this) ? 4 : 2);
        if (composerImpl.shouldExecute(i2 & 1, (i2 & 3) != 2)) {
            CacheMapEntry cacheMapEntry = (CacheMapEntry) getViewModel().selectedMap.getValue();
            // The detail card appears and disappears with an animation as the selection goes from
            // null to set and back. The list is always rendered below it.
            ComposeWidgets.animatedVisibility(cacheMapEntry != null, null, null, null, null, ComposableLambdas.rememberLambda(1999705873, new ContentLambda(cacheMapEntry, this), composerImpl), composerImpl, 196608, 30);
            renderCacheList(i2 & 0xe, composerImpl);
        } else {
            composerImpl.skipCurrentGroup();
        }
        UpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateBlock = new ComposableBlock(this, i, 6);
        }
    }

    public final void renderFloatingButton(int i, ComposeComposer composerImpl) {
        composerImpl.startGroup(-1853031254);
        int i2 = i | (composerImpl.changed(this) ? 4 : 2);
        if (composerImpl.shouldExecute(i2 & 1, (i2 & 3) != 2)) {
            // Reads the context from the composition, so the button content uses whatever context
            // the composition provides.
            Context context = (Context) composerImpl.consume(LocalsHolder.LOCAL_CONTEXT);
            FabComposables.screen(ComposableLambdas.rememberLambda(-54916250, new ContentLambda2(19, this, context), composerImpl), null, ComposableLambdas.rememberLambda(-484574556, new ComposableBlock(this, 4), composerImpl), ComposableLambdas.rememberLambda(-619964517, new ActivityComposeLambda(this, 1), composerImpl), 0.0f, null, null, composerImpl, 3462, 242);
        } else {
            composerImpl.skipCurrentGroup();
        }
        UpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateBlock = new ComposableBlock(this, i, 5);
        }
    }

    public final void renderCachedMapItem(CacheMapEntry cacheMapEntry, ComposeComposer composerImpl, int i) {
        int i2;
        composerImpl.startGroup(1495977414);
        // When the caller already supplied change bits for the entry or the activity, they are
        // used. The value is only compared here when those bits are zero.
        if ((i & 6) == 0) {
            i2 = (composerImpl.changed(cacheMapEntry) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 0x30) == 0) {
            i2 |= composerImpl.changed(this) ? 32 : 16;
        }
        int i3 = i2 & 1;
        // The card is skipped only when both parameters are unchanged (2 for the entry plus 16 for
        // the activity gives 18) and bit 0 is clear.
        if (composerImpl.shouldExecute(i3, (i2 & 0x13) != 18)) {
            UiModifier cardModifier = PaddingModifiers.padding(SizeModifiers.fillWidth(ModifierCompanion.INSTANCE, 1.0f), 16.0f);
            CardStyle cardStyle = ComposeWidgets.cardStyle(62);
            CardComposables.card(cardModifier, null, ComposeWidgets.cardColors(((ThemeValues) composerImpl.consume(LocalThemeKey.LOCAL)).cardColor, composerImpl), cardStyle, ComposableLambdas.rememberLambda(-162286280, new ContentLambda(this, cacheMapEntry), composerImpl), composerImpl, 196614, 18);
        } else {
            composerImpl.skipCurrentGroup();
        }
        UpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateBlock = new UpdateBlock(this, cacheMapEntry, i, 6);
        }
    }

    public final void renderCacheList(int i, ComposeComposer composerImpl) {
        composerImpl.startGroup(1877341452);
        int i2 = i | (composerImpl.changed(this) ? 4 : 2);
        if (composerImpl.shouldExecute(i2 & 1, (i2 & 3) != 2)) {
            ObservableList items = getViewModel().items;
            // An empty list shows a centred "no cached maps" message instead of the lazy list.
            if (items.isEmpty()) {
                composerImpl.startReplaceGroup(-1184814271);
                MeasurePolicyHolder policy = LayoutUtils.columnPolicy(RowMeasureHelper.CENTER, FileCopier.CENTER_HORIZONTALLY, composerImpl, 54);
                int hashCode = Long.hashCode(composerImpl.compositeKeyHash);
                CompositionLocals context = composerImpl.localsMap();
                UiModifier modifier = FillModifiers.materialize(composerImpl, SizeModifiers.FILL_SIZE);
                ComposeNode.COMPANION.getClass();
                NodeFactory nodeFactory = ComposeNodeFields.CONSTRUCTOR;
                composerImpl.startNodeGroup();
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory);
                } else {
                    composerImpl.useNode();
                }
                ComposerSetters.set(composerImpl, ComposeNodeFields.SET_MEASURE_POLICY, policy);
                ComposerSetters.set(composerImpl, ComposeNodeFields.SET_LOCALS, context);
                ComposerSetters.setKeyHash(composerImpl, Integer.valueOf(hashCode), ComposeNodeFields.SET_KEY_HASH);
                ComposerSetters.applyDeferred(composerImpl, ComposeNodeFields.APPLY_DEFERRED);
                ComposerSetters.set(composerImpl, ComposeNodeFields.SET_MODIFIER, modifier);
                TextComposables.text(FlowBuilder.string(R.string.no_cached_maps, composerImpl), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 0, 0, 262142);
                composerImpl.endGroup(true);
                composerImpl.endGroup(false);
            } else {
                composerImpl.startReplaceGroup(-1184369948);
                Context context2 = (Context) composerImpl.consume(LocalsHolder.LOCAL_CONTEXT);
                MeasurePolicyHolder policy2 = LayoutUtils.columnPolicy(RowMeasureHelper.TOP, FileCopier.START, composerImpl, 0);
                int hashCode2 = Long.hashCode(composerImpl.compositeKeyHash);
                CompositionLocals context3 = composerImpl.localsMap();
                UiModifier modifier2 = FillModifiers.materialize(composerImpl, SizeModifiers.FILL_SIZE);
                ComposeNode.COMPANION.getClass();
                NodeFactory nodeFactory2 = ComposeNodeFields.CONSTRUCTOR;
                composerImpl.startNodeGroup();
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory2);
                } else {
                    composerImpl.useNode();
                }
                ComposerSetters.set(composerImpl, ComposeNodeFields.SET_MEASURE_POLICY, policy2);
                ComposerSetters.set(composerImpl, ComposeNodeFields.SET_LOCALS, context3);
                ComposerSetters.setKeyHash(composerImpl, Integer.valueOf(hashCode2), ComposeNodeFields.SET_KEY_HASH);
                ComposerSetters.applyDeferred(composerImpl, ComposeNodeFields.APPLY_DEFERRED);
                ComposerSetters.set(composerImpl, ComposeNodeFields.SET_MODIFIER, modifier2);
                // The list content is rebuilt when the list, this activity or the context changes.
                // Otherwise the remembered callback is reused across recompositions.
                boolean changed = composerImpl.changedValue(items) | composerImpl.changed(this) | composerImpl.changed(context2);
                Object rememberedValue = composerImpl.rememberedValue();
                if (changed || rememberedValue == ComposeEmptyState.EMPTY) {
                    DownloadCallback downloadCallback = new DownloadCallback(items, this, context2, 10);
                    composerImpl.updateRememberedValue(downloadCallback);
                    rememberedValue = downloadCallback;
                }
                // The list takes the full width, inside a column that fills the available size.
                ListFormatter.lazyList(6, 510, null, null, null, composerImpl, null, (ListContent) rememberedValue, null, SizeModifiers.fillWidth(ModifierCompanion.INSTANCE, 1.0f), null, false);
                composerImpl.endGroup(true);
                composerImpl.endGroup(false);
            }
        } else {
            composerImpl.skipCurrentGroup();
        }
        UpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateBlock = new ComposableBlock(this, i, 8);
        }
    }
}

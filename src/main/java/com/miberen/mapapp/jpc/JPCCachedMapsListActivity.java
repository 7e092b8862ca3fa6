/*
 * Shows the list of cached bulk downloads in a Compose screen backed by CachedMapsViewModel, and
 * restarts a chosen download. onCreate seeds the view model's selection from the launching intent
 * and installs the Compose content. onResume creates a CacheMapController and onPause unbinds it;
 * when the controller reports a connection, its session becomes the selected map and a coroutine
 * is launched in the view model scope. The render methods read selectedMap and items from the view
 * model, so Compose recomposes them when those states change. A positive answer to dialog 4 runs
 * startBulkDownload, which looks up the selected id in items, opens BulkDownloadProgressActivity
 * with it and finishes this screen.
 */
package com.miberen.mapapp.jpc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.material3.CardKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.runtime.MutableState;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;

import com.miberen.mallorca.R;
import com.miberen.mapapp.BulkDownloadProgressActivity;

import java.text.DecimalFormat;
import java.util.ListIterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import unnamed.ActionHandler;
import unnamed.AppDebugTools;
import unnamed.ActivityComposeLambda;
import unnamed.ActivityListener;
import unnamed.ActivityViewModelLambda;
import unnamed.BulkDownloadInfo;
import unnamed.CacheMapController;
import unnamed.CacheMapListener;
import unnamed.CacheStore;
import unnamed.CachedMapListItem;
import unnamed.CachedMapsViewModel;
import unnamed.ComposableBlock;
import unnamed.ComposeCalls;
import unnamed.ConfirmDialogListener;
import unnamed.ContentBlock;
import unnamed.DownloadCallback;
import unnamed.LaunchBlock;
import unnamed.LocalThemeKey;
import unnamed.TaskInfo;
import unnamed.UpdateBlock;

/**
 * Activity to display a list of cached maps.
 */
public final class JPCCachedMapsListActivity extends FragmentActivity implements ConfirmDialogListener, CacheMapListener {
    /** Compose stability of the class, as the compiler plugin writes it for Kotlin classes. */
    public static final int $stable = 8;

    /**
     * Passed into each CacheMapController created in onResume, together with this activity as its
     * CacheMapListener.
     */
    public final ActivityListener listener = new ActivityListener(this, 1);

    /**
     * Null until the first onResume. It is replaced with a new controller on every resume and
     * unbound, but not cleared, on pause, so while paused it can still refer to an unbound
     * controller.
     */
    public CacheMapController sourceMonitor;

    /**
     * The percent suffix makes DecimalFormat multiply by 100 before formatting, with at most one
     * fraction digit: 0.1234 formats as 12.3% and 1.0 as 100%.
     */
    public final DecimalFormat percentFormat = new DecimalFormat("###.#%");

    /**
     * Resolved lazily on the first getValue. As the ViewModelLazy constructor defines, the three
     * lambdas supply the ViewModelStore, the factory and the creation extras, so the same view
     * model is returned for as long as that store keeps it.
     */
    public final ViewModelLazy viewModelDelegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(CachedMapsViewModel.class), new ActivityViewModelLambda(this, 1), new ActivityViewModelLambda(this, 0), new ActivityViewModelLambda(this, 2));

    public final CachedMapsViewModel getViewModel() {
        return (CachedMapsViewModel) viewModelDelegate.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppDebugTools.attach(this);
        super.onCreate(savedInstanceState);
        CachedMapsViewModel viewModel = getViewModel();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // A missing extras bundle or key yields -1, which means no preselection. Any other id,
        // including 0, is stored as selectedId and turns showSelection on.
        long j = extras != null ? extras.getLong("selected_blkDlId", -1L) : -1L;
        if (j != -1) {
            viewModel.selectedId.setValue(Long.valueOf(j));
            viewModel.showSelection.setValue(Boolean.TRUE);
        }
        ComposableBlock c = new ComposableBlock(this, 0);
        // Content is installed only after the view model is seeded, so the first composition
        // already sees selectedId and showSelection.
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(528254260, true, c));
    }


    @Override
    public final void onPause() {
        super.onPause();
        CacheMapController cacheMapController = sourceMonitor;
        // The null check covers a pause that comes before any resume has assigned the field.
        if (cacheMapController != null) {
            cacheMapController.unbind();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A fresh controller is created on every resume rather than reused, so the connection
        // callback can arrive again after each return to the foreground.
        sourceMonitor = new CacheMapController(this, listener, this);
    }

    @Override
    public final void onControllerConnected() {
        CachedMapsViewModel viewModel = getViewModel();

        CacheMapController cacheMapController = sourceMonitor;
        // A null field or a null session leaves selectedMap untouched.
        TaskInfo session = cacheMapController != null ? cacheMapController.getSession() : null;
        // mapRef holds the session, or stays null when there is none, and is handed to the
        // launched block so the block sees the same value just stored in selectedMap.
        Ref.ObjectRef mapRef = new Ref.ObjectRef();
        // Preselect the current map when its type is supported.
        if (session != null) {
            viewModel.selectedMap.setValue(session);
            mapRef.element = session;
        }

        // Launched in the view model scope, so the work is tied to the view model's lifetime
        // rather than to this activity instance.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LaunchBlock(viewModel, this, mapRef, null, 19));
    }

    @Override
    public final void onDialogNegative(int i) {

    }

    @Override
    public final void onDialogPositive(int i, Intent intent) {
        // Only dialog code 4 has a positive action; every other code is ignored.
        if (i == 4) {
            startBulkDownload(this);
        }
    }

    @Override
    public final void onDialogDismissed(int i) {

    }


    /**
     * Boxes the boolean and writes it to the given state; any MutableState holding a Boolean can
     * be passed.
     */
    public static final void setFlag(MutableState state, boolean value) {
        state.setValue(Boolean.valueOf(value));
    }

    /**
     * Each early return leaves this activity open and silent, except a missing store entry, which
     * shows a toast. Only a fully resolved download starts the progress screen and finishes this
     * activity.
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
        // Linear scan over the snapshot list. The first item whose info.id equals the selected id
        // wins, so duplicate ids resolve to the earliest entry: with ids 3, 7, 7 and a selection
        // of 7, the second item is used.
        while (true) {
            ListIterator adapter = iterator;
            if (!adapter.hasNext()) {
                break;
            }
            Object next = adapter.next();
            if (((CachedMapListItem) next).info.id == longValue) {
                match = next;
                break;
            }
        }
        CachedMapListItem route = (CachedMapListItem) match;
        // The selected id may no longer be present in items; in that case nothing happens.
        if (route == null) {
            return;
        }
        BulkDownloadInfo tcInfo = route.info;

        // No activity is started from an activity that is finishing or destroyed.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        Context applicationContext = activity.getApplicationContext();
        // The store lookup is only a presence check: its result is used for the null test alone,
        // and the intent carries the id taken from the list item.
        if (CacheStore.getTcInfo(applicationContext, tcInfo) == null) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity, "tcInfo is null!", 0).show();
            return;
        }

        Intent intent = new Intent(activity, BulkDownloadProgressActivity.class);
        intent.putExtra("toRestart_blDlInfoId", tcInfo.id);
        activity.startActivity(intent);

        // finish applies to this activity, not to the activity argument; the two are the same only
        // when the caller passes this, as onDialogPositive does.
        finish();
    }

    /**
     * Lays out a full-width row. When selectedMap is set, a weighted column holding
     * renderCachedMapItem comes first, and a second weighted column always holds renderCacheList.
     * Both columns have weight 1 with fill, so a selected map splits the width in half, and
     * without one the list takes the whole row.
     */
    public final void renderContent(int flags, Composer composer) {
        Alignment.Horizontal startAlign = Alignment.Companion.getStart();
        Arrangement.Vertical topArrangement = Arrangement.INSTANCE.getTop();
        composer.startRestartGroup(1417939053);
        // The changed bits for the receiver sit in bits 1 to 3: 4 means this differs from the last
        // composition and 2 means it is the same. With 2 the low two bits equal 2, so
        // shouldExecute may let Compose skip the body; with 4 they are 0 and the body runs.
        int mask = flags | (composer.changed(this) ? 4 : 2);
        if (composer.shouldExecute((mask & 3) != 2, mask & 1)) {
            MeasurePolicy policy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getCenterVertically(), composer, 0);
            int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap context = composer.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier(composer, SizeKt.fillMaxWidth(Modifier.Companion, 1.0f));
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            // Every layout node here follows the same order Compose expects: start the node,
            // create it only while inserting or else reuse the existing one, apply the measure
            // policy, composition locals, key hash and modifier, and close with endNode.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Function2 valueSetter = ComposeUiNode.Companion.getSetMeasurePolicy();
            composer.apply(policy, valueSetter);
            Function2 valueSetter2 = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            composer.apply(context, valueSetter2);
            Integer valueOf = Integer.valueOf(hashCode);
            Function2 valueSetter3 = ComposeUiNode.Companion.getSetCompositeKeyHash();
            composer.apply(valueOf, valueSetter3);
            Function2 valueSetter4 = ComposeUiNode.Companion.getSetModifier();
            composer.apply(modifier, valueSetter4);
            TaskInfo cacheMapEntry = (TaskInfo) getViewModel().selectedMap.getValue();
            if (cacheMapEntry != null) {
                // The two branches use different replace-group keys, which keeps the item column's
                // slots apart from the empty branch when selectedMap toggles between null and a
                // value.
                composer.startReplaceGroup(-1159579618);
                MeasurePolicy policy2 = ColumnKt.columnMeasurePolicy(topArrangement, startAlign, composer, 0);
                int hashCode2 = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap context2 = composer.getCurrentCompositionLocalMap();
                Modifier modifier2 = ComposedModifierKt.materializeModifier(composer, RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0f, true));
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                composer.apply(policy2, valueSetter);
                composer.apply(context2, valueSetter2);
                composer.apply(hashCode2, valueSetter3);
                composer.apply(modifier2, valueSetter4);
                // Shifting by 3 moves the receiver's bits from the first parameter slot into the
                // second, and 0x70 keeps only that slot. So mask 4 becomes 32 (changed) and mask 2
                // becomes 16 (same), which is where renderCachedMapItem reads its second
                // parameter.
                renderCachedMapItem(cacheMapEntry, composer, (mask << 3) & 0x70);
                composer.endNode();
            } else {
                composer.startReplaceGroup(-1167193807);
            }
            composer.endReplaceGroup();
            MeasurePolicy policy3 = ColumnKt.columnMeasurePolicy(topArrangement, startAlign, composer, 0);
            int hashCode3 = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap context3 = composer.getCurrentCompositionLocalMap();
            Modifier modifier3 = ComposedModifierKt.materializeModifier(composer, RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0f, true));
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            composer.apply(policy3, valueSetter);
            composer.apply(context3, valueSetter2);
            composer.apply(hashCode3, valueSetter3);
            composer.apply(modifier3, valueSetter4);
            // mask & 0xe forwards only the receiver's changed bits and drops bit 0, this call's
            // own force flag.
            renderCacheList(mask & 0xe, composer);
            composer.endNode();
            // This second endNode closes the outer row.
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // Registers how to rerun this method alone when its scope is invalidated, passing the
            // original flags rather than the computed mask.
            endRestartGroup.updateScope(new ComposableBlock(this, flags, 7));
        }
    }

    /**
     * Shows a dialog through ComposeCalls.alertDialog, passing a remembered ActionHandler first
     * and two content lambdas. The handler is rebuilt only when this activity instance changes or
     * nothing has been remembered yet.
     */
    public final void renderTitleBar(int i, Composer composerImpl) {
        composerImpl.startRestartGroup(214824359);
        int i2 = i | (composerImpl.changed(this) ? 4 : 2);
        if (composerImpl.shouldExecute((i2 & 3) != 2, i2 & 1)) {
            boolean changed = composerImpl.changed(this);
            Object rememberedValue = composerImpl.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new ActionHandler(this, 7);
                composerImpl.updateRememberedValue(rememberedValue);
            }
            ComposeCalls.alertDialog((Function0) rememberedValue, (Function2) ComposableLambdaKt.rememberComposableLambda(-151816209, true, new ComposableBlock(this, 11), composerImpl, 54), null,
                    (Function2) ComposableLambdaKt.rememberComposableLambda(-541767564, true, new ComposableBlock(this, 12), composerImpl, 54), composerImpl, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ComposableBlock(this, i, 1));
        }
    }

    /**
     * Follows the same pattern as renderTitleBar but passes three content lambdas to alertDialog,
     * with an ActionHandler built with 0 remembered as the first argument.
     */
    public final void renderNavigationBar(int i, Composer composerImpl) {
        composerImpl.startRestartGroup(1097970604);
        int i2 = i | (composerImpl.changed(this) ? 4 : 2);
        if (composerImpl.shouldExecute((i2 & 3) != 2, i2 & 1)) {
            boolean changed = composerImpl.changed(this);
            Object rememberedValue = composerImpl.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new ActionHandler(this, 0);
                composerImpl.updateRememberedValue(rememberedValue);
            }
            ComposeCalls.alertDialog((Function0) rememberedValue, (Function2) ComposableLambdaKt.rememberComposableLambda(927620708, true, new ComposableBlock(this, 2), composerImpl, 54), (Function2) ComposableLambdaKt.rememberComposableLambda(-1, true, new ComposableBlock(this, 9), composerImpl, 54),
                    (Function2) ComposableLambdaKt.rememberComposableLambda(-2, true, new ComposableBlock(this, 10), composerImpl, 54), composerImpl, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ComposableBlock(this, i, 3));
        }
    }

    /**
     * Draws str centered in a full-width row on the theme's header color. Its changed bits come
     * from the string rather than the activity, so the label recomposes only when its text changes
     * or the caller forces it.
     */
    public final void renderItemLabel(String str, Composer composerImpl, int i) {
        composerImpl.startRestartGroup(1196625352);
        int i2 = i | (composerImpl.changed(str) ? 4 : 2);
        int i3 = i2 & 1;
        if (composerImpl.shouldExecute((i2 & 3) != 2, i3)) {
            // Background is applied before padding, so the header color also fills the 16-unit
            // padding around the text.
            Modifier padded = ComposeCalls.padding(ComposeCalls.background(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), composerImpl.consume(LocalThemeKey.LOCAL).headerColor), 16.0f);
            MeasurePolicy policy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getCenter(), Alignment.Companion.getCenterVertically(), composerImpl, 6);
            int hashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap context = composerImpl.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier(composerImpl, padded);
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            composerImpl.apply(policy, ComposeUiNode.Companion.getSetMeasurePolicy());
            composerImpl.apply(context, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            composerImpl.apply(Integer.valueOf(hashCode), ComposeUiNode.Companion.getSetCompositeKeyHash());
            composerImpl.apply(modifier, ComposeUiNode.Companion.getSetModifier());
            // i2 & 0xe forwards the string's changed bits to text as its first parameter.
            ComposeCalls.text(str, ComposeCalls.LABEL_COLOR, composerImpl, i2 & 0xe);
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ContentBlock(this, str, i, 20));
        }
    }

    /**
     * Shows an animated block for the selected map, visible only while selectedMap is non-null,
     * followed by the cache list; the block's lambda captures the entry read in this composition.
     */
    public final void renderPlaceholderOrContent(int i, Composer composerImpl) {
        composerImpl.startRestartGroup(800913641);
        int i2 = i | (composerImpl.changed(this) ? 4 : 2);
        if (composerImpl.shouldExecute((i2 & 3) != 2, i2 & 1)) {
            TaskInfo cacheMapEntry = (TaskInfo) getViewModel().selectedMap.getValue();
            AnimatedVisibilityKt.AnimatedVisibility(cacheMapEntry != null, null, null, null, null, (Function3) ComposableLambdaKt.rememberComposableLambda(1999705873, true, new ContentBlock(cacheMapEntry, this), composerImpl, 54), composerImpl, 196608, 30);
            renderCacheList(i2 & 0xe, composerImpl);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ComposableBlock(this, i, 6));
        }
    }

    /**
     * Builds a top app bar through ComposeCalls.topAppBar with three composable slots. The Android
     * context is read from LocalContext during composition and captured by the first slot.
     */
    public final void renderFloatingButton(int i, Composer composerImpl) {
        composerImpl.startRestartGroup(-1853031254);
        int i2 = i | (composerImpl.changed(this) ? 4 : 2);
        if (composerImpl.shouldExecute((i2 & 3) != 2, i2 & 1)) {
            Context context = composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            ComposeCalls.topAppBar((Function2) ComposableLambdaKt.rememberComposableLambda(-54916250, true, new ContentBlock(19, this, context), composerImpl, 54), (Function2) ComposableLambdaKt.rememberComposableLambda(-484574556, true, new ComposableBlock(this, 4), composerImpl, 54), (Function3) ComposableLambdaKt.rememberComposableLambda(-619964517, true, new ActivityComposeLambda(this, 1), composerImpl, 54), composerImpl, 438);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ComposableBlock(this, i, 5));
        }
    }

    /**
     * Wraps the entry in a full-width card, padded by 16, on the theme's card color. Two
     * parameters are tracked: bits 1 to 3 for the entry and bits 4 to 6 for this activity, and
     * each is filled in from changed() only when the caller left that slot at 0.
     */
    public final void renderCachedMapItem(TaskInfo cacheMapEntry, Composer composerImpl, int i) {
        int i2;
        composerImpl.startRestartGroup(1495977414);
        if ((i & 6) == 0) {
            i2 = (composerImpl.changed(cacheMapEntry) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 0x30) == 0) {
            i2 |= composerImpl.changed(this) ? 32 : 16;
        }
        int i3 = i2 & 1;
        // 0x13 keeps bit 0 and the low bit of each slot's pair, and 18 is 16 plus 2, meaning both
        // parameters are unchanged with no force flag. Only that case may skip. With the entry
        // unchanged (2) and the activity changed (32), i2 is 34, 34 & 0x13 is 2, and the body
        // runs.
        if (composerImpl.shouldExecute((i2 & 0x13) != 18, i3)) {
            Modifier cardModifier = ComposeCalls.padding(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), 16.0f);
                        CardKt.Card(cardModifier, null, ComposeCalls.cardColors(composerImpl.consume(LocalThemeKey.LOCAL).cardColor, composerImpl, 0), null, null, (Function3) ComposableLambdaKt.rememberComposableLambda(-162286280, true, new ContentBlock(this, cacheMapEntry), composerImpl, 54), composerImpl, 196614, 26);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new UpdateBlock(this, cacheMapEntry, i, 6));
        }
    }

    /**
     * Shows a centered no_cached_maps message when items is empty; otherwise shows a full-size
     * column holding a LazyColumn whose content comes from a remembered DownloadCallback.
     */
    public final void renderCacheList(int i, Composer composerImpl) {
        composerImpl.startRestartGroup(1877341452);
        int i2 = i | (composerImpl.changed(this) ? 4 : 2);
        if (composerImpl.shouldExecute((i2 & 3) != 2, i2 & 1)) {
            SnapshotStateList items = getViewModel().items;
            // Reading items here subscribes this scope to the snapshot list, so adding the first
            // item or removing the last switches branches on the next recomposition.
            if (items.isEmpty()) {
                composerImpl.startReplaceGroup(-1184814271);
                MeasurePolicy policy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getCenter(), Alignment.Companion.getCenterHorizontally(), composerImpl, 54);
                int hashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
                CompositionLocalMap context = composerImpl.getCurrentCompositionLocalMap();
                Modifier modifier = ComposedModifierKt.materializeModifier(composerImpl, SizeKt.fillMaxSize(Modifier.Companion, 1.0f));
                    Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
                composerImpl.startReusableNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(nodeFactory);
                } else {
                    composerImpl.useNode();
                }
                composerImpl.apply(policy, ComposeUiNode.Companion.getSetMeasurePolicy());
                composerImpl.apply(context, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                composerImpl.apply(Integer.valueOf(hashCode), ComposeUiNode.Companion.getSetCompositeKeyHash());
                composerImpl.apply(modifier, ComposeUiNode.Companion.getSetModifier());
                ComposeCalls.text(StringResources_androidKt.stringResource(R.string.no_cached_maps, composerImpl, 0), 0L, composerImpl, 0);
                composerImpl.endNode();
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1184369948);
                Context context2 = composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
                MeasurePolicy policy2 = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composerImpl, 0);
                int hashCode2 = Long.hashCode(composerImpl.getCompositeKeyHashCode());
                CompositionLocalMap context3 = composerImpl.getCurrentCompositionLocalMap();
                Modifier modifier2 = ComposedModifierKt.materializeModifier(composerImpl, SizeKt.fillMaxSize(Modifier.Companion, 1.0f));
                    Function0 nodeFactory2 = ComposeUiNode.Companion.getConstructor();
                composerImpl.startReusableNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(nodeFactory2);
                } else {
                    composerImpl.useNode();
                }
                composerImpl.apply(policy2, ComposeUiNode.Companion.getSetMeasurePolicy());
                composerImpl.apply(context3, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                composerImpl.apply(Integer.valueOf(hashCode2), ComposeUiNode.Companion.getSetCompositeKeyHash());
                composerImpl.apply(modifier2, ComposeUiNode.Companion.getSetModifier());
                // The non-short-circuit | makes all three changed() calls run every time. Each
                // call uses a slot in the composition, and skipping one would shift the slots read
                // by later calls.
                boolean changed = composerImpl.changed(items) | composerImpl.changed(this) | composerImpl.changed(context2);
                Object rememberedValue = composerImpl.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    // The callback captures items, this activity and the context, so it is rebuilt
                    // whenever any of them changes, and the list builder never holds one built
                    // from old values.
                    DownloadCallback downloadCallback = new DownloadCallback(items, this, context2, 10);
                    composerImpl.updateRememberedValue(downloadCallback);
                    rememberedValue = downloadCallback;
                }
                LazyDslKt.LazyColumn(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), null, null, false, null, null, null, false, null, null, (Function1) rememberedValue, composerImpl, 6, 0, 1022);
                composerImpl.endNode();
                composerImpl.endReplaceGroup();
            }
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ComposableBlock(this, i, 8));
        }
    }
}

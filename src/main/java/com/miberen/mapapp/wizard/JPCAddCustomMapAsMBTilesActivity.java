/*
 * An activity that shows a Compose screen driven by the upload state of a view model's upload
 * controller. The view model comes from a lazy delegate built in the constructor, and onCreate
 * installs the Compose content. renderUploadState collects the controller's state flow and lays
 * out a centred column whose contents follow the current state: a button that opens the system
 * content picker when idle, a spinner while uploading, a progress bar with stage text while in
 * progress, a message with a reset button on success, and a message with a retry button on error.
 * A file picked through the picker is passed to a remembered callback.
 */
package com.miberen.mapapp.wizard;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.compose.ComponentActivityKt;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.compose.FlowExtKt;
import androidx.lifecycle.compose.LocalLifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.flow.StateFlow;
import unnamed.ActivityViewModelLambda;
import unnamed.AppDebugTools;
import unnamed.ComposeCalls;
import unnamed.ContentBuilder;
import unnamed.MapAsMBTilesViewModel;
import unnamed.SwitchingFunction;
import unnamed.UploadButtonContents;
import unnamed.UploadController;
import unnamed.UploadProgress;
import unnamed.UploadUiState;
import unnamed.UploadUiState.Error;
import unnamed.UploadUiState.InProgress;
import unnamed.UploadUiState.Success;
import unnamed.UploadUiState.UiIdle;
import unnamed.UploadUiState.UiUploading;
import com.miberen.mapapp.BaseActivity;

/**
 * Add a custom map as MBTiles.
 */
public final class JPCAddCustomMapAsMBTilesActivity extends BaseActivity {

    /**
     * Lazily resolves the MapAsMBTilesViewModel on the first getValue call; later calls return the
     * same instance. renderUploadState reads both its upload controller and its reset action
     * through this field.
     */
    public final ViewModelLazy viewModel;

    /**
     * ViewModelLazy takes its store producer, factory producer and extras producer in that order,
     * so variant 1 supplies the store, variant 0 the factory and variant 2 the creation extras.
     */
    public JPCAddCustomMapAsMBTilesActivity() {
        ActivityViewModelLambda defaultFactory = new ActivityViewModelLambda(this, 0);
        viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MapAsMBTilesViewModel.class), new ActivityViewModelLambda(this, 1), defaultFactory, new ActivityViewModelLambda(this, 2));
        // This registration runs in the constructor, which is early enough for the rule that
        // results must be registered before the activity starts. Its callback ignores the returned
        // result.
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });
    }

    /**
     * Restartable composable. The low bits of i and of the computed dirty value record whether
     * each parameter changed, and the restart lambda at the end calls this method again with the
     * same modifier.
     */
    public final void renderUploadState(Modifier modifier, Composer composer, int i) {
        composer.startRestartGroup(-77003904);
        // Each parameter gets 4 or 32 when changed and 2 or 16 when unchanged. With i at 0 and
        // both parameters unchanged, dirty is 18, so (dirty & 0x13) equals 18 and the body is
        // skipped unless bit 0 forces it. A changed modifier gives 4 + 16, which is 20 and masks
        // to 16, so the body runs.
        int dirty = i | (composer.changed(modifier) ? 4 : 2) | (composer.changedInstance(this) ? 32 : 16);
        if (composer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            ViewModelLazy viewModelLazy = this.viewModel;
            UploadController uploadController = ((MapAsMBTilesViewModel) viewModelLazy.getValue()).uploadController;
            LifecycleOwner lifecycleOwner = composer.consume(LocalLifecycleOwnerKt.getLocalLifecycleOwner());
            // The flow carries UploadUiState values, and the branches below are chosen from them.
            StateFlow stateFlow = uploadController.state;
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            // Collect the upload state while the lifecycle is at least STARTED
            State uiState = FlowExtKt.collectAsStateWithLifecycle(stateFlow, lifecycle, Lifecycle.State.STARTED, EmptyCoroutineContext.INSTANCE, composer, 0, 0);
            // Sentinel meaning a remembered slot has never been filled. Each remember block below
            // rebuilds its value when its key changed or when the slot still holds this sentinel.
            Object composeSlotKey = Composer.Companion.getEmpty();
            boolean changed2 = composer.changedInstance(this);
            Object rememberedValue3 = composer.rememberedValue();
            if (changed2 || rememberedValue3 == composeSlotKey) {
                rememberedValue3 = new SwitchingFunction(this, 19);
                composer.updateRememberedValue(rememberedValue3);
            }
            Function1 onResult = (Function1) rememberedValue3;
            // The picked file goes to onResult (SwitchingFunction 19).
            ManagedActivityResultLauncher startRef = ActivityResultRegistryKt.rememberLauncherForActivityResult(new ActivityResultContracts.GetContent(), onResult, composer, 0);
            // The caller's modifier comes first, then full width, then 24 dp of padding, so caller
            // constraints still apply before this screen's own sizing.
            Modifier columnModifier = ComposeCalls.padding(modifier.then(SizeKt.fillMaxWidth(Modifier.Companion, 1.0F)), 24.0F);
            Alignment.Horizontal horizontalAlignment = Alignment.Companion.getCenterHorizontally();
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), horizontalAlignment, composer, 54);
            int compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.materializeModifier(composer, columnModifier);
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            // Emits the column layout node inline. It is created on first composition and reused
            // afterwards, and it gets its measure policy, locals, key hash and modifier before any
            // child is composed.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            composer.apply(columnMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            composer.apply(localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            composer.apply(compositeKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
            composer.apply(materializedModifier, ComposeUiNode.Companion.getSetModifier());
            // Reading the state value here ties recomposition to state changes, so each new upload
            // state redraws the column.
            UploadUiState value = (UploadUiState) uiState.getValue();

            if (Intrinsics.areEqual(value, UiIdle.INSTANCE)) {
                composer.startReplaceGroup(-1495121446);
                // The launch lambda is keyed on the launcher, so it is rebuilt only when the
                // launcher instance changes.
                boolean changed7 = composer.changedInstance(startRef);
                Object rememberedValue9 = composer.rememberedValue();
                if (changed7 || rememberedValue9 == composeSlotKey) {
                    rememberedValue9 = (Function0<Unit>) () -> {
                        startRef.launch("*/*");
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(rememberedValue9);
                }
                ButtonKt.Button((Function0) rememberedValue9, null, false, null, null, null, null, null, null, UploadButtonContents.uploadButtonContent, composer, 805306368, 510);
                composer.endReplaceGroup();
            } else {
                // UiIdle and UiUploading are compared as singletons, while the remaining states
                // are checked by type because they carry data.
                boolean uploading = Intrinsics.areEqual(value, UiUploading.INSTANCE);
                Modifier modifierCompanion = Modifier.Companion;
                if (uploading) {
                    composer.startReplaceGroup(895982165);
                    ComposeCalls.circularProgress(composer, 0);
                    SpacerKt.Spacer(ComposeCalls.height(modifierCompanion, 12.0F), composer, 0);
                    ComposeCalls.text("Uploading…", 0L, composer, 6);
                    composer.endReplaceGroup();
                } else if (value instanceof InProgress) {
                    composer.startReplaceGroup(896148325);
                    // The progress object is the remember key, so each new progress value rebuilds
                    // the lambda that supplies the bar's fraction.
                    UploadProgress p = ((InProgress) value).progress;
                    boolean changed8 = composer.changed(p);
                    Object rememberedValue10 = composer.rememberedValue();
                    if (changed8 || rememberedValue10 == composeSlotKey) {
                        // Converts a percentage to the 0–1 range the bar expects; for example,
                        // percent 45 gives 0.45.
                        rememberedValue10 = (Function0<Float>) () -> p.percent / 100.0F;
                        composer.updateRememberedValue(rememberedValue10);
                    }
                    ComposeCalls.linearProgress((Function0) rememberedValue10, SizeKt.fillMaxWidth(modifierCompanion, 1.0F), composer, 48);
                    SpacerKt.Spacer(ComposeCalls.height(modifierCompanion, 12.0F), composer, 0);
                    String stage = p.stage;
                    // A missing stage label falls back to "Working", so the line always has a
                    // leading label.
                    if (stage == null) {
                        stage = "Working";
                    }
                    // Builds text such as "Working · step 2/5 · " followed by the percent and "%",
                    // from stage, step, totalSteps and percent in that order.
                    StringBuilder sb = new StringBuilder(stage);
                    sb.append(" · step ");
                    sb.append(p.step);
                    sb.append("/");
                    sb.append(p.totalSteps);
                    sb.append(" · ");
                    sb.append(p.percent);
                    sb.append("%");
                    ComposeCalls.text(sb.toString(), 0L, composer, 0);
                    composer.endReplaceGroup();
                } else if (value instanceof Success) {
                    composer.startReplaceGroup(896506344);
                    // Two text lines follow: a fixed title in the large title style, then the
                    // success message in the medium body style.
                    ComposeCalls.styledText("Done", MaterialTheme.INSTANCE.getTypography(composer, 0).getTitleLarge(), composer, 6);
                    ComposeCalls.styledText(((Success) value).message, MaterialTheme.INSTANCE.getTypography(composer, 0).getBodyMedium(), composer, 0);
                    SpacerKt.Spacer(ComposeCalls.height(modifierCompanion, 16.0F), composer, 0);
                    // The reset lambda is keyed on the view model instance, and tapping it calls
                    // reset on that view model.
                    MapAsMBTilesViewModel viewModel = (MapAsMBTilesViewModel) viewModelLazy.getValue();
                    boolean changed9 = composer.changedInstance(viewModel);
                    Object rememberedValue11 = composer.rememberedValue();
                    if (changed9 || rememberedValue11 == composeSlotKey) {
                        rememberedValue11 = (Function0<Unit>) () -> {
                            viewModel.reset();
                            return Unit.INSTANCE;
                        };
                        composer.updateRememberedValue(rememberedValue11);
                    }
                    ButtonKt.Button((Function0) rememberedValue11, null, false, null, null, null, null, null, null, UploadButtonContents.resetButtonContent, composer, 805306368, 510);
                    composer.endReplaceGroup();
                } else if (value instanceof Error) {
                    composer.startReplaceGroup(896800162);
                    // The error message is prefixed with "Error: ".
                    ComposeCalls.errorText("Error: ".concat(((Error) value).message), composer, 0);
                    SpacerKt.Spacer(ComposeCalls.height(modifierCompanion, 16.0F), composer, 0);
                    // Retry reuses the same launcher and filter as the idle button, so it simply
                    // opens the picker again.
                    boolean changed10 = composer.changedInstance(startRef);
                    Object rememberedValue12 = composer.rememberedValue();
                    if (changed10 || rememberedValue12 == composeSlotKey) {
                        rememberedValue12 = (Function0<Unit>) () -> {
                        startRef.launch("*/*");
                        return Unit.INSTANCE;
                    };
                        composer.updateRememberedValue(rememberedValue12);
                    }
                    ButtonKt.Button((Function0) rememberedValue12, null, false, null, null, null, null, null, null, UploadButtonContents.retryButtonContent, composer, 805306368, 510);
                    composer.endReplaceGroup();
                } else {
                    // Any UploadUiState subtype without its own branch ends here and throws, so a
                    // new state needs its own branch above or composition fails.
                    composer.startReplaceGroup(-1495122391);
                    composer.endReplaceGroup();
                    throw new kotlin.NoWhenBranchMatchedException();
                }
            }

            // Closes the column node opened by startReusableNode.
            composer.endNode();
        } else {
            // Nothing relevant changed, so the composer keeps the previously composed content.
            composer.skipToGroupEnd();
        }
        // A restart scope is returned only when recomposition may need to rerun this group. The
        // registered lambda sets bit 0 of the flags, which forces the body to run.
        ScopeUpdateScope recomposeScope = composer.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope((c, changed) -> {
                renderUploadState(modifier, c, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
            });
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Debug tooling is attached after the base onCreate and before content is set.
        AppDebugTools.attach(this);
        ContentBuilder contentBuilder = new ContentBuilder(this, 0);
        // Wraps the content builder as a composable lambda under a fixed key, tracked so it can
        // recompose, and passes it to setContent with no parent composition.
        Function2 content = (Function2) ComposableLambdaKt.composableLambdaInstance(1130630312, true, contentBuilder);

        ComponentActivityKt.setContent(this, null, content);
    }


}

package com.miberen.mapapp.wizard;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.Arrays;

import unnamed.ActivityCallbacks;
import unnamed.ActivityResultRegistry;
import unnamed.ActivityResultRegistryOwner;
import unnamed.AnnotationTypes;
import unnamed.AppDebugTools;
import unnamed.AppGlobals;
import com.miberen.mapapp.BaseActivity;
import unnamed.ColorScheme;
import unnamed.ColorsLocal;
import unnamed.ComposableLambda;
import unnamed.ComposeEmptyState;
import unnamed.ComposeHelpers;
import unnamed.ComposeLayouts;
import unnamed.ComposeListHelper;
import unnamed.ComposeNode;
import unnamed.ComposeSetup;
import unnamed.ComposeSlotKey;
import unnamed.ComposeUpdater;
import unnamed.Composer;
import unnamed.CompositionLocals;
import unnamed.ContentBuilder;
import unnamed.CoroutineHelper;
import unnamed.CoroutineTaskRunner;
import unnamed.EffectFunction;
import unnamed.Error;
import unnamed.Errors;
import unnamed.FileCopier;
import unnamed.FilterListener;
import unnamed.FlowRunner;
import unnamed.Function0;
import unnamed.Function2;
import unnamed.HorizontalAlignment;
import unnamed.InProgress;
import unnamed.Intrinsics;
import unnamed.LaunchCallback;
import unnamed.LayoutMeasurePolicy;
import unnamed.Lifecycle;
import unnamed.LifecycleOwner;
import unnamed.LifecycleState;
import unnamed.LocalContext;
import unnamed.LocalLifecycleOwner;
import unnamed.LocalRegistryOwner;
import unnamed.MainDispatcher;
import unnamed.MapAsMBTilesViewModel;
import unnamed.Modifier;
import unnamed.ModifierCompanion;
import unnamed.NodeFactory;
import unnamed.PaddingModifiers;
import unnamed.ProgressIndicator;
import unnamed.ProgressLambda;
import unnamed.RecomposeScope;
import unnamed.ReferencedFunction;
import unnamed.Reflection;
import unnamed.ResetFunctionRef;
import unnamed.ResultContract;
import unnamed.ResultHolder;
import unnamed.ResultLaunchable;
import unnamed.ResultLauncherHolder;
import unnamed.RetryAction;
import unnamed.RowMeasureHelper;
import unnamed.ScopeUpdate;
import unnamed.SizeModifiers;
import unnamed.Spacer;
import unnamed.State;
import unnamed.StateFlowHolder;
import unnamed.StringSupplier;
import unnamed.Success;
import unnamed.SwitchingFunction;
import unnamed.TextComposable;
import unnamed.Typography;
import unnamed.TypographyHolder;
import unnamed.TypographyKey;
import unnamed.UiIdle;
import unnamed.UiUploading;
import unnamed.UploadController;
import unnamed.UploadProgress;
import unnamed.UploadUiState;
import unnamed.ViewModelFactories;
import unnamed.ViewModelLazy;

/**
 * Add a custom map as MBTiles.
 */
public final class JPCAddCustomMapAsMBTilesActivity extends BaseActivity {

    public final ViewModelLazy viewModel;

    public JPCAddCustomMapAsMBTilesActivity() {
        ViewModelFactories defaultFactory = new ViewModelFactories(this, 0);
        viewModel = new ViewModelLazy(Reflection.factory.getOrCreateKotlinClass(MapAsMBTilesViewModel.class), new ViewModelFactories(this, 1), defaultFactory, new ViewModelFactories(this, 2));
        // Registration happens during construction, which keeps it ahead of the STARTED state that
        // the result registry requires.
        registerForActivityResult(new ResultContract(1), new ActivityCallbacks(this, 16));
    }

    /**
     * Draws the upload screen for the current upload state: an upload button when idle, a spinner
     * while uploading, a progress bar with a stage line while in progress, a message with a reset
     * button on success, and the error text with a retry button on failure. The int argument
     * carries the caller's change flags and is folded into the dirty mask.
     */
    public final void renderUploadState(Modifier modifier, Composer composer, int i) {
        composer.startRestartGroup(-77003904);
        // Modifier contributes 4 when changed and 2 when not, and this activity contributes 32 or
        // 16. With i = 0 and nothing changed, dirty is 2 | 16 = 18, so (dirty & 0x13) == 18 and
        // the body may be skipped. Bit 1 in i forces execution.
        int dirty = i | (composer.changed(modifier) ? 4 : 2) | (composer.changedInstance(this) ? 32 : 16);
        // Skipping is only allowed when both parameters are reported unchanged and execution is
        // not forced from outside.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            Object[] keys = new Object[4];
            ViewModelLazy viewModelLazy = this.viewModel;
            UploadController uploadController = ((MapAsMBTilesViewModel) viewModelLazy.getValue()).uploadController;
            LifecycleOwner lifecycleOwner = (LifecycleOwner) composer.consume(LocalLifecycleOwner.local);
            StateFlowHolder stateFlow = uploadController.state;
            keys[0] = uploadController;
            Object initialValue = stateFlow.getValue();
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            keys[1] = lifecycle;
            LifecycleState minState = (LifecycleState) (keys[2] = LifecycleState.STARTED);
            MainDispatcher mainDispatcher = MainDispatcher.INSTANCE;
            keys[3] = mainDispatcher;
            // Collect the upload state while the lifecycle is at least STARTED
            boolean changed = composer.changedInstance(lifecycle) | composer.changed(3) | composer.changedInstance(mainDispatcher) | composer.changedInstance(uploadController);
            Object rememberedValue = composer.rememberedValue();
            ComposeSlotKey composeSlotKey = ComposeEmptyState.EMPTY;
            // The collector is rebuilt when the lifecycle, dispatcher or controller changes, and
            // created on first composition when the slot is still empty.
            if (changed || rememberedValue == composeSlotKey) {
                rememberedValue = new CoroutineTaskRunner(lifecycle, minState, mainDispatcher, uploadController, null, 8);
                composer.updateRememberedValue(rememberedValue);
            }
            Function2 collectBlock = (Function2) rememberedValue;
            Object rememberedValue1 = composer.rememberedValue();
            // The state holder is seeded only once with the flow's value at first composition.
            // Later compositions keep the remembered holder and ignore the fresh initialValue.
            if (rememberedValue1 == composeSlotKey) {
                rememberedValue1 = ComposeHelpers.mutableStateOf(initialValue);
                composer.updateRememberedValue(rememberedValue1);
            }
            State uiState = (State) rememberedValue1;
            // The effect is keyed on controller, lifecycle, minimum state and dispatcher, so
            // replacing any of them gives a fresh effect.
            Object[] effectKeys = Arrays.copyOf(keys, 4);
            boolean changed1 = composer.changedInstance(collectBlock);
            Object rememberedValue2 = composer.rememberedValue();
            Context ownerContext = null;
            // The effect body is recreated only when the collect block instance changes, and it
            // writes into the same remembered uiState.
            if (changed1 || rememberedValue2 == composeSlotKey) {
                rememberedValue2 = new EffectFunction(collectBlock, uiState, null, 2);
                composer.updateRememberedValue(rememberedValue2);
            }
            AppGlobals.launchedEffect(effectKeys, (Function2) rememberedValue2, composer);
            ResultContract resultContract = new ResultContract(0);
            boolean changed2 = composer.changedInstance(this);
            Object rememberedValue3 = composer.rememberedValue();
            if (changed2 || rememberedValue3 == composeSlotKey) {
                rememberedValue3 = new SwitchingFunction(this, 19);
                composer.updateRememberedValue(rememberedValue3);
            }
            FilterListener onResult = (FilterListener) rememberedValue3;
            ComposeHelpers.rememberUpdatedState(resultContract, composer);
            // Wrapping the result handler in an updated State lets the launch callback below keep
            // one State object while always reaching the latest handler.
            State callback = ComposeHelpers.rememberUpdatedState(onResult, composer);

            Object[] saveKeys = new Object[0];
            Object rememberedValue4 = composer.rememberedValue();
            if (rememberedValue4 == composeSlotKey) {
                // The key supplier has no keys, so it runs once and rememberSaveable keeps the
                // produced key for this slot.
                rememberedValue4 = new StringSupplier(4);
                composer.updateRememberedValue(rememberedValue4);
            }
            String registryKey = (String) ComposeListHelper.rememberSaveable(saveKeys, (Function0) rememberedValue4, composer);
            // Find the result registry owner, falling back to the context chain
            ActivityResultRegistryOwner owner = (ActivityResultRegistryOwner) composer.consume(LocalRegistryOwner.local);
            // With no owner provided through the composition local, the context chain is walked
            // through ContextWrapper base contexts until one implements the owner interface. If
            // none does, ownerContext stays null.
            if (owner == null) {
                // The two branches use distinct replace groups so their slots do not mix when the
                // owner source switches between compositions.
                composer.startReplaceGroup(1213380307);
                for (Context current = (Context) composer.consume(LocalContext.local); current instanceof ContextWrapper; current = ((ContextWrapper) current)
                        .getBaseContext()) {
                    if (current instanceof ActivityResultRegistryOwner) {
                        ownerContext = current;
                        break;
                    }
                }
                owner = (ActivityResultRegistryOwner) ownerContext;
            } else {
                composer.startReplaceGroup(1213379439);
            }
            composer.endGroup(false);
            // Launching needs a registry, so a missing owner ends here by throwing.
            if (owner == null) {
                Errors.throwIllegalState("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner");
                return;
            }
            ActivityResultRegistry registry = owner.getActivityResultRegistry();
            Object rememberedValue5 = composer.rememberedValue();
            if (rememberedValue5 == composeSlotKey) {
                rememberedValue5 = new ResultHolder();
                composer.updateRememberedValue(rememberedValue5);
            }
            ResultHolder resultHolder = (ResultHolder) rememberedValue5;
            Object rememberedValue6 = composer.rememberedValue();
            if (rememberedValue6 == composeSlotKey) {
                rememberedValue6 = new ResultLauncherHolder(resultHolder);
                composer.updateRememberedValue(rememberedValue6);
            }
            ResultLauncherHolder startRef = (ResultLauncherHolder) rememberedValue6;
            // The callback State object itself is compared, not the handler inside it, so a new
            // handler alone does not rebuild this callback.
            boolean changed3 = composer.changedInstance(resultHolder) | composer.changedInstance(registry) | composer.changed(registryKey) | composer.changedInstance(resultContract) | composer.changed(callback);
            Object rememberedValue7 = composer.rememberedValue();
            if (changed3 || rememberedValue7 == composeSlotKey) {
                rememberedValue7 = new LaunchCallback(resultHolder, registry, registryKey, resultContract, callback, 0);
                composer.updateRememberedValue(rememberedValue7);
            }
            FilterListener callback2 = (FilterListener) rememberedValue7;
            boolean changed4 = composer.changed(registry);
            boolean changed5 = composer.changed(registryKey) | changed4;
            boolean changed6 = composer.changed(resultContract) | changed5;
            Object rememberedValue8 = composer.rememberedValue();
            // The launchable is rebuilt only when the registry, key or contract changes.
            if (changed6 || rememberedValue8 == composeSlotKey) {
                rememberedValue8 = new ResultLaunchable(callback2);
                composer.updateRememberedValue(rememberedValue8);
            }
            ResultLaunchable resultLaunchable = (ResultLaunchable) rememberedValue8;
            // Fills the width before padding, so the 24 padding sits inside the full width.
            Modifier columnModifier = PaddingModifiers.padding(modifier.then(SizeModifiers.fillWidth), 24.0F);
            HorizontalAlignment horizontalAlignment = FileCopier.centerHorizontally;
            LayoutMeasurePolicy columnMeasurePolicy = ComposeLayouts.columnMeasurePolicy(RowMeasureHelper.top, horizontalAlignment, composer, 54);
            int compositeKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocals localMap = composer.currentCompositionLocalMap();
            Modifier materializedModifier = AppGlobals.materializeModifier(composer, columnModifier);
            NodeFactory nodeFactory = ComposeNode.constructor;
            composer.startReusableNode();
            // A node is created on first insertion and reused on later compositions. The setters
            // below then apply measure policy, locals, key hash and modifier to it.
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            ComposeUpdater.set(composer, ComposeNode.setMeasurePolicy, columnMeasurePolicy);
            ComposeUpdater.set(composer, ComposeNode.setLocals, localMap);
            ComposeUpdater.setCompositeKeyHash(composer, compositeKeyHash, ComposeNode.setCompositeKeyHash);
            ComposeUpdater.init(composer, ComposeNode.initNode);
            ComposeUpdater.set(composer, ComposeNode.setModifier, materializedModifier);
            // Reads the collected uiState rather than the flow directly, so this composition
            // follows what the lifecycle-bound collector has delivered.
            UploadUiState value = (UploadUiState) uiState.getValue();

            if (Intrinsics.areEqual(value, UiIdle.INSTANCE)) {
                composer.startReplaceGroup(-1495121446);
                // The idle upload action and the error retry action both go through the same
                // remembered launcher holder.
                boolean changed7 = composer.changedInstance(startRef);
                Object rememberedValue9 = composer.rememberedValue();
                if (changed7 || rememberedValue9 == composeSlotKey) {
                    rememberedValue9 = new RetryAction(startRef, 0);
                    composer.updateRememberedValue(rememberedValue9);
                }
                FlowRunner.button((Function0) rememberedValue9, null, false, null, null, null, null, null, AnnotationTypes.uploadButtonContent, composer, 805306368, 510);
                composer.endGroup(false);
            } else {
                boolean uploading = Intrinsics.areEqual(value, UiUploading.INSTANCE);
                ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
                if (uploading) {
                    composer.startReplaceGroup(895982165);
                    ProgressIndicator.circular(null, 0L, 0.0F, 0L, 0, 0.0F, composer, 0, 63);
                    Spacer.emit(composer, SizeModifiers.height(modifierCompanion, 12.0F));
                    TextComposable.text("Uploading…", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    composer.endGroup(false);
                } else if (value instanceof InProgress) {
                    composer.startReplaceGroup(896148325);
                    UploadProgress p = ((InProgress) value).progress;
                    // The progress lambda is rebuilt whenever the progress object changes, so the
                    // bar reads the current fraction.
                    boolean changed8 = composer.changed(p);
                    Object rememberedValue10 = composer.rememberedValue();
                    if (changed8 || rememberedValue10 == composeSlotKey) {
                        rememberedValue10 = new ProgressLambda(p, 29);
                        composer.updateRememberedValue(rememberedValue10);
                    }
                    ProgressIndicator.linear((Function0) rememberedValue10, SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), 0L, 0L, 0, 0.0F, null, composer, 48, 124);
                    Spacer.emit(composer, SizeModifiers.height(modifierCompanion, 12.0F));
                    String stage = p.stage;
                    // A missing stage name falls back to "Working".
                    if (stage == null) {
                        stage = "Working";
                    }
                    // For stage "Tiling", step 2 of 5 at 40 percent, the line reads "Tiling · step
                    // 2/5 · 40%". The numbers are shown as given, without range checks.
                    StringBuilder sb = new StringBuilder(stage);
                    sb.append(" · step ");
                    sb.append(p.step);
                    sb.append("/");
                    sb.append(p.totalSteps);
                    sb.append(" · ");
                    sb.append(p.percent);
                    sb.append("%");
                    TextComposable.text(sb.toString(), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                    composer.endGroup(false);
                } else if (value instanceof Success) {
                    composer.startReplaceGroup(896506344);
                    TypographyKey typographyKey = TypographyHolder.local;
                    TextComposable.text("Done", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((Typography) composer.consume(typographyKey)).titleStyle, composer, 6, 0, 131070);
                    TextComposable.text(((Success) value).message, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((Typography) composer.consume(typographyKey)).bodyStyle, composer, 0, 0, 131070);
                    Spacer.emit(composer, SizeModifiers.height(modifierCompanion, 16.0F));
                    // Reset is bound to the view model instance and rebuilt only if that instance
                    // changes.
                    MapAsMBTilesViewModel viewModel = (MapAsMBTilesViewModel) viewModelLazy.getValue();
                    boolean changed9 = composer.changedInstance(viewModel);
                    Object rememberedValue11 = composer.rememberedValue();
                    if (changed9 || rememberedValue11 == composeSlotKey) {
                        rememberedValue11 = new ResetFunctionRef(0, viewModel, MapAsMBTilesViewModel.class, "reset", "reset()V", 0, 4);
                        composer.updateRememberedValue(rememberedValue11);
                    }
                    FlowRunner.button((Function0) (ReferencedFunction) rememberedValue11, null, false, null, null, null, null, null, AnnotationTypes.resetButtonContent, composer, 805306368, 510);
                    composer.endGroup(false);
                } else if (value instanceof Error) {
                    composer.startReplaceGroup(896800162);
                    TextComposable.text("Error: ".concat(((Error) value).message), null, ((ColorScheme) composer.consume(ColorsLocal.local)).error, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138);
                    Spacer.emit(composer, SizeModifiers.height(modifierCompanion, 16.0F));
                    boolean changed10 = composer.changedInstance(startRef);
                    Object rememberedValue12 = composer.rememberedValue();
                    if (changed10 || rememberedValue12 == composeSlotKey) {
                        rememberedValue12 = new RetryAction(startRef, 1);
                        composer.updateRememberedValue(rememberedValue12);
                    }
                    FlowRunner.button((Function0) rememberedValue12, null, false, null, null, null, null, null, AnnotationTypes.retryButtonContent, composer, 805306368, 510);
                    composer.endGroup(false);
                } else {
                    composer.startReplaceGroup(-1495122391);
                    composer.endGroup(false);
                    CoroutineHelper.noWhenBranchMatched();
                    return;
                }
            }

            // Closes the column node opened by startReusableNode.
            composer.endGroup(true);
        } else {
            // Nothing relevant changed, so the previous output is kept as it is.
            composer.skipToGroupEnd();
        }
        RecomposeScope recomposeScope = composer.endRestartGroup();
        // When a scope is returned, recomposition re-invokes this method with the same modifier
        // and flags.
        if (recomposeScope != null) {
            recomposeScope.updateBlock = new ScopeUpdate(this, modifier, i, 15);
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Debug tooling is set up after the base onCreate and before any content is set.
        AppDebugTools.setUp(this);
        ContentBuilder contentBuilder = new ContentBuilder(this, 0);
        ComposableLambda content = new ComposableLambda(1130630312, contentBuilder, true);

        ComposeSetup.setContent(this, content);
    }


}

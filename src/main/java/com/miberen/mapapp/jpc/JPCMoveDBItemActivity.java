package com.miberen.mapapp.jpc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.miberen.mallorca.R;

import unnamed.Action;
import unnamed.AppDebugTools;
import unnamed.AppGlobals;
import com.miberen.mapapp.BaseActivity;
import unnamed.ClickableModifiers;
import unnamed.ComposableLambda;
import unnamed.ComposeComposer;
import unnamed.ComposeEmptyState;
import unnamed.ComposeNode;
import unnamed.ComposeNodeFields;
import unnamed.ComposerSetters;
import unnamed.CompositionLocals;
import unnamed.ContentSetter;
import unnamed.CoroutineLaunchers;
import unnamed.FileCopier;
import unnamed.FillModifiers;
import unnamed.ItemClickLambda;
import unnamed.LaunchBlock;
import unnamed.LayoutFactory;
import unnamed.ListItemSlot;
import unnamed.LocalThemeKey;
import unnamed.LocalTypeScale;
import unnamed.ModifierCompanion;
import unnamed.MoveItemLambda;
import unnamed.MoveItemViewModel;
import unnamed.MoveItemViewModelInit;
import unnamed.NodeFactory;
import unnamed.PaddingModifiers;
import unnamed.ProviderFactory;
import unnamed.RowPolicy;
import unnamed.SpacedBy;
import unnamed.TargetFolder;
import unnamed.TextAppearance;
import unnamed.TextComposables;
import unnamed.ThemeValues;
import unnamed.TypeScale;
import unnamed.UiModifier;
import unnamed.UpdateScope;
import unnamed.ViewModelLazy;

public final class JPCMoveDBItemActivity extends BaseActivity {

    public final ViewModelLazy viewModelDelegate = new ViewModelLazy(AppGlobals.factory.kotlinClass(MoveItemViewModel.class), new MoveItemViewModelInit(this, 1), new MoveItemViewModelInit(this, 0), new MoveItemViewModelInit(this, 2));

    public final MoveItemViewModel getViewModel() {
        return (MoveItemViewModel) viewModelDelegate.getValue();
    }

    /**
     * Posts go to the main thread whatever thread posts them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppDebugTools.setup(this);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras the view model is left unconfigured, but the content is still set.
        if (extras != null) {
            final MoveItemViewModel vModel = getViewModel();

            // A missing type reads as 0 and missing ids read as null. Neither case matches the
            // branch below.
            final int dbItemType = extras.getInt("dbItemType");
            final long[] dbItemIds = extras.getLongArray("dbItemId");
            String stringExtra = extras.getString("dbItemTypeName");
            vModel.itemType = dbItemType;
            vModel.itemIds = dbItemIds;
            if (stringExtra != null) {
                vModel.typeName.setValue(stringExtra);
            }
            // Only type 10 gets a plural resource, a provider and the initial load.
            if (dbItemType == 10) {
                vModel.pluralsRes = R.plurals.shapes;
                final ProviderFactory anObject = (ProviderFactory) ProviderFactory.HOLDER.getInstance(this);
                vModel.provider = anObject;
                getString(R.string.shapes);
                // The load runs only when ids were passed, in the view model's scope so that it
                // survives configuration changes.
                if (dbItemIds != null) {
                    CoroutineLaunchers.launch(vModel.scope, null, null, new LaunchBlock(vModel, anObject, dbItemIds, null, 23), 3);
                }
            }
        }
        ComposableLambda content = new ComposableLambda(-609746466, new MoveItemLambda(this, 0, (byte) 0), true);
        ContentSetter.setContent(this, content);
    }

    /**
     * Draws a breadcrumb title. The type name is clickable and is followed by "> folder" when a
     * target folder is set.
     */
    public final void renderTitle(int i, ComposeComposer composerImpl) {
        composerImpl.startGroup(2001967536);
        int i2 = i | (composerImpl.changed(this) ? 4 : 2);
        if (composerImpl.shouldExecute(i2 & 1, (i2 & 3) != 2)) {
            RowPolicy policy = LayoutFactory.rowPolicy(new SpacedBy(6.0f, true, new ListItemSlot(1)), FileCopier.CENTER_VERTICALLY, composerImpl, 6);
            int hashCode = Long.hashCode(composerImpl.compositeKeyHash);
            CompositionLocals context = composerImpl.localsMap();
            UiModifier modifier = FillModifiers.materialize(composerImpl, PaddingModifiers.paddingEach(ModifierCompanion.INSTANCE, 16.0f, 3.0f, 16.0f, 6.0f));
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
            TargetFolder value = (TargetFolder) getViewModel().title.getValue();
            TextAppearance textStyle = ((TypeScale) composerImpl.consume(LocalTypeScale.LOCAL)).titleStyle;
            long color = ((ThemeValues) composerImpl.consume(LocalThemeKey.LOCAL)).textColor;
            String value2 = (String) getViewModel().typeName.getValue();
            // The click action is rebuilt when the folder or the activity changes, so a click
            // always acts on the folder shown.
            boolean changedInstance = composerImpl.changed(value) | composerImpl.changed(this);
            Object rememberedValue = composerImpl.rememberedValue();
            if (changedInstance || rememberedValue == ComposeEmptyState.EMPTY) {
                rememberedValue = new ItemClickLambda(22, value, this);
                composerImpl.updateRememberedValue(rememberedValue);
            }
            TextComposables.text(value2, ClickableModifiers.clickable(ModifierCompanion.INSTANCE, false, null, (Action) rememberedValue, 15), color, 0L, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composerImpl, 0, 0, 131064);
            // The separator and folder name are emitted only while a folder is set. Each branch
            // uses its own replace-group key.
            if (value != null) {
                composerImpl.startReplaceGroup(729106614);
                TextComposables.text(">", null, color, 0L, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composerImpl, 6, 0, 131066);
                String str = value.name;
                TextComposables.text(str, null, color, 0L, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composerImpl, 0, 0, 131066);
            } else {
                composerImpl.startReplaceGroup(721131926);
            }
            composerImpl.endGroup(false);
            composerImpl.endGroup(true);
        } else {
            composerImpl.skipCurrentGroup();
        }
        UpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateBlock = new MoveItemLambda(this, i);
        }
    }
}

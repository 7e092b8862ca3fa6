/*
 * Sets up a Compose screen for moving database items and seeds MoveItemViewModel from the
 * launching intent. onCreate copies dbItemType, the dbItemId array and dbItemTypeName into the
 * view model. For type 10 it also sets the shapes plurals resource and uses the JpcShapeStore
 * instance as provider, and when ids were given it launches a coroutine with them in the view
 * model scope. renderTitle draws a breadcrumb row from the view model's typeName and folder state.
 */
package com.miberen.mapapp.jpc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;

import com.miberen.mallorca.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import unnamed.ActivityViewModelLambda;
import unnamed.AppDebugTools;
import com.miberen.mapapp.BaseActivity;
import unnamed.ComposeCalls;
import unnamed.ContentLambda2;
import unnamed.ItemClickLambda;
import unnamed.JpcShapeStore;
import unnamed.LaunchBlock;
import unnamed.MoveItemCalls;
import unnamed.MoveItemViewModel;
import unnamed.RouteBase;

public final class JPCMoveDBItemActivity extends BaseActivity {
    /** Compose stability of the class, as the compiler plugin writes it for Kotlin classes. */
    public static final int $stable = 8;

    /**
     * Lazily resolved; as the ViewModelLazy constructor defines, the three lambdas supply the
     * store, the factory and the creation extras.
     */
    public final ViewModelLazy viewModelDelegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MoveItemViewModel.class), new ActivityViewModelLambda(this, 1), new ActivityViewModelLambda(this, 0), new ActivityViewModelLambda(this, 2));

    public final MoveItemViewModel getViewModel() {
        return (MoveItemViewModel) viewModelDelegate.getValue();
    }

    /**
     * Handler bound to the main looper; anything posted to it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppDebugTools.attach(this);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras the view model keeps its defaults, and the content is still installed
        // below.
        if (extras != null) {
            final MoveItemViewModel vModel = getViewModel();

            // getInt returns 0 when the key is missing and getLongArray returns null, so an intent
            // without ids leaves itemIds null.
            final int dbItemType = extras.getInt("dbItemType");
            final long[] dbItemIds = extras.getLongArray("dbItemId");
            String stringExtra = extras.getString("dbItemTypeName");
            vModel.itemType = dbItemType;
            vModel.itemIds = dbItemIds;
            if (stringExtra != null) {
                vModel.typeName.setValue(stringExtra);
            }
            // Only type 10 gets a plurals resource and a provider here; for other types the view
            // model keeps whatever it already holds.
            if (dbItemType == 10) {
                vModel.pluralsRes = R.plurals.shapes;
                final JpcShapeStore anObject = JpcShapeStore.holder.getInstance(this);
                vModel.provider = anObject;
                getString(R.string.shapes);
                // The load starts only when ids were supplied. It runs in the view model scope, so
                // it outlives a configuration change of this activity.
                if (dbItemIds != null) {
                    BuildersKt.launch(ViewModelKt.getViewModelScope(vModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LaunchBlock(vModel, anObject, dbItemIds, null, 23));
                }
            }
        }
        Function2 content = ComposableLambdaKt.composableLambdaInstance(-609746466, true, new ContentLambda2(this, 0, (byte) 0));
        ComponentActivityKt.setContent(this, null, content);
    }

    /**
     * Builds a row with items spaced 6 apart. The type name is always shown and clickable; when
     * folder is set it is followed by a > separator and the folder name, all in the title medium
     * style and LABEL_COLOR.
     */
    public final void renderTitle(int i, Composer composerImpl) {
        composerImpl.startRestartGroup(2001967536);
        int i2 = i | (composerImpl.changed(this) ? 4 : 2);
        if (composerImpl.shouldExecute((i2 & 3) != 2, i2 & 1)) {
            MeasurePolicy policy = RowKt.rowMeasurePolicy(MoveItemCalls.spacedBy(6.0f), Alignment.Companion.getCenterVertically(), composerImpl, 6);
            int hashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap context = composerImpl.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier(composerImpl, MoveItemCalls.padding(Modifier.Companion, 16.0f, 3.0f, 16.0f, 6.0f));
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
            RouteBase value = (RouteBase) getViewModel().folder.getValue();
            TextStyle textStyle = MaterialTheme.INSTANCE.getTypography(composerImpl, MaterialTheme.$stable).getTitleMedium();
            long color = ComposeCalls.LABEL_COLOR;
            String value2 = (String) getViewModel().typeName.getValue();
            // Both changed() calls always run through |, which keeps slot use the same on every
            // pass. The click handler is rebuilt whenever the folder or the activity changes, so
            // it captures the current folder.
            boolean changedInstance = composerImpl.changed(value) | composerImpl.changed(this);
            Object rememberedValue = composerImpl.rememberedValue();
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new ItemClickLambda(22, value, this);
                composerImpl.updateRememberedValue(rememberedValue);
            }
            MoveItemCalls.text(value2, MoveItemCalls.clickable(Modifier.Companion, (Function0) rememberedValue), color, textStyle, composerImpl, 0);
            if (value != null) {
                // Distinct group keys place the separator and folder texts in their own group, so
                // they can appear and disappear as folder toggles without disturbing the
                // surrounding slots.
                composerImpl.startReplaceGroup(729106614);
                MoveItemCalls.text(">", Modifier.Companion, color, textStyle, composerImpl, 6);
                String str = value.name;
                MoveItemCalls.text(str, Modifier.Companion, color, textStyle, composerImpl, 0);
            } else {
                composerImpl.startReplaceGroup(721131926);
            }
            composerImpl.endReplaceGroup();
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ContentLambda2(this, i));
        }
    }
}

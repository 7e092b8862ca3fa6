/*
 * Composable body for the multi-shape import screen, chosen by type. Case 0 builds the scaffolded
 * screen with a remembered scroll state, coroutine scope and side effect, case 1 renders step 1,
 * and any other value draws the back icon. The two-argument constructor always selects case 1 and
 * ignores its type argument; the three-argument one keeps the given type. Each invoke receives the
 * composer and the changed flags and returns the unit value.
 */
package unnamed;

import com.miberen.mallorca.R;
import com.miberen.mapapp.wizard.JPCImportMultipleShapesActivity;

public final class ImportActivityContent implements Function2 {
    public final int type;
    public final JPCImportMultipleShapesActivity activity;

    public ImportActivityContent(JPCImportMultipleShapesActivity activity, int type) {
        this.type = 1;
        this.activity = activity;
    }

    public ImportActivityContent(JPCImportMultipleShapesActivity activity, int type, byte marker) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object input, Object changed) {
        int type = this.type;
        JPCImportMultipleShapesActivity activity = this.activity;
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (type) {
            case 0: {
                ComposeComposer composer = (ComposeComposer) input;
                int intValue = (Integer) changed;
                int stepCount = JPCImportMultipleShapesActivity.STEP_COUNT;
                // The low flag bits decide whether this runs: with changed = 2 the second argument
                // is false. When the composer declines, skipToGroupEnd skips the whole group so
                // the slot table stays aligned.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    ScrollState scrollState = ScrollStates.rememberScrollState(composer);
                    Object remembered = composer.rememberedValue();
                    ComposeSlotKey slotKey = ComposeEmptyState.EMPTY;
                    // On first composition the slot holds the empty marker, so a scope is created
                    // once and stored; later passes reuse it.
                    if (remembered == slotKey) {
                        remembered = AppGlobals.createScope(composer);
                        composer.updateRememberedValue(remembered);
                    }
                    CoroutineScope scope = (CoroutineScope) remembered;
                    // The non-short-circuit | makes all three checks run on every pass, so each
                    // one reads and records its own slot.
                    boolean invalid = composer.changedInstance(activity) | composer.changed(scrollState) | composer.changedInstance(scope);
                    Object sideEffect = composer.rememberedValue();
                    // The side effect is rebuilt when any input changed or nothing was stored yet,
                    // so it never holds a stale activity, scroll state or scope.
                    if (invalid || sideEffect == slotKey) {
                        sideEffect = new ImportSideEffect(activity, scrollState, scope);
                        composer.updateRememberedValue(sideEffect);
                    }
                    ComposeUtils.effect(false, (Alignment) sideEffect, composer, 0, 1);
                    ScaffoldHelper.scaffold(false, false, ComposableLambdas.composableLambda(-1576259127, new ImportBodyContent(activity, scope, scrollState, 2, (byte) 0), composer), composer, 384, 3);
                } else {
                    composer.skipToGroupEnd();
                }
                return unitValue;
            }
            case 1: {
                ComposeComposer composer = (ComposeComposer) input;
                ((Integer) changed).getClass();
                int stepCount = JPCImportMultipleShapesActivity.STEP_COUNT;
                activity.renderStep(StepIds.step(1), composer);
                return unitValue;
            }
            default: {
                ComposeComposer composer = (ComposeComposer) input;
                int changed1 = (Integer) changed;
                int stepIndex = JPCImportMultipleShapesActivity.STEP_COUNT;
                if (composer.shouldExecute(changed1 & 1, (changed1 & 3) != 2)) {
                    IconVector backIcon = AppSpecificsProvider.backIcon();
                    // The localized back label serves as the icon's content description.
                    String contentDescription = activity.getString(R.string.back);
                    IconHelper.vectorIcon(backIcon, contentDescription, null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unitValue;
            }
        }
    }
}

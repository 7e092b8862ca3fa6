package unnamed;

import com.miberen.mallorca.R;
import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;

/**
 * Compose body for JPCCachedMapsListActivity, chosen by kind. Kind 0 lays out the screen content
 * inside the given padding; any other kind draws the top-bar actions.
 */
public final class ActivityComposeLambda implements TriFunction {
    public final int kind;
    public final JPCCachedMapsListActivity activity;

    public ActivityComposeLambda(JPCCachedMapsListActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int kind = this.kind;
        UnitValue unitValue = UnitValue.INSTANCE;
        int i = 4;
        JPCCachedMapsListActivity jPCCachedMapsListActivity = this.activity;
        switch (kind) {
            case 0: {
                ContentPadding padding = (ContentPadding) obj;
                ComposeComposer composer = (ComposeComposer) obj2;
                int intValue = (Integer) obj3;
                int flags = JPCCachedMapsListActivity.NO_FLAGS;
                padding.getClass();
                // When the padding bits of the change flags (mask 6) are unset, they are derived
                // here: 4 if the composer saw padding change, 2 if not.
                if ((intValue & 6) == 0) {
                    intValue |= !composer.changed(padding) ? 2 : i;
                }
                // The body runs unless the flags masked with 0x13 equal 18. Example: flags 18
                // skip, and skipToGroupEnd keeps the previous output.
                if (composer.shouldExecute(intValue & 1, (intValue & 0x13) != 18)) {
                    UiModifier modifier = FieldLabels.padding(SizeModifiers.fillMaxSize, padding);
                    MeasurePolicyImpl measurePolicy = ColumnLayout.measurePolicy(Arrangements.top, Alignments.start, composer, 0);
                    int hashCode = Long.hashCode(composer.compoundKeyHash);
                    LocalsMap locals = composer.currentLocals();
                    UiModifier materialized = AppGlobals.materialize(composer, modifier);
                    NodeFactory.Companion.getClass();
                    NodeConstructor constructor = NodeOps.constructor;
                    composer.startReusableNode();
                    // A node is created while inserting and reused on recomposition; the setters
                    // after it run in both cases.
                    if (composer.inserting) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(composer, NodeOps.setMeasurePolicy, measurePolicy);
                    NodeUpdater.set(composer, NodeOps.setLocals, locals);
                    NodeUpdater.setKeyHash(composer, hashCode, NodeOps.setCompositeKeyHash);
                    NodeUpdater.init(composer, NodeOps.initializer);
                    NodeUpdater.set(composer, NodeOps.setModifier, materialized);
                    String value = (String) jPCCachedMapsListActivity.getViewModel().message.getValue();
                    // Separate group keys for message and no message keep the two branches from
                    // sharing slot state.
                    if (value == null) {
                        composer.startReplaceGroup(-568150954);
                    } else {
                        composer.startReplaceGroup(-568150953);
                        jPCCachedMapsListActivity.messageBanner(value, composer, 0);
                    }
                    composer.end(false);
                    // The layout follows the landscape boolean resource, so it switches with the
                    // configuration.
                    if (jPCCachedMapsListActivity.getResources().getBoolean(R.bool.landscape)) {
                        composer.startReplaceGroup(1228604420);
                        jPCCachedMapsListActivity.landscapeContent(0, composer);
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(1228605699);
                        jPCCachedMapsListActivity.portraitContent(0, composer);
                        composer.end(false);
                    }
                    // Closes the reusable node opened by startReusableNode.
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unitValue;
            }
            default: {
                ActionRowScope scope = (ActionRowScope) obj;
                ComposeComposer composer = (ComposeComposer) obj2;
                int intValue = (Integer) obj3;
                int flags = JPCCachedMapsListActivity.NO_FLAGS;
                scope.getClass();
                if (composer.shouldExecute(1 & intValue, (intValue & 0x11) != 16)) {
                    if ((Boolean) jPCCachedMapsListActivity.getViewModel().showActions.getValue()) {
                        composer.startReplaceGroup(-1003447404);
                        boolean changed = composer.changedInstance(jPCCachedMapsListActivity);
                        Object action = composer.rememberedValue();
                        EmptyMarker empty = ComposerMarkers.EMPTY;
                        // The click action is rebuilt when the activity instance changes or
                        // nothing is remembered yet.
                        if (changed || action == empty) {
                            action = new ActivityAction(jPCCachedMapsListActivity, 5);
                            composer.updateRememberedValue(action);
                        }
                        IconButtons.iconButton((Action0) action, null, false, null, null, null, ActivityComposables.actionIcon, composer, 805306368, 510);
                        Object state = composer.rememberedValue();
                        // Menu state starts false. Like the two toggles below it, it is created
                        // only on first composition and reused afterwards.
                        if (state == empty) {
                            state = StateFactory.mutableStateOf(Boolean.FALSE);
                            composer.updateRememberedValue(state);
                        }
                        BooleanState menuExpanded = (BooleanState) state;
                        Object openMenu = composer.rememberedValue();
                        if (openMenu == empty) {
                            openMenu = new StateToggle(menuExpanded, 4);
                            composer.updateRememberedValue(openMenu);
                        }
                        MenuButtons.menuButton((Action0) openMenu, null, false, null, null, ActivityComposables.menuIcon, composer, 1572870, 62);
                        boolean booleanValue = (Boolean) menuExpanded.getValue();
                        Object dismissMenu = composer.rememberedValue();
                        if (dismissMenu == empty) {
                            dismissMenu = new StateToggle(menuExpanded, 5);
                            composer.updateRememberedValue(dismissMenu);
                        }
                        DropdownMenus.dropdownMenu(booleanValue, (Action0) dismissMenu, null, 0L, null, null, null, 0L, 0.0F,
                                ComposableLambdas.rememberLambda(-1426431141, new MenuContent(5, jPCCachedMapsListActivity, menuExpanded), composer), composer, 48);
                        composer.end(false);
                    } else {
                        // An empty group keeps the group structure the same when the actions are
                        // hidden.
                        composer.startReplaceGroup(-1022610457);
                        composer.end(false);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unitValue;
            }
        }
    }
}

package unnamed;

import com.miberen.mapapp.jpc.JPCMoveDBItemActivity;

/**
 * Each variant runs a different composable body in o(). Variant 4 builds a scaffold whose top bar
 * is variant 5, and variant 5 uses variants 1 and 2 for the title and icon button.
 */
public final class ContentLambda2 implements f72 {
    // Selects which of the composable bodies in o() runs.
    public final int variant;
    public final JPCMoveDBItemActivity activity;

    public ContentLambda2(JPCMoveDBItemActivity jPCMoveDBItemActivity, int i) {
        // This constructor always creates variant 3; i is ignored.
        this.variant = 3;
        this.activity = jPCMoveDBItemActivity;
    }

    @Override
    public final Object o(Object obj, Object obj2) {
        ComposeEmptyState empty = ComposeSentinels.EMPTY;
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (this.variant) {
            case 0:
                ComposeComposer composeComposer = (ComposeComposer) obj;
                int intValue2 = (Integer) obj2;
                int stable = JPCMoveDBItemActivity.$stable;
                // Flags bit 0 and the low two bits decide between composing and skipping. Skipping
                // must call skipToGroupEnd so the composer keeps its group structure.
                if (composeComposer.shouldCompose(intValue2 & 1, (intValue2 & 3) != 2)) {
                    JPCMoveDBItemActivity jPCMoveDBItemActivity = this.activity;
                    boolean changed = composeComposer.changed(jPCMoveDBItemActivity);
                    Object remembered = composeComposer.rememberedValue();
                    // The callback is rebuilt only when the activity changed or the slot is still
                    // empty. Otherwise the same instance is reused across recompositions.
                    if (changed || remembered == empty) {
                        remembered = new ActivityClickAction(jPCMoveDBItemActivity, 2);
                        composeComposer.updateRememberedValue(remembered);
                    }
                    CallbackEffect.register(false, (p62) remembered, composeComposer, 0, 1);
                    ActivityTheme.wrap(jPCMoveDBItemActivity, false, ComposableLambdas.remember(2014301393, new ContentLambda2(jPCMoveDBItemActivity, 4, (byte) 0), composeComposer), composeComposer, 384);
                    // Both branches open a replace group with different keys and share the single
                    // endGroup below. Every path must open exactly one group before it.
                    if (((Boolean) jPCMoveDBItemActivity.getViewModel().dialogVisible.getValue()).booleanValue()) {
                        composeComposer.startReplaceGroup(-1535640746);
                        // The two remembered values are read in a fixed order. That order must
                        // stay the same on every composition for the slots to line up.
                        boolean changed2 = composeComposer.changed(jPCMoveDBItemActivity);
                        Object remembered2 = composeComposer.rememberedValue();
                        if (changed2 || remembered2 == empty) {
                            remembered2 = new ActivityClickAction(jPCMoveDBItemActivity, 3);
                            composeComposer.updateRememberedValue(remembered2);
                        }
                        p62 clickAction = (p62) remembered2;
                        boolean changed3 = composeComposer.changed(jPCMoveDBItemActivity);
                        Object remembered3 = composeComposer.rememberedValue();
                        if (changed3 || remembered3 == empty) {
                            remembered3 = new SwitchingFunction(jPCMoveDBItemActivity, 23);
                            composeComposer.updateRememberedValue(remembered3);
                        }
                        FieldLabels.showDialog(clickAction, (ResultHandler) remembered3, composeComposer, 0);
                    } else {
                        composeComposer.startReplaceGroup(-1542758780);
                    }
                    composeComposer.endGroup(false);
                } else {
                    composeComposer.skipToGroupEnd();
                }
                return unitValue;
            case 1:
                ComposeComposer composeComposer2 = (ComposeComposer) obj;
                int intValue3 = (Integer) obj2;
                int stable2 = JPCMoveDBItemActivity.$stable;
                if (composeComposer2.shouldCompose(intValue3 & 1, (intValue3 & 3) != 2)) {
                    JPCMoveDBItemActivity jPCMoveDBItemActivity2 = this.activity;
                    TextComposable.text((String) jPCMoveDBItemActivity2.getViewModel().title.getValue(), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composeComposer2, 0, 0, 262142);
                } else {
                    composeComposer2.skipToGroupEnd();
                }
                return unitValue;
            case 2:
                ComposeComposer composeComposer3 = (ComposeComposer) obj;
                int intValue4 = (Integer) obj2;
                int stable3 = JPCMoveDBItemActivity.$stable;
                if (composeComposer3.shouldCompose(intValue4 & 1, (intValue4 & 3) != 2)) {
                    JPCMoveDBItemActivity jPCMoveDBItemActivity3 = this.activity;
                    boolean changed4 = composeComposer3.changed(jPCMoveDBItemActivity3);
                    Object remembered4 = composeComposer3.rememberedValue();
                    if (changed4 || remembered4 == empty) {
                        remembered4 = new ActivityClickAction(jPCMoveDBItemActivity3, 1);
                        composeComposer3.updateRememberedValue(remembered4);
                    }
                    IconButtonComposable.iconButton((p62) remembered4, null, false, null, null, IconContents.ICON, composeComposer3, 1572864, 62);
                } else {
                    composeComposer3.skipToGroupEnd();
                }
                return unitValue;
            case 3:
                ComposeComposer composeComposer4 = (ComposeComposer) obj;
                ((Integer) obj2).intValue();
                // Unlike the other variants, this body has no skip check and renders the title on
                // every call.
                int stable4 = JPCMoveDBItemActivity.$stable;
                this.activity.renderTitle(ModifierFactory.create(1), composeComposer4);
                return unitValue;
            case 4:
                ComposeComposer composeComposer5 = (ComposeComposer) obj;
                int intValue5 = (Integer) obj2;
                int stable5 = JPCMoveDBItemActivity.$stable;
                if (composeComposer5.shouldCompose(intValue5 & 1, (intValue5 & 3) != 2)) {
                    ScaffoldComposable.scaffold(null, ComposableLambdas.remember(-789547379, new ContentLambda2(this.activity, 5, (byte) 0), composeComposer5), null, null, null, 0, 0L, 0L, null,
                            ComposableLambdas.remember(1165627810, new ScaffoldContentLambda(this.activity, 0), composeComposer5), composeComposer5, 805306416, 509);
                } else {
                    composeComposer5.skipToGroupEnd();
                }
                return unitValue;
            // Handles variant 5 and any value not listed above.
            default:
                ComposeComposer composeComposer6 = (ComposeComposer) obj;
                int intValue6 = (Integer) obj2;
                int stable6 = JPCMoveDBItemActivity.$stable;
                if (composeComposer6.shouldCompose(intValue6 & 1, (intValue6 & 3) != 2)) {
                    AppBarComposable.topAppBar(ComposableLambdas.remember(-1239164335, new ContentLambda2(this.activity, 1, (byte) 0), composeComposer6), null, ComposableLambdas.remember(-672630701, new ContentLambda2(this.activity, 2, (byte) 0), composeComposer6), null, 0.0f, null, null, composeComposer6, 390, 250);
                } else {
                    composeComposer6.skipToGroupEnd();
                }
                return unitValue;
        }
    }

    /**
     * The byte parameter only separates this overload from the two-argument constructor, which
     * always forces variant 3. Here the variant comes from i.
     */
    public ContentLambda2(JPCMoveDBItemActivity jPCMoveDBItemActivity, int i, byte b) {
        this.variant = i;
        this.activity = jPCMoveDBItemActivity;
    }
}

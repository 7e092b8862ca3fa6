/*
 * Compose content for the move-item activity, packed into one Function2 that takes a Composer and
 * a changed-flags int and runs one of six bodies picked by variant. Variant 0 is the screen root.
 * It installs a back handler, wraps a variant 4 instance in the theme, and adds a name dialog
 * while the view model's dialogVisible value is true. Variant 4 builds a scaffold whose top bar is
 * a variant 5 instance, and variant 5 builds a top app bar from a variant 1 title and a variant 2
 * back button. Every nested instance gets the same activity reference, and variant 3 only forwards
 * to the activity's renderTitle.
 */
package unnamed;

import androidx.activity.compose.BackHandlerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.miberen.mapapp.jpc.JPCMoveDBItemActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ContentLambda2 implements Function2 {
    // Selects which of the composable bodies in o() runs.
    public final int variant;
    /**
     * The activity every body reads from; invoke passes this same reference to each nested
     * instance it creates, so all of them act on one view model.
     */
    public final JPCMoveDBItemActivity activity;

    public ContentLambda2(JPCMoveDBItemActivity jPCMoveDBItemActivity, int i) {
        // This constructor always creates variant 3; i is ignored.
        this.variant = 3;
        this.activity = jPCMoveDBItemActivity;
    }

    /**
     * obj must be a Composer and obj2 an Integer, or the casts throw ClassCastException; every
     * branch returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Sentinel that rememberedValue returns for a slot never written; it is compared by
        // identity below to detect the first composition.
        Object empty = Composer.Companion.getEmpty();
        Unit unitValue = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                Composer composeComposer = (Composer) obj;
                int intValue2 = (Integer) obj2;
                int stable = JPCMoveDBItemActivity.$stable;
                // The body runs unless the low two bits of the flags equal 2 and the composer
                // allows a skip. For example, flags 2 passes false, and if skipping is allowed the
                // else branch calls skipToGroupEnd, which keeps the group's earlier output.
                if (composeComposer.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    JPCMoveDBItemActivity jPCMoveDBItemActivity = this.activity;
                    // The back action is rebuilt only when the activity differs from the recorded
                    // one or the slot is empty, so BackHandler gets the same object across
                    // recompositions.
                    boolean changed = composeComposer.changed(jPCMoveDBItemActivity);
                    Object remembered = composeComposer.rememberedValue();
                    if (changed || remembered == empty) {
                        remembered = new ActivityClickAction(jPCMoveDBItemActivity, 2);
                        composeComposer.updateRememberedValue(remembered);
                    }
                    BackHandlerKt.BackHandler(false, (Function0) remembered, composeComposer, 0, 1);
                    MoveItemCalls.theme((Function2) ComposableLambdaKt.rememberComposableLambda(2014301393, true, new ContentLambda2(jPCMoveDBItemActivity, 4, (byte) 0), composeComposer, 54), composeComposer, 6);
                    if (((Boolean) jPCMoveDBItemActivity.getViewModel().dialogVisible.getValue()).booleanValue()) {
                        // Each branch opens a replace group under its own key, and the single
                        // endReplaceGroup after the if closes both, so removing either start call
                        // would leave the groups unbalanced.
                        composeComposer.startReplaceGroup(-1535640746);
                        boolean changed2 = composeComposer.changed(jPCMoveDBItemActivity);
                        Object remembered2 = composeComposer.rememberedValue();
                        if (changed2 || remembered2 == empty) {
                            remembered2 = new ActivityClickAction(jPCMoveDBItemActivity, 3);
                            composeComposer.updateRememberedValue(remembered2);
                        }
                        // The two remembered values here sit in consecutive slots, so these
                        // rememberedValue calls must keep their order between compositions for
                        // each to find its own object.
                        Function0 clickAction = (Function0) remembered2;
                        boolean changed3 = composeComposer.changed(jPCMoveDBItemActivity);
                        Object remembered3 = composeComposer.rememberedValue();
                        if (changed3 || remembered3 == empty) {
                            remembered3 = new SwitchingFunction(jPCMoveDBItemActivity, 23);
                            composeComposer.updateRememberedValue(remembered3);
                        }
                        MoveItemCalls.nameDialog(clickAction, (Function1) remembered3, composeComposer, 0);
                    } else {
                        composeComposer.startReplaceGroup(-1542758780);
                    }
                    composeComposer.endReplaceGroup();
                } else {
                    composeComposer.skipToGroupEnd();
                }
                return unitValue;
            case 1:
                Composer composeComposer2 = (Composer) obj;
                int intValue3 = (Integer) obj2;
                if (composeComposer2.shouldExecute((intValue3 & 3) != 2, intValue3 & 1)) {
                    JPCMoveDBItemActivity jPCMoveDBItemActivity2 = this.activity;
                    ComposeCalls.text((String) jPCMoveDBItemActivity2.getViewModel().title.getValue(), 0L, composeComposer2, 0);
                } else {
                    composeComposer2.skipToGroupEnd();
                }
                return unitValue;
            case 2:
                Composer composeComposer3 = (Composer) obj;
                int intValue4 = (Integer) obj2;
                if (composeComposer3.shouldExecute((intValue4 & 3) != 2, intValue4 & 1)) {
                    JPCMoveDBItemActivity jPCMoveDBItemActivity3 = this.activity;
                    boolean changed4 = composeComposer3.changed(jPCMoveDBItemActivity3);
                    Object remembered4 = composeComposer3.rememberedValue();
                    if (changed4 || remembered4 == empty) {
                        remembered4 = new ActivityClickAction(jPCMoveDBItemActivity3, 1);
                        composeComposer3.updateRememberedValue(remembered4);
                    }
                    ComposeCalls.backButton((Function0) remembered4, composeComposer3, 0);
                } else {
                    composeComposer3.skipToGroupEnd();
                }
                return unitValue;
            case 3:
                Composer composeComposer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Unlike the other branches, this one ignores the incoming flags and does no skip
                // check; updateChangedFlags(1) sets the low bit that shouldExecute receives as its
                // second argument.
                this.activity.renderTitle(RecomposeScopeImplKt.updateChangedFlags(1), composeComposer4);
                return unitValue;
            case 4:
                Composer composeComposer5 = (Composer) obj;
                int intValue5 = (Integer) obj2;
                if (composeComposer5.shouldExecute((intValue5 & 3) != 2, intValue5 & 1)) {
                    // The scaffold gets a variant 5 instance as its top bar and a
                    // ScaffoldContentLambda as its body, each kept across recompositions by
                    // rememberComposableLambda.
                    ComposeCalls.scaffold((Function2) ComposableLambdaKt.rememberComposableLambda(-789547379, true, new ContentLambda2(this.activity, 5, (byte) 0), composeComposer5, 54),
                            (Function3) ComposableLambdaKt.rememberComposableLambda(1165627810, true, new ScaffoldContentLambda(this.activity, 0), composeComposer5, 54), composeComposer5, 0);
                } else {
                    composeComposer5.skipToGroupEnd();
                }
                return unitValue;
            // Reached for variant 5 and for any value outside 0 to 4.
            default:
                Composer composeComposer6 = (Composer) obj;
                int intValue6 = (Integer) obj2;
                if (composeComposer6.shouldExecute((intValue6 & 3) != 2, intValue6 & 1)) {
                    ComposeCalls.topAppBar((Function2) ComposableLambdaKt.rememberComposableLambda(-1239164335, true, new ContentLambda2(this.activity, 1, (byte) 0), composeComposer6, 54), (Function2) ComposableLambdaKt.rememberComposableLambda(-672630701, true, new ContentLambda2(this.activity, 2, (byte) 0), composeComposer6, 54), MoveItemCalls.NO_ACTIONS, composeComposer6, 0);
                } else {
                    composeComposer6.skipToGroupEnd();
                }
                return unitValue;
        }
    }

    /**
     * Used for nested instances; the byte only separates this overload from the two-int one, and i
     * is stored without a range check.
     */
    public ContentLambda2(JPCMoveDBItemActivity jPCMoveDBItemActivity, int i, byte b) {
        this.variant = i;
        this.activity = jPCMoveDBItemActivity;
    }
}

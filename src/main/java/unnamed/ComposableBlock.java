/*
 * One Function2 class serves as many composable lambdas of the cached maps list screen, chosen by
 * kind. invoke casts its first argument to the Composer and dispatches to the activity's render
 * methods or to ComposeCalls helpers. Kind 0 builds the scaffold from two remembered lambdas: a
 * nested block of kind 5 in the top-bar slot and an ActivityComposeLambda as content. Kinds 1, 3,
 * 5, 6, 7 and 8 pass flags through updateChangedFlags, so their render method re-runs within its
 * own recompose scope.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.miberen.mallorca.R;
import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable blocks of JPCCachedMapsListActivity: 0 the screen (top bar, body, message dialog),
 * 4 the back button; 1, 3, 5, 6, 7, 8 re-run a part of the screen on recomposition; 2, 11 the
 * dialogs' OK button, 9, 10, 12 their texts.
 */
public final class ComposableBlock implements Function2 {
    public final JPCCachedMapsListActivity activity;
    public final int flags;
    public final int kind;

    public ComposableBlock(JPCCachedMapsListActivity activity, int kind) {
        this(activity, 0, kind);
    }

    public ComposableBlock(JPCCachedMapsListActivity activity, int flags, int kind) {
        this.activity = activity;
        this.flags = flags;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Setting bit 0 forces the call. For example, flags 0 becomes 1 before updateChangedFlags.
        // Kinds 1, 3, 5, 6, 7 and 8 pass the result on.
        int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        switch (kind) {
            case 0:
                // When the low two bits of the changed value equal 2, the inputs are unchanged.
                // shouldExecute may then let the composer skip the group, and the else branch
                // jumps to the group's end.
                if (composer.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Each lambda is remembered with tracking on, so the scaffold gets the same
                    // instances across recompositions instead of new ones every time.
                    ComposeCalls.scaffold((kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(-1, true, new ComposableBlock(activity, 0, 5), composer, 54),
                            (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-2, true, new ActivityComposeLambda(activity, 0), composer, 54), composer, 54);
                    // renderTitleBar is composed only while the view model holds a non-null
                    // message. Clearing the message removes it at the next recomposition.
                    if (activity.getViewModel().message.getValue() != null) {
                        activity.renderTitleBar(0, composer);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            case 1:
                activity.renderTitleBar(changed, composer);
                break;
            case 3:
                activity.renderNavigationBar(changed, composer);
                break;
            case 4:
                ComposeCalls.backButton(new FinishAction(activity), composer, 0);
                break;
            case 5:
                activity.renderFloatingButton(changed, composer);
                break;
            case 6:
                activity.renderPlaceholderOrContent(changed, composer);
                break;
            case 7:
                activity.renderContent(changed, composer);
                break;
            case 8:
                activity.renderCacheList(changed, composer);
                break;
            case 2:
            case 11:
                // Kinds 2 and 11 share one OK button. The kind is passed to ActionHandler so it
                // can tell which dialog confirmed.
                ComposeCalls.textButton(StringResources_androidKt.stringResource(android.R.string.ok, composer, 0), new ActionHandler(activity, kind), composer, 0);
                break;
            case 9:
                ComposeCalls.text(StringResources_androidKt.stringResource(R.string.cached_maps, composer, 0), 0L, composer, 0);
                break;
            // Any kind not listed above, such as 10 or 12, lands here. It shows the current
            // message, or an empty string when the message is null.
            default: {
                Object message = activity.getViewModel().message.getValue();
                ComposeCalls.text(message != null ? (String) message : "", 0L, composer, 0);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /** Leaves the screen (the top bar's back button). */
    static final class FinishAction implements kotlin.jvm.functions.Function0 {
        final JPCCachedMapsListActivity activity;

        FinishAction(JPCCachedMapsListActivity activity) {
            this.activity = activity;
        }

        @Override
        public Object invoke() {
            // finish ends the activity, which takes the user back to the previous screen.
            activity.finish();
            return Unit.INSTANCE;
        }
    }
}

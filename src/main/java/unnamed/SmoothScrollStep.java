/*
 * Per-frame callback for a scroll animation. Each frame it reads the animated value and scrolls
 * the delegate by the change since the last frame, which is tracked in state. The result is
 * reported through onFinished, and the animation stops once it reaches the target or can no longer
 * scroll. Mode 0 dispatches through ScrollMath and clamps at the target. Any other mode calls
 * scrollBy directly and advances state only by the distance actually consumed.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class SmoothScrollStep implements ResultFunction {
    @Override
    public final Object invoke(Object scope) {
        ResultFunction onFinished = this.onFinished;
        ScrollDelegate fullSpring = this.fullSpring;
        FloatBox state = this.state;
        float target = this.partialSpring;
        ScrollAnimation animation = (ScrollAnimation) scope;
        // 0 selects the dispatch-and-clamp behaviour; any other mode selects the direct scrollBy
        // behaviour.
        switch (this.switching_field) {
            case 0: {
                // Only magnitudes are compared. For example, a target of -300 and a value of -310
                // give 310 >= 300, so the value is clamped and the animation stops.
                float currentValue = Math.abs(((Number) animation.value.getValue()).floatValue());
                float targetValue = Math.abs(target);
                ObservableValue value = animation.value;
                if (currentValue >= targetValue) {
                    float newTargetValue = ScrollMath.coerceToTarget(((Number) value.getValue()).floatValue(), target);
                    // The delta is measured from state.value, which holds the position already
                    // applied, so each frame sends only the new movement.
                    ScrollMath.dispatchScroll(animation, fullSpring, onFinished, newTargetValue - state.value);
                    animation.stop();
                    state.value = newTargetValue;
                } else {
                    ScrollMath.dispatchScroll(animation, fullSpring, onFinished, ((Number) value.getValue()).floatValue() - state.value);
                    state.value = ((Number) value.getValue()).floatValue();
                }
                return UnitValue.INSTANCE;
            }
            default: {
                // The value is clamped to the target first, so a frame never scrolls past it.
                float newTargetValue = ScrollMath.coerceToTarget(((Number) animation.value.getValue()).floatValue(), target);
                float scrollPixels = newTargetValue - state.value;
                float consumed;
                try {
                    // A cancelled scroll stops the animation and counts as 0 pixels consumed.
                    consumed = fullSpring.scrollBy(scrollPixels);
                } catch (CancellationException cancelled) {
                    animation.stop();
                    consumed = 0.0f;
                }
                onFinished.invoke(consumed);
                // Stops when more than half a pixel went unconsumed (for example, 10 requested and
                // 4 consumed at an edge) or when the value had to be clamped.
                if (Math.abs(scrollPixels - consumed) > 0.5f || newTargetValue != ((Number) animation.value.getValue()).floatValue()) {
                    animation.stop();
                }
                // Advances by the consumed distance rather than the requested one, so the next
                // frame asks again for any pixels that did not scroll.
                state.value += consumed;
                return UnitValue.INSTANCE;
            }
        }
    }

    /**
     * The target value the animation is clamped to, with the same sign as the animated value.
     */
    public final float partialSpring;
    public final FloatBox state;
    public final ScrollDelegate fullSpring;
    public final ResultFunction onFinished;
    public final int switching_field;

    public SmoothScrollStep(float f, FloatBox state, ScrollDelegate fullSpring, ResultFunction onFinished, int mode) {
        this.switching_field = mode;
        this.partialSpring = f;
        this.state = state;
        this.fullSpring = fullSpring;
        this.onFinished = onFinished;
    }
}

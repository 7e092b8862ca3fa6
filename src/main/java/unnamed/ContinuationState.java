/*
 * Resumes suspended work: invokeSuspend stores the incoming value in data, sets the sign bit of
 * result, then passes itself to owner.continueWith and returns what that call returns.
 */
package unnamed;

public final class ContinuationState extends ContinuationImpl2 {
    public Object data;
    public int result;
    public final SuspendOwner owner;

    public ContinuationState(SuspendOwner owner, ContinuationImpl2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.data = obj;
        this.result |= Integer.MIN_VALUE;
        return this.owner.continueWith(this);
    }
}

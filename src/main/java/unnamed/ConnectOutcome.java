package unnamed;

/** The result of a connection attempt: a follow-up plan, a failure, or (neither) success. */
public final class ConnectOutcome {
    public final ConnectPlan plan;
    public final ConnectPlan nextPlan;
    public final Throwable failure;

    public ConnectOutcome(ConnectPlan plan, ConnectPlan nextPlan, Throwable failure) {
        this.plan = plan;
        this.nextPlan = nextPlan;
        this.failure = failure;
    }

    /** Kotlin default-argument form: mask bits 2 and 4 leave nextPlan and failure null. */
    public ConnectOutcome(ConnectPlan plan, ConnectPlan nextPlan, int mask) {
        this(plan, (mask & 2) != 0 ? null : nextPlan, (Throwable) null);
    }
}

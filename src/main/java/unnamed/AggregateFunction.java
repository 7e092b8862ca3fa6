package unnamed;

/** SQL aggregate over the track times. */
public enum AggregateFunction {
    MIN("MIN"),
    MAX("MAX");

    public final String sqlName;

    AggregateFunction(String sqlName) {
        this.sqlName = sqlName;
    }
}

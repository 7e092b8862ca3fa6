package unnamed;

/** Whether a route instruction refers to the start or the end of its segment. */
public enum InstructionReference {
    StartSegment("start"),
    EndSegment("end");

    public final String code;

    InstructionReference(String code) {
        this.code = code;
    }
}

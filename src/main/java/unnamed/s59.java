package unnamed;

/** Menu callbacks: u prepares, s reports a mode change. */
public interface s59 {
    void u(q24 menu);

    void s(q24 menu);
}

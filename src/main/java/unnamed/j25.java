package unnamed;

/** Menu callback (AppCompat MenuBuilder). */
public interface j25 {
    boolean h(q24 menu, android.view.MenuItem item);

    void s(q24 menu);
}

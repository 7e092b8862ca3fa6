/*
 * Immutable pair of a grade string and its number.
 */
package unnamed;

public final class NamedCode {

    public final String grade;
    public final int gradeNumber;

    public NamedCode(String string, int n) {
        this.grade = string;
        this.gradeNumber = n;
    }
}

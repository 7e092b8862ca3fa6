/*
 * Maps one double value to another; this is its single method.
 */
package unnamed;

public interface DoubleMapper {
    double map(double origValue);
}

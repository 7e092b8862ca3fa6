/*
 * Wraps a string as a ValueToken whose equality, hash and text are those of the string, so two
 * instances holding equal strings act as the same map key.
 */
package unnamed;

public final class StringValue2 implements ValueToken {
    public final String value;

    public StringValue2(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof StringValue2)) {
            return false;
        }
        StringValue2 other = (StringValue2) obj;
        // A null value makes equals and hashCode throw.
        return this.value.equals(other.value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return this.value;
    }
}

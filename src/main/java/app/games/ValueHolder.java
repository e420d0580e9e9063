/*
 * Holds one value and a flag, both set at construction; only the value has a getter.
 */
package app.games;

public class ValueHolder {
    private final Object value;
    private final boolean warned;

    public ValueHolder(Object value, boolean warned) {
        this.value = value;
        this.warned = warned;
    }

    public Object getValue() {
        return value;
    }
}

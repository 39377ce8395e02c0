/*
 * Holds a boolean flag plus the flag's value from before its first change since reset, so commit
 * can roll it back.
 */
package unnamed;

class BooleanState {
    // wartość sprzed pierwszej zmiany; null gdy nie zapamiętano
    private Boolean savedValue = null;
    private Boolean value = false;

    public boolean getValue() {
        return value;
    }

    /**
     * The saved value is set only while none is recorded. Because value starts as false and is
     * never null, the first call always leaves a snapshot.
     */
    public void setValue(boolean v) {
        if (savedValue == null) {
            savedValue = value;
        }
        value = new Boolean(v);
    }

    public void reset() {
        savedValue = null;
    }

    // przywraca wartość sprzed pierwszej zmiany
    public void commit() {
        if (savedValue != null) {
            value = savedValue;
        }
        savedValue = null;
    }

    public BooleanState(boolean v) {
        value = new Boolean(v);
    }

    /**
     * The copy takes only the current flag, with no snapshot.
     */
    public BooleanState copy() {
        return new BooleanState(value);
    }
}

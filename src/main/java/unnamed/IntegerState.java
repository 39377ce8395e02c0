/*
 * Holds an integer plus its value from before the first change since reset, so commit can roll the
 * integer back.
 */
package unnamed;

class IntegerState {
    // wartość sprzed pierwszej zmiany; null gdy nie zapamiętano
    private Integer savedValue = null;
    private Integer value = 0;

    public int getValue() {
        return value;
    }

    /**
     * Since value starts at 0 and is never null, the first set after a reset always saves a
     * snapshot. For example, setting 4 then 9 on 0 keeps 0 saved.
     */
    public void setValue(int v) {
        if (savedValue == null) {
            savedValue = value;
        }
        value = new Integer(v);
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

    public IntegerState() {
        value = 0;
    }

    public IntegerState(int s) {
        value = new Integer(s);
    }

    /**
     * The copy takes only the current value, with no snapshot.
     */
    public IntegerState copy() {
        return new IntegerState(value);
    }
}

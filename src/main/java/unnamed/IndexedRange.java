/*
 * A record that pairs a primary and a secondary integer with range data held by BaseRecord. The
 * three-integer constructor sets the secondary value to -1. Only the secondary value can change
 * after construction.
 */
package unnamed;

public class IndexedRange extends BaseRecord {
    private int primaryValue;
    private int secondaryValue;

    public IndexedRange(int primaryValue, int secondaryValue, IntPair data) {
        super(data);
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }

    public IndexedRange(int primaryValue, int startDigit, int endDigit) {
        this(primaryValue, -1, startDigit, endDigit);
    }

    public IndexedRange(int primaryValue, int secondaryValue, int startDigit, int endDigit) {
        super(startDigit, endDigit);
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }

    public int getPrimaryValue() {
        return this.primaryValue;
    }

    public int getSecondaryValue() {
        return this.secondaryValue;
    }

    public void setSecondaryValue(int secondaryValue) {
        this.secondaryValue = secondaryValue;
    }

    @Override
    public Object clone() {
        // The copy gets the same two integers and, as its IntPair, the result of
        // getData().clone().
        return new IndexedRange(this.primaryValue, this.secondaryValue, (IntPair) getData().clone());
    }
}

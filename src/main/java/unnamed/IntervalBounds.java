package unnamed;

/**
 * Holds an optional lower and upper integer bound, both null until set, plus a text label.
 */
public class IntervalBounds {

    private Integer lowerBound = null;
    private Integer upperBound = null;
    private String label = "";

    /**
     * Package-private constructor: instances can only be created from inside this package.
     */
    IntervalBounds() {
    }

    public Integer getLowerBound() {
        return lowerBound;
    }

    public Integer getUpperBound() {
        return upperBound;
    }

    private void setLowerBound(Integer lowerBound) {
        this.lowerBound = lowerBound;
    }

    final void setUpperBound(Integer upperBound) {
        this.upperBound = upperBound;
    }

    private void setLabel(String text) {
        label = text;
    }

}

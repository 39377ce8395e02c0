/*
 * Mutable rotation parameters with defaults: both dates set to the current date, an empty unit
 * array and a FlagSettings2 filter. The date setters copy their argument with duplicate, but the
 * unit array and filter are kept by reference. The getters return the stored objects themselves.
 */
package unnamed;

public class RotationRequest implements RotationRequestParams {
    private boolean enabled = true;
    private CalendarDate fromDate;
    private int rowLimit;
    private CalendarDate toDate = DateFactory.now();
    private GoodsRotationMode mode;
    private Value2[] units;
    private RotationFilter filter;

    /**
     * Package-private, so code outside the package gets instances through
     * RotationFactory.createRequest.
     */
    RotationRequest() {
        fromDate = DateFactory.now();
        rowLimit = 0;
        mode = GoodsRotationMode.wgRotacjiTowarow;
        units = new Value2[0];
        filter = new FlagSettings2();
    }

    // settery
    // ---------------------------------------------------------------------------------------
    public void setFromDate(CalendarDate fromDate) {
        // Copying means later changes to the caller's date object do not alter this request; a
        // null argument throws NullPointerException.
        this.fromDate = fromDate.duplicate();
    }

    public void setToDate(CalendarDate toDate) {
        this.toDate = toDate.duplicate();
    }

    public void setUnits(Value2[] units) {
        this.units = units;
    }

    public void setFilter(RotationFilter filter) {
        this.filter = filter;
    }

    // implementacja interfejsu RotationRequestParams
    // ---------------------------------------------------------------------------------------
    @Override
    public CalendarDate getFromDate() {
        return fromDate;
    }

    @Override
    public CalendarDate getToDate() {
        return toDate;
    }

    @Override
    public Value2[] getUnits() {
        return units;
    }

    @Override
    public RotationFilter getFilter() {
        return filter;
    }
}

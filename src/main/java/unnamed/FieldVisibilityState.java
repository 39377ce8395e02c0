package unnamed;

/**
 * Order parameters of the delivery editor's import from order: the date range (from, to) and
 * the seven weekday flags, Monday to Sunday, set by the options panel. Every day starts enabled
 * and the dates stay null until the panel is confirmed.
 */
class FieldVisibilityState implements ConfigurableView {
    CalendarDate leftColumn;
    CalendarDate rightColumn;
    private boolean showCode;
    private boolean showName;
    private boolean showPrice;
    private boolean showQuantity;
    private boolean showUnit;
    private boolean showVat;
    private boolean showTotal;
    final DeliveryVisualEditor owner;


    FieldVisibilityState(DeliveryVisualEditor owner) {
        this.owner = owner;
        this.leftColumn = null;
        this.rightColumn = null;
        this.showCode = true;
        this.showName = true;
        this.showPrice = true;
        this.showQuantity = true;
        this.showUnit = true;
        this.showVat = true;
        this.showTotal = true;
    }

    /**
     * The interface's primary model (date from) is kept as leftColumn.
     */
    @Override
    public void setPrimaryModel(CalendarDate model) {
        this.leftColumn = model;
    }

    public CalendarDate getLeftColumn() {
        return leftColumn;
    }

    /**
     * The interface's secondary model (date to) is kept as rightColumn.
     */
    @Override
    public void setSecondaryModel(CalendarDate model) {
        this.rightColumn = model;
    }

    public CalendarDate getRightColumn() {
        return rightColumn;
    }

    public boolean isShowCode() {
        return showCode;
    }

    /**
     * The first flag enables Monday.
     */
    @Override
    public void setFirstFlag(boolean showCode) {
        this.showCode = showCode;
    }

    public boolean isShowName() {
        return showName;
    }

    /**
     * The second flag enables Tuesday.
     */
    @Override
    public void setSecondFlag(boolean showName) {
        this.showName = showName;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    /**
     * The third flag enables Wednesday.
     */
    @Override
    public void setThirdFlag(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public boolean isShowQuantity() {
        return showQuantity;
    }

    /**
     * The fourth flag enables Thursday.
     */
    @Override
    public void setFourthFlag(boolean showQuantity) {
        this.showQuantity = showQuantity;
    }

    public boolean isShowUnit() {
        return showUnit;
    }

    /**
     * The fifth flag enables Friday.
     */
    @Override
    public void setFifthFlag(boolean showUnit) {
        this.showUnit = showUnit;
    }

    public boolean isShowVat() {
        return showVat;
    }

    /**
     * The sixth flag enables Saturday.
     */
    @Override
    public void setSixthFlag(boolean showVat) {
        this.showVat = showVat;
    }

    public boolean isShowTotal() {
        return showTotal;
    }

    /**
     * The seventh flag enables Sunday.
     */
    @Override
    public void setSeventhFlag(boolean showTotal) {
        this.showTotal = showTotal;
    }
}

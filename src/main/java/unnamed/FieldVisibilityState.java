package unnamed;

/**
 * Holds two date models and seven visibility flags; every flag starts true, so all fields show
 * until a setter turns one off.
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
     * The interface's primary model is kept as leftColumn.
     */
    @Override
    public void setPrimaryModel(CalendarDate model) {
        this.leftColumn = model;
    }

    public CalendarDate getLeftColumn() {
        return leftColumn;
    }

    /**
     * The interface's secondary model is kept as rightColumn.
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
     * The first flag controls the code field.
     */
    @Override
    public void setFirstFlag(boolean showCode) {
        this.showCode = showCode;
    }

    public boolean isShowName() {
        return showName;
    }

    /**
     * The second flag controls the name field.
     */
    @Override
    public void setSecondFlag(boolean showName) {
        this.showName = showName;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    /**
     * The third flag controls the price field.
     */
    @Override
    public void setThirdFlag(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public boolean isShowQuantity() {
        return showQuantity;
    }

    /**
     * The fourth flag controls the quantity field.
     */
    @Override
    public void setFourthFlag(boolean showQuantity) {
        this.showQuantity = showQuantity;
    }

    public boolean isShowUnit() {
        return showUnit;
    }

    /**
     * The fifth flag controls the unit field.
     */
    @Override
    public void setFifthFlag(boolean showUnit) {
        this.showUnit = showUnit;
    }

    public boolean isShowVat() {
        return showVat;
    }

    /**
     * The sixth flag controls the VAT field.
     */
    @Override
    public void setSixthFlag(boolean showVat) {
        this.showVat = showVat;
    }

    public boolean isShowTotal() {
        return showTotal;
    }

    /**
     * The seventh flag controls the total field.
     */
    @Override
    public void setSeventhFlag(boolean showTotal) {
        this.showTotal = showTotal;
    }
}

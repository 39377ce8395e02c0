/*
 * Converts between a four-entry list index and the DecimalPrecision on the presenter's model. Each
 * label is the step for its precision: index 2 is HUNDREDTH, shown as "0.01".
 */
package unnamed;

class PrecisionOptionModel implements IndexedSelector {

    String[] options;

    final BarcodeFormatPresenter presenter;

    PrecisionOptionModel(BarcodeFormatPresenter presenter) {
        this.presenter = presenter;
        // The position of each label must match the index used in getIndex and setIndex.
        this.options = new String[] { "1", "0.1", "0.01", "0.001" };
    }

    @Override
    public StringSource getSource() {
        return new PrecisionOptionAdapter(this);
    }

    @Override
    public int getIndex() {
        switch (this.presenter.model.getDecimalPrecision()) {
            case INTEGRAL:
                return 0;

            case TENTH:
                return 1;

            case HUNDREDTH:
                return 2;

            case THOUSANDTH:
                return 3;

            // A precision that is not listed is shown as index 0, "1".
            default:
                return 0;
        }
    }

    @Override
    public void setIndex(int index) {
        switch (index) {
            case 0:
                this.presenter.model.setDecimalPrecision(DecimalPrecision.INTEGRAL);
                break;

            case 1:
                this.presenter.model.setDecimalPrecision(DecimalPrecision.TENTH);
                break;

            case 2:
                this.presenter.model.setDecimalPrecision(DecimalPrecision.HUNDREDTH);
                break;

            case 3:
                this.presenter.model.setDecimalPrecision(DecimalPrecision.THOUSANDTH);
                break;

            // Any out-of-range index, such as -1 from an empty combo, sets INTEGRAL.
            default:
                this.presenter.model.setDecimalPrecision(DecimalPrecision.INTEGRAL);
                break;
        }
    }

}

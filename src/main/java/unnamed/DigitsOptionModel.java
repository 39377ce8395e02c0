/*
 * Converts between a three-entry list index and the DigitCount on the presenter's model: 0, 1 and
 * 2 stand for NONE, ONE_DIGIT and TWO_DIGITS.
 */
package unnamed;

class DigitsOptionModel implements IndexedSelector {

    String[] options;
    final BarcodeFormatPresenter presenter;

    DigitsOptionModel(BarcodeFormatPresenter presenter) {
        this.presenter = presenter;
        // The order of the labels must match the switch cases in getIndex and setIndex.
        options = new String[] {
            BarcodeEditorMessages.getInstance().getString("TBarcodeFormatEditor.brak"),
            BarcodeEditorMessages.getInstance().getString("TBarcodeFormatEditor.1_cyfra"),
            BarcodeEditorMessages.getInstance().getString("TBarcodeFormatEditor.2_cyfry") };
    }

    @Override
    public StringSource getSource() {
        return new DigitsOptionAdapter(this);
    }

    @Override
    public int getIndex() {
        switch (this.presenter.model.getDigitCount()) {
            case NONE:
                return 0;

            case ONE_DIGIT:
                return 1;

            case TWO_DIGITS:
                return 2;

            // Any other DigitCount is shown as index 0.
            default:
                return 0;
        }
    }

    @Override
    public void setIndex(int index) {
        switch (index) {
            case 0:
                this.presenter.model.setDigitCount(DigitCount.NONE);
                break;

            case 1:
                this.presenter.model.setDigitCount(DigitCount.ONE_DIGIT);
                break;

            case 2:
                this.presenter.model.setDigitCount(DigitCount.TWO_DIGITS);
                break;

            // Any out-of-range index, such as -1 from an empty combo, sets NONE.
            default:
                this.presenter.model.setDigitCount(DigitCount.NONE);
                break;

        }
    }

}

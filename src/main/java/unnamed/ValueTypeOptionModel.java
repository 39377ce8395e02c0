/*
 * Converts between a two-entry list index and the InterpretationType on the presenter's model: 0
 * is QUANTITY and 1 is VALUE.
 */
package unnamed;

class ValueTypeOptionModel implements IndexedSelector {

    String[] options;
    final BarcodeFormatPresenter presenter;

    ValueTypeOptionModel(BarcodeFormatPresenter presenter) {
        this.presenter = presenter;
        this.options = new String[] {
            BarcodeEditorMessages.getInstance().getString("TBarcodeFormatEditor.ilosc_lub_waga"),
            BarcodeEditorMessages.getInstance().getString("TBarcodeFormatEditor.wartosc") };
    }

    @Override
    public StringSource getSource() {
        return new ValueTypeOptionAdapter(this);
    }

    @Override
    public int getIndex() {
        switch (this.presenter.model.getInterpretationType()) {
            case QUANTITY:
                return 0;

            case VALUE:
                return 1;

            // Any other type is shown as index 0.
            default:
                return 0;
        }
    }

    @Override
    public void setIndex(int index) {
        switch (index) {
            case 0:
                this.presenter.model.setInterpretationType(InterpretationType.QUANTITY);
                break;

            case 1:
                this.presenter.model.setInterpretationType(InterpretationType.VALUE);
                break;

            // An out-of-range index, such as -1, sets VALUE here, while getIndex falls back to 0.
            // So setIndex(-1) followed by getIndex() returns 1.
            default:
                this.presenter.model.setInterpretationType(InterpretationType.VALUE);
                break;
        }
    }

}

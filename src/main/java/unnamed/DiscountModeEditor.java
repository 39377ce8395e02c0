/*
 * Maps the product's price-modify level to a list position and back: NEVER is 0,
 * DISCOUNT_CARD_ONLY is 1 and ALWAYS is 2, matching the label order in DiscountModeListModel.
 */
package unnamed;

class DiscountModeEditor implements IndexedSelector {

    final ProductEditorImpl editor;

    DiscountModeEditor(ProductEditorImpl aThat) {
        editor = aThat;
    }

    @Override
    public StringSource getSource() {
        return new DiscountModeListModel(this);
    }

    @Override
    public int getIndex() {
        switch (editor.product.getPriceModifyLevel()) {
            case ALWAYS:
                return 2;
            case DISCOUNT_CARD_ONLY:
                return 1;
            case NEVER:
                return 0;
        }
        // Any other level reads as 0.
        return 0;
    }

    @Override
    public void setIndex(int mode) {
        // An index outside 0 to 2 leaves the level unchanged.
        switch (mode) {
            case 0:
                editor.product.setPriceModifyLevel(PrintCondition.NEVER);
                break;
            case 1:
                editor.product.setPriceModifyLevel(PrintCondition.DISCOUNT_CARD_ONLY);
                break;
            case 2:
                editor.product.setPriceModifyLevel(PrintCondition.ALWAYS);
                break;
        }
    }
}

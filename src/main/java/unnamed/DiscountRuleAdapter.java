/*
 * Passes the product's unit straight through: getUnit reads it from editor.product and setUnit
 * writes it there, with no conversion.
 */
package unnamed;

class DiscountRuleAdapter implements UnitNameHolder {

    final ProductEditorImpl editor;

    DiscountRuleAdapter(ProductEditorImpl aThat) {
        editor = aThat;
    }

    @Override
    public UnitName getUnit() {
        return editor.product.getUnit();
    }

    @Override
    public void setUnit(UnitName unit) {
        editor.product.setUnit(unit);
    }
}

/*
 * Shows the selected product's name and its price, taken from getPrice1(true) and formatted
 * "0.00". It then switches to the selected icon and refreshes the panel.
 */
package unnamed;

class ProductSelectionListener implements SelectionListener2 {

    final ProductPanel2 owner;

    ProductSelectionListener(ProductPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(Receipt14 select) {
        this.owner.nameLabel.setText(select.getName());
        this.owner.priceLabel.setText(select.getPrice1(true).toStringFormatted("0.00"));
        this.owner.iconLabel.setIcon(this.owner.selectedIcon.getIcon(100, false));
        this.owner.context.refresh();
    }
}

/*
 * Copies a selected customer's name, address and tax number into the owning panel's labels, swaps
 * in the card image and asks the panel to refresh.
 */
package unnamed;

class CustomerInfoUpdater implements CustomerSelectionListener {

    final CustomerPanel2 owner;

    CustomerInfoUpdater(CustomerPanel2 aOwner) {
        owner = aOwner;
    }

    @Override
    public void onCustomerSelected(Customer2 customer) {
        owner.nameValue.setText(customer.getName());
        // Street and city are joined with one space, e.g. "Long 5" and "Town" give "Long 5 Town".
        owner.addressValue.setText(customer.getStreet() + " " + customer.getCity());
        owner.taxIdValue.setText(customer.getNip());
        owner.cardIcon.setIcon(owner.cardImage.getIcon(100, false));
        owner.callback.refresh();
    }
}

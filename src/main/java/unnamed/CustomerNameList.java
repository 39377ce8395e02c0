/*
 * Keeps a list of the receipt customer's car driver names and writes the chosen or typed name into
 * the receipt title. The list is rebuilt from the customer whenever typed text is new. Typed text
 * that matches no entry, ignoring case, is added to the customer and marks the sale's customer as
 * modified.
 */
package unnamed;

class CustomerNameList implements StringEditor {

	private InvoiceCounter items = null;
	final ReceiptCustomer owner;

	public CustomerNameList(ReceiptCustomer owner) {
		this.owner = owner;

		// Starts as an empty list so getSource never returns null, even with no customer or when
		// reading the names fails.
		items = new DefaultStringList();

		if ( owner.receipt.getCustomer() == null ) {
			return;
		}

		try {
			String[] names = new String[owner.receipt.getCustomer().getCarDriverNameCount()];

			for ( int i = 0; i < names.length; i++ ) {
				names[i] = owner.receipt.getCustomer().getCarDriverName(i);
			}

			items = new DefaultStringList(names);
		} catch ( CustomerException e ) {
			e.printStackTrace();
		}
	}

	@Override
	public InvoiceCounter getSource() {
		return this.items;
	}

	@Override
	public void setIndex(int index) {

		// Out-of-range indexes are ignored, and so is every index on an empty list.
		if ( index < 0 || index >= items.count() ) {
			return;
		}

		owner.receipt.setReceiptTitle(items.getValue(index));
	}

	@Override
	public void setText(String code) {

		// The title is set before the lookup, so it changes even when the text matches an entry.
		owner.receipt.setReceiptTitle(code);

		for ( int i = 0; i < items.count(); i++ ) {
			// A case-insensitive hit, such as "ANNA" against "anna", ends here without adding
			// anything.
			if ( code.compareToIgnoreCase(items.getValue(i)) == 0 ) {
				return;
			}
		}

		// Blank text such as "  " only becomes the title and is never added.
		if ( owner.receipt.getCustomer() != null && code.trim().length() > 0 ) {

			owner.sale.customerModified = true;

			owner.receipt.getCustomer().addCarDriverName(code);
			try {
				String[] names = new String[owner.receipt.getCustomer().getCarDriverNameCount()];

				for ( int i = 0; i < names.length; i++ ) {
					names[i] = owner.receipt.getCustomer().getCarDriverName(i);
				}

				items = new DefaultStringList(names);
			} catch ( CustomerException e ) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getText() {
		return owner.receipt.getReceiptTitle();
	}

}

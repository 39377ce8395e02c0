/*
 * Presents a product lookup as a document-list action whose code and name come from message keys.
 * Selecting row i looks up that row's id in the owner and passes it to onSelected, which
 * subclasses override.
 */
package unnamed;

abstract class InvoiceListSelectionAccepter implements DocumentRecord3 {
	private ProductLookup owner;

	public InvoiceListSelectionAccepter(ProductLookup owner) {
		this.owner = owner;
	}

	/**
	 * Empty here, so a selection does nothing unless a subclass overrides this method.
	 */
	void onSelected(Value2 o) throws DataException {
	}

	@Override
	public Processor getCategory() {
		return owner;
	}

	@Override
	public String getCode() {
		return NonFoodMessages.getInstance().getString("TReceiptInvoiceListSelectionAccepter.Wydrukuj_ponownie_fakture");
	}

	@Override
	public String getName() {
		return NonFoodMessages.getInstance().getString("TReceiptInvoiceListSelectionAccepter.Ponowny_wydruk_faktury");
	}

	@Override
	public String getDescription() {
		return "Lista dokumentów: faktury";
	}

	@Override
	public boolean isActive() {
		return true;
	}

	/**
	 * The argument is used as a row index into the owner. Data and shift errors are only printed,
	 * never passed to the caller.
	 */
	@Override
	public void setStatus(int i) {
		try {
			onSelected(owner.getIdAt(i));
		} catch (DataException | ShiftException f) {
			f.printStackTrace();
		}
	}

	/**
	 * This action reports itself unlocked and invisible, and it matches no action array.
	 */
	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public String getNote() {
		return null;
	}

	@Override
	public boolean matches(DocumentItem5[] action) {
		return false;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setType(int i) {
	}

}

/*
 * Presents a receipt report as a document-list action whose code and name come from message keys.
 * Selecting row j looks up that row's id in the owner and passes it to the subclass's onSelected.
 */
package unnamed;

abstract class RefundListSelectionAccepter implements DocumentRecord3 {
	private ReceiptReport owner;

	public RefundListSelectionAccepter(ReceiptReport owner) {
		this.owner = owner;
	}

	/**
	 * Subclasses define what happens with the selected id.
	 */
	abstract void onSelected(Value2 o) throws DataException;

	@Override
	public Processor getCategory() {
		return owner;
	}

	@Override
	public String getCode() {
		return NonFoodMessages.getInstance().getString("TReceiptToRefundListSelectionAccepter.Wydrukuj_ponownie_korekte_do_paragonu");
	}

	@Override
	public String getName() {
		return NonFoodMessages.getInstance()
				.getString("TReceiptToRefundListSelectionAccepter.Ponowny_wydruk_zwrotu_do_paragonu");
	}

	@Override
	public String getDescription() {
		return "Lista dokumentów: zwroty do paragonu";
	}

	@Override
	public boolean isActive() {
		return true;
	}

	/**
	 * Data and shift errors are only printed and are not passed on.
	 */
	@Override
	public void setStatus(int j) {
		try {
			onSelected(owner.getIdAt(j));
		} catch (DataException | ShiftException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isLocked() {
		return true;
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

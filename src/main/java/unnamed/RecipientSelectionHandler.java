/*
 * Selects the item with code s on the document's current line and marks that line active. It
 * answers true unless the selection throws.
 */
package unnamed;

class RecipientSelectionHandler implements ItemChecker {

	final ExternalDeliveryEditor3 owner;

	@Override
	public boolean checkItem(Integer integer, String s)
			throws DocumentException, ProductLookupException,
			ProductSaveException, CategoryException, DataException {
		DocumentItem documentitem = owner.getDocument().getLineItems()
				.getCurrentItem();
		documentitem.getEditor().selectItem(s);
		documentitem.setActive(true);
		return true;
	}

	RecipientSelectionHandler(ExternalDeliveryEditor3 mainpanel) {
		owner = mainpanel;
	}
}

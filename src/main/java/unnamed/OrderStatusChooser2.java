/*
 * Lets the user pick a new status for a customer order from the labels the document strategy lists
 * for the current orderStatus. Choosing a different status asks for confirmation, then sets the
 * status and closed flag and saves the document. If the save fails, both are rolled back. The
 * chooser reports itself not enabled and gives no description, code, count or text matching.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class OrderStatusChooser2 implements SelectableItems {

	final ExternalDeliveryDocument owner;

	@Override
	public boolean isSelectable(int i) {
		boolean saved = false;
		// Index -1 means no row is chosen.
		if (i == -1)
			return false;
		// The list is fetched anew on each call and indexed by i, so i must fall inside the array
		// that getLines built from the same call.
		int statusCode = owner.getDocument().createDocumentStrategy().getItemsByIndex(
				owner.orderStatus)[i].getCode();
		// Picking the status already held is accepted without saving.
		if (owner.orderStatus != -1 && owner.orderStatus == statusCode)
			return true;
		boolean closed;
		// Only status code 1 marks the document closed; any other code clears the flag.
		if (statusCode == 1)
			closed = true;
		else
			closed = false;
		// When orderStatus is -1, nothing is saved and false is returned.
		if (owner.orderStatus != -1 && statusCode != owner.orderStatus) {
			// Answering No returns true without changing the document's status.
			if (owner.session
					.createLinkedDialog(
							DeliveryMessages2
									.getInstance()
									.getString(
											"TVEReclamation.Zmiana_statusu_dokumentu"),
							(new StringBuilder())
									.append(
											DeliveryMessages2
													.getInstance()
													.getString(
															"TVEReclamation.Czy_jestes_pewny_ze_chcesz_zmienic_status_dokumentu"))
									.append("?").toString(),
							IconRegistry.okIcon,
							"Tak i zapisz",
							"Nie",
							KeyIcons.keyQuestion) == YesNoOption.NO)
				return true;
			// The previous closed flag is kept so that a failed save can restore it.
			boolean wasClosed = owner.getDocument().isClosed();
			try {
				owner.getDocument().setStatus(statusCode);
				owner.getDocument().setClosed(closed);
				// The saving flag is reset whether or not saveDocument succeeds.
				owner.saving = true;
				owner.saveDocument();
				saved = true;
			} catch (Exception exception) {
				exception.printStackTrace();
				// On failure the status goes back to orderStatus. This method never updates
				// orderStatus itself.
				owner.getDocument().setStatus(owner.orderStatus);
				owner.getDocument().setClosed(wasClosed);
			} finally {
				owner.saving = false;
			}
			// True only when saveDocument returned without an exception.
			return saved;
		} else {
			return false;
		}
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public String[] getLines() {
		// Labels come in the same order that isSelectable indexes them, since both use
		// getItemsByIndex(orderStatus).
		NamedIntValue anamedintvalue[] = owner.getDocument().createDocumentStrategy()
				.getItemsByIndex(owner.orderStatus);
		String astring[] = new String[anamedintvalue.length];
		for (int i = 0; i < anamedintvalue.length; i++)
			astring[i] = anamedintvalue[i].getLabel();

		return astring;
	}

	@Override
	public String getTitle() {
		return "Wybierz status zam\u00F3wienia od odbiorcy";
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean matches(String s, int i) {
		return false;
	}

	@Override
	public String getCode() {
		return null;
	}

	@Override
	public Integer getCount() {
		return null;
	}

	OrderStatusChooser2(ExternalDeliveryDocument internaldeliverydocument) {
		owner = internaldeliverydocument;
	}
}

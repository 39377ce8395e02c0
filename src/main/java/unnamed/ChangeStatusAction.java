/*
 * Lets the user change a customer order's status. It first checks the editOrderFromCustomerStatus
 * privilege and resets the owning ExternalDeliveryDocument if it needs a reset. With no customer
 * on the document it shows an info message and stops. Otherwise it shows an OrderFulfillmentDialog
 * as a tab, reads its outcome afterwards, and updates the owner's flags and editability from that
 * outcome.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class ChangeStatusAction implements CommandHandler {

	final ExternalDeliveryDocument owner;

	@Override
	public void execute(BaseMainAppFrame mainappframe) {
		// If the privilege check is refused, the method returns before touching the document.
		if (!ApplicationContext
				.getMainWindow()
				.checkPrivilege(
						PrivilegeController.editOrderFromCustomerStatus,
						(new StringBuilder())
								.append("Zmiana statusu zam\u00F3wienia od odbiorcy ")
								.toString()))
			return;
		// A failing reset is only printed, and the command carries on with the document as it
		// stands.
		if (owner.getDocument().needsReset())
			try {
				owner.getDocument().reset();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		// Without a customer the dialog is never opened. The message text repeats the
		// missing-customer line and adds a second message on a new line.
		if (owner.getDocument().getCustomer() == null) {
			owner.session
					.showInfo(
							(new StringBuilder())
									.append(
											DeliveryMessages2
													.getInstance()
													.getString(
															"TVEOrderFromCustomer.Brak_odbiorcy_przypisanego_do_dokumentu"))
									.toString(),
							(new StringBuilder())
									.append(
											DeliveryMessages2
													.getInstance()
													.getString(
															"TVEOrderFromCustomer.Brak_odbiorcy_przypisanego_do_dokumentu"))
									.append("\n").append(
											DeliveryMessages2
													.getInstance()
													.getString(
															"TVEOrderFromCustomer.Jezeli_dokument_zostal_wystawiony_poza_kasa_sprawdz_konfiguracje"))
									.toString());
			return;
		}
		OrderFulfillmentDialog orderfulfillmentdialog = new OrderFulfillmentDialog(
				owner.session, owner.getDocument(), false, false,
				new PanelActionHandler(owner));
		owner.session.showTab(orderfulfillmentdialog, true);
		// The done outcome is checked first, so a dialog reporting both outcomes only sets
		// realizationCancelled. Either outcome makes the document non-editable; with neither,
		// nothing changes.
		if (orderfulfillmentdialog.isDone()) {
			owner.realizationCancelled = true;
			owner.setEditable(false);
		} else if (orderfulfillmentdialog.isInvoiceIssued()) {
			// Status 5 is written straight to the owner, and canAutoAddProducts is called before
			// editing is switched off.
			owner.orderStatus = 5;
			owner.canAutoAddProducts();
			owner.setEditable(false);
		}
	}

	ChangeStatusAction(ExternalDeliveryDocument internaldeliverydocument) {
		owner = internaldeliverydocument;
	}
}

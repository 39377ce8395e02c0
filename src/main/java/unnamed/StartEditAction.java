/*
 * After the same privilege check that ChangeStatusAction makes, this makes the owning document
 * editable and logs the start of editing with the document number at INFO.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class StartEditAction implements CommandHandler {

	final ExternalDeliveryDocument owner;

	@Override
	public void execute(BaseMainAppFrame mainappframe) {
		if (!ApplicationContext
				.getMainWindow()
				.checkPrivilege(
						PrivilegeController.editOrderFromCustomerStatus,
						(new StringBuilder())
								.append("Zmiana statusu zam\u00F3wienia od odbiorcy ")
								.toString()))
			return;
		// A refused privilege returns before this line, so editability stays as it was and nothing
		// is logged.
		owner.setEditable(true);
		owner.logger.log(Level.INFO,
				(new StringBuilder())
						.append("Rozpocz\u0119cie edycji dokumentu zam\u00F3wienia od odbiorcy o numerze: ")
						.append(owner.getDocument().getDocNumber()).toString());
	}

	StartEditAction(ExternalDeliveryDocument internaldeliverydocument) {
		owner = internaldeliverydocument;
	}
}

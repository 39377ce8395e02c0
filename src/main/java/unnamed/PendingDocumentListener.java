/*
 * Turns pending-document notices from the receipt printer registry into status-bar buttons on the
 * owning form; the form attaches it in refresh and detaches it in close. onChecked adds a button
 * keyed "documentPending" plus the record type, some only when a privilege check passes.
 * onSelected disables the button with the same key. Each action it creates keeps this listener and
 * reaches the form's statusBar through editor.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class PendingDocumentListener implements EditorListener {
		final AbstractDocumentForm editor;

		PendingDocumentListener(AbstractDocumentForm n) {
			editor = n;
		}

		@Override
		public void onChecked(int recordType, final boolean alt) {
			boolean alternative = alt;
			// Types 1001, 1003, 1012 and 1017 add their button without any privilege check.
			if (recordType == 1001) {
				editor.statusBar.addButton("documentPending" + recordType, "", DocumentTypes.deliveryExternalIcon, new PendingDocument1001Action(this, alternative));
			} else if (recordType == 1003) {
				editor.statusBar.addButton("documentPending" + recordType, "", IconRegistry.internalOrder, new PendingDocument1003Listener(this));
			} else if (recordType == 1012) {
				editor.statusBar.addButton("documentPending" + recordType, "", IconRegistry.externalOrder, new PendingDocument1012Listener(this));
			} else if (recordType == 1008) {
				AvailabilityStatus ast = MainApplication.getSessionHolder().getAvailability(PrivilegeController.externalDeliveryCorrectionAcceptance);
				// AVAILABLE and AUTORIZATION both count, so a type that needs authorization still
				// gets its button.
				if (ast == AvailabilityStatus.AVAILABLE || ast == AvailabilityStatus.AUTORIZATION)
					editor.statusBar.addButton("documentPending" + recordType, "", DocumentTypes.deliveryExternalIcon, new PendingDocument1008Listener(this));
			} else if (recordType == 1005) {
				AvailabilityStatus ast = MainApplication.getSessionHolder().getAvailability(PrivilegeController.inventoryAcceptation);
				if (ast == AvailabilityStatus.AVAILABLE || ast == AvailabilityStatus.AUTORIZATION)
					editor.statusBar.addButton("documentPending" + recordType, "", DocumentTypes.stocktakingIcon, new PendingDocument1005Listener(this, alternative));
			} else if (recordType == 1007) {
				AvailabilityStatus ast = MainApplication.getSessionHolder().getAvailability(PrivilegeController.wasteAcceptation);
				if (ast == AvailabilityStatus.AVAILABLE || ast == AvailabilityStatus.AUTORIZATION)
					editor.statusBar.addButton("documentPending" + recordType, "", DocumentTypes.lossIcon, new PendingDocument1007Listener(this, alternative));
			} else if (recordType == 1008) {
				AvailabilityStatus ast = MainApplication.getSessionHolder().getAvailability(PrivilegeController.externalDeliveryCorrectionAcceptance);
				if (ast == AvailabilityStatus.AVAILABLE || ast == AvailabilityStatus.AUTORIZATION)
					editor.statusBar.addButton("documentPending" + recordType, "", DocumentTypes.complaintIcon, new PendingDocument1008AltListener(this));
			} else if (recordType == 1011) {
				AvailabilityStatus ast = MainApplication.getSessionHolder().getAvailability(PrivilegeController.contractList);
				if (ast == AvailabilityStatus.AVAILABLE || ast == AvailabilityStatus.AUTORIZATION)
					editor.statusBar.addButton("documentPending" + recordType, "", DocumentTypes.complaintIcon, new PendingDocument1011Listener(this));
			} else if (recordType == 1017) {
				editor.statusBar.addButton("documentPending" + recordType, "", DocumentTypes.deliveryInternalUpdateIcon, new PendingDocument1017Listener(this));
			}
			// The types in this chain and the next if do not appear in the first chain, so one
			// call adds at most one button.
			if (recordType == 1002) {
				AvailabilityStatus ast = MainApplication.getSessionHolder().getAvailability(PrivilegeController.informNewInternalDelivery);
				if (ast == AvailabilityStatus.AVAILABLE || ast == AvailabilityStatus.AUTORIZATION)
					editor.statusBar.addButton("documentPending" + recordType, "", DocumentTypes.deliveryExternalIcon, new PendingDocument1002Action(this));
			} else if (recordType == 1006) {
				editor.statusBar.addButton("documentPending" + recordType, "", DocumentTypes.complaintIcon, new PendingDocument1006Action(this));
			} else if (recordType == 1016) {
				// Only 1016 reads AppSettings instead of the session holder and requires exactly
				// AVAILABLE; AUTORIZATION leaves the button out.
				if (AppSettings.getAppSettings().getAvailability(PrivilegeController.notifyPendingDocument) == AvailabilityStatus.AVAILABLE)
					editor.statusBar.addButton("documentPending" + recordType, "", IconRegistry.acceptUsedPackaging, new PendingDocument1016Action(this));
			}
			if (recordType == 1024) {
				editor.statusBar.addButton("documentPending" + recordType, "", DocumentTypes.deliveryExternalIcon, new PendingDocument1024Listener(this, alternative));
			}
		}

		@Override
		public void onSelected(int recordType) {
			// Disables by key without checking whether onChecked ever added a button for this
			// type.
			editor.statusBar.disableButton("documentPending" + recordType);
		}
	}

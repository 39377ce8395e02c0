package unnamed;

import java.util.logging.Level;
import pl.com.galnolix.pcpos7.application.main.BackgroundTasks;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Issues a corrective invoice for a refund chosen from the list. For external receipts, or
 * receipts with an enabled format info, the linked receipt is first imported in the background and
 * its invoice is attached to the refund. Refunds without a linked invoice, with an enabled
 * imported invoice, or with an invoice already issued are refused with a message. After the user
 * confirms with YES, an editor built from the refund prints the invoice and success is reported.
 * Failures are logged and shown.
 */
class RefundInvoiceAction extends RefundListSelectionAccepter {

	final MainAppFrame owner;

	RefundInvoiceAction(MainAppFrame owner, ReceiptDocumentTemplate template) {
		super(template);
		this.owner = owner;
	}

	@Override
	public String getCode() {
		return Translations.getInstance().getString("TMainAppFrame.Wystaw_fakture_do_zwrotu");
	}

	@Override
	public String getName() {
		return Translations.getInstance()
				.getString("TMainAppFrame.Wystawienie_faktury_do_zwrotu_wybierz_zwrot_do_paragonu");
	}

	@Override
	void onSelected(Value2 receiptId) {
		try {
			// Every later check reads this refund record, and setFormatInfo may change it before
			// the editor is built.
			ReceiptRefundSource receipt = MainApplication.getDatabase().getDiscounts().getItemInfo(receiptId);

			// This branch runs when the receipt is external or its format info exists and is
			// enabled. A receipt with no format info and not external falls to the else-if and is
			// refused.
			if (receipt.isExternal()
					|| (receipt.getFormatInfo() != null && receipt.getFormatInfo().isEnabled())) {
				// The receipt's POS id and receipt type are passed to the background import as its
				// second and third arguments.
				int branchId = receipt.getPosId();
				int deviceId = receipt.getReceiptType();

				// The progress panel is handed to the background import, which reports through it
				// while it runs.
				EventQueueCallback progress = owner.createPanel("Trwa import paragonu", 500, true, false, false, true);
				Receipt5 r;
				// When the import returns null, no invoice is issued.
				r = BackgroundTasks.runReportInBackground(Integer.valueOf(0),
						branchId, deviceId, null, receipt.getDate(), progress);
				if (r == null) {
					return;
				}
				if (r.getInvoice() == null) {
					owner.showInfo(Translations.getInstance().getString("TMainAppFrame.Nie_mozna_wystawic_faktury_do_tego_zwrotu"),
									Translations.getInstance().getString("TMainAppFrame.Nie_mozna_wystawic_faktury_do_tego_zwrotu_poniewaz_na_paragon_z_nim_powiazany_nie_zostala_wystawiona_faktura"));
					return;
				} else {
					// An imported invoice that is enabled is refused with a message, and only a
					// disabled one is attached to the refund.
					if (r.getInvoice().isEnabled()) {
						owner.showInfo(Translations.getInstance().getString("TMainAppFrame.Nie_mozna_wystawic_faktury_do_tego_zwrotu"),
										Translations.getInstance().getString("TMainAppFrame.Wystawienie_faktury_do_korekty_paragonu_jest_mozliwe_tylko_na_kasie"));
						return;
					}

					// The imported receipt's invoice becomes the refund's linked invoice.
					receipt.setFormatInfo(r.getInvoice());
				}
			} else if (receipt.getFormatInfo() == null) {
				owner.showInfo(Translations.getInstance().getString("TMainAppFrame.Nie_mozna_wystawic_faktury_do_tego_zwrotu"),
								Translations.getInstance().getString("TMainAppFrame.Nie_mozna_wystawic_faktury_do_tego_zwrotu_poniewaz_na_paragon_z_nim_powiazany_nie_zostala_wystawiona_faktura"));
				return;
			}

			// An invoice already issued for this refund blocks a second one.
			if (receipt.getPaymentInfo() != null) {
				// na paragon zostala wystawiona faktura..
				owner.showInfo(Translations.getInstance().getString("TMainAppFrame.Nie_mozna_wystawic_faktury_do_tego_zwrotu"),
						Translations.getInstance().getString("TMainAppFrame.Do_tego_zwrotu_juz_zostala_wystawiona_faktura"));
				return;
			}

			// Nothing is saved unless the user answers YES.
			YesNoOption val = owner.createDialog(Translations.getInstance().getString("TMainAppFrame.Pytanie"),
					Translations.getInstance().getString("TMainAppFrame.Czy_na_pewno_chcesz_wystawic_fakture_do_zwrotu"));
			if (val != YesNoOption.YES) {
				return;
			}

			PrintTask2 processor = ReceiptRefundFactory.createReturnInvoiceEditor(receipt);
			boolean invoiceSavedAndPrinted = false;

			// zapisz i wydrukuj fakture na drukarce fiskalnej

			ReceiptMarker2 marker = null;
			try {

				owner.getLogger().log(Level.INFO, "Proba zapisu faktury korygujacej");
				// Only an EReceiptOperationException is reported here; other exceptions fall through
				// to the outer handler, and no success message is shown.
				processor.print(marker);
				invoiceSavedAndPrinted = true;
				owner.getLogger().log(Level.INFO, "Zapis faktury korygujacej: nr="
						+ processor.getReceipt().getName() + " id=" + processor.getReceipt().getCode().toString());
			} catch (EReceiptOperationException ex) {
				owner.getLogger().log(Level.SEVERE, "Błąd podczas wystawiania faktury do korekty paragonu", ex);
				owner.showError(Translations.getInstance().getString("TMainAppFrame.Blad_podczas_wystawiania_faktury_do_korekty_paragonu"),
						Translations.getInstance().getString("TMainAppFrame.Blad_podczas_wystawiania_faktury_do_korekty_paragonu"), ex);
				ex.printStackTrace();
			}

			// The success message appears only when print returned normally, never after the
			// logged EReceiptOperationException.
			if (invoiceSavedAndPrinted) {
				owner.showMessage(Translations.getInstance().getString("TMainAppFrame.faktura_do_korekty"),
						Translations.getInstance().getString("TMainAppFrame.Faktura_do_korekty_paragonu_zostala_wydrukowana"));
			}

		} catch (Exception ex) {
			owner.showError(Translations.getInstance().getString("TMainAppFrame.Blad"),
					ex.getMessage(), ex);
		}
	}

}

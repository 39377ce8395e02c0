/*
 * Adapts the refund view's receipt chooser to the DocumentRecord3 interface, so picking a document
 * by id starts a refund for it. setStatus does the work: it fetches the document, asks for
 * confirmation when an invoice exists, resets the session to that receipt and builds a fresh
 * return editor. It then fills the view and sets the interpret button. The other members return
 * fixed values or the session's customer lookup.
 */
package unnamed;

class ReceiptChooserItems implements DocumentRecord3 {

    final ReceiptRefundView panel;

    ReceiptChooserItems(final ReceiptRefundView panel) {
	this.panel = panel;
    }

    @Override
    public String getCode() {
	return NonFoodMessages.getInstance().getString("TVEReceiptRefund.Wybierz_paragon");
    }

    @Override
    public String getName() {
	return NonFoodMessages.getInstance().getString("TVEReceiptRefund.Zwrot_do_paragonu_wybierz_paragon");
    }

    @Override
    public String getDescription() {
	return "Lista dokumentów: paragony";
    }

    @Override
    public boolean isActive() {
	return true;
    }

    @Override
    public boolean matches(DocumentItem5[] items) {
	return false;
    }

    @Override
    public void setStatus(final int supplierID) {
	try {
	  Receipt5 refundSource = panel.refundSource.getSession().getCustomerLookup().getDocument(
		supplierID, false);
	  PaymentInfo bi = refundSource.getInvoice();
	  // When the receipt already has an invoice, the user must confirm; answering NO stops here
	  // before the session or editor is touched.
	  if (bi != null
		    && (panel.windowHost.askQuestion(
			    NonFoodMessages.getInstance().getString("TVEReceiptRefund.Do_tego_paragonu_jest_wystawiona_faktura"),
				    NonFoodMessages.getInstance().getString("TVEReceiptRefund.Do_tego_paragonu_jest_wystawiona_faktura") + ": " + bi.getCardNumber()
				    + ". \n "
					    + NonFoodMessages.getInstance().getString("TVEReceiptRefund.Czy_na_pewno_chcesz_wystawic_zwrot"))) == YesNoOption.NO)
	      return;
	  // The session is reset and checked against the chosen id before the editor is built from its
	  // receipt, and any earlier editor's changes are discarded first.
	  panel.refundSource.getSession().reset();
	  panel.refundSource.getSession().check(supplierID);
	  if (panel.refundReceipt != null)
	    panel.refundReceipt.discardChanges();

	  panel.refundReceipt = ReceiptRefundFactory.createReturnEditor(panel.refundSource.getSession().getReceipt(), panel.printsRefundReceipt, panel.printsInvoice);

	  panel.loadReceiptDetails();
	  // A gift-issue refund needs its gift document; without one the editor is cleared to null so
	  // the view holds no refund to confirm.
	  if (panel.refundReceipt.isGiftIssue()) {
	    if (panel.refundReceipt.getGiftDocument() == null) {
	      panel.windowHost.showError(
			      NonFoodMessages.getInstance().getString("TVEReceiptRefund.Blad"),
			      NonFoodMessages.getInstance().getString("TVEReceiptRefund.Zwrot_do_fiskalnego_wydania_prezentu"));
	      panel.refundReceipt = null;
	      return;
	    }
	    // Interpretation stays disabled for gift issues; otherwise it follows the editor's lock
	    // state, and if that check throws, the button is enabled.
	    panel.interpretButton.setEnabled(false);
	  } else{
	    try {
	      panel.interpretButton.setEnabled(!panel.refundReceipt.isLocked());
	    } catch (Exception e) {
	      panel.interpretButton.setEnabled(true);
	    }
	  }
	} catch (ReceiptEditingException | VatRateException hr) {
	  // Errors from fetching or building are shown to the user with the exception attached, and
	  // the method returns without further changes.
	  panel.windowHost.showError(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Blad"), hr.getMessage(), hr);
	} catch (EReceiptOperationException he) {
	  panel.windowHost.showError(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Blad"), he.getMessage(), he);
	}       
    }

    @Override
    public void setType(int type) { }

    @Override
    public Processor getCategory() {
	return panel.refundSource.getSession().getCustomerLookup();
    }

    @Override
    public boolean isLocked() {
	return true;
    }

    @Override
    public boolean isVisible() {
	return false;
    }

    @Override
    public String getNote() {
	return null;
    }
}

/*
 * Accepts a receipt chosen for refund and installs a new return editor for it on the refund view.
 * The loaded flag records whether the last call to accept completed, so callers can ask isLoaded
 * afterwards.
 */
package unnamed;

class ReceiptLoader implements ItemFilter4 {

    final ReceiptRefundView panel;
    private boolean loaded;
    
    ReceiptLoader(final ReceiptRefundView panel) {
	this.panel = panel;
	this.loaded = false;
    }
    
    public boolean isLoaded() {
      return loaded;
    }
    
    @Override
    public boolean accept(Receipt5 newReceipt) {
      // Cleared first so that a refusal or an error leaves isLoaded false; only the success path
      // at the end sets it true.
      loaded = false;
      
      try {
	// A receipt that has an invoice needs the user's confirmation; NO rejects the receipt with no
	// change to the view.
	if (newReceipt.getInvoice() != null)
	  if (panel.windowHost.askQuestion(
		      NonFoodMessages.getInstance().getString("TVEReceiptRefund.Do_tego_paragonu_jest_wystawiona_faktura"),
		      NonFoodMessages.getInstance().getString("TVEReceiptRefund.Do_tego_paragonu_jest_wystawiona_faktura") + ": " + newReceipt.getInvoice().getCardNumber()
				      + ". \n "
				      + NonFoodMessages.getInstance().getString("TVEReceiptRefund.Czy_na_pewno_chcesz_wystawic_zwrot")) == YesNoOption.NO)
	    return false;
	if (panel.refundReceipt != null)
	  panel.refundReceipt.discardChanges();
	panel.refundReceipt = ReceiptRefundFactory.createReturnEditor(newReceipt, panel.printsRefundReceipt, panel.printsInvoice);

	// Limits and comment totals are read only while refundLimits is null, so later receipts reuse
	// those from the first loaded one.
	if (panel.refundLimits == null)
	{
	  panel.refundLimits = panel.refundReceipt.getLimits();
	  panel.refundTotals = panel.refundLimits.getSource();
	  if (panel.refundTotals.count()>0)
	  {
	    // The comment field is cleared only when discountApplied turns from false to true; after
	    // that, loads with comments keep the typed text.
	    if (!panel.discountApplied)
	      panel.commentField.setText("");
	    panel.discountApplied = true;
	  }
	  else 
	    panel.discountApplied = false;
	}
      } catch (ReceiptEditingException hr) {
	panel.windowHost.showError(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Blad"), hr.getMessage(), hr);
	return false;
      } catch (EReceiptOperationException he) {
	panel.windowHost.showError(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Blad"), he.getMessage(), he);
	return false;
      } 
      loaded = true;
      return true;
    }
}

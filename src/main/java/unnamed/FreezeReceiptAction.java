/*
 * Freezes the owner's receipt on click after refusing empty sales and both gift issue document
 * types with an information message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class FreezeReceiptAction implements ActionListener {

  FreezeReceiptAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    // The checks run in this order, and each refusal returns before anything is logged or frozen.
    if (this.owner.receipt.isSaleEmpty()) {
      this.owner.dialogs.showInfo(NonFoodMessages.getInstance().getString("TVEReceipt.Informacja"), NonFoodMessages.getInstance().getString("TVEReceipt.Nie_mozna_zamrozic_pustego_rachunku"));
      return;
    }
    // Fiscal and non-fiscal gift issues are separate document types, each with its own message.
    if (this.owner.receipt.getDocumentType() == DocumentType.WydaniePrezentuFiskalnego) {
      this.owner.dialogs.showInfo(NonFoodMessages.getInstance().getString("TVEReceipt.Informacja"), NonFoodMessages.getInstance().getString("TVEReceipt.Nie_mozna_zamrozic_fiskalnego_wydania_prezentu"));
      return;
    }
    if (this.owner.receipt.getDocumentType() == DocumentType.WydaniePrezentu) {
      this.owner.dialogs.showInfo(NonFoodMessages.getInstance().getString("TVEReceipt.Informacja"), NonFoodMessages.getInstance().getString("TVEReceipt.Nie_mozna_zamrozic_wydania_prezentu"));
      return;
    }
    MainApplication.getLogger().log(Level.FINE, "Klawisz ZamrozJakoBon");
    try {
      // A ProcessingException from the freeze is shown as an error with an empty title instead of
      // propagating.
      this.owner.freezeReceipt();
    } catch (ProcessingException ex) {
      this.owner.dialogs.showError("", ex.getMessage(), ex);
    }
  }
  
}

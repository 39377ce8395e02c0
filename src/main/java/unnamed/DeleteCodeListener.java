/*
 * Handles the delete-barcode action. It refuses when the product holds one code or fewer;
 * otherwise it asks for confirmation on the selected code and removes it. The selected table row
 * index is also used as the index into the barcode list, so table rows and list entries must stay
 * in the same order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteCodeListener implements ActionListener {
  final ProductEditPanel owner;

  DeleteCodeListener(ProductEditPanel owner0) {
    owner = owner0;
  }

  public void actionPerformed(ActionEvent e) {
	  // A product must keep at least one code, so a list of size 1 or 0 goes to the else branch,
	  // which only shows a message.
	  if ( owner.product.getCodeData().getBarcodeList().size() > 1) {
      String message = ProductMessages.getInstance().getString("TVEProduct.Czy_na_pewno_usunac_kod");
      YesNoOption yesNo;
      // With no selection (row -1), nothing is asked or removed, and control falls through to the
      // revalidate below.
      if(owner.codeTable.getSelectedRow() >= 0) {
        try {
          message += owner.product.getCodeData().getBarcodeList().getCode(owner.codeTable.getSelectedRow()) + " ?";
        } catch (BarcodeFormatException | CategoryException e1) {
          // If the code cannot be read, the question is still asked, just without the code
          // appended to the message.
          e1.printStackTrace();
        }

        yesNo = owner.owner.askQuestion( ProductMessages.getInstance().getString("TVEProduct.Pytanie"),
            message);
        if (yesNo == YesNoOption.YES) { 
          owner.product.getCodeData().getBarcodeList().remove(owner.codeTable.getSelectedRow());
        } else {
          // Answering anything other than YES returns before the revalidate, because the list is
          // unchanged.
          return;
        }
      } 
      // Mark that the number of codes has changed - refresh the table
      owner.codeTable.revalidate();
    } else {
      owner.owner.showMessage(
        ProductMessages.getInstance().getString("TVEProduct.Nie_mozna_usnac_kodu"), 
        ProductMessages.getInstance().getString("TVEProduct.Produkt_powinien_miec_przynajmniej_jeden_kod_kreskowy"));
    }
  }
}

/*
 * Presents the comment values of an InvoiceDialog as a pick list and writes the choice back into
 * the dialog's commentIndex and commentText. getLines puts a "not selected" entry at position 0
 * and then each invoiceCounter value, so list position i maps to value i - 1; isSelectable applies
 * that mapping, and matches prefers typed text over the list choice.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CommentOptions implements SelectableItems {
   final InvoiceDialog owner;

   CommentOptions(InvoiceDialog owner) {
      this.owner = owner;
   }

   @Override
   public boolean isSelectable(int index) {
      // index 0 is the "not selected" entry
      switch(index) {
      case 0:
         this.owner.commentIndex = -1;
         break;
      default:
         this.owner.commentIndex = index - 1;
      }

      // An index of -1 means no comment, so the text is cleared to empty.
      if(this.owner.commentIndex > -1) {
         this.owner.commentText = this.owner.invoiceCounter.getValue(this.owner.commentIndex);
      } else {
         this.owner.commentText = "";
      }

      return true;
   }

   @Override
   public boolean matches(String text, int index) {
      // Typed text replaces commentText and leaves commentIndex unchanged; with empty text, the
      // list position decides instead.
      if(text.length() > 0) {
         this.owner.commentText = text;
      } else {
         this.isSelectable(index);
      }

      return true;
   }

   @Override
   public String getTitle() {
      return NonFoodMessages.getInstance().getString("TVECashTransfer.Lista_Komentarzy");
   }

   @Override
   public String[] getLines() {
      String[] lines = new String[this.owner.invoiceCounter.count() + 1];
      lines[0] = NonFoodMessages.getInstance().getString("TVECashTransfer.nie_wybrany");
      if(this.owner.invoiceCounter.count() > 0) {
         for(int i = 1; i < this.owner.invoiceCounter.count() + 1; ++i) {
            lines[i] = this.owner.invoiceCounter.getValue(i - 1);
         }
      }

      return lines;
   }

   @Override
   public boolean isEnabled() {
      // Whether the list is offered depends on the session setting for InvoiceForReceipt
      // documents.
      return MainApplication.getSessionManager().isDocumentCommentEnabled(DocumentType8.InvoiceForReceipt);
   }

   @Override
   public String getDescription() {
      return NonFoodMessages.getInstance().getString("TVEInvoice.Komentarz_uzytkownika");
   }

   @Override
   public String getCode() {
      return this.owner.commentText;
   }

   @Override
   public Integer getCount() {
      return new Integer(0);
   }
}

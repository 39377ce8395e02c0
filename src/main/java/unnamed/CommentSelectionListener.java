/*
 * On a button press, opens the comment selection dialog preselected at commentIndex + 1, which
 * skips the not-selected entry. After showTabDialog returns, it copies the chosen index and text
 * into the InvoiceDialog's numbering and summary field. The header is marked changed only when the
 * new text differs from the summary text saved before the dialog opened.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommentSelectionListener implements ActionListener {
   final SelectableItems source;
   final InvoiceDialog owner;
   
   CommentSelectionListener(InvoiceDialog owner, SelectableItems source) {
      this.owner = owner;
      this.source = source;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      String previousText = this.owner.summaryField.getText();
      WindowHandle dialog = ApplicationContext.getInstance().createSelectionDialog(this.owner.host, this.source, this.owner.commentIndex + 1);
      this.owner.host.showTabDialog(dialog, true);
      this.owner.numbering.setIndex(this.owner.commentIndex);
      this.owner.summaryField.setText(this.owner.commentText);
      if(!previousText.equals(this.owner.commentText)) {
         this.owner.markHeaderChanged();
      }

   }
}

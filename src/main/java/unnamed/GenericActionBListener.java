/*
 * Button handler that opens the VAT invoice list through DocumentListActions; the event itself is
 * not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenericActionBListener
  implements ActionListener
{
  final GastroMainPanel owner;

  GenericActionBListener(GastroMainPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    DocumentListActions.showInvoiceVatList();
  }
}

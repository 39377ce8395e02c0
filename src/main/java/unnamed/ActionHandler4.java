/*
 * Handles an action event by showing the owner context's tab dialog for the owner's product
 * filter, then reloading the owner's documents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler4
  implements ActionListener
{
  final DocumentListPanel2 owner;

  ActionHandler4(DocumentListPanel2 ownerOne)
  {
    this.owner = ownerOne;
  }
  @Override
  public void actionPerformed(ActionEvent ev) {
    this.owner.context.showTabDialog(this.owner.productFilter, true);

    this.owner.reloadDocuments();
  }
}

/*
 * Button handler that opens the aggregated document list through DocumentListActions; the event
 * itself is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenericActionAListener
  implements ActionListener
{
  final GastroMainPanel owner;

  GenericActionAListener(GastroMainPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    DocumentListActions.showAggregatedList();
  }
}

package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the Delete button to deleteItem for the row selected in the table.
 */
class CollectorDeleteButtonListener implements ActionListener
{
  final CollectorListPanel owner;

  CollectorDeleteButtonListener(CollectorListPanel collectorListPanel)
  {
    this.owner = collectorListPanel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.deleteItem(this.owner.table.getSelectedRow());
  }
}

/*
 * Sends the row's remove click to the owning panel, which asks for confirmation before dropping
 * the row and its registry entry.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveDeviceAction implements ActionListener
{

  final DeviceRow row;

  RemoveDeviceAction(DeviceRow deviceRow)
  {
    row = deviceRow;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    row.owner.removeRow(row);
  }

}

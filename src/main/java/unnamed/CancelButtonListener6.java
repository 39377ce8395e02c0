/*
 * Button listener that sends a Cancel click to the owning PetrolStationPanel's cancel(), which
 * records the outcome and closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener6 implements ActionListener
{
    final PetrolStationPanel owner;

    CancelButtonListener6(PetrolStationPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        this.owner.cancel();
    }
}

/*
 * Button listener that sends a Save click to the owning PetrolStationPanel's save(), which records
 * the outcome and closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener3 implements ActionListener
{
    final PetrolStationPanel owner;

    SaveButtonListener3(PetrolStationPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        this.owner.save();
    }
}

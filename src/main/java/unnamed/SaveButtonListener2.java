/*
 * Runs the filter panel's saveFilter when the save button fires, which stores the settings,
 * applies them to the receipt list and closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener2 implements ActionListener
{
    final FrozenReceiptsFilterPanel owner;

    SaveButtonListener2(FrozenReceiptsFilterPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.saveFilter();
    }
}

/*
 * Calls the filter panel's reset when its reset button fires, restoring the default controls
 * without saving or closing the window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetButtonListener implements ActionListener
{
    final FrozenReceiptsFilterPanel owner;

    ResetButtonListener(FrozenReceiptsFilterPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.reset();
    }
}

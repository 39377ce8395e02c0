/*
 * Wired to the filter panel's exit button. It calls setModal(false), which closes the window and
 * resets the keyboard without saving the filter, and prints any ProcessingException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonListener3 implements ActionListener
{
    final FrozenReceiptsFilterPanel owner;

    ExitButtonListener3(FrozenReceiptsFilterPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            owner.setModal(false);
        }
        catch(ProcessingException e)
        {
            e.printStackTrace();
        }
    }
}

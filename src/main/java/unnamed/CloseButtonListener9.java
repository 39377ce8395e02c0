/*
 * Close-button handler: the owner's setModal closes its attached panel view and resets the host
 * keyboard, and a ProcessingException is printed instead of reaching Swing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener9 implements ActionListener
{
    final DocumentCounterPanel owner;
    
    CloseButtonListener9(DocumentCounterPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        try
        {
            owner.setModal(true);
        } catch (ProcessingException ex)
        {
            ex.printStackTrace();
        }
    }
}

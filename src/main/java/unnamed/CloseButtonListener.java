/*
 * Closes the number input panel when its close button fires, by calling setModal(false). A
 * ProcessingException from that call is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener
{
    final NumberInputPanel owner;

    CloseButtonListener(NumberInputPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            owner.setModal(false);
        }
        catch(ProcessingException ex) { }
    }
}

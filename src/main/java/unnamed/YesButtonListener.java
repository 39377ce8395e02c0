package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that writes DialogAnswer.YES into the owning CardPaymentPanel's status field
 * each time its button fires.
 */
class YesButtonListener implements ActionListener
{
    YesButtonListener(CardPaymentPanel owner) { m_owner = owner; }        
    public void actionPerformed(ActionEvent e)
    {
        m_owner.status = DialogAnswer.YES;
    }    
    private final CardPaymentPanel m_owner;
}

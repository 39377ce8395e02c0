/*
 * Action listener that calls setModal(false) on the CardPaymentPanel it was built with whenever
 * its button fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DismissButtonListener implements ActionListener
{
    DismissButtonListener(CardPaymentPanel owner) { m_owner = owner; }    
    public void actionPerformed(ActionEvent e)
    {
        m_owner.setModal(false);
    }
    private final CardPaymentPanel m_owner;
}

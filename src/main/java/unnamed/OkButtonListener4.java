/*
 * Action listener that writes DialogAnswer.OK into the owning CardPaymentPanel's status field each
 * time its button fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener4 implements ActionListener
{
    OkButtonListener4(CardPaymentPanel owner) { m_owner = owner; }       
    public void actionPerformed(ActionEvent e)
    {
        m_owner.status = DialogAnswer.OK;
    }
    private final CardPaymentPanel m_owner;
}

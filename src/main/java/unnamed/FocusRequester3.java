/*
 * When run, requests window focus for the owning ServiceButtonPanel's first button, and does
 * nothing if that button is null.
 */
package unnamed;

import java.awt.Component;

class FocusRequester3 implements Runnable
{

    FocusRequester3(ServiceButtonPanel owner)
    {
        m_owner = owner;
    }

    public void run()
    {
        Component c = m_owner.getFirstButton();
        if(c != null)
            c.requestFocusInWindow();
    }

    final ServiceButtonPanel m_owner;
}

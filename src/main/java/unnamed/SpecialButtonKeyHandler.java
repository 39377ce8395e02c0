/*
 * Key target that SpecialButtonModel registers for one special button. On each event it looks the
 * button up by name in the model's owning panel and clicks it on key release.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Obsluga klawiszy dla przycisków SpecialButton. 
 */
class SpecialButtonKeyHandler implements KeyScope
{

    SpecialButtonKeyHandler(SpecialButtonModel owner, String buttonName)
    {
        model = owner;
        this.buttonName = buttonName;
    }

    @Override
    public boolean handleKey(Component source, int id, KeyEvent e)
    {
        JButton button = model.m_owner.findButton(buttonName);
        if(button != null)
            if(id == KeyEvent.KEY_RELEASED)
                button.doClick();
        // Returns true for every event, including key presses and lookups that find no button.
        return true;
    }

    final SpecialButtonModel model;
    String buttonName;
}

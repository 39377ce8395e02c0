/*
 * Fixed button-list settings that OperatorButtonPanel passes to its base panel: the button size, a
 * text position of 0 when names are used and 3 otherwise, focusability from the resizable flag,
 * and HTML text on.
 */
package unnamed;

import java.awt.Dimension;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class OperatorPanelSettings implements ButtonListSpec
{
    private int mode;
    private Dimension size;
    private boolean enabled;
    final OperatorButtonPanel panel;

    OperatorPanelSettings( final OperatorButtonPanel panel, final Dimension dim, final KeyBindingRegistry keyRegistry, final boolean useNames,
                      final boolean resizable, final Logger2 provider )
    {
        super();
        this.panel = panel;
        mode = 0;
        size = null;
        enabled = false;
        size = dim;
        if( useNames )
            mode = 0;
        else
            mode = 3;
        enabled = resizable;
    }

    @Override
    public Dimension getButtonSize()
    {
        return size;
    }

    @Override
    public int getCount()
    {
        // The list reports no items; operator buttons are added one by one by OperatorButtonPanel
        // instead.
        return 0;
    }

    @Override
    public ButtonSpec2 getItem( final int i )
    {
        return null;
    }

    @Override
    public int getTextPosition()
    {
        return mode;
    }

    @Override
    public boolean isFocusable()
    {
        return enabled;
    }

    @Override
    public boolean isHtmlText()
    {
        return true;
    }
}

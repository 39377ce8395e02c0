/*
 * Presents one entry of a SpecialButtonModel through the ButtonSpec2 interface. Each getter passes
 * the stored index to a model lookup, so the action, text, tooltip, arguments and icons all come
 * from the model's index-aligned lists. The model creates these views in getItem. The index is not
 * checked here, so an index outside the model's count fails inside the model's list lookups.
 */
package unnamed;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * Klasa obsługująca po stronie kodu konkretny przycisk na global modelu {@link SpecialButtonModel}.
 */
class SpecialButtonItem implements ButtonSpec2
{

    SpecialButtonItem(SpecialButtonModel owner, int index)
    {
        model = owner;
        this.index = index;
    }

    public String getAction()
    {
        return model.getCode(index);
    }
    
    public String[] getArgs()
    {
        return model.getArgs(index);
    }

    public Color getBackground()
    {
        return model.getForegroundColor(index);
    }

    public String getToolTip()
    {
        return model.getTitle(index);
    }

    public Color getForeground()
    {
        return model.getBackgroundColor(index);
    }

    public ImageIcon getIcon()
    {
        return model.getIcon(index);
    }

    public String getText()
    {
        return model.getCommand(index);
    }

    public ImageIcon getPressedIcon()
    {
        // The pressed icon is the gray variant of the action's normal icon.
        return model.getGrayIcon(index);
    }

    final SpecialButtonModel model;
    final int index;
}

/*
 * Holds the values one button is built from and returns them through the ButtonSpec2 getters:
 * title as action, tags as arguments, description as tooltip, name as text, and icons from an
 * optional IconProvider.
 */
package unnamed;

import java.awt.Color;

import javax.swing.ImageIcon;

class ButtonDescriptor2 implements ButtonSpec2
{
    String title;
    String description;
    String name;
    IconProvider iconSource;
    String[] tags;
    Color foreground;
    Color background;

    /**
     * Defaults keep the text getters and getArgs non-null until the fields are assigned.
     */
    ButtonDescriptor2()
    {
        super();
        title = "";
        description = "";
        name = "";
        iconSource = null;
        tags = new String[0];
        foreground = null;
        background = new Color( 16383231 );
    }

    @Override
    public String getAction()
    {
        return title;
    }

    @Override
    public String[] getArgs()
    {
        return tags;
    }

    @Override
    public Color getBackground()
    {
        return background;
    }

    @Override
    public String getToolTip()
    {
        return description;
    }

    @Override
    public Color getForeground()
    {
        return foreground;
    }

    @Override
    public ImageIcon getIcon()
    {
        // Without an icon source both icon getters return null, as for every descriptor made by
        // OperatorButtonPanel.createDescriptor.
        if( iconSource == null )
        {
            return null;
        }
        return iconSource.getIcon( -1, false );
    }

    @Override
    public String getText()
    {
        return name;
    }

    @Override
    public ImageIcon getPressedIcon()
    {
        if( iconSource == null )
        {
            return null;
        }
        return iconSource.getIcon( -1, true );
    }
}

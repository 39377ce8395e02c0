package unnamed;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Empty 32x32 icon for status labels that show no status.
 */
class BlankIcon implements Icon {

    final ConnectionStatusPanel panel;
    
    BlankIcon(ConnectionStatusPanel panel) {
        this.panel = panel;
    }

    @Override
    public int getIconHeight()
    {
        return 32;
    }

    @Override
    public int getIconWidth()
    {
        return 32;
    }

    @Override
    public void paintIcon(Component c,
            Graphics g,
            int x,
            int y)
    {
        // nothing to paint
    }
    
}

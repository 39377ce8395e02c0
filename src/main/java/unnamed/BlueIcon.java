/*
 * Paints a fixed 32 by 32 square filled with a twice-lightened blue. ConnectionStatusPanel uses it
 * for statuses that have no specific image.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class BlueIcon implements Icon {

    final ConnectionStatusPanel panel;
    
    BlueIcon(ConnectionStatusPanel panel) {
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
        g.setColor(Color.blue.brighter().brighter());
        g.fillRect(x, y, 32, 32);
    }
    
}

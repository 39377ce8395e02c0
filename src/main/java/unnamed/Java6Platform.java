package unnamed;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.LayoutStyle;

/**
 * Platform for Java 6 runtimes: the gap between a component and the edge of its container on the
 * given side (a SwingConstants direction) comes from the look and feel's LayoutStyle.
 */
class Java6Platform extends SwingPlatform {
    @Override
    public int layoutComponent(JComponent cmp, int n, Container cntnr) {
        return LayoutStyle.getInstance().getContainerGap(cmp, n, cntnr);
    }
}

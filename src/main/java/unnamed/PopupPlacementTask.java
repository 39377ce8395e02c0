/*
 * Shows the panel's printer popup between the component's top-left and bottom-right screen
 * corners. If the component is a text field, its text is selected first. The panel's printer
 * reference is then cleared, so a new printer must be set before each run.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JTextField;

class PopupPlacementTask implements Runnable {
    final Component component;
    final MarkdownTransferPanel panel;

    PopupPlacementTask(final MarkdownTransferPanel panel, final Component component) {
        super();
        this.panel = panel;
        this.component = component;
    }

    @Override
    public void run() {

        Point p = this.component.getLocationOnScreen();
        Point left = new Point();

        if (this.component instanceof JTextField) {
            JTextField text = (JTextField) this.component;
            text.selectAll();
        }

        left.setLocation(p.x + this.component.getWidth(), p.y + this.component.getHeight());

        this.panel.printer.show(p, left);

        this.panel.printer = null;
    }
}

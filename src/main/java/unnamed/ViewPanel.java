/*
 * Swing panel that hosts a WindowHandle. It first lets the view build its UI through addListener,
 * then takes the view's preferred size and focuses its content component. ProcessingExceptions
 * from each step are caught separately.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

public class ViewPanel extends JPanel {

    Component content = null;
    WindowHandle view = null;

    public ViewPanel(WindowHandle view) {
        this.view = view;

        try {
            view.addListener(new WindowHostAdapter(this));
        } catch (ProcessingException e) {
            e.printStackTrace();
        }

        try {
            setPreferredSize(this.view.getSize2());

        } catch (ProcessingException e) {
        }

        try {
            view.getContentComponent().requestFocusInWindow();
        } catch (ProcessingException e) {
        }
    }
}

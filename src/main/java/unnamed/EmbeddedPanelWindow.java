/*
 * Window handle that places a given content panel inside an existing PanelView instead of opening
 * its own window. addListener records the view and adds the content to the view's container,
 * wrapped in a BorderLayout panel. setModal closes that view once one is recorded. close, refresh
 * and setResizable2 do nothing. The remaining getters return fixed values, such as an 800x600
 * size, null components and not active.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JPanel;

class EmbeddedPanelWindow implements WindowHandle {
    private PanelView window = null;
    private JPanel content = null;
    final ProductPanel2 sale;

    @Override
    public void setModal(boolean modal) {
        if (this.window != null) {
            this.window.close();
        }

    }

    @Override
    public void close() {
    }

    @Override
    public void addListener(PanelView view) {
        this.window = view;
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(this.content, "Center");
        this.window.getContainer().add(wrapper);
    }

    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Dimension getSize2() {
        return new Dimension(800, 600);
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    @Override
    public void refresh() {
    }

    EmbeddedPanelWindow(ProductPanel2 sale, JPanel content) throws PatternException {
        this.sale = sale;
        this.content = content;
    }
}

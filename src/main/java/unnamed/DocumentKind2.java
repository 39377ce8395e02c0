package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * One tab of a ViewTabs (ViewTabs.createTab): the window handle builds its content into this tab,
 * which is its PanelView, and the main window shows, selects and closes the tab through Listener.
 * As in the other PanelView implementations, close() closes the view and relayout() lays it out and
 * repaints it.
 */
class DocumentKind2 implements Listener, PanelView {

    private final ViewTabs owner;
    private final JTabbedPane pane;
    final WindowHandle handle;
    private final JPanel component = new JPanel(new BorderLayout());
    private String title = "";
    private Icon icon = null;

    DocumentKind2(ViewTabs owner, JTabbedPane pane, WindowHandle handle) throws ProcessingException {
        this.owner = owner;
        this.pane = pane;
        this.handle = handle;
        handle.addListener(this);
    }

    WindowHandle getHandle() {
        return handle;
    }

    JPanel getComponent() {
        return component;
    }

    String getTitle() {
        return title;
    }

    Icon getIcon() {
        return icon;
    }

    // Listener

    /** true opens the tab (or selects it when it is open), false closes it. */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            owner.openTab(this, true);
        } else {
            owner.removeTab(this);
        }
    }

    /** Selects the tab. */
    @Override
    public void activate() {
        owner.openTab(this, true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        component.setEnabled(enabled);
        int index = pane.indexOfComponent(component);
        if (index >= 0) {
            pane.setEnabledAt(index, enabled);
        }
    }

    // PanelView

    @Override
    public Container getContainer() {
        return component;
    }

    @Override
    public void close() {
        owner.removeTab(this);
    }

    @Override
    public void setVisibility(boolean value) {
        setVisible(value);
    }

    /** A tab has no size of its own to pack: it is laid out again. */
    @Override
    public void setModal(boolean pack) {
        relayout();
    }

    @Override
    public void relayout() {
        component.revalidate();
        component.repaint();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        owner.updateTab(this);
    }

    @Override
    public void setIcon(Icon value) {
        this.icon = value;
        owner.updateTab(this);
    }

    /**
     * false, as the other views (WindowHostAdapter, DialogWindow) answer: an editor
     * closed with setModal(false) then closes its tab instead of keeping it for a new document.
     */
    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public Component getHeaderComponent() {
        return null;
    }

    @Override
    public Component getBodyComponent() {
        return component;
    }
}

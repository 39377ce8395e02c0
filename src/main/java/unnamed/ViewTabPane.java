package unnamed;

import javax.swing.JTabbedPane;

/**
 * The tabbed pane of a ViewTabs; it keeps a reference back to the tab set that owns it.
 */
class ViewTabPane extends JTabbedPane {

    private static final long serialVersionUID = 1L;

    final ViewTabs owner;

    ViewTabPane(ViewTabs owner) {
        this.owner = owner;
    }
}

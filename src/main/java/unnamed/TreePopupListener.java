/*
 * Shows a context menu for the card panel under the mouse in the left panel's tree, picking one of
 * two prebuilt menus by that panel's sort mode. Both menus are built once in the constructor by
 * the model, and each receives a single detach-from-parent item whose caption depends on the
 * model's mode. On a popup trigger the clicked path is kept and selected in the tree, and the
 * screen location and panel are stored in fields inherited from PopupMenuHandler, for the menu
 * action to use.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreePopupListener extends PopupMenuHandler {
    private final JPopupMenu autoPopupMenu;
    private final JPopupMenu manualPopupMenu;
    TreePath clickedPath = null;
    final ConfigLeftPanel owner;

    TreePopupListener(ConfigLeftPanel main) {
        super(null);
        owner = main;
        // createMenuItems runs once per menu so each menu gets its own JMenuItem; a Swing
        // component can have only one parent.
        autoPopupMenu = owner.model.createPanelMenu(createMenuItems());
        manualPopupMenu = owner.model.createKeyMenu(createMenuItems());
    }

    /**
     * Both press and release are checked because platforms differ in which of the two reports
     * isPopupTrigger.
     */
    @Override
    public void mousePressed(MouseEvent event) {
        showPopupIfTriggered(event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        showPopupIfTriggered(event);
    }

    /**
     * Returns the CardPanel held by the path's last node, or null if that node is not a
     * DefaultMutableTreeNode or holds anything else.
     */
    final CardPanel findNode(TreePath path) {
        if (path.getLastPathComponent() instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            if (node.getUserObject() instanceof CardPanel)
                return (CardPanel) node.getUserObject();
        }
        return null;
    }

    private JMenuItem[] createMenuItems() {
        String caption = null;
        // CardPanels and Canteen share one caption key; any other mode leaves caption null.
        switch (owner.model.getMode()) {
            case CardPanels:
                caption = Messages11.getInstance().getString("TCpConfigLeftPanel.Odlacz_od_panelu_nadrzednego");
                break;
            case GastroRoom:
                caption = Messages11.getInstance().getString("TCpConfigLeftPanel.Odlacz_od_sali_nadrzednej");
                break;
            case Canteen:
                caption = Messages11.getInstance().getString("TCpConfigLeftPanel.Odlacz_od_panelu_nadrzednego");
                break;
        }

        JMenuItem item = new JMenuItem(caption);
        item.addActionListener(new DetachFromParentListener(this));
        return new JMenuItem[]{item};
    }

    private void showPopupIfTriggered(MouseEvent event) {
        if (event.isPopupTrigger()) {
            lastClickLocation = event.getLocationOnScreen();
            clickedPath = owner.getPanelTree().getPathForLocation(event.getPoint().x, event.getPoint().y);
            // A click on empty tree space yields a null path, and no menu is shown.
            if (null != clickedPath) {
                // Selecting the path first means a right-click also fires the tree's selection
                // listeners before the menu appears.
                owner.getPanelTree().setSelectionPath(clickedPath);
                Object value = clickedPath.getLastPathComponent();
                if (value instanceof DefaultMutableTreeNode) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
                    if (node.getUserObject() instanceof CardPanel) {
                        CardPanel panel = (CardPanel) node.getUserObject();
                        selectedPanel = panel;
                        // Auto panels get the menu built by createPanelMenu and Manual panels the
                        // one built by createKeyMenu.
                        switch(panel.getSortMode()) {
                            case Auto:
                                autoPopupMenu.show(event.getComponent(), event.getX(), event.getY());
                                break;
                            case Manual:
                                manualPopupMenu.show(event.getComponent(), event.getX(), event.getY());
                                break;
                        }
                    }
                }
            }
        }
    }


}

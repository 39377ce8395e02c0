/*
 * Draws panel-tree rows with icons and tooltips taken from each node's panel state and the owning
 * manager's editor mode. The default renderer first sets text and colours. Then the icon is
 * replaced according to sort mode and the active and layout-locked flags, or marked for a looped
 * entry, and one of two mode-specific hint texts becomes the tooltip. The same component is
 * returned for every row.
 */
package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class PanelTreeCellRenderer extends DefaultTreeCellRenderer{
    /**
     * Icons are loaded once per renderer, not once per row, from absolute classpath paths resolved
     * through CardPanelsManager's class.
     */
    private Icon autoIcon = new ImageIcon(CardPanelsManager.class.getResource("/pl/com/galnolix/utilities/swing/cardpanels2/panel_auto.png"));
    private Icon autoDefaultIcon = new ImageIcon(CardPanelsManager.class.getResource("/pl/com/galnolix/utilities/swing/cardpanels2/panel_auto_default.png"));
    private Icon manualIcon = new ImageIcon(CardPanelsManager.class.getResource("/pl/com/galnolix/utilities/swing/cardpanels2/panel_manual.png"));
    private Icon manualDefaultIcon = new ImageIcon(CardPanelsManager.class.getResource("/pl/com/galnolix/utilities/swing/cardpanels2/panel_manual_default.png"));
    private Icon autoUnusedIcon = new ImageIcon(CardPanelsManager.class.getResource("/pl/com/galnolix/utilities/swing/cardpanels2/panel_auto_nieuzywany.png"));
    private Icon manualUnusedIcon = new ImageIcon(CardPanelsManager.class.getResource("/pl/com/galnolix/utilities/swing/cardpanels2/panel_manual_nieuzywany.png"));
    private Icon warningIcon = new ImageIcon(CardPanelsManager.class.getResource("/pl/com/galnolix/utilities/swing/cardpanels2/wykrzyknik.png"));

	final CardPanelsManager panel;

    PanelTreeCellRenderer(CardPanelsManager panel) {
        super();
        this.panel = panel;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // the renderer is reused for every row, so clear a hint left by a previous one
        setToolTipText(null);
        String hintText1 = null, hintText2 = null;
        // CardPanels and Canteen share the same two hint keys, while GastroRoom has its own pair.
        // If the mode matches none of these cases, both hints stay null, and a null tooltip shows
        // nothing.
        switch (panel.editorMode) {
		case GastroRoom:
			hintText1 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Sala_nie_jest_wywolywana_zadna_sciezka_z_sali_glownej");
			hintText2 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Uwaga_zapetlenie_wywołania_sal");
			break;
		case CardPanels:
			hintText1 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Uwaga_Panel_nie_jest_wywolywany_zadna_sciezka_z_panelu_domyslnego");
			hintText2 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Uwaga_Zapetlenie_wywolania_paneli");
			break;
		case Canteen:
			hintText1 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Uwaga_Panel_nie_jest_wywolywany_zadna_sciezka_z_panelu_domyslnego");
			hintText2 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Uwaga_Zapetlenie_wywolania_paneli");
			break;
	}
        if (value instanceof DefaultMutableTreeNode) {
            Object val = ((DefaultMutableTreeNode)value).getUserObject();
            // Only CardPanel and LoopedItemWrapper user objects are restyled here. Any other node
            // keeps the icon the default renderer chose.
            if (val instanceof CardPanel) {
                CardPanel p = (CardPanel)val;
                // Any sort mode other than Auto goes to the manual branch. In both branches the
                // active flag wins over layout-locked: an active, locked panel gets the default
                // icon and no tooltip. Only an inactive, locked panel gets the unused icon plus
                // the first hint.
                if (p.getSortMode() == SortMode2.Auto) {//automatyczny
                    if (p.isActive())
                        setIcon(autoDefaultIcon);
                    else
                        if (p.isLayoutLocked()) {
                            setIcon(autoUnusedIcon);
                            setToolTipText(hintText1);
                        }
                        else
                            setIcon(autoIcon);
                }
                else {//manual
                    if (p.isActive())
                        setIcon(manualDefaultIcon);
                    else
                        if (p.isLayoutLocked()) {
                            setIcon(manualUnusedIcon);
                            setToolTipText(hintText1);
                        }
                        else
                            setIcon(manualIcon);
                }
            }
            else
            	if (val instanceof LoopedItemWrapper) {
                    // In GastroRoom mode a looped entry looks like an ordinary manual panel and
                    // has no tooltip. In the other two modes it gets the warning icon and the
                    // second hint.
                    switch (panel.editorMode) {
					case GastroRoom:
						setIcon(manualIcon);
						break;
					case CardPanels:
						setIcon(warningIcon);
						setToolTipText(hintText2);
						break;
					case Canteen:
						setIcon(warningIcon);
						setToolTipText(hintText2);
						break;
					}
                }
        }
        

        return this;
    }
}

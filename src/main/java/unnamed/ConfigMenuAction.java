package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * On activation, if the owner's listener accepts OpenConfigFromPanel, shows the PanelFactory3
 * configuration dialog with the owner's repository, config name, layout type, preferred size and
 * extra control, then reloads the panels. It reads all of this through menu.owner, and a
 * PatternException is only printed.
 */
class ConfigMenuAction implements ActionListener {
    final CardPanelsManager2 owner;    
    final ButtonPopupMenu menu;
    
    ConfigMenuAction(ButtonPopupMenu menu, CardPanelsManager2 owner) {
        this.menu=menu;
        this.owner=owner;
    }
    
    @Override
	public void actionPerformed(ActionEvent evt) {
        try {
            if(this.menu.owner.listener.accepts(ConfigAction.OpenConfigFromPanel)) {
                PanelFactory3.showDialog(this.menu.owner.panelRepository,this.menu.owner.configName,this.menu.owner.layoutType,this.menu.owner.preferredSize,this.menu.owner.extraControl,0);
                this.menu.owner.loadPanels();
            }
        } catch (PatternException ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Forwards every action event it receives to the controller's browseOoDir method, so the browse
 * logic stays in the settings panel and this class only adapts Swing's listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseOoDirListener implements ActionListener
{
    final LocalConfigDialog     parent;
    final LocalConfigPanel2 controller;
    
    BrowseOoDirListener(LocalConfigPanel2 controller, LocalConfigDialog parent)
    {
        this.controller = controller;
        this.parent = parent;        
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        controller.browseOoDir();
    }
}

/*
 * Adapts Swing's ActionListener to the settings panel by forwarding every action event straight to
 * the controller's browseImportPath method, which holds the actual browse logic.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseImportPathListener implements ActionListener
{
    final LocalConfigDialog     parent;
    final LocalConfigPanel2 controller;
    
    BrowseImportPathListener(LocalConfigPanel2 controller, LocalConfigDialog parent)
    {
        this.controller = controller;
        this.parent = parent;        
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        controller.browseImportPath();
    }
}

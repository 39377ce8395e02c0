/*
 * Forwards every action event it receives to the controller's browseExcelTmp method, so the browse
 * logic stays in the settings panel and this class only adapts Swing's listener interface.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseExcelTmpListener implements ActionListener
{
    final LocalConfigDialog     parent;
    final LocalConfigPanel2 controller;
    
    BrowseExcelTmpListener(LocalConfigPanel2 controller, LocalConfigDialog parent)
    {
        this.controller = controller;
        this.parent = parent;        
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        controller.browseExcelTmp();
    }
}

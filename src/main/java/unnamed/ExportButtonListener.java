/*
 * Forwards the export button's click to the hotel-system panel, which runs its export chooser and
 * writes an approved path into the export field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportButtonListener implements ActionListener
{
    final LocalConfigDialog parent;
    final HotelSystemConfigPanel panel;

    ExportButtonListener(HotelSystemConfigPanel panel, LocalConfigDialog parent)
    {
    	this.panel = panel;
        this.parent = parent;
    }

    @Override
	public void actionPerformed(ActionEvent evt) 
    {
    	panel.chooseExportFile();    	
    }
}

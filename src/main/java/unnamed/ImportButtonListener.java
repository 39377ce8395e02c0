/*
 * Forwards the import button's click to the hotel-system panel, which opens a chooser with an XML
 * filter and writes an approved path into the import field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportButtonListener implements ActionListener
{
    final LocalConfigDialog parent;
    final HotelSystemConfigPanel panel;

    ImportButtonListener(HotelSystemConfigPanel panel, LocalConfigDialog parent)
    {
    	this.panel = panel;
        this.parent = parent;
    }

    @Override
	public void actionPerformed(ActionEvent evt) 
    {
    	panel.chooseImportFile();    	
    }
}

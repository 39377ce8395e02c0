/*
 * Handles the close button of CardPanelsEditor: copies the combo choice and the spinner values
 * into the shared settings object, then closes the window through setModal.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CardPanelsSaveListener implements ActionListener
{
	final CardPanelsEditor editor;
	
	CardPanelsSaveListener(CardPanelsEditor editor)
	{
		this.editor = editor;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		try
		{
			// The combo index maps directly into configTypes, which relies on the parallel order
			// of typeNames and configTypes.
			editor.settings.type = editor.configTypes[editor.typeCombo.getSelectedIndex()];
			// Values are copied even from disabled spinners; the casts expect the Integer values
			// that addListener loaded.
			editor.settings.columnCount = (Integer)editor.keyWidthSpinner.getValue();
			editor.settings.rowCount = (Integer)editor.keyHeightSpinner.getValue();
			editor.settings.fontSize = (Integer)editor.gridWidthSpinner.getValue();
			editor.settings.lineHeight = (Integer)editor.gridHeightSpinner.getValue();
		
			editor.setModal(true);
		}
		catch (ProcessingException e)
		{
			// The settings are already updated when this prints; only the closing step failed.
			e.printStackTrace();
		}
	}
}

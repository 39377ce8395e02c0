package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a new table entry to the panel's editor. The final true is passed through to addNewItem
 * unchanged.
 */
class AddButtonListener implements ActionListener {

	final ColumnsEditorConfig config;
	final ColumnsEditorPanel3 panel;

	AddButtonListener(
			ColumnsEditorPanel3 panel, 
			ColumnsEditorConfig config) {
		this.panel = panel;
		this.config = config;
	}

	@Override
	public void actionPerformed(ActionEvent e) {


        Source newSource = new TableSource(this);         
		
		ContextAdapter contextAdapter = new TableContextAdapter(this);

        panel.editor.addNewItem(
				newSource, 
				contextAdapter, 
				true);
        
	}


}

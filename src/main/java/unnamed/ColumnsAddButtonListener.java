package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a new table entry to the panel's editor. The final true is passed through to moveRows
 * unchanged.
 */
class ColumnsAddButtonListener implements ActionListener {

	final ColumnsEditorPanel2 config;
	final ColumnsEditorPanel3 panel;

	ColumnsAddButtonListener(
			ColumnsEditorPanel3 panel, 
			ColumnsEditorPanel2 config) {
		this.panel = panel;
		this.config = config;
	}

	@Override
	public void actionPerformed(ActionEvent e) {


        TableHolder newSource = new TableSource(this);         
		
		TableHolder contextAdapter = new TableContextAdapter(this);

        config.moveRows(
				newSource, 
				contextAdapter, 
				true);
        
	}


}

/*
 * Reacts to a combo selection by writing into columnsDescriptor the name of the first column item
 * whose label (or name, when the label is null) equals the selected text, ignoring case.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionListener2 implements ActionListener {

	final ColumnsEditorPanel2 model;

	final ColumnsEditorPanel3 dialog;

	ComboSelectionListener2(ColumnsEditorPanel3 view, ColumnsEditorPanel2 editorModel) {
		this.dialog = view;
		this.model = editorModel;
	}

	public void actionPerformed(ActionEvent p1) {

		for (int i = 0; i < dialog.columnProvider.getItems().size(); i++) {
			String lbl = ((SpinnerParam) dialog.columnProvider.getItems().get(i)).getLabel();
			if (lbl == null) {
				lbl = ((SpinnerParam) dialog.columnProvider.getItems().get(i)).getName();
			}
			// A null selection or no match leaves the text unchanged.
			if (lbl.equalsIgnoreCase((String) dialog.config.choiceBox.getSelectedItem())) {
				dialog.config.columnsDescriptor.setText(((SpinnerParam) dialog.columnProvider.getItems().get(i)).getName());
				break;
			}
		}
	}
}

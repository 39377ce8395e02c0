/*
 * Reads the value from the editor's lengthSlider, not from the event, and uses it as the
 * fixed-length selector index.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SpinnerChangeListener implements ChangeListener {

    final BarcodeFormatEditor2 editor;

    SpinnerChangeListener(BarcodeFormatEditor2 editor) {
        this.editor = editor;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        editor.model.getFixedLengthSelector().setIndex(this.editor.lengthSlider.getValue());
        // Refreshes the dependent fields after every change of value.
        this.editor.updateFields();
    }

}

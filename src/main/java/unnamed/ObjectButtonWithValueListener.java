/*
 * Opens a FiscalReportReminderPanel for the editor's date rule as a tab dialog, then stores the
 * panel's date range into the editor even when it is null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ObjectButtonWithValueListener implements ActionListener {

    final ObjectButtonEditorWithValue editor;

    ObjectButtonWithValueListener(ObjectButtonEditorWithValue editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        FiscalReportReminderPanel panel = new ComponentFactory2()
                .newLabel(editor.owner, editor.value);

        editor.owner.showTabDialog(panel, true);
        editor.value = panel.getDateRange();
    }
}

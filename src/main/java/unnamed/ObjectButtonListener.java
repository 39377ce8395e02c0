/*
 * Edits the receipt end questions of a ReceiptEndQuestionsParam. A press opens a
 * ReceiptQuestionsPanel, seeded with the current selection, as a tab dialog, and copies its result
 * back only when that result is not null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ObjectButtonListener implements ActionListener {

    final ReceiptEndQuestionsParam editor;

    ObjectButtonListener(ReceiptEndQuestionsParam editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        ReceiptQuestionsPanel panel = new ComponentFactory2()
                .newListBox(editor.owner, editor.selected);
        editor.owner.showTabDialog(panel, true);
        if (panel.getResult() != null) {
            editor.selected = panel.getResult();
        }
    }
}

package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Nasłuchuje wciśnięcia przycisku Anuluj i w odpowiedzi wywołuje metodę
 * {@link AssortmentEditorPanel#setModal(boolean)}.
 *
 * @see AssortmentEditorPanel#setModal(boolean)
 * @see AssortmentEditorPanel#addListener(PanelView)
 */
class CancelActionListener17 implements ActionListener {

    final AssortmentEditorPanel editor;

    CancelActionListener17(AssortmentEditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent event2) {
        // The argument is ignored by setModal, which always discards the edit and closes the
        // dialog.
        editor.setModal(false);
    }
}

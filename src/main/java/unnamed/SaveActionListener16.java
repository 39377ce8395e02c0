package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Nasłuchuje wciśnięcia przycisku potwierdzającego edycję nazwy
 * asortymentu tj. przycisku Zapisz i w odpowiedzi wywołuje metodę
 * {@link AssortmentEditorPanel#save()}.
 *
 */
class SaveActionListener16 implements ActionListener {

    final AssortmentEditorPanel editor;

    SaveActionListener16(AssortmentEditorPanel editor) {
        this.editor = editor;
    }

    /**
     * Wywoływana w przypadku kliknięcia przycisku Zapisz.
     */
    @Override
    public void actionPerformed(ActionEvent event1) {
        // Runs on the button's action event; save() keeps the dialog open when saving fails.
        editor.save();
    }
}

/*
 * Opens the graphical editor for a PanelButtonEditor's data store as a tab dialog; when no store
 * has been loaded, it shows an error message from the bundle instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelButtonListener implements ActionListener {

    final PanelButtonEditor editor;

    PanelButtonListener(PanelButtonEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        // value is null until the editor's load has run with a non-null stored value.
        if (editor.value != null) {
            DishByWeightEditor panel = new ComponentFactory2().newPageView(
                    editor.owner, editor.value);

            editor.owner.showTabDialog(panel, true);
        } else {
            editor.owner.showMessage(MessagesBundle2.getInstance().getString("TLibParamsEditors.Blad"),
                    MessagesBundle2.getInstance().getString("TLibParamsEditors.NIe_zosta\u0142_utworzony_kontener_danych_dla_graficznego_edytora"));
        }
    }
}

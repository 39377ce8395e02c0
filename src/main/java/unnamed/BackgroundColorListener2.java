/*
 * Handles a click on a ButtonConfigPanel's background-colour button. It picks a dialog caption
 * from the editor mode and asks the editor for a colour, seeded with the item's current
 * background. It stores the result on the item, redraws the editor view, and then reloads the
 * panel's controls so the colour previews match.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackgroundColorListener2 implements ActionListener {
    final ButtonConfigPanel panel;

    BackgroundColorListener2(ButtonConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Generic caption, kept when the panel has no editor or the mode matches none of the cases
        // below.
        String label = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybierz_kolor_dla_klawisza");
        if (panel.editor != null)
            switch (panel.editor.getMode()) {
                case CardPanels:
                    label = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybierz_kolor_tla_klawisza");
                    break;
                case GastroRoom:
                    label = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybierz_kolor_tla_stolika");
                    break;
                case Canteen:
                    label = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybierz_kolor_tla_klawisza");
                    break;
            }
        // The picked colour replaces the whole background, including its alpha, before the view
        // and the controls are refreshed.
        Color c = panel.editor.pickColor(panel.holder.getItem().getBackground(), label);
        panel.holder.getItem().setBackground(c);
        panel.editor.refreshView();
        panel.refreshControls();
    }
}

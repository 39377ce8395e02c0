/*
 * Fills a default panel with five labelled buttons, three of them Cola, removes the Cola buttons
 * by description, and checks that the others remain in order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class CardPanelTest {

    @Test
    void searchPruningRemovesEveryButtonOfTheLabelAndNoOther() {
        CardPanel panel = CardPanel.createDefault(PanelType.CardPanels, null);
        for (String label : new String[] { "Kawa", "Cola", "Cola", "Herbata", "Cola" }) {
            PanelButton2 button = PanelButton2.createDefault(PanelType.CardPanels, null);
            button.setText(label);
            panel.addButton(button);
        }

        // The Cola buttons sit both next to each other and apart, so the removal must handle both
        // cases.
        panel.removeButtonsByDescription("Cola");

        ButtonLayout[] left = panel.getButtons();
        String[] labels = new String[left.length];
        for (int i = 0; i < left.length; i++) {
            labels[i] = left[i].getLabel();
        }
        assertArrayEquals(new String[] { "Kawa", "Herbata" }, labels);
    }
}

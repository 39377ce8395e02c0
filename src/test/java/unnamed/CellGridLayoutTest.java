package unnamed;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class CellGridLayoutTest {

    @Test
    void aButtonAddedToAShownGridIsSkippedUntilItsConstraintsAreSet() {
        JPanel canvas = new JPanel(null);
        canvas.add(new JButton("Kawa"));
        // AWT invalidates a valid container before it hands the new button's constraints over.
        new CellGridLayout(CardPanel.createDefault(PanelType.CardPanels, null)).invalidateLayout(canvas);
    }
}

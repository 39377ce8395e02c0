/*
 * Placeholder panel for a CardPanelsTab. It first shows a centered 20-point text label.
 * layoutPanels later replaces that label with the tab's card panel in the centre, plus the
 * optional secondary panel along the top.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

class LoadingPanel2 extends JPanel {
    final CardPanelsTab owner;

    LoadingPanel2(final CardPanelsTab owner) {
        super();
        this.owner = owner;
        this.setLayout(new FlowLayout(FlowLayout.CENTER));
        final JLabel label = new JLabel("\u0141adowanie...");
        final Font font = label.getFont();
        label.setFont(new Font(font.getName(), Font.PLAIN, 20));
        this.add(label);
    }

    void layoutPanels() {
        this.removeAll();
        this.setLayout(new BorderLayout(0, 0));
        if (this.owner.secondaryPanel != null) {
            this.add(this.owner.secondaryPanel, "North");
        }
        this.add(this.owner.cardPanel, "Center");
        this.repaint();
    }
}

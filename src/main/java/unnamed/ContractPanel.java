/*
 * Builds a fixed-size panel row with a button that starts contract generation, a label for the
 * result and a status icon. The button's GenerateButtonListener reads the generator, label, icon
 * label, icon provider and refresh callback straight from this object, which is why those fields
 * are package-private. createPanel must run before the button is clicked, since it creates the
 * labels and stores the callback.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ContractPanel implements PanelFactory4 {

    /**
     * Set by createPanel; GenerateButtonListener replaces its text with the outcome.
     */
    JLabel contractLabel = null;

    private Font buttonFont = null;
    private Font labelFont = null;

    private KeyboardButton generateButton = null;
    PosWindow buttonFactory = null;

    private IconProvider buttonIcon = null;

    ContractGenerator generator = null;
    PanelRefresher callback = null;

    IconProvider iconProvider = null;
    /**
     * Shown when the panel is built; iconProvider's icon replaces it once the button has been
     * handled.
     */
    private IconProvider icon = null;
    JLabel iconLabel = null;

    @Override
    public JPanel createPanel(PanelRefresher callback) {
        this.callback = callback;

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = null;

        // The button is in column 0 with no horizontal weight, so it keeps its width.
        gbc = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 0, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 0, 0, 1, 1);
        generateButton = this.buttonFactory.createButtonForSize(buttonIcon, IconPosition.ICON_ON_TOP, 90);

        generateButton.setFont(buttonFont);
        generateButton.setPreferredSize(new java.awt.Dimension(140, 90));
        generateButton.setMinimumSize(new java.awt.Dimension(140, 90));
        generateButton.setText("Generuj umowę");
        generateButton.addActionListener(new GenerateButtonListener(this));
        panel.add(generateButton, gbc);

        // The label is in column 1 with weightx 1, so it takes all the extra width.
        gbc = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 1, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 1, 0, 1, 1);
        contractLabel = new JLabel("Umowa:");
        contractLabel.setFont(labelFont);
        panel.add(contractLabel, gbc);

        this.iconLabel = new JLabel();
        this.iconLabel.setIcon(this.icon.getIcon(100, false));
        // The icon sits in column 2 of the single grid row.
        gbc = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 0, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 2, 0, 1, 1);
        panel.add(this.iconLabel, gbc);

        panel.setBackground(java.awt.Color.white);

        // Preferred and maximum size are equal, which fixes the panel at 700 by 100 in layouts
        // that honor both.
        panel.setPreferredSize(new java.awt.Dimension(700, 100));
        panel.setMaximumSize(new java.awt.Dimension(700, 100));
        panel.setBorder(BorderFactory.createLineBorder(Color.blue));

        return panel;
    }

    public ContractPanel(ContractGenerator generator,
            PosWindow buttonFactory,
            IconProvider buttonIcon,
            Font buttonFont,
            Font labelFont,
            IconProvider icon, IconProvider iconProvider) {

        this.buttonFactory = buttonFactory;
        this.generator = generator;
        this.buttonFont = buttonFont;
        this.labelFont = labelFont;
        this.buttonIcon = buttonIcon;
        this.icon = icon;

        this.iconProvider = iconProvider;
    }

    /**
     * Copies each argument into the matching GridBagConstraints field; the int weights widen to
     * double.
     */
    private GridBagConstraints createConstraints(int fill, int ix, int iy, int wx, int wy, int anchor, Insets i, int x, int y, int w, int h) {
        GridBagConstraints g = new GridBagConstraints();
        g.fill = fill;
        g.ipadx = ix;
        g.ipady = iy;
        g.weightx = wx;
        g.weighty = wy;
        g.anchor = anchor;
        g.insets = i;
        g.gridx = x;
        g.gridy = y;
        g.gridwidth = w;
        g.gridheight = h;
        return g;
    }
}

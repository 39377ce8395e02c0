/*
 * Builds a fixed-size panel for choosing a tariff, with a choose button, a title label, a value
 * label and a status icon. TariffButtonListener uses selector to run the choice, then fills
 * valueLabel, swaps iconLabel to selectedIcon and calls callback. TariffChoice reads the key,
 * action, font and padding fields to build its table. Those fields are package-private for that
 * reason, and createPanel must run before the button is clicked.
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

import pl.com.galnolix.keyboard.Key2;

public class TariffPanel implements PanelFactory4 {

    /**
     * Passed unchanged to SearchableTablePanel by TariffChoice, as is rowPadding.
     */
    int scrollbarPadding = 0;
    int rowPadding = 0;
    JLabel iconLabel = null;

    private JLabel guaranteeLabel = null;
    /**
     * Shows the chosen tariff's name and its price, formatted "0.00".
     */
    JLabel valueLabel = null;

    private Font buttonFont = null;
    Font labelFont = null;

    private KeyboardButton chooseButton = null;
    PosWindow buttonFactory = null;

    private IconProvider buttonIcon = null;

    IconProvider selectedIcon = null;
    /**
     * Shown until a tariff has been chosen.
     */
    private IconProvider emptyIcon = null;
    PaymentView selector = null;
    /**
     * Stored by createPanel; TariffButtonListener calls refresh after a choice.
     */
    PanelRefresher callback = null;

    /**
     * Accept and cancel keys with their icons, passed to the table panel.
     */
    Key2 acceptKey;
    IconProvider acceptAction;
    Key2 cancelKey;
    IconProvider cancelAction;

    @Override
    public JPanel createPanel(PanelRefresher callback) {
        this.callback = callback;

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = null;

        // The button is in column 0 with no horizontal weight.
        gbc = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 0, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 0, 0, 1, 1);
        chooseButton = this.buttonFactory.createButtonForSize(buttonIcon, IconPosition.ICON_ON_TOP, 90);

        chooseButton.setFont(buttonFont);
        chooseButton.setPreferredSize(new java.awt.Dimension(140, 90));
        chooseButton.setMinimumSize(new java.awt.Dimension(140, 90));
        chooseButton.setText("Wybierz taryfę");
        chooseButton.addActionListener(new TariffButtonListener(this));
        panel.add(chooseButton, gbc);

        gbc = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 0, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 1, 0, 1, 1);
        guaranteeLabel = new JLabel("Gwarancja:");
        guaranteeLabel.setFont(labelFont);
        panel.add(guaranteeLabel, gbc);

        // The value label in column 2 has weightx 1 and takes the extra width.
        gbc = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 1, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 2, 0, 1, 1);
        valueLabel = new JLabel("");
        valueLabel.setFont(labelFont);
        panel.add(valueLabel, gbc);

        this.iconLabel = new JLabel();
        this.iconLabel.setIcon(this.emptyIcon.getIcon(100, false));
        // The icon is in column 3 and spans two grid rows.
        gbc = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 0, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 3, 0, 1, 2);
        panel.add(this.iconLabel, gbc);

        panel.setBackground(java.awt.Color.white);

        // Equal preferred and maximum sizes fix the panel at 700 by 100 in layouts that honor
        // them.
        panel.setPreferredSize(new java.awt.Dimension(700, 100));
        panel.setMaximumSize(new java.awt.Dimension(700, 100));
        panel.setBorder(BorderFactory.createLineBorder(Color.blue));

        return panel;
    }

    public TariffPanel(PaymentView selector,
            PosWindow buttonFactory,
            IconProvider buttonIcon,
            Font buttonFont, Font labelFont,
            IconProvider emptyIcon,
            IconProvider selectedIcon,
            Key2 acceptKey,
            IconProvider acceptAction,
            Key2 cancelKey,
            IconProvider cancelAction,
            int scrollbarPadding,
            int rowPadding) {

        this.buttonFactory = buttonFactory;
        this.selector = selector;
        this.buttonFont = buttonFont;
        this.labelFont = labelFont;
        this.buttonIcon = buttonIcon;
        this.emptyIcon = emptyIcon;
        this.selectedIcon = selectedIcon;

        this.acceptKey = acceptKey;
        this.acceptAction = acceptAction;
        this.cancelKey = cancelKey;
        this.cancelAction = cancelAction;

        this.scrollbarPadding = scrollbarPadding;
        this.rowPadding = rowPadding;
    }

    /**
     * Copies each argument into the matching GridBagConstraints field; int weights widen to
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

/*
 * Builds a fixed 700x100 white panel with a blue border. It holds a start button that runs a sale
 * through StartSaleAction, a caption label, and count, subtitle, total and icon labels.
 * DisplayTotalUpdater fills the count and total labels, swaps the icon and calls the refresher
 * while the sale runs. Every component is created in createPanel, so the package-visible labels,
 * the refresher and the icon stay null until it has been called. The sale source, session context
 * and icons are also package-visible so that the helper classes can reach them.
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

public class ItemDisplayPanel implements PanelFactory4 {
    private Font buttonFont = null;
    private Font labelFont = null;
    private JLabel systemNumberLabel = null;
    /**
     * Receives the sale's system number from DisplayTotalUpdater, or 0 after a refund.
     */
    JLabel countLabel = null;
    private JLabel subtitleLabel = null;
    JLabel totalLabel = null;
    private KeyboardButton startButton = null;
    PosWindow sessionContext = null;
    private IconProvider buttonIcon = null;
    SaleItemSource saleSource = null;
    /**
     * Set by createPanel; DisplayTotalUpdater calls it after changing the labels.
     */
    PanelRefresher refresher = null;
    /**
     * Shown once a total is reported; idleIcon is the one shown when the panel is built.
     */
    IconProvider activeIcon = null;
    private IconProvider idleIcon = null;
    JLabel iconLabel = null;

    @Override
    public JPanel createPanel(PanelRefresher refresher) {
        this.refresher = refresher;
        JPanel panel = new JPanel(new GridBagLayout());
        // In GridBagConstraints, fill 2 is HORIZONTAL and anchor 21 is LINE_START. The button sits
        // at column 0 and spans three rows, so all the labels lie to its right.
        GridBagConstraints buttonConstraints = this.buildConstraints(2, 0, 0, 0.0D, 1.0D, 21, new Insets(10, 10, 10, 10), 0, 0, 1, 3);
        this.startButton = this.sessionContext.createButtonForSize(this.buttonIcon, IconPosition.ICON_ON_TOP, 90);
        this.startButton.setFont(this.buttonFont);
        this.startButton.setPreferredSize(new Dimension(140, 90));
        this.startButton.setMinimumSize(new Dimension(140, 90));
        this.startButton.setText("Paragon");
        // Each click creates a sale run, which reports back into the labels created below.
        this.startButton.addActionListener(new StartSaleAction(this));
        panel.add(this.startButton, buttonConstraints);
        GridBagConstraints systemNumberConstraints = this.buildConstraints(2, 0, 0, 0.0D, 1.0D, 21, new Insets(10, 10, 10, 10), 1, 0, 1, 1);
        this.systemNumberLabel = new JLabel("Numer systemowy:");
        this.systemNumberLabel.setFont(this.labelFont);
        panel.add(this.systemNumberLabel, systemNumberConstraints);
        // A weightx of 1.0 gives this column the spare width, and anchor 22 (LINE_END) pushes the
        // count to the right edge.
        GridBagConstraints countConstraints = this.buildConstraints(2, 0, 0, 1.0D, 1.0D, 22, new Insets(10, 10, 10, 10), 2, 0, 1, 1);
        this.countLabel = new JLabel("");
        this.countLabel.setFont(this.labelFont);
        panel.add(this.countLabel, countConstraints);
        GridBagConstraints subtitleConstraints = this.buildConstraints(2, 0, 0, 0.0D, 1.0D, 21, new Insets(10, 10, 10, 10), 1, 1, 1, 1);
        this.subtitleLabel = new JLabel("");
        this.subtitleLabel.setFont(this.labelFont);
        panel.add(this.subtitleLabel, subtitleConstraints);
        GridBagConstraints totalConstraints = this.buildConstraints(2, 0, 0, 1.0D, 1.0D, 22, new Insets(10, 10, 10, 10), 2, 1, 1, 1);
        this.totalLabel = new JLabel("");
        this.totalLabel.setFont(this.labelFont);
        panel.add(this.totalLabel, totalConstraints);
        this.iconLabel = new JLabel();
        // idleIcon must be non-null here, because the label is given its icon straight away.
        this.iconLabel.setIcon(this.idleIcon.getIcon(100, false));
        // Column 3, two rows tall, to the right of the count and the total.
        GridBagConstraints iconConstraints = this.buildConstraints(2, 0, 0, 0.0D, 1.0D, 21, new Insets(10, 10, 10, 10), 3, 0, 1, 2);
        panel.add(this.iconLabel, iconConstraints);
        panel.setBackground(Color.white);
        panel.setPreferredSize(new Dimension(700, 100));
        panel.setMaximumSize(new Dimension(700, 100));
        panel.setBorder(BorderFactory.createLineBorder(Color.blue));
        return panel;
    }

    /**
     * Stores collaborators only; no Swing component exists until createPanel runs.
     */
    public ItemDisplayPanel(SaleItemSource saleSource, PosWindow sessionContext, IconProvider buttonIcon, Font buttonFont, Font labelFont, IconProvider idleIcon, IconProvider activeIcon) {
        this.sessionContext = sessionContext;
        this.buttonIcon = buttonIcon;
        this.saleSource = saleSource;
        this.idleIcon = idleIcon;
        this.activeIcon = activeIcon;
        this.buttonFont = buttonFont;
        this.labelFont = labelFont;
    }

    /**
     * Fills every GridBagConstraints field from its arguments, in the order fill, internal
     * padding, weights, anchor, insets, grid position and span.
     */
    private GridBagConstraints buildConstraints(int fill, int ipadx, int ipady, double weightx, double weighty, int anchor, Insets insets, int gridx, int gridy, int gridwidth, int gridheight) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = fill;
        constraints.ipadx = ipadx;
        constraints.ipady = ipady;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.anchor = anchor;
        constraints.insets = insets;
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.gridheight = gridheight;
        return constraints;
    }
}

/*
 * Builds a fixed-size panel for choosing a product, with a choose button, name and price rows and
 * a status icon. Clicking the button runs ChooseProductListener, which registers a
 * ProductSelectionListener on selectionSource for the length of one supplyTo call. That listener
 * fills nameLabel and priceLabel, swaps the icon and calls the refresh callback. These
 * collaborators read and write this object's package-private fields directly, so createPanel must
 * run before the button is used.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProductPanel2 implements PanelFactory4 {

    private JLabel nameTitleLabel = null;
    /**
     * Filled by ProductSelectionListener with the selected product's name.
     */
    JLabel nameLabel = null;

    private JLabel priceTitleLabel = null;
    /**
     * Filled with the selected price, formatted as "0.00".
     */
    JLabel priceLabel = null;

    private KeyboardButton chooseButton = null;
    PosWindow window = null;

    private IconProvider buttonIcon = null;
    SelectionSource2 selectionSource = null;
    private UiConfiguration config = null;
    private ScreenStyles styles = null;

    /**
     * Refresh callback stored by createPanel and called after each selection.
     */
    PanelRefresher context = null;

    /**
     * Icon shown after a selection; emptyIcon is shown until then.
     */
    IconProvider selectedIcon = null;
    private IconProvider emptyIcon = null;

    JLabel iconLabel = null;

    /**
     * Passed to SaleStarter each time the choose button is clicked.
     */
    boolean required = false;

    /**
     * ProductSearchListener makes it modal once after an accepted code and then sets it to null.
     */
    EmbeddedPanelWindow embeddedWindow = null;
    String title = "";
    ButtonTheme theme = null;

    @Override
    public JPanel createPanel(PanelRefresher context) {
        this.context = context;
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = null;

        // The button sits in column 0 and spans all three rows (gridheight 3).
        gbc = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 0, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 0, 0, 1, 3);
        chooseButton = this.window.createButtonForSize(buttonIcon, IconPosition.ICON_ON_TOP, 90);

        chooseButton.setFont(this.config.getSecondaryFont());
        chooseButton.setPreferredSize(new java.awt.Dimension(140, 90));
        chooseButton.setMinimumSize(new java.awt.Dimension(140, 90));
        chooseButton.setText("Wybór towaru");
        chooseButton.addActionListener(new ChooseProductListener(this));
        panel.add(chooseButton, gbc);

        // Title labels sit in column 1, in rows 0 and 1, with no horizontal weight.
        gbc = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 0, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 1, 0, 1, 1);
        nameTitleLabel = new JLabel("Nazwa towaru:");
        nameTitleLabel.setFont(this.config.getMonoFont());
        panel.add(nameTitleLabel, gbc);

        // Value labels in column 2 have weightx 1, so they absorb the extra width.
        gbc = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 1, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 2, 0, 1, 1);
        nameLabel = new JLabel("");
        nameLabel.setFont(this.config.getMonoFont());
        panel.add(nameLabel, gbc);

        gbc = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 0, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 1, 1, 1, 1);
        priceTitleLabel = new JLabel("Cena:");
        priceTitleLabel.setFont(this.config.getMonoFont());
        panel.add(priceTitleLabel, gbc);

        gbc = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 1, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 2, 1, 1, 1);
        priceLabel = new JLabel("");
        priceLabel.setFont(this.config.getMonoFont());
        panel.add(priceLabel, gbc);

        this.iconLabel = new JLabel();
        this.iconLabel.setIcon(this.emptyIcon.getIcon(100, false));
        // The icon is in column 3 and spans three rows, like the button.
        gbc = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 0, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 3, 0, 1, 3);
        panel.add(this.iconLabel, gbc);

        panel.setBackground(java.awt.Color.white);

        // Equal preferred and maximum sizes fix the panel at 700 by 100 in layouts that honor
        // them.
        panel.setPreferredSize(new java.awt.Dimension(700, 100));
        panel.setMaximumSize(new java.awt.Dimension(700, 100));
        panel.setBorder(BorderFactory.createLineBorder(Color.blue));

        return panel;
    }

    public ProductPanel2(SelectionSource2 selectionSource,
            PosWindow window,
            IconProvider buttonIcon,
            UiConfiguration config,
            ScreenStyles styles,
            IconProvider emptyIcon,
            IconProvider selectedIcon,
            boolean required,
            String title,
            ButtonTheme theme) {

        this.window = window;
        this.buttonIcon = buttonIcon;
        this.selectionSource = selectionSource;
        this.config = config;
        this.styles = styles;
        this.emptyIcon = emptyIcon;
        this.selectedIcon = selectedIcon;
        this.required = required;
        this.title = title;
        this.theme = theme;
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

/*
 * Builds a white, blue-bordered 700x100 customer panel with a selection button on the left, three
 * caption/value label rows for name, address and tax number, and an icon on the right. The
 * constructor only stores collaborators; createPanel creates the widgets and must run before
 * SelectCustomerAction or CustomerInfoUpdater touch the package-private labels, icon and callback.
 * Pressing the button hands control to SelectCustomerAction, which asks customerSelection for a
 * customer. Through CustomerInfoUpdater, the result is then written back into the labels before
 * the stored refresher is called.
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

public class CustomerPanel2 implements PanelFactory4 {

// Variables:
    private JLabel nameCaption = null;
    /**
     * Package-private so the action and updater classes can set its text after a selection.
     */
    JLabel nameValue = null;
    private JLabel addressCaption = null;
    JLabel addressValue = null;
    private JLabel taxIdCaption = null;
    JLabel taxIdValue = null;
    private KeyboardButton selectButton = null;
    /**
     * Source of the select button; only createButtonForSize is used from it.
     */
    PosWindow buttonFactory = null;
    private IconProvider buttonIcon = null;
    CustomerSelection2 customerSelection = null;
    CustomerPanelSettings theme = null;
    ItemList5 resources = null;
    /**
     * Set by createPanel and null until then, so the action and updater classes can only refresh
     * after the panel exists.
     */
    PanelRefresher callback = null;
    /**
     * Shown in cardIcon once a customer is selected or selection is skipped, replacing logoImage.
     */
    IconProvider cardImage = null;
    private IconProvider logoImage = null;
    JLabel cardIcon = null;
    /**
     * Passed by SelectCustomerAction into the selection request; it comes from the constructor's
     * aFetchBySelect.
     */
    boolean selectionRequired = false;

    @Override
    public JPanel createPanel(PanelRefresher aCallback) {
        callback = aCallback;
        JPanel itemsPanel = new JPanel(new GridBagLayout());
        // The button sits at column 0, row 0, and spans three rows so it stands beside all three
        // label rows; weightx 0 keeps it from taking spare width.
        GridBagConstraints selectButtonConstraints = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 0, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 0, 0, 1, 3);
        // 90 is passed as the size, matching the 90-pixel height given to the button's preferred
        // and minimum size below.
        selectButton = buttonFactory.createButtonForSize(buttonIcon, IconPosition.ICON_ON_TOP, 90);
        selectButton.setFont(theme.getLabelFont());
        selectButton.setPreferredSize(new Dimension(140, 90));
        selectButton.setMinimumSize(new Dimension(140, 90));
        selectButton.setText("Wybór klienta");
        selectButton.addActionListener(new SelectCustomerAction(this));
        itemsPanel.add(selectButton, selectButtonConstraints);

        // Captions go in column 1, rows 0 to 2, with weightx 0 so their width follows the text.
        GridBagConstraints nameCaptionConstraints = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 0, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 1, 0, 1, 1);
        nameCaption = new JLabel("Nazwa klienta:");
        nameCaption.setFont(theme.getHeaderFont());
        itemsPanel.add(nameCaption, nameCaptionConstraints);

        // Value labels in column 2 have weightx 1, so all extra horizontal space goes to this
        // column.
        GridBagConstraints nameValueConstraints = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 1, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 2, 0, 1, 1);
        // Starts empty and is filled only when a customer is chosen or selection is skipped.
        nameValue = new JLabel("");
        nameValue.setFont(theme.getHeaderFont());
        itemsPanel.add(nameValue, nameValueConstraints);

        GridBagConstraints addressCaptionConstraints = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 0, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 1, 1, 1, 1);
        addressCaption = new JLabel("Adres klienta:");
        addressCaption.setFont(theme.getHeaderFont());
        itemsPanel.add(addressCaption, addressCaptionConstraints);

        GridBagConstraints addressValueConstraints = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 1, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 2, 1, 1, 1);
        addressValue = new JLabel("");
        addressValue.setFont(theme.getHeaderFont());
        itemsPanel.add(addressValue, addressValueConstraints);

        GridBagConstraints taxIdCaptionConstraints = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 0, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 1, 2, 1, 1);
        taxIdCaption = new JLabel("NIP/Pesel klienta:");
        taxIdCaption.setFont(theme.getHeaderFont());
        itemsPanel.add(taxIdCaption, taxIdCaptionConstraints);

        GridBagConstraints taxIdValueConstraints = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 1, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 2, 2, 1, 1);
        taxIdValue = new JLabel("");
        taxIdValue.setFont(theme.getHeaderFont());
        itemsPanel.add(taxIdValue, taxIdValueConstraints);

        // Initially shows the logo at size 100; a selection replaces it with the card image at the
        // same size.
        cardIcon = new JLabel();
        cardIcon.setIcon(logoImage.getIcon(100, false));
        // Column 3, spanning all three rows, to the right of the value labels.
        GridBagConstraints iconValueConstraints = createConstraints(GridBagConstraints.HORIZONTAL, 0, 0, 0, 1, GridBagConstraints.LINE_START, new Insets(10, 10, 10, 10), 3, 0, 1, 3);
        itemsPanel.add(cardIcon, iconValueConstraints);

        itemsPanel.setBackground(Color.white);

        // Preferred and maximum size are equal, so layouts that honour the maximum keep the panel
        // at 700x100.
        itemsPanel.setPreferredSize(new Dimension(700, 100));
        itemsPanel.setMaximumSize(new Dimension(700, 100));
        itemsPanel.setBorder(BorderFactory.createLineBorder(Color.blue));

        return itemsPanel;
    }

    /**
     * Only stores references; no widget exists until createPanel runs.
     */
    public CustomerPanel2(CustomerSelection2 aCustomerSelection,
                           PosWindow aButtonFactory,
                           IconProvider aButtonicon,
                           CustomerPanelSettings aTheme,
                           ItemList5 aResources,
                           IconProvider logo,
                           IconProvider cardImage,
                           boolean aFetchBySelect) {
        buttonFactory = aButtonFactory;
        buttonIcon = aButtonicon;
        customerSelection = aCustomerSelection;
        theme = aTheme;
        resources = aResources;
        this.logoImage = logo;
        this.cardImage = cardImage;
        selectionRequired = aFetchBySelect;
    }

    /**
     * Parameters run fill, ipadx, ipady, weightx, weighty, anchor, insets, gridx, gridy,
     * gridwidth, gridheight, unlike the GridBagConstraints constructor, which starts with gridx;
     * e.g. the value-label calls pass gridx 2 and gridy 0 as the eighth and ninth arguments.
     */
    private GridBagConstraints createConstraints(int fill, int ipadx, int ipady, double weightx, double weighty, int anchor, Insets insets, int gridx, int gridy, int gridwidth, int gridheight) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = fill;
        gridBagConstraints.ipadx = ipadx;
        gridBagConstraints.ipady = ipady;
        gridBagConstraints.weightx = weightx;
        gridBagConstraints.weighty = weighty;
        gridBagConstraints.anchor = anchor;
        gridBagConstraints.insets = insets;
        gridBagConstraints.gridx = gridx;
        gridBagConstraints.gridy = gridy;
        gridBagConstraints.gridwidth = gridwidth;
        gridBagConstraints.gridheight = gridheight;
        return gridBagConstraints;
    }

}

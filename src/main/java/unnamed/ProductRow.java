/*
 * Parameter row for picking a product: a label, a field showing the prompt or the chosen state,
 * and a button that opens the chooser. The selected products are kept in a list that the chooser
 * listener reads and passes to its dialog.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProductRow extends FormRow {

    JTextField productField = null;
    private KeyboardButton chooseButton = null;

    PosWindow context = null;

    /**
     * The list is shared with the listener and its dialog; getSelectedProducts returns this same
     * list.
     */
    ArrayList selectedProducts = new ArrayList();

    public ProductRow(int type, String title, PosWindow context) {

        this.title = title;
        this.context = context;
        this.label = "Produkt:";

        // The prompt text is replaced by the chooser listener after a product is selected.
        productField = new JTextField("Wybierz produkt", 12);
        productField.setFocusable(false);
        productField.setBackground(Color.WHITE);
        productField.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(3, 3, 3, 3),
                productField.getBorder()));

        chooseButton = this.context.createButtonForSize(KeyIcons.keyArrowDown, IconPosition.ICON_ON_LEFT, 35);
        chooseButton.setBorder(BorderFactory.createEmptyBorder());
        chooseButton.setBackground(Color.WHITE);
        chooseButton.addActionListener(new ProductChooserListener(this));

    }

    ArrayList getSelectedProducts() {
        return selectedProducts;
    }

    @Override
    public JPanel getPanel() {
        return super.getPanel();
    }

    @Override
    public JPanel getFooterPanel() {
        JPanel panel = super.getFooterPanel();
        // The field and button are placed in a new footer panel on each call.
        productField.setColumns(12);
        panel.add(productField);
        panel.add(chooseButton);
        return panel;
    }

}

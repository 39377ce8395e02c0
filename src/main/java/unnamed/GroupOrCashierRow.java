/*
 * Parameter row for choosing cashiers, register groups or a single register. The type decides the
 * label and which selection sections are created. The combo switches between cashier and group
 * sections, the button opens a dialog through its listener, and both listeners write a summary
 * into displayField. The listeners read the package-private fields and the static labels directly.
 */
package unnamed;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GroupOrCashierRow extends FormRow {

    /**
     * Type 0 shows the cashier/group combo, 1 cashiers, 2 register groups and 3 a register; any
     * other value leaves the label empty and creates no group or register section.
     */
    public int type = 0;

    JTextField displayField = null;
    private KeyboardButton chooseButton = null;

    JComboBox comboBox = null;

    /**
     * Created for every type, since combo index 0 maps to it.
     */
    OperatorSelectionList cashierSection = null;
    PosGroupSelectionWindow groupSection = null;
    PosSelectionList registerSection = null;

    /**
     * These labels are loaded once when the class is initialized and are shared by both listeners.
     */
    static final String ALL_LABEL = ReportMessages.getInstance().getString("TPosGroupOrCashierSection.<Wszystkie>");
    static final String GROUPS_PREFIX = ReportMessages.getInstance().getString("TPosGroupOrCashierSection.Wybranych_grup_kas") + ": ";
    static final String CASH_PREFIX = ReportMessages.getInstance().getString("TPosGroupOrCashierSection.Wybranych_kas") + ": ";
    static final String CASHIER_PREFIX = ReportMessages.getInstance().getString("TPosGroupOrCashierSection.Wybranych_kasjerow") + ": ";

    PosWindow context = null;

    public GroupOrCashierRow(int type, String title, PosWindow context) {

        this.title = title;
        this.type = type;
        this.context = context;

        cashierSection = new OperatorSelectionList(this.context);

        switch (type) {

            //JEDNO
            case 0:
                // Type 0 also needs a group section so that the combo can switch to it.
                groupSection = new PosGroupSelectionWindow(this.context);
                label = "";
                break;

            //KASJERZY
            case 1:
                // Type 1 creates no group section, and its panel shows no combo, so the combo
                // stays on the cashier section.
                label = ReportMessages.getInstance().getString("TPosGroupOrCashierSection.Kasjerzy");
                break;

            //GRUPY
            case 2:
                label = ReportMessages.getInstance().getString("TPosGroupOrCashierSection.Grupy_kas");
                groupSection = new PosGroupSelectionWindow(this.context);
                break;

            //KASA
            case 3:
                label = ReportMessages.getInstance().getString("TPosGroupOrCashierSection.Wybierz_kase");
                // Only this type has a register section, which the button listener uses ahead of
                // the combo.
                registerSection = new PosSelectionList(this.context);
                break;

        }

        // Starts at the all label; getFooterPanel later narrows it to 12 columns.
        displayField = new JTextField(ALL_LABEL, 30);
        displayField.setFocusable(false);
        displayField.setBackground(Color.WHITE);
        displayField.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(3, 3, 3, 3),
                displayField.getBorder()));

        chooseButton = this.context.createButtonForSize(KeyIcons.keyArrowDown, IconPosition.ICON_ON_LEFT, 35);
        chooseButton.setBorder(BorderFactory.createEmptyBorder());
        chooseButton.setBackground(Color.WHITE);
        chooseButton.addActionListener(new GroupOrCashierButtonListener(this));

        String[] options = {
            ReportMessages.getInstance().getString("TPosGroupOrCashierSection.Kasjerzy"),
            ReportMessages.getInstance().getString("TPosGroupOrCashierSection.Grupy_kas")
        };

        comboBox = new JComboBox(options);
        // Type 2 starts on register groups (index 1); every other type starts on cashiers.
        comboBox.setSelectedIndex(this.type == 2 ? 1 : 0);
        comboBox.addActionListener(new GroupOrCashierComboListener(this));
    }

    public OperatorSelectionList getCashierSection() {
        return this.cashierSection;
    }

    /**
     * Index 1 returns groupSection, which is null for types 1 and 3.
     */
    AbstractSelectionList getSelectedSection() {
        switch (this.comboBox.getSelectedIndex()) {
            case 0:
                return cashierSection;
            case 1:
                return groupSection;
            default:
                return null;
        }
    }

    @Override
    public JPanel getPanel() {
        JPanel panel;

        // Type 0 replaces the label panel with the combo.
        if (this.type == 0) {
            panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            panel.add(this.comboBox);
        } else {
            panel = super.getPanel();
        }
        return panel;
    }

    @Override
    public JPanel getFooterPanel() {
        JPanel panel = super.getFooterPanel();
        // The field and button are added to a new footer panel on each call.
        displayField.setColumns(12);

        panel.add(displayField);
        panel.add(chooseButton);

        return panel;
    }
}

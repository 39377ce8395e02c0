/*
 * Shows a dialog with one radio button per option in an ItemListModel2, under the model's title
 * and subtitle, with OK and cancel buttons. addListener builds the header, the radio panel and the
 * buttons, in that order. OK writes the index of the checked radio back to the model and closes
 * the dialog; cancel only closes it. The key bindings collect in a dispatcher, which refresh
 * installs on the keypad and close resets.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ProductLabelOptionsPage implements WindowHandle {

    private final Key2 cancelKey;
    private final Key2 okKey;
    private PanelView dialog;
    private final PosWindow context;
    private ReceiptKeyBindings listener;

    /**
     * Source of the options, their selected and enabled states, and the title and subtitle;
     * applySelection writes the result back here.
     */
    private ItemListModel2 data = null;
    /**
     * Radio buttons in option order, so a position in this list equals the option's index in the
     * model. Filled by createRadioPanel.
     */
    private ArrayList radioButtons = new ArrayList();

    public ProductLabelOptionsPage(PosWindow context, ItemListModel2 options, Key2 okKey, Key2 cancelKey) {
        this.context = context;
        this.okKey = okKey;
        this.cancelKey = cancelKey;
        this.data = options;
    }

    @Override
    public void addListener(PanelView dialog) {

        this.dialog = dialog;

        dialog.setTitle(data.getTitle());

        // Must exist before createButtonPanel runs, because that method binds the OK and cancel
        // keys into it.
        listener = new ReceiptKeyBindings();

        dialog.getContainer().setLayout(new BorderLayout());
        dialog.getContainer().add(createHeader(), BorderLayout.NORTH);
        dialog.getContainer().add(createRadioPanel(), BorderLayout.CENTER);
        dialog.getContainer().add(createButtonPanel(), BorderLayout.SOUTH);

    }

    private JPanel createHeader() {
        JPanel panel = new JPanel(new FlowLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 0, 5));
        panel.add(new JLabel(data.getSubtitle()));

        return panel;
    }

    private JPanel createRadioPanel() {
        // The group lets at most one radio stay selected. Each button is marked before being
        // added, and ButtonGroup unselects a marked button once the group already holds a
        // selection, so if the model marks several, the first one wins.
        ButtonGroup buttonGroup = new ButtonGroup();

        for (int i = 0; i < data.getSize(); i++) {
            JRadioButton rb = new JRadioButton(data.getItemAt(i));
            rb.setSelected(data.isSelected(i));
            // A disabled option can still start out selected; it just cannot be clicked.
            rb.setEnabled(data.isEnabled(i));
            radioButtons.add(rb);
            buttonGroup.add(rb);
        }

        JPanel innerPanel = new JPanel(new SpringLayout());

        for (JRadioButton rb : (ArrayList<JRadioButton>) radioButtons) {
            innerPanel.add(rb);
        }

        // The grid has one column and as many rows as there are options.
        SpringLayoutGrid.makeCompactGrid(innerPanel, innerPanel.getComponentCount(), 1,
                0, 0,
                0, 5);

        // The grid is wrapped in a plain JPanel, whose default FlowLayout keeps it at its
        // preferred size in the center area.
        JPanel outerPanel = new JPanel();
        outerPanel.add(innerPanel);
        return outerPanel;
    }

    private JPanel createButtonPanel() {
        KeyboardButton okButton = context.createButton(IconRegistry.OK, IconPosition.ICON_ON_LEFT);
        okButton.setText("OK");
        okButton.bindKeys(okKey.getKeys(), listener, okKey.getLabel());
        okButton.addActionListener(new OkButtonListener8(this));

        KeyboardButton cancelButton = context.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
        cancelButton.setText("Anuluj");
        cancelButton.bindKeys(cancelKey.getKeys(), listener, cancelKey.getLabel());
        cancelButton.addActionListener(new CancelButtonListener3(this));

        JPanel panel = new JPanel(new FlowLayout());
        panel.add(okButton);
        panel.add(cancelButton);

        return panel;
    }

    @Override
    public void setModal(boolean modal) {

        // Calling this twice does no harm, since the second call finds dialog null and returns.
        // The flag is not read, and the keypad is left alone here.
        if (dialog == null) {
            return;
        }

        dialog.close();
        dialog = null;
    }

    protected void applySelection() {

        // If no radio is checked, the index stays -1 and that -1 is what the model receives.
        int selectedIndex = -1;
        for (int i = 0; i < radioButtons.size(); i++) {
            JRadioButton rb = (JRadioButton) radioButtons.get(i);
            if (rb.isSelected()) {
                selectedIndex = i;
            }
        }

        // With the button group, at most one index is found, and that index is stored in the
        // model.
        data.setSelected(selectedIndex);

        setModal(false);
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public void refresh() {

        // Installs the dispatcher holding the OK and cancel bindings on the keypad; before
        // addListener it does nothing.
        if (listener != null) {
            MainApplication.getKeypad().setDispatcher(listener);
        }
    }

    @Override
    public void close() {
        MainApplication.getKeypad().reset();
    }

    @Override
    public void setResizable2(boolean flag) {
    }

}

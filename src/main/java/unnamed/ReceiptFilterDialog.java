/*
 * Builds a small window inside the PanelView passed to addListener: a label, three radio buttons
 * for the receipt storno mode, two note lines, and OK and Cancel buttons. The initial radio comes
 * from attribute "1" of the owner's selectionState. OkButtonListener7 writes the choice back
 * there, and both buttons end in confirmSelection, which closes the view. refresh installs this
 * dialog's KeyBindings as the owner's dispatcher, and close resets the owner's key binding. The
 * size, location, component and state queries return null or false.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class ReceiptFilterDialog implements WindowHandle {

    boolean accepted;
    private KeyboardButton okButton;
    private KeyboardButton cancelButton;
    private PanelView dialog;
    /**
     * Created in the constructor and passed to both buttons' bindKeys, so their key bindings live
     * in this registry together with the up, down and space handlers.
     */
    private KeyBindings keyBindings;
    JRadioButton allRadio;
    JRadioButton stornoRadio;
    JRadioButton noStornoRadio;
    final SelectableTablePanel owner;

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
        // The registry installed here carries the OK and Cancel key bindings added in addListener.
        owner.keyBinding.setDispatcher(keyBindings);
    }

    @Override
    public void close() {
        owner.keyBinding.reset();
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    @Override
    public void setModal(boolean modal) throws ProcessingException {
        // Only true with a view present closes the dialog; false does nothing.
        if (modal && dialog != null) {
            dialog.close();
        }
    }

    /**
     * ProcessingException from closing the dialog is swallowed on purpose.
     */
    final void confirmSelection() {
        try {
            setModal(true);
        } catch (ProcessingException ex) {
        }
    }

    /**
     * Stores the PanelView that setModal later closes, so confirmSelection closes nothing until
     * this has run.
     */
    @Override
    public void addListener(PanelView windowInstance) {
        dialog = windowInstance;
        dialog.getContainer().setLayout(new BorderLayout());
        dialog.setTitle("Wybierz szczegóły paragonu");
        JPanel rbPanel = new JPanel();
        rbPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        allRadio = new JRadioButton("Wszystkie");
        stornoRadio = new JRadioButton("Ze stornowanymi pozycjami");
        noStornoRadio = new JRadioButton("Bez stornowanych pozycji");
        // A mode other than the three cases leaves all radios unselected, and OK then keeps the
        // stored mode.
        ReceiptStornoMode selectionMode = owner.selectionState.getAttribute(String.valueOf(1));
        switch (selectionMode) {
            case NONE:
                allRadio.setSelected(true);
                break;
            case RECEIPT_INSIDE_STORNO:
                stornoRadio.setSelected(true);
                break;
            case RECEIPT_OUTSIDE_STORNO:
                noStornoRadio.setSelected(true);
                break;
            default:
                // Do nothing.
                break;
        }
        owner.selectionState.getAttribute(String.valueOf(1));
        ButtonGroup group = new ButtonGroup();
        group.add(allRadio);
        group.add(stornoRadio);
        group.add(noStornoRadio);
        // The rows stack vertically.
        rbPanel.setLayout(new BoxLayout(rbPanel, BoxLayout.Y_AXIS));
        JLabel label = new JLabel("Paragony:");
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        rbPanel.add(label);
        rbPanel.add(allRadio);
        rbPanel.add(stornoRadio);
        rbPanel.add(noStornoRadio);
        JLabel noteLine1 = new JLabel();
        noteLine1.setForeground(Color.BLUE);
        noteLine1.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
        noteLine1.setText("* Filtr zostanie uwzględniony wtedy gdy paragony ");
        rbPanel.add(noteLine1);
        JLabel noteLine2 = new JLabel();
        noteLine2.setForeground(Color.BLUE);
        noteLine2.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
        noteLine2.setText(" będą jedynym wybranym typem z listy dokumentów");
        rbPanel.add(noteLine2);
        // Cancel is created first but added to the button panel after OK, so under the panel's
        // default flow layout OK shows on the left.
        cancelButton = owner.dialogFactory.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
        cancelButton.setText(MessagesBundle.getInstance().getString("TVESelectBox.Anuluj"));
        cancelButton.addActionListener(new CancelButtonListener15(this));
        // Binds the owner's cancel keys into this dialog's registry, where they act once refresh
        // installs it.
        cancelButton.bindKeys(owner.cancelKeyBinding.getKeys(), keyBindings, owner.cancelKeyBinding.getText());
        okButton = owner.dialogFactory.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
        okButton.setText(MessagesBundle.getInstance().getString("TVESelectBox.Ok"));
        okButton.addActionListener(new OkButtonListener7(this));
        okButton.bindKeys(owner.okKeyBinding.getKeys(), keyBindings, owner.okKeyBinding.getText());
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        // The string constraints are BorderLayout's CENTER and SOUTH values.
        dialog.getContainer().add(rbPanel, "Center");
        dialog.getContainer().add(buttonPanel, "South");
    }

    /**
     * The view stays null until addListener runs.
     */
    ReceiptFilterDialog(SelectableTablePanel owner) {
        this.owner = owner;
        accepted = false;
        dialog = null;
        keyBindings = new KeyBindings(owner);
    }
}

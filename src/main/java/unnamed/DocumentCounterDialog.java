/*
 * Dialog body that shows a document counter's current value and lets the user type a new one.
 * addListener builds three label/field rows and save and cancel buttons inside the host's
 * container. It reads the current value either from counterService (first constructor) or from the
 * database numbering through alternateCounterId (second constructor, which sets
 * useDatabaseCounter). The save button reaches save() through SaveCounterListener, and the cancel
 * button reaches setModal(false) through CancelCounterListener; both paths end by closing the host
 * and resetting the keyboard. refresh installs this dialog's key bindings as the keyboard
 * dispatcher, so addListener must have created them first.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class DocumentCounterDialog implements WindowHandle {

    private DocumentType7 owner;
    private int counterId;
    private CalendarDate documentType;
    private String documentTypeName;
    private ReceiptEditor4 counterService;
    private PanelView dialogHost;
    private JTextField newValueField;
    private JTextField currentValueField;
    private KeyboardButton saveButton = null;
    private KeyboardButton cancelButton = null;
    private PosWindow dialogContext;
    private Key2 saveKeyboard = null;
    private Key2 cancelKeyboard = null;
    /**
     * Holds the save and cancel shortcuts; created in addListener and installed by refresh, so it
     * is null until addListener has run.
     */
    private ReceiptKeyBindings buttonLayout;
    /**
     * Selects both the source and the target of the counter: false uses counterService with owner
     * and counterId, true uses the database with alternateCounterId.
     */
    boolean useDatabaseCounter = false;
    /**
     * Stays -1 unless the second constructor sets it, and is only read when useDatabaseCounter is
     * true.
     */
    int alternateCounterId = -1;

    /**
     * Counter kept by counterService; useDatabaseCounter stays false and alternateCounterId stays
     * -1.
     */
    DocumentCounterDialog(DocumentType7 owner, int counterId, CalendarDate documentType, String documentTypeName, ReceiptEditor4 counterService, PosWindow _dialogContext, Key2 saveKeyboard, Key2 cancelKeyboard) {
        this.owner = owner;
        this.counterId = counterId;
        this.documentType = documentType;
        this.documentTypeName = documentTypeName;
        this.counterService = counterService;
        this.dialogContext = _dialogContext;
        this.saveKeyboard = saveKeyboard;
        this.cancelKeyboard = cancelKeyboard;
    }

    /**
     * Database-backed counter: counterId goes into alternateCounterId, while owner and
     * this.counterId stay unset because the database path never reads them.
     */
    DocumentCounterDialog(int counterId, CalendarDate documentType, String documentTypeName, ReceiptEditor4 counterService, PosWindow _dialogContext, Key2 saveKeyboard, Key2 cancelKeyboard) {
        this.alternateCounterId = counterId;
        this.documentType = documentType;
        this.documentTypeName = documentTypeName;
        this.counterService = counterService;
        this.dialogContext = _dialogContext;
        this.saveKeyboard = saveKeyboard;
        this.cancelKeyboard = cancelKeyboard;
        this.useDatabaseCounter = true;
    }

    @Override
    public void setModal(boolean modal) {
        if (dialogHost != null) {
            dialogHost.close();
        }
        dialogHost = null;
        close();
    }

    @Override
    public void close() {
        // Only resets the shared keyboard; closing the host panel is done by setModal and save.
        dialogContext.getKeyboard().reset();
    }

    @Override
    public void addListener(final PanelView dialogHost) {
        this.dialogHost = dialogHost;
        buttonLayout = new ReceiptKeyBindings();

        JPanel panel = new JPanel(new SpringLayout());
        // first row
        JLabel l = new JLabel("Rodzaj dokumentu : "); //NON-NLS
        JTextField d = new JTextField();
        d.setText(documentTypeName);
        d.setEditable(false);
        panel.add(l);
        panel.add(d);
        // second row
        l = new JLabel("Aktualna wartość: "); //NON-NLS
        currentValueField = new JTextField();
        if (!useDatabaseCounter) {
            // get document counter info
            try {
                // The value is turned into text, and the new-value field is later prefilled from
                // this same text.
                currentValueField.setText("" + counterService.countLines(owner, counterId, documentType));
            } catch (ShiftException ex) {
                ex.printStackTrace();
                // On failure the field is left empty, so the new-value field also starts empty and
                // any typed number counts as a change.
                currentValueField.setText("");
            }
        } else {
            try {
                // The database path shows whatever getNextNumber returns for this counter and
                // document type.
                currentValueField.setText("" + ((DocumentService) MainApplication.getDatabase()).getNextNumber(alternateCounterId, documentType));
            } catch (DbException ex) {
                ex.printStackTrace();
                currentValueField.setText("");
            }
        }
        currentValueField.setEditable(false);
        currentValueField.setHorizontalAlignment(SwingConstants.RIGHT);
        panel.add(l);
        panel.add(currentValueField);

        // third row
        l = new JLabel("Nowa wartość: "); //NON-NLS
        newValueField = new JTextField();
        // Prefilled with the current text, so saving without editing compares equal and writes
        // nothing.
        newValueField.setText(currentValueField.getText());
        newValueField.setHorizontalAlignment(SwingConstants.RIGHT);
        panel.add(l);
        panel.add(newValueField);
        // Arranges the six components added above as 3 rows by 2 columns; the row and column
        // counts must match the components added.
        SpringLayoutGrid.makeCompactGrid(panel, 3, 2, 5, 5, 5, 5);
        // buttons
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        saveButton = dialogContext.createButton(IconRegistry.saveIcon, IconPosition.ICON_ON_LEFT);
        // The shortcut is bound into buttonLayout, which only takes effect once refresh hands it
        // to the keyboard.
        saveButton.bindKeys(saveKeyboard.getKeyCode(), buttonLayout, saveKeyboard.getModifiers());
        saveButton.setText("Zapisz"); //NON-NLS
        saveButton.addActionListener(new SaveCounterListener(this));
        buttonPanel.add(saveButton);
        cancelButton = dialogContext.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
        cancelButton.bindKeys(cancelKeyboard.getKeyCode(), buttonLayout, cancelKeyboard.getModifiers());
        cancelButton.setText("Anuluj"); //NON-NLS
        cancelButton.addActionListener(new CancelCounterListener(this));
        buttonPanel.add(cancelButton);

        this.dialogHost.getContainer().setLayout(new BorderLayout());
        this.dialogHost.getContainer().add(panel, BorderLayout.CENTER);
        this.dialogHost.getContainer().add(buttonPanel, BorderLayout.SOUTH);

    }

    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public Point getLocation() {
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

    /**
     * Writes the counter only when the text differs from the current value, then always closes.
     * The comparison is by text, so "07" against "7" still counts as a change. Non-numeric input
     * is reported with an error message before anything is written, and the dialog then stays
     * open.
     */
    final void save() {
        String currentValue = currentValueField.getText();
        String newValue = newValueField.getText();
        // Example: current "12" and new "12" skip the write, while new "15" parses to 15 and is
        // written.
        if (newValue.compareTo(currentValue) != 0) {
            Integer newIntegerValue;
            try {
                // An empty field also fails to parse here, so clearing the value shows an error
                // instead of resetting the counter.
                newIntegerValue = new Integer(newValue);
            } catch (NumberFormatException ex) {
                dialogContext.showError("Nieprawidłowa wartość licznika dokumentów", ex.getMessage()); //NON-NLS
                return;
            }
            if (!useDatabaseCounter) {
                try {
                    counterService.setLineCount(owner, counterId, documentType, newIntegerValue.intValue());
                } catch (ShiftException ex) {
                    ex.printStackTrace();
                    // A write error is only reported; execution falls through and the dialog still
                    // closes, so a retry means reopening it.
                    dialogContext.showError("Problem podczas zapisu licznika dokumetów", ex.getErrorCode()); //NON-NLS
                }
            } else {
                try {
                    ((DocumentService) MainApplication.getDatabase()).setNumber(alternateCounterId, documentType, newIntegerValue.intValue());
                } catch (DbException ex) {
                    ex.printStackTrace();
                    dialogContext.showError("Problem podczas zapisu licznika dokumetów", ex.getMessage()); //NON-NLS
                }
            }

        }
        // Same close sequence as setModal: close the host once, drop it, reset the keyboard.
        if (dialogHost != null) {
            dialogHost.close();
        }
        dialogHost = null;
        close();

    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public void setResizable2(final boolean isResizable) {
    }

    @Override
    public void refresh() {
        // Routes keyboard input to this dialog's shortcuts; buttonLayout only exists after
        // addListener.
        dialogContext.getKeyboard().setDispatcher(buttonLayout);
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }
}

/*
 * Editor for a list of payment amounts: the constructor copies the caller's list into a working
 * list, addListener builds the keypad, table, total and buttons, and each accepted keypad entry is
 * put at the front of the working list. Save (confirmAmounts), after a yes answer, replaces the
 * caller's list contents with the working list, builds a comma-separated text for logAmounts and
 * marks the panel confirmed; Cancel (setModal) discards the working list, asking first when it is
 * not empty. addListener must run before refreshTotal, since totalField and amountTable are
 * created there. The callback, table model and listeners read the package-visible fields directly.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.table.TableColumnModel;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PaymentAmountsPanel implements WindowHandle {

    /**
     * Package-visible so the callback, table model and listeners can reach it; set to null once
     * the panel is saved or cancelled.
     */
    PanelView frame = null;
    JTable amountTable = null;
    /**
     * The working list edited in the panel; the caller's list is held in savedAmounts and changed
     * only by confirmAmounts.
     */
    ArrayList amounts = null;

    private ArrayList savedAmounts = null;

    private KeyboardButton saveButton = null;

    private pl.com.galnolix.keyboard.Key2 cancelKey = null;
    private pl.com.galnolix.keyboard.Key2 saveKey = null;
    private pl.com.galnolix.keyboard.Key2 deleteKey = null;

    private PosWindow dialogs = null;

    private IconProvider saveIcon = null;
    private IconProvider cancelIcon = null;
    private IconProvider deleteIcon = null;

    private Font font = null;
    private KeyNavigable keypad = null;
    NumericField2 entryField = null;
    private JTextField totalField = null;

    private String title = "";
    private ReceiptKeyBindings keyBinding;

    private String amountsText = "";
    private String description = "";

    // true jeśli użytkownik zatwierdził listę kwot
    private boolean confirmed = false;

    public PaymentAmountsPanel(PosWindow dialogs, ArrayList receivedAmounts, String title) {

        this.dialogs = dialogs;

        savedAmounts = receivedAmounts;

        amounts = new ArrayList();
        // The same INumber references are shared, but adding to or removing from amounts leaves
        // the caller's list alone until save.
        for (int ix = 0; ix < receivedAmounts.size(); ix++) {
            amounts.add((INumber) receivedAmounts.get(ix));
        }

        this.cancelKey = pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.cancelKey;
        this.saveKey = pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.acceptKey;
        this.deleteKey = pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.deleteKey;

        this.saveIcon = pl.com.galnolix.pcpos7.application.main.IconRegistry.ok;
        this.cancelIcon = pl.com.galnolix.pcpos7.application.main.IconRegistry.cancel;
        this.deleteIcon = pl.com.galnolix.pcpos7.application.main.IconRegistry.remove24;

        //Ustawienie fontu
        font = ApplicationContext.getSettings().getTableFont();
        this.title = title;
    }

    /* usunięcie płatności */
    void removeAmount(int row) {
        String dlgTitle = "Pytanie";
        // The question shows the selected row's amount with two decimals.
        String quest = "Czy na pewno usunąć " + "kwotę: " + ((INumber) amounts.get(row)).toStringFormatted("0.00") + "\" ?";

        YesNoOption answer = dialogs.askQuestion(dlgTitle, quest);
        // Any answer other than YES leaves the list untouched.
        if (answer != YesNoOption.YES) {
            return;
        }

        // usunięcie płatności z kolekcji
        amounts.remove(row);

        // ponowne wyliczenie sumy płatności
        refreshTotal();
        // frame is null after save or cancel, so relayout is skipped then.
        if (frame != null) {
            frame.relayout();
        }
    }

    void onRowChanged(int selectedRow) {
    }

    /* metoda zwracająca sumę kwot */
    public INumber getTotal() {
        // The sum starts from ZERO, so an empty list gives 0.00; e.g. [10.00, 2.50] gives 12.50.
        // Each step keeps the value add returns.
        INumber total = TNumbersFactory.ZERO;
        for (int ix = 0; ix < amounts.size(); ix++) {
            total = total.add((INumber) amounts.get(ix));
        }

        return total;
    }

    // metoda obsługuje zatwierdzenie przez użytkownika listy kwot
    final void confirmAmounts() {

        String dlgTitle = "Pytanie";
        String quest = "Czy zatwierdzić sumaryczną kwotę płatności ?";

        YesNoOption answer = dialogs.askQuestion(dlgTitle, quest);
        // Declining leaves the panel open and both lists unchanged.
        if (answer != YesNoOption.YES) {
            return;
        }

        if (frame != null) {
            frame.close();
        }

        // Clearing frame makes later relayout calls, such as in removeAmount, skip the closed
        // frame.
        frame = null;

        // Clearing first makes the caller's list hold exactly the working amounts; e.g. working
        // [5.00, 3.20] gives savedAmounts [5.00, 3.20] and amountsText "5.00, 3.20".
        savedAmounts.clear(); // wstępne wyczyszczenie listy docelowej z poprzednich wpisów
        amountsText = "";

        // kopiowanie wszystkich kwot do docelowej kolekcji
        for (int ix = 0; ix < amounts.size(); ix++) {
            savedAmounts.add((INumber) amounts.get(ix));
            // amountsText is reset before the loop, so each save logs only the current amounts.
            amountsText += ((INumber) amounts.get(ix)).toStringFormatted("0.00");
            // A separator follows every amount except the last, so a single amount gives no comma.
            if (ix < amounts.size() - 1) {
                amountsText += ", ";
            }
        }

        // close only resets the keyboard; confirmed is set after it, as the last step of a save.
        close();
        confirmed = true;
    }

    // metoda loguje zatwierdzone kwoty wraz z opisem
    public void logAmounts() {
        // description is empty unless setDescription was called, and amountsText is empty before
        // the first save.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(Level.INFO, description + " - Kwoty: " + amountsText);
    }

    // metoda zwraca true, jeśli użytkownik zatwierdził listę kwot
    public boolean isConfirmed() {
        return confirmed;
    }

    // metoda ustawia opis zatwierdzanych kwot dla logów
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setModal(boolean modal) throws ProcessingException {
        // jeśli w kolekcji coś jest,
        // zapytać użytkownika czy na pewno wyjść bez zapisu
        if (amounts.size() != 0) {

            String dlgTitle = "Pytanie";
            String quest = "Czy na pewno zrezygnować z wpisanych kwot płatności ?";

            YesNoOption answer = dialogs.askQuestion(dlgTitle, quest);
            if (answer != YesNoOption.YES) {
                return;
            }
        }

        if (frame != null) {
            frame.close();
        }

        // Only the working list is cleared; the caller's list and the confirmed flag keep their
        // values.
        amounts.clear();

        frame = null;

        close();
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    @Override
    public Dimension getSize2() throws ProcessingException {
        // Both this and getContentComponent always throw ProcessingException with an empty
        // message.
        throw new ProcessingException("");
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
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
    public Component getComponent2() {
        return null;
    }

    @Override
    public void addListener(PanelView frame) throws ProcessingException {
        this.frame = frame;

        this.frame.getContainer().setLayout(new BorderLayout());

        JPanel panNumPad = new JPanel(new BorderLayout());

        entryField = dialogs.createNumericField(2, 6);

        try {
            // Passing AmountsCallback links keypad acceptance to adding the entry to amounts; any
            // failure here is rethrown as ProcessingException before the rest of the UI is built.
            keypad = dialogs.createDocumentView(new AmountsCallback(this), entryField, true, false, false);
        } catch (Exception ex) {
            throw new ProcessingException(ex.getMessage(), ex);
        }

        // Created before the buttons because each button binds its key into it.
        keyBinding = new ReceiptKeyBindings(keypad);

        panNumPad.add(entryField, BorderLayout.NORTH);
        panNumPad.add(keypad.getComponent(), BorderLayout.CENTER);

        this.frame.getContainer().add(panNumPad, BorderLayout.EAST);

        JPanel panBtns = new JPanel(new FlowLayout(FlowLayout.CENTER));

        saveButton = dialogs.createButton(saveIcon, IconPosition.ICON_ON_LEFT);
        saveButton.bindKeys(saveKey.getKeyCode(), keyBinding, saveKey.getModifiers());
        saveButton.setText("Zapisz");
        saveButton.addActionListener(new SaveActionListener6(this));

        panBtns.add(saveButton);

        KeyboardButton cancelButton = dialogs.createButton(cancelIcon, IconPosition.ICON_ON_LEFT);
        cancelButton.bindKeys(cancelKey.getKeyCode(), keyBinding, cancelKey.getModifiers());
        cancelButton.setText("Anuluj");
        cancelButton.addActionListener(new CancelAmountsActionListener(this));

        panBtns.add(cancelButton);

        this.frame.getContainer().add(panBtns, BorderLayout.SOUTH);

        JPanel panCenter = new JPanel(new SpringLayout());

        amountTable = new JTable(new AmountsTableModel(this));
        amountTable.setPreferredScrollableViewportSize(new Dimension(170, 250));
        amountTable.setFont(font);
        // Row height is the font size plus 9, e.g. size 16 gives rows 25 high.
        amountTable.setRowHeight(font.getSize() + 9);
        amountTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        amountTable.getTableHeader().setFont(font);
        amountTable.getTableHeader().setReorderingAllowed(false);
        amountTable.addMouseListener(new AmountsTableMouseListener(this));
        amountTable.addFocusListener(new TableFocusListener4(this));

        TableColumnModel columnModel = amountTable.getColumnModel();
        columnModel.getColumn(0).setPreferredWidth(90);
        columnModel.getColumn(0).setCellRenderer(new QueueTableCellRenderer(4));

        JScrollPane scrollPane = new JScrollPane(amountTable);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        Dimension d2 = scrollPane.getVerticalScrollBar().getPreferredSize();

        // The configured scroll bar size is added to the default preferred size in both
        // directions, e.g. a default width of 17 with a setting of 20 gives 37.
        scrollPane.getVerticalScrollBar().setPreferredSize(
                new Dimension(ApplicationContext.getSettings().getScrollBarSize() + d2.width,
                        ApplicationContext.getSettings().getScrollBarSize() + d2.height));

        JPanel panTop = new JPanel(new BorderLayout());
        panCenter.add(scrollPane);

        SpringLayoutGrid.makeCompactGrid(panCenter, 1, 1, 10, 10, 10, 10);
        panTop.add(panCenter, BorderLayout.CENTER);

        totalField = new JTextField("");
        totalField.setColumns(5);
        totalField.setEditable(false);
        totalField.setFocusable(false);
        totalField.setHorizontalAlignment(JTextField.RIGHT);
        totalField.setFont(ApplicationContext.getMenuFont());
        // The initial total is the sum of the amounts copied from the caller.
        INumber total = getTotal();
        totalField.setText(total.toStringFormatted("0.00"));
        panTop.add(totalField, BorderLayout.SOUTH);

        JPanel panDelete = new JPanel(new SpringLayout());

        KeyboardButton deleteButton = dialogs.createButton(deleteIcon, IconPosition.ICON_ON_LEFT);
        deleteButton.bindKeys(deleteKey.getKeyCode(), keyBinding, deleteKey.getModifiers());
        deleteButton.setText("Usuń");
        deleteButton.addActionListener(new AmountDeleteListener(this));

        panDelete.add(deleteButton);

        SpringLayoutGrid.makeCompactGrid(panDelete, 1, 1, 10, 10, 10, 10);

        panTop.add(panDelete, BorderLayout.EAST);

        this.frame.getContainer().add(panTop, BorderLayout.CENTER);

        this.frame.setTitle("Kwoty płatności " + title);
    }

    @Override
    public Component getContentComponent() throws ProcessingException {
        throw new ProcessingException("");
    }

    @Override
    public void refresh() {
        // Does nothing until addListener has created keyBinding.
        if (keyBinding != null) {
            dialogs.getKeyboard().setDispatcher(keyBinding);
        }
    }

    @Override
    public void close() {
        // Only resets the keyboard; frames are closed by confirmAmounts and setModal.
        dialogs.getKeyboard().reset();
    }

    final void refreshTotal() {
        // Needs totalField and amountTable from addListener; both are revalidated here, and no
        // table-model change event is fired.
        INumber total = getTotal();
        totalField.setText(total.toStringFormatted("0.00"));
        totalField.revalidate();
        amountTable.revalidate();
    }
}

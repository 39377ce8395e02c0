/*
 * Dialog content for entering how many pieces of each of fifteen denominations, from 500 down to
 * 0.01, were counted. The caller passes a counts array with one entry per denomination; the
 * constructor builds a NominalRow for each, and addListener lays the rows out beside an input view
 * and navigation buttons. Accept copies every field back into that same array and into
 * NominalResult entries, then closes the view; cancel closes it with isAccepted still false.
 * totalOf turns a counts array into a value total.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.math.BigDecimal;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class NominalInputPanel implements WindowHandle {

    /**
     * The index into this array is the index into counts, rows and results. Fractional values
     * are built from strings so that values such as 0.10 are exactly 0.10.
     */
    public static BigDecimal[] denominations 
            = new BigDecimal[]{new BigDecimal(500), new BigDecimal(200), new BigDecimal(100),
                new BigDecimal(50), new BigDecimal(20), new BigDecimal(10), new BigDecimal(5),
                new BigDecimal(2), new BigDecimal(1), new BigDecimal("0.50"), new BigDecimal("0.20"),
                new BigDecimal("0.10"), new BigDecimal("0.05"), new BigDecimal("0.02"), new BigDecimal("0.01")};

    /**
     * Created in the constructor; it stays null if creation fails, and every use checks for that.
     */
    KeyNavigable inputPanel = null;
    /**
     * One row per denomination, at the same index as denominations.
     */
    NominalRow[] rows;
    /**
     * Key dispatcher created in addListener; refresh installs it only after that.
     */
    private ReceiptKeyBindings state;
    PosWindow factory;
    /**
     * The caller's array, written in place by accept, so the caller sees the entered counts.
     */
    private INumber[] counts;
    /**
     * Filled only by accept; entries stay null until then, and a row whose number fails to parse
     * keeps its previous entry.
     */
    private NominalResult[] results;
    private PanelView dialog;
    private KeyboardButton acceptButton = null;
    private KeyboardButton cancelButton = null;
    private KeyboardButton prevFieldButton = null;
    private KeyboardButton nextFieldButton = null;
    private pl.com.galnolix.keyboard.Key2 acceptKey = null;
    private pl.com.galnolix.keyboard.Key2 cancelKey = null;
    private pl.com.galnolix.keyboard.Key2 prevKey = null;
    private pl.com.galnolix.keyboard.Key2 nextKey = null;
    /**
     * Stored by the public constructor; the rows already carry the compact flag.
     */
    private boolean compactMode = false;
    private String title;
    private String currency;
    /**
     * Set only by accept, so cancel leaves it false.
     */
    private boolean accepted = false;

    /**
     * Builds non-compact rows; counts needs at least fifteen entries or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    NominalInputPanel(PosWindow factory, INumber[] counts) {
        this.factory = factory;
        this.counts = counts;
        this.results = new NominalResult[denominations.length];

        acceptKey = PosKeyDefinitions.accept;
        cancelKey = PosKeyDefinitions.cancel;
        prevKey = PosKeyDefinitions.upKey;
        nextKey = PosKeyDefinitions.downKey;

        rows = new NominalRow[denominations.length];
        for (int i = 0; i < denominations.length; i++) {
            rows[i] = new NominalRow(this, denominations[i], counts[i], false);
        }

        // A failure only prints the stack trace and leaves inputPanel null, so addListener then
        // leaves out the input component.
        try {
            inputPanel = factory.createDocumentView(null, null, false, false, false);
        } catch (PanelException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as the other constructor except that the rows use compact fonts.
     */
    public NominalInputPanel(PosWindow factory, INumber[] counts, boolean compactMod) {
        this.compactMode = compactMod;
        this.factory = factory;
        this.counts = counts;
        this.results = new NominalResult[denominations.length];

        acceptKey = PosKeyDefinitions.accept;
        cancelKey = PosKeyDefinitions.cancel;
        prevKey = PosKeyDefinitions.upKey;
        nextKey = PosKeyDefinitions.downKey;

        rows = new NominalRow[denominations.length];
        for (int i = 0; i < denominations.length; i++) {
            rows[i] = new NominalRow(this, denominations[i], counts[i], true);
        }

        try {
            inputPanel = factory.createDocumentView(null, null, false, false, false);
        } catch (PanelException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setModal(boolean modal) throws ProcessingException {
        // The modal flag is ignored; this only closes the view, which is how cancel ends the
        // dialog.
        if (dialog != null) {
            dialog.close();
        }
    }

    @Override
    public void close() {
        MainApplication.getKeypad().reset();
    }

    @Override
    public void addListener(PanelView dialog) {
        this.dialog = dialog;
        // Must run before the dialog is used: it creates state and the buttons that accept and the
        // focus moves rely on.
        this.dialog.getContainer().setLayout(new BorderLayout());
        this.state = new ReceiptKeyBindings();

        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVENominalImput.Wprowadz_ilosc_nominalow"));

        JPanel buttonPanel = new JPanel(new FlowLayout());
        JPanel mainPanel = new JPanel(new SpringLayout());
        JPanel inputArea = new JPanel(new BorderLayout());
        JPanel navPanel = new JPanel(new SpringLayout());
        JPanel rowsPanel = new JPanel(new SpringLayout());

        for (int i = 0; i < rows.length; i++) {
            rowsPanel.add(rows[i].label);
            rowsPanel.add(rows[i].field);
        }
        // Fifteen rows by two columns: denomination label, then count field.
        SpringLayoutGrid.makeCompactGrid(rowsPanel, rows.length, 2, 2, 2, 2, 2);

        //Layout buttons
        acceptButton = factory.createButton(IconRegistry.accept, IconPosition.ICON_ON_LEFT);
        acceptButton.setText(NonFoodMessages.getInstance().getString("TVENominalImput.Akceptuj"));
        acceptButton.bindKeys(acceptKey.getKeyCode(), state, acceptKey.getKeyLabel());
        acceptButton.addActionListener(new AcceptListener3(this));

        this.cancelButton = factory.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
        this.cancelButton.setText(NonFoodMessages.getInstance().getString("TVENominalImput.Anuluj"));
        this.cancelButton.bindKeys(cancelKey.getKeyCode(), state, cancelKey.getKeyLabel());
        this.cancelButton.addActionListener(new CancelListener21(this));

        this.prevFieldButton = factory.createButton(IconRegistry.previous, IconPosition.ICON_ON_LEFT);
        // Navigation buttons get an empty key label and show only their icon.
        this.prevFieldButton.bindKeys(prevKey.getKeyCode(), state, "");
        this.prevFieldButton.addActionListener(new PrevFieldListener(this));
        
        this.nextFieldButton = factory.createButton(IconRegistry.next, IconPosition.ICON_ON_LEFT);
        this.nextFieldButton.bindKeys(nextKey.getKeyCode(), state, "");
        this.nextFieldButton.addActionListener(new NextFieldListener2(this));

        if (inputPanel != null) {
            inputArea.add(inputPanel.getComponent(), BorderLayout.CENTER);
        }
        navPanel.add(prevFieldButton);
        navPanel.add(nextFieldButton);
        SpringLayoutGrid.makeCompactGrid(navPanel, 1, 2, 5, 5, 5, 5);
        inputArea.add(navPanel, BorderLayout.SOUTH);

        mainPanel.add(rowsPanel);
        mainPanel.add(inputArea);
        // Rows on the left and the input area on the right, in one grid row.
        SpringLayoutGrid.makeCompactGrid(mainPanel, 1, 2, 5, 5, 5, 5);

        this.dialog.getContainer().add(mainPanel, BorderLayout.CENTER);

        buttonPanel.add(acceptButton);
        buttonPanel.add(cancelButton);
        this.dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);

        // Starts on the 500 field and points the input view at it, as RowFocusListener2 does on
        // later focus changes.
        focusComponent(rows[0].field);
        if (inputPanel != null) {
            inputPanel.setComponent(rows[0].field);
        }
    }

    @Override
    public Component getContentComponent() throws ProcessingException {
        // Always throws; callers must not rely on a content component from this panel.
        throw new ProcessingException("");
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

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    @Override
    public void refresh() {
        // state is null until addListener, so an earlier refresh leaves the keypad alone.
        if (state != null)
            MainApplication.getKeypad().setDispatcher(state);
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    final void accept() {
        this.accepted = true;
        for (int i = 0; i < rows.length; i++) {
            try {
                // Each field is read twice, once for counts and once for the result.
                counts[i] = rows[i].field.getNumber();
                // currency is whatever setCurrency stored, or null if it was never called.
                results[i] = new NominalResult(currency, rows[i].denomination,
                        rows[i].field.getNumber());
            } catch (NumberFormatException e) {
                // A field that fails to parse counts as zero; its result entry is not replaced.
                counts[i] = TNumbersFactory.ZERO;
            }
        }
        // Closes only after all rows are copied, so the caller sees complete values.
        if (dialog != null) {
            dialog.close();
        }
    }

    /**
     * Writes one INFO line per denomination, prefixed by title, with the denomination as 0.00 and
     * the count with no decimals, e.g. 0.50 and 3.
     */
    public void logValues() {
        for (int i = 0; i < rows.length; i++) {
            MainApplication.getLogger().log(Level.INFO, title + " - Nomina\u0142: "
                    + rows[i].denomination.toStringFormatted("0.00")
                    + ": " + rows[i].field.getNumber().toStringFormattedNoTrailingZeros(0));
        }
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setCurrency(String value) {
        this.currency = value;
    }

    public NominalResult[] getResults() {
        return results;
    }

    public boolean isAccepted() {
        return accepted;
    }

    final void focusPrevious() {
        // The row before the focused one gets focus; on the first row nothing happens.
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].field.isFocusOwner()) {
                if (i > 0) {
                    focusComponent(rows[i - 1].field);
                }
            }
        }
    }

    final void focusNext() {
        // Stops one short of the end, so focus never moves on from the last row.
        for (int i = 0; i < rows.length - 1; i++) {
            if (rows[i].field.isFocusOwner()) {
                focusComponent(rows[i + 1].field);
            }
        }
    }

    private void focusComponent(Component component) {
        component.requestFocus();
    }

    /**
     * Sums count times denomination over the shorter of the two arrays, e.g. one 200 and three
     * 0.50 give 201.50.
     */
    public static INumber totalOf(INumber[] counts) {
        INumber total = TNumbersFactory.ZERO;
        for (int i = 0; i < counts.length && i < denominations.length; i++) {
            total = total.add(counts[i].multiply(TNumbersFactory.createNumber(denominations[i])));
        }
        return total;
    }

    /**
     * A fresh array of fifteen zero counts, fit to pass to the constructors.
     */
    static INumber[] zeroValues() {
        INumber[] result = new INumber[denominations.length];
        for (int i = 0; i < denominations.length; i++) {
            result[i] = TNumbersFactory.ZERO;
        }
        return result;
    }

}

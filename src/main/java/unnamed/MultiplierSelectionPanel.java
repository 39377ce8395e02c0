/*
 * Builds a Swing chooser for a multiplier: a numeric field, a sorted table of preset values and
 * OK/Cancel buttons, placed into a PanelView supplied by the caller. The constructor sorts the
 * presets and finds the preselected row, and addListener must run next, because it creates the
 * field and table that confirmSelection, setModal and every listener use. Selecting a row writes
 * its value into the field, and editing the field later selects the matching row on the event
 * thread. Confirming or cancelling stores the field's number as the multiplier, closes the caller
 * once and resets the keypad.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class MultiplierSelectionPanel implements WindowHandle {
    PanelView callback = null;
    MultiplierItem[] entries = null;
    JTable table = null;

    private KeyboardButton okButton = null;
    private Key2 cancelKeyboard = null;
    private Key2 okKeyboard = null;
    private PosWindow factory = null;
    /**
     * Stays 1 unless the preselected value is among the presets or the panel is confirmed or
     * cancelled.
     */
    private int multiplier = 1;
    /**
     * Position in the sorted entries array to select when the table is built; stays 0 when no
     * preset matches.
     */
    private int selectedIndex = 0;
    private String title = "Wybierz Mnożnik";
    private ReceiptKeyBindings keyboardState;
    private KeyNavigable keyboardControl = null;
    NumericField2 textField;
    private boolean showKeyboard;

    public MultiplierSelectionPanel(PosWindow factory, boolean showKeyboard, Integer[] multipliers,
                                    Key2 cancelKeyboard, Key2 okKeyboard, int selected) {
        super();
        this.factory = factory;
        this.showKeyboard = showKeyboard;
        entries = new MultiplierItem[multipliers.length];
        for (int i = 0; i < multipliers.length; i++) entries[i] = new MultiplierItem(this, multipliers[i]);
        // Sorting before the search below makes selectedIndex a position in the sorted order;
        // presets {5, 1, 10} with selected 10 become {1, 5, 10} and give index 2.
        sortEntries();

        selectedIndex = 0;
        // Without a break, a duplicated value selects its last occurrence; with no match,
        // multiplier keeps 1 and row 0 is used.
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].getValue() == selected) {
                multiplier = selected;
                selectedIndex = i;
            }
        }
        this.cancelKeyboard = cancelKeyboard;
        this.okKeyboard = okKeyboard;
    }

    private void sortEntries() {
        Arrays.sort(entries, new EntryComparator2(this));
    }

    final void confirmSelection() {
        // Reads textField, which exists only after addListener has run.
        multiplier = textField.getNumber().asInt();
        if (callback != null) callback.close();
        // Cleared so a second confirm or cancel does not close the caller again.
        callback = null;
        close();
    }

    public int getMultiplier() {
        return multiplier;
    }

    @Override
    public void setModal(boolean modal) {
        // Same steps as confirmSelection; the modal argument is not read.
        multiplier = textField.getNumber().asInt();
        if (callback != null) callback.close();
        callback = null;
        close();
    }

    @Override
    public Dimension getSize2() throws ProcessingException {

        throw new ProcessingException("");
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
    public Point getLocation() {
        return null;
    }

    @Override
    public void addListener(PanelView callback) throws ProcessingException {
        textField = factory.createNumericField(0, 5);
        textField.setFocusable(true);
        textField.setEditable(true);
        // Each edit of the field queues a table sync through TextChangeListener.
        textField.getDocument().addDocumentListener(new TextChangeListener(this));
        textField.setFont(new Font("Tahoma", Font.BOLD, 20));

        try {
            // Any failure creating the keyboard view is rethrown as ProcessingException with the
            // original kept as the cause.
            keyboardControl = factory.createDocumentView(null, textField, false, false, false);
        } catch (Exception ex) {
            throw new ProcessingException(ex.getMessage(), ex);
        }

        // Created here, so refresh installs no dispatcher before addListener, and the buttons
        // built below bind their keys to this instance.
        keyboardState = new ReceiptKeyBindings();


        this.callback = callback;
        this.callback.getContainer().setLayout(new BorderLayout());

        int padding = ApplicationContext.getSettings().getRowPadding();


        JPanel panel = new JPanel(new SpringLayout());

        table = new JTable(new MultiplierTableModel(this));
        // Row height is the header font size plus the configured padding.
        int height = ApplicationContext.getHeaderFont().getSize() + padding;
        int h = 250;
        // Without the keyboard the viewport is 250 tall; with it, the viewport fits all rows up to
        // 250, so font 16 and padding 4 give 20 per row, 8 rows 160, and 20 rows 400 capped to
        // 250.
        if (showKeyboard) {
            h = entries.length * height;
            if (h > 250) h = 250;
        }
        table.setPreferredScrollableViewportSize(new Dimension(50, h));
        table.setFont(ApplicationContext.getSettings().getTableFont());
        table.setRowHeight(height);
        table.getTableHeader().setFont(ApplicationContext.getHeaderFont());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.addMouseListener(new MultiplierMouseListener(this));
        table.addFocusListener(new TableFocusListener(this));
        table.getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(0).setCellRenderer(new QueueTableCellRenderer(4));


        // The selection listener is already registered, so each selection here copies that row's
        // value into the field; the range checks skip an empty table or an out-of-range index.
        if (entries.length > 0) table.setRowSelectionInterval(0, 0);
        if (table.getRowCount() > selectedIndex)
            table.setRowSelectionInterval(selectedIndex, selectedIndex);


        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // In keyboard mode the field sits above the table and the keyboard below it; otherwise
        // only the table is added.
        if (showKeyboard) panel.add(textField);
        panel.add(scrollPane);

        if (showKeyboard) {
            panel.add(keyboardControl.getComponent());
        }


        // One column with a row per added component, so 3 rows with the keyboard and 1 without.
        SpringLayoutGrid.makeCompactGrid(panel,
                panel.getComponentCount(), 1,
                10, 10,
                10, 10);
        this.callback.getContainer().add(panel, BorderLayout.CENTER);
        this.callback.getContainer().add(createButtonPanel(), BorderLayout.SOUTH);
        this.callback.setTitle(title);
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        okButton = factory.createButton(IconRegistry.okIcon, IconPosition.ICON_ON_LEFT);
        // okKeyboard and cancelKeyboard must be non-null here; their keys are routed through
        // keyboardState.
        okButton.bindKeys(okKeyboard.getKeys(), keyboardState,
                okKeyboard.getDescription());
        okButton.setText("Wybierz");
        okButton.addActionListener(new OkActionListener2(this));
        panel.add(okButton);

        KeyboardButton btn = factory.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
        btn.bindKeys(cancelKeyboard.getKeys(), keyboardState, cancelKeyboard.getDescription());
        btn.setText("Anuluj");
        btn.addActionListener(new CancelActionListener2(this));
        panel.add(btn);
        return panel;
    }

    @Override
    public Component getContentComponent() throws ProcessingException {
        throw new ProcessingException("");
    }

    @Override
    public void refresh() {
        // Makes this panel's key bindings the keypad's dispatcher once addListener has created
        // them.
        if (keyboardState != null) MainApplication.getKeypad().setDispatcher(keyboardState);
    }

    @Override
    public void close() {
        // Only resets the keypad; the window itself is closed through callback.close in
        // confirmSelection and setModal.
        MainApplication.getKeypad().reset();
    }

    @Override
    public void setResizable2(boolean b) {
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

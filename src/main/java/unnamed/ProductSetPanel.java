/*
 * Shows a product set window inside a host PanelView, either as a table of proposed products or as
 * read-only complements text; addListener picks the view from showComplements, which the
 * constructor sets to true. addListener must run before refresh has any effect: it stores the host
 * and creates the ReceiptKeyBindings that refresh installs as keypad dispatcher and that the
 * cancel button's key combination is bound to. Both cancel listeners call setModal, which closes
 * and drops the host, then resets the keypad through close. The table model and focus listener
 * read the package-visible table, host and items fields directly.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ProductSetPanel implements WindowHandle {
    PanelView host = null;
    JTable table = null;
    /**
     * Key combination bound to the cancel button in both views; taken from keyboard1 in the
     * constructor.
     */
    private Key2 keyboard = null;
    private String productName = "";
    private PosWindow factory = null;
    /**
     * Rows of the suggestion table; the table model casts every element to ProductSetItem2, so
     * only such items may be added.
     */
    ArrayList items = new ArrayList();
    private boolean showComplements = false;
    private String complementsText = "";
    private ReceiptKeyBindings keyboardHandler;

    @Override
    public void setModal(boolean modal) throws ProcessingException {
        if (host != null)
            host.close();
        host = null;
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
    public Component getComponent2() {
        return null;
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
    public void addListener(PanelView panelView) {
        if (showComplements) {
            buildComplementsView(panelView);
        } else {
            buildSuggestionView(panelView);
        }
    }

    /**
     * Metoda do zbudowania widoku z listą proponowanych towarów. 
     */
    private void buildSuggestionView(PanelView panelView) {
        // A fresh bindings object is made per build; the cancel button binds its keys into it, and
        // refresh later hands it to the keypad.
        keyboardHandler = new ReceiptKeyBindings();

        this.host = panelView;
        this.host.getContainer().setLayout(new BorderLayout());

        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JLabel label = new JLabel(NonFoodMessages.getInstance().getString("TVEProductSet.Zaproponuj_klientowi_do_kompletu"));
        label.setForeground(Color.BLUE);
        topPanel.add(label);
        this.host.getContainer().add(topPanel, BorderLayout.NORTH);

        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        KeyboardButton button = factory.createButton(IconRegistry.iconCancel, IconPosition.ICON_ON_LEFT);
        button.bindKeys(keyboard.getKeyCode(), keyboardHandler, keyboard.getModifiers());
        button.setText(NonFoodMessages.getInstance().getString("TVEProductSet.Anuluj"));
        button.addActionListener(new ProductSetCancelListener(this));
        bottomPanel.add(button);
        this.host.getContainer().add(bottomPanel, BorderLayout.SOUTH);

        JPanel centerPanel = new JPanel(new SpringLayout());
        table = new JTable(new ProductTableModel6(this));
        table.setPreferredScrollableViewportSize(new Dimension(450, 280));
        table.setFont(ApplicationContext.getSettings().getTableFont());
        // Rows are the table font size plus 6 pixels, so a 14-point font gives 20-pixel rows.
        table.setRowHeight(ApplicationContext.getSettings().getTableFont().getSize() + 6);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setFont(ApplicationContext.getSettings().getTableFont());
        table.getTableHeader().setReorderingAllowed(false);
        table.addMouseListener(new ProductSetMouseListener(this));
        // When the table gains focus this listener calls host.relayout; host is assigned above,
        // before the table exists, so it is non-null then.
        table.addFocusListener(new ProductTableFocusListener(this));

        // Widths 240, 70 and 50 for name, barcode and price add up to 360 pixels; together with
        // the settings above, users can neither resize nor reorder columns.
        table.getColumnModel().getColumn(0).setPreferredWidth(240);
        table.getColumnModel().getColumn(0).setResizable(false);
        table.getColumnModel().getColumn(1).setPreferredWidth(70);
        table.getColumnModel().getColumn(1).setResizable(false);
        table.getColumnModel().getColumn(2).setPreferredWidth(50);
        table.getColumnModel().getColumn(2).setResizable(false);

        table.getColumnModel().getColumn(2).setCellRenderer(new QueueTableCellRenderer(4));
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        centerPanel.add(scrollPane);

        // A one-row, one-column grid that holds only the scroll pane.
        SpringLayoutGrid.makeCompactGrid(centerPanel, 1, 1, 10, 10, 10, 10);
        this.host.getContainer().add(centerPanel, BorderLayout.CENTER);
        // The product name is appended straight after the localized prefix, with no separator.
        this.host.setTitle(NonFoodMessages.getInstance().getString("TVEProductSet.Zestaw_dla_towaru") + productName);
    }

    /**
     * Metoda do zbudowania widoku z listą komplementów. 
     */
    private void buildComplementsView(PanelView panelView) {
        keyboardHandler = new ReceiptKeyBindings();

        this.host = panelView;
        this.host.getContainer().setLayout(new BorderLayout());

        // dolny panel z przyciskiem anulowania
        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        KeyboardButton button = factory.createButton(IconRegistry.iconCancel, IconPosition.ICON_ON_LEFT);
        button.bindKeys(keyboard.getKeyCode(), keyboardHandler, keyboard.getModifiers());
        button.setText(NonFoodMessages.getInstance().getString("TVEProductSet.Anuluj"));
        // Closing goes through ComplementsCancelListener, which calls setModal(false).
        button.addActionListener(new ComplementsCancelListener(this));
        bottomPanel.add(button);
        this.host.getContainer().add(bottomPanel, BorderLayout.SOUTH);

        // - z listą rekomendowanych
        JPanel centerPanel = new JPanel(new SpringLayout());
        // The complements text is shown as given and cannot be edited; its preferred size of 450
        // by 280 matches the suggestion table's viewport.
        JTextArea text = new JTextArea(complementsText);
        text.setPreferredSize(new Dimension(450, 280));
        text.setEditable(false);

        text.setFont(ApplicationContext.getSettings().getTableFont());
        JScrollPane scrollPane = new JScrollPane(text);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        centerPanel.add(scrollPane);

        SpringLayoutGrid.makeCompactGrid(centerPanel, 1, 1, 10, 10, 10, 10);
        this.host.getContainer().add(centerPanel, BorderLayout.CENTER);
        // Here a space separates the localized prefix from the product name.
        this.host.setTitle(NonFoodMessages.getInstance().getString("TVEProductSet.Komplety_dla_towaru") + " " + productName);
    }

    @Override
    public Component getContentComponent() throws ProcessingException {
        throw new ProcessingException("");
    }

    @Override
    public void refresh() {
        // keyboardHandler stays null until addListener builds a view, so an earlier refresh leaves
        // the keypad dispatcher unchanged.
        if (keyboardHandler != null) {
            MainApplication.getKeypad().setDispatcher(keyboardHandler);
        }
    }

    @Override
    public void close() {
        // Only the keypad is reset here; closing the host is done by setModal.
        MainApplication.getKeypad().reset();
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    /**
     * Stores the factory used for buttons, the cancel key combination, the product name for the
     * title and the complements text, and selects the complements view.
     */
    public ProductSetPanel(PosWindow factory, String productName, String complementsText, Key2 keyboard1, Key2 keyboard2) {
        this.factory = factory;
        this.keyboard = keyboard1;
        this.productName = productName;
        this.complementsText = complementsText;
        this.showComplements = true;
    }
}

/*
 * Shows imported parameters in a table inside a dialog window, with a close button, a
 * search-by-name button and a show-all button. The constructor only wraps the parameter list in an
 * ItemTableModel4. The table, buttons, key bindings and layout are all built in addListener, so
 * refreshTable and openSearch need that call first. Key shortcuts live in a ReceiptKeyBindings
 * that refresh installs on the frame's keyboard and close resets. A search opens a
 * FindDialogController, then applies or clears a filter on the model and repaints.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Panel do importu parametrów z PC-Market
 *
 */
class ParamImportPanel implements WindowHandle {

    /**
     * Przycisk "zamknij"
     */
    KeyboardButton closeButton;
    /**
     * Przycisk wyszukiwania parametrów wg nazwy
     */
    private KeyboardButton searchByNameButton;
    /**
     * Przycisk pokazujący wszystkie parametry
     */
    private KeyboardButton searchAllButton;
    /**
     * Tabela parametrów
     */
    ComponentCellTable paramTable;

    /**
     * Model tabeli parametrów
     */
    ItemTableModel4 tableModel;

    /**
     * Skróty klawiszowe
     */
    private ReceiptKeyBindings keyShortcuts;
    /**
     * Parametry wyświetlenia okna
     */
    private PanelView dialogWindow = null;
    /**
     * Okno główne
     */
    private PosWindow frame = null;

    /**
     * Reset to empty after a search dialog returns text.
     */
    private String searchText = "";

    /**
     * Konstruktor
     * <p>
     * @param aFrame Okno
     * @param aParams Lista parametrów
     */
    ParamImportPanel(PosWindow aFrame, List aParams) {
        // The model gets this panel as its owner; the table itself is only built in addListener.
        tableModel = new ItemTableModel4(this, aParams);
        frame = aFrame;
    }

    @Override
    public void refresh() {
        // Skróty klawiszowe
        if (keyShortcuts != null) {
            // Before addListener has created the bindings, refresh does nothing.
            frame.getKeyboard().setDispatcher(keyShortcuts);
        }
    }

    @Override
    public void close() {
        // Usuń skróty klawiszowe
        frame.getKeyboard().reset();
    }

    /**
     * Ignores the flag: it closes any attached dialog window, forgets it and resets the keyboard.
     * refreshTable then needs a new addListener, because it uses dialogWindow without a null
     * check.
     */
    @Override
    public void setModal(boolean modal) throws ProcessingException {
        if (dialogWindow != null) {
            dialogWindow.close();
        }
        dialogWindow = null;
        close();
    }

    /**
     * Builds the whole view into the given PanelView. keyShortcuts is created before createButtons
     * because createButtons binds keys to it.
     */
    @Override
    public void addListener(PanelView wstDialog) {
        dialogWindow = wstDialog;
        keyShortcuts = new ReceiptKeyBindings();
        // Utwórz tabelę parametrów
        paramTable = new ComponentCellTable(this, tableModel);
        paramTable.getTableHeader().setVisible(true);
        paramTable.setRowHeight(28);
        paramTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With auto-resize off, the preferred widths of 410 and 242 pixels below are kept instead
        // of being stretched to the viewport.
        paramTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        paramTable.getTableHeader().setReorderingAllowed(false);

        paramTable.getColumnModel().getColumn(0).setPreferredWidth(410);
        paramTable.getColumnModel().getColumn(1).setPreferredWidth(242);

        paramTable.setRowSelectionAllowed(false);
        paramTable.getColumnModel().getColumn(0).setCellRenderer(new FlaggedCellRenderer(this));
        paramTable.getColumnModel().getColumn(1).setCellRenderer(new FlaggedGrayCellRenderer(this));

        // Must run before the right and bottom panels add the buttons, which are null until this
        // call.
        createButtons();

        JPanel topPanel = new JPanel(new SpringLayout());
        JLabel topLabel = new JLabel("Parametry importowane");

        Font topLabelFont = new Font(topLabel.getFont().getName(), Font.PLAIN, 25);
        topLabel.setForeground(Color.black);
        topLabel.setFont(topLabelFont);

        topPanel.add(topLabel);

        // One cell, initial offset 140 by 20 pixels, padding 72 by 10.
        SpringLayoutGrid.makeCompactGrid(topPanel,
                1, 1,
                140, 20,
                72, 10);  //init-x, init-y, xpad, ypad

        JPanel centerPanel = new JPanel(new java.awt.BorderLayout());
        centerPanel.setPreferredSize(new Dimension(650, 550));
        centerPanel.add(topPanel, BorderLayout.NORTH);

        // Utwórz panel z tabelą
        JPanel itemTablePanel = new JPanel(new SpringLayout());
        JScrollPane scrollableTable = new JScrollPane(paramTable);
        itemTablePanel.add(scrollableTable);
        SpringLayoutGrid.makeCompactGrid(itemTablePanel,
                1, 1,
                5, 10,
                5, 10);  //init-x, init-y, xpad, ypad

        itemTablePanel.setMaximumSize(new Dimension(650, 100));
        centerPanel.add(itemTablePanel, BorderLayout.CENTER);

        JPanel rightPanel = new JPanel(new SpringLayout());
        // Dodaj guziki
        rightPanel.add(searchByNameButton);
        rightPanel.add(searchAllButton);

        // The row count follows the buttons added above, two here, so adding another button needs
        // no change to this call.
        SpringLayoutGrid.makeCompactGrid(rightPanel,
                rightPanel.getComponentCount(), 1,
                5, 5,
                5, 5);  //init-x, init-y, xpad, ypad

        JScrollPane rightScrollPanel = new JScrollPane(rightPanel);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        mainPanel.add(rightScrollPanel, BorderLayout.EAST);

        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bottomPanel.add(closeButton);

        dialogWindow.getContainer().add(mainPanel, BorderLayout.CENTER);
        dialogWindow.getContainer().add(bottomPanel, BorderLayout.SOUTH);
        dialogWindow.getContainer().setSize(new Dimension(800, 600));
        dialogWindow.setTitle("Parametry importowane z PC-Market");

    }

    /**
     * Inicjalizacja i dodanie guzików do panelu guzików
     */
    private void createButtons() {
        // Guzik "zamknij"
        closeButton = frame.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
        // Bound to keyShortcuts, which refresh later installs on the frame's keyboard.
        closeButton.bindKeys(PosKeyDefinitions.closeKey.getKey(), keyShortcuts, PosKeyDefinitions.closeKey.getModifiers());
        closeButton.setText(MessagesBundle2.getInstance().getString("TVEKeyShortCutsList.Zamknij"));
        closeButton.addActionListener(new RunAction(this));

        ToolbarItem searchButtonItem = frame.createAction(PosKeyDefinitions.searchKey, IconRegistry.search, true, 100, IconPosition.ICON_ON_TOP);
        searchByNameButton = frame.createActionButton(keyShortcuts, searchButtonItem);
        // The leading break leaves a blank first line, and the second break splits the label
        // across two lines.
        searchByNameButton.setText("<HTML> <br> " + MessagesBundle2.getInstance().getString("TVEParamConfig.Szukaj") + "<BR>wg nazwy");
        searchByNameButton.addActionListener(new StopEditAndRefreshAction(this));

        ToolbarItem allButtonItem = frame.createAction(PosKeyDefinitions.allKey, IconRegistry.edit24, true, 100, IconPosition.ICON_ON_TOP);
        searchAllButton = frame.createActionButton(keyShortcuts, allButtonItem);
        searchAllButton.setText("<HTML> <br> " + MessagesBundle2.getInstance().getString("TVEParamConfig.Wszystkie") + "</HTML>");
        searchAllButton.addActionListener(new StopEditAndReloadAction(this));

    }

    /**
     * The window-handle queries give fixed answers: no component, content component or location,
     * visible and active, not enabled, size 800 by 700. setResizable2 does nothing.
     */
    @Override
    public Component getComponent2() {
        return null;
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
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Dimension getSize2() {
        return new Dimension(800, 700);
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    /**
     * Clears the filter so every parameter shows again, then redraws. paramTable and dialogWindow
     * must already be set by addListener.
     */
    public void refreshTable() {
        tableModel.clearFilter();
        paramTable.revalidate();
        paramTable.repaint();
        dialogWindow.getContainer().repaint();
    }

    /**
     * Shows a FindDialogController through the frame, then reads its text. A null result leaves
     * the filter as it was. Text that is blank after trimming clears the filter. Anything else is
     * applied trimmed, so "  abc " filters by "abc".
     */
    public void openSearch() {
        FindDialogController dialog = new FindDialogController(this, frame);
        frame.showTabDialog(dialog, true);
        if (dialog.getFindText() != null) {
            String t = dialog.getFindText().trim();
            if (t.length() != 0) {
                tableModel.applyFilter(t);
                paramTable.revalidate();
                paramTable.repaint();
                dialogWindow.getContainer().repaint();
            } else {
                tableModel.clearFilter();
                paramTable.revalidate();
                paramTable.repaint();
                dialogWindow.getContainer().repaint();
            }
            searchText = "";
        }
        // The import window is laid out again after every search, whether it was cancelled or not.
        if (dialogWindow != null) {
            dialogWindow.relayout();
        }

    }

}

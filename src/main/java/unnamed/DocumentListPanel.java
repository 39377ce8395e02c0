/*
 * Builds and drives a document-list dialog: a table of documents from a Selectable source, an
 * optional check box row, and three key-bound buttons (select, exit, column configuration). Each
 * component is built on the first call of its getter, and all of them are reached from
 * addListener, which puts the main panel into the host container. Table cells come from
 * DocumentTableModel, which reads the column arrays in columns and the documents in
 * documentService. Choosing a document passes its row index to the source, and close() writes the
 * check box state back to the optional setting.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;

public class DocumentListPanel implements DialogContent
{
    /**
     * Supplies the document container, the dialog title, the select button's label, and receives
     * the chosen row index.
     */
    private final Selectable documentSource;
    private final ReceiptKeyBindings keyContext;
    private final boolean showTitledPanels;
    private final int borderSize;
    private PanelView container;
    PosWindow frame;
    /**
     * When true, a successful selection also closes the host view.
     */
    private boolean closeOnSelect;
    DocumentContainer documentService;
    /**
     * Parallel column arrays that DocumentTableModel reads for titles, keys, widths and
     * alignments.
     */
    ColumnConfig columns;
    private String emptySelectionMessage;
    private IconProvider exitIcon;
    private IconProvider refreshIcon;
    private IconProvider configIcon;
    private Key2 configButtonStyle;
    private Font tableFont;
    private Font headerFont;
    private String title;
    /**
     * checkBoxSetting and onlyUpdatedCheckBox are set together in the constructor, and both stay
     * null when no setting is given.
     */
    private CheckBoxSetting checkBoxSetting;
    private JCheckBox onlyUpdatedCheckBox;
    /**
     * Window tab that the column-configuration button asks the frame to show.
     */
    WindowHandle parentPanel;
    private JPanel mainPanel;
    private JPanel buttonPanel;
    private KeyboardButton exitButton;
    private KeyboardButton refreshButton;
    private KeyboardButton configButton;
    private Key2 exitStyle;
    private Key2 refreshStyle;
    private GroupedTable documentTable;
    private JScrollPane tableScroll;
    
    /**
     * documentSource is read here for its container, so it must not be null. The check box is
     * created only when a setting is given, and it starts in that setting's enabled state.
     */
    public DocumentListPanel(final String[] titles, final String[] keys, final int[] widths, final int[] alignments, final PosWindow frame, final Selectable documentSource, final Key2 style1, final Key2 style2, final Key2 style3, final Key2 style4, final Key2 exitStyle, final Key2 refreshStyle, final Key2 configButtonStyle, final boolean closeOnSelect, final IconProvider exitIcon, final IconProvider refreshIcon, final IconProvider icon2, final IconProvider icon3, final IconProvider configIcon, final boolean showTitledPanels, final int borderSize, final Font font, final Font tableFont, final Font headerFont, final CheckBoxSetting checkBoxSetting, final WindowHandle parentPanel) {
        this.keyContext = new ReceiptKeyBindings();
        this.container = null;
        this.frame = null;
        this.exitIcon = null;
        this.refreshIcon = null;
        this.configIcon = null;
        this.configButtonStyle = null;
        this.tableFont = null;
        this.headerFont = null;
        this.title = null;
        this.checkBoxSetting = null;
        this.parentPanel = null;
        this.mainPanel = null;
        this.buttonPanel = null;
        this.exitButton = null;
        this.refreshButton = null;
        this.configButton = null;
        this.exitStyle = null;
        this.refreshStyle = null;
        this.documentTable = null;
        this.tableScroll = null;
        this.frame = frame;
        this.documentSource = documentSource;
        this.showTitledPanels = showTitledPanels;
        this.borderSize = borderSize;
        this.documentService = this.documentSource.getDocument();
        this.exitStyle = exitStyle;
        this.refreshStyle = refreshStyle;
        this.closeOnSelect = closeOnSelect;
        this.columns = new ColumnConfig(this, titles, keys, widths, alignments);
        this.emptySelectionMessage = MessageBundle3.getInstance().getString("TVEEdiDocumentList.Musisz_zaznaczyc_jakis_dokument");
        this.exitIcon = exitIcon;
        this.refreshIcon = refreshIcon;
        this.tableFont = tableFont;
        this.headerFont = headerFont;
        if (checkBoxSetting != null) {
            this.checkBoxSetting = checkBoxSetting;
            (this.onlyUpdatedCheckBox = new JCheckBox()).setSelected(checkBoxSetting.isEnabled());
        }
        this.parentPanel = parentPanel;
        this.configButtonStyle = configButtonStyle;
        this.configIcon = configIcon;
    }
    
    /**
     * Installs this panel's key bindings on the frame keyboard; keyContext is created in the
     * constructor, so the bindings made by the button builders are the ones installed.
     */
    @Override
    public void refresh() {
        if (this.keyContext != null) {
            this.frame.getKeyboard().setDispatcher(this.keyContext);
        }
    }
    
    /**
     * Besides resetting the keyboard, it stores whether the box is ticked into the setting. This
     * is done only when a setting exists, since the box is otherwise null.
     */
    @Override
    public void close() {
        this.frame.getKeyboard().reset();
        if (this.checkBoxSetting != null) {
            this.checkBoxSetting.setEnabled(this.onlyUpdatedCheckBox.isSelected());
        }
    }
    
    @Override
    public void setResizable2(final boolean value) {
    }
    
    /**
     * Always throws a ProcessingException with an empty message; getSize2 below behaves the same
     * way.
     */
    @Override
    public Component getContentComponent() throws ProcessingException {
        throw new ProcessingException("");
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
    public Dimension getSize2() throws ProcessingException {
        throw new ProcessingException("");
    }
    
    @Override
    public Point getLocation() {
        return null;
    }
    
    /**
     * Exit path: the exit button reaches this through its listener.
     */
    @Override
    public void setModal(final boolean modal) {
        // Hides or closes the view by calling close() on the container; the modal argument is
        // ignored.
        if (this.container != null) {
            this.container.close();
        }
    }
    
    /**
     * When no row is highlighted, it warns with an empty title and the stored message, and the
     * view stays open. Otherwise it passes the selected row index to the source and closes the
     * view only if closeOnSelect is set and a container is attached.
     */
    final void selectDocument() {
        final int selectedRow = this.documentTable.getSelectedRow();
        if (selectedRow < 0) {
            this.frame.showWarning("", this.emptySelectionMessage);
            return;
        }
        this.documentSource.select(selectedRow);
        if (this.closeOnSelect && this.container != null) {
            this.container.close();
        }
    }
    
    /**
     * Entry point. It stores the host container, titles it with the source's code and builds the
     * full panel tree through getMainPanel. With showTitledPanels set, the main and button panels
     * also get titled borders that show their internal names.
     */
    @Override
    public void addListener(final PanelView container) {
        this.container = container;
        this.container.setTitle(this.documentSource.getCode());
        this.container.getContainer().add(this.getMainPanel());
        if (this.showTitledPanels) {
            this.setPanelTitle(this.getMainPanel(), "panMain");
            this.setPanelTitle(this.getButtonPanel(), "panBtns");
        }
    }
    
    private void setPanelTitle(final JPanel component, final String title) {
        component.setBorder(BorderFactory.createTitledBorder(title));
    }
    
    /**
     * Builds once and caches the result. The table scroll pane goes in the centre with an optional
     * South row laid out by SpringLayout, and that is wrapped in mainPanel with the button panel
     * below. Later calls return the cached panel.
     */
    private JPanel getMainPanel() {
        if (this.mainPanel == null) {
            final JPanel panel = new JPanel(new BorderLayout());
            panel.add(this.getTableScroll(), "Center");
            // rowCount counts the rows actually added, so makeCompactGrid lays out a one-column
            // grid with that many rows; with only the check box present it is 1.
            if (this.title != null || this.checkBoxSetting != null) {
                int rowCount = 0;
                final JPanel panel2 = new JPanel(new SpringLayout());
                if (this.title != null) {
                    panel2.add(new JLabel(this.title));
                    ++rowCount;
                }
                if (this.checkBoxSetting != null) {
                    final JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
                    panel3.add(this.onlyUpdatedCheckBox);
                    panel3.add(new JLabel(MessageBundle3.getInstance().getString("TVEEdiDocumentList.Pokazuj_tylko_przy_aktualizacji")));
                    panel2.add(panel3);
                    ++rowCount;
                }
                SpringLayoutGrid.makeCompactGrid(panel2, rowCount, 1, 1, 1, 1, 1);
                panel.add(panel2, "South");
            }
            (this.mainPanel = new JPanel(new BorderLayout())).add(panel, "Center");
            this.mainPanel.add(this.getButtonPanel(), "South");
        }
        return this.mainPanel;
    }
    
    /**
     * The order of the adds fixes the left-to-right button order: select, exit, configuration.
     */
    private JPanel getButtonPanel() {
        if (this.buttonPanel == null) {
            this.buttonPanel = new JPanel(new FlowLayout());
            this.buttonPanel.add(this.createRefreshButton());
            this.buttonPanel.add(this.createExitButton());
            this.buttonPanel.add(this.createConfigButton());
        }
        return this.buttonPanel;
    }
    
    /**
     * Each button builder creates its button once, labels it and binds its key style into
     * keyContext, so the key works once refresh() installs that context. It then attaches the
     * listener. The exit listener calls setModal, which closes the view.
     */
    private KeyboardButton createExitButton() {
        if (this.exitButton == null) {
            this.exitButton = this.frame.createButton(this.exitIcon, IconPosition.ICON_ON_LEFT);
            this.exitButton.setText(MessageBundle3.getInstance().getString("TVEEdiDocumentList.Wyjscie"));
            this.exitButton.bindKeys(this.exitStyle.getKeyCode(), this.keyContext, this.exitStyle.getModifiers());
            this.exitButton.addActionListener(new ExitButtonListener2(this));
        }
        return this.exitButton;
    }
    
    /**
     * Labelled with the source's name; pressing it or its bound key runs selectDocument.
     */
    private KeyboardButton createRefreshButton() {
        if (this.refreshButton == null) {
            this.refreshButton = this.frame.createButton(this.refreshIcon, IconPosition.ICON_ON_LEFT);
            this.refreshButton.setText(this.documentSource.getName());
            this.refreshButton.bindKeys(this.refreshStyle.getKeyCode(), this.keyContext, this.refreshStyle.getModifiers());
            this.refreshButton.addActionListener(new RefreshButtonListener(this));
        }
        return this.refreshButton;
    }
    
    /**
     * Its listener asks the frame to show parentPanel's tab.
     */
    private KeyboardButton createConfigButton() {
        if (this.configButton == null) {
            this.configButton = this.frame.createButton(this.configIcon, IconPosition.ICON_ON_LEFT);
            this.configButton.setText(MessageBundle3.getInstance().getString("TVEEdiDocumentList.Konfiguracja_kolumn"));
            this.configButton.bindKeys(this.configButtonStyle.getKeyCode(), this.keyContext, this.configButtonStyle.getModifiers());
            this.configButton.addActionListener(new ConfigButtonListener(this));
        }
        return this.configButton;
    }
    
    /**
     * Creates the model and table once, sets fonts and sizes the columns from the column arrays,
     * so tableFont must not be null. Row height is the font size plus 6: a 12-point font gives
     * 18-pixel rows and a viewport 180 pixels high for ten rows. The viewport width is the sum of
     * the column widths, so widths {100, 80, 120} give 300.
     */
    private GroupedTable getDocumentTable() {
        if (this.documentTable == null) {
            final DocumentTableModel documentTableModel = new DocumentTableModel(this);
            this.documentTable = new GroupedTable(documentTableModel, 0);
            this.documentTable.setHeaderClickSort(true);
            this.documentTable.setFont(this.tableFont);
            this.documentTable.setRowHeight(this.tableFont.getSize() + 6);
            // Single selection keeps selectDocument() dealing with exactly one row.
            this.documentTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            this.documentTable.getTableHeader().setFont(this.headerFont);
            int totalWidth = 0;
            for (int i = 0; i < documentTableModel.getColumnCount(); ++i) {
                totalWidth += documentTableModel.getColumnWidth(i);
            }
            this.documentTable.setPreferredScrollableViewportSize(new Dimension(totalWidth, this.documentTable.getRowHeight() * 10));
            // Column reordering is off, so view column j stays model column j, and each renderer
            // and width set below matches the same array index.
            this.documentTable.getTableHeader().setReorderingAllowed(false);
            for (int j = 0; j < documentTableModel.getColumnCount(); ++j) {
                this.documentTable.getColumnModel().getColumn(j).setCellRenderer(new QueueTableCellRenderer(documentTableModel.getColumnAlignment(j)));
                this.documentTable.getColumnModel().getColumn(j).setResizable(true);
                this.documentTable.getColumnModel().getColumn(j).setPreferredWidth(documentTableModel.getColumnWidth(j));
            }
            this.documentTable.getTableHeader().addMouseListener(new HeaderMouseListener(this));
            this.documentTable.addMouseListener(new DocumentTableMouseListener(this));
        }
        return this.documentTable;
    }
    
    /**
     * The vertical scroll bar is always shown, and its preferred size is grown by borderSize in
     * both directions; a 17 by 17 bar with borderSize 8 becomes 25 by 25.
     */
    private JScrollPane getTableScroll() {
        if (this.tableScroll == null) {
            (this.tableScroll = new JScrollPane()).setViewportView(this.getDocumentTable());
            this.tableScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            final Dimension preferredSize = this.tableScroll.getVerticalScrollBar().getPreferredSize();
            this.tableScroll.getVerticalScrollBar().setPreferredSize(new Dimension(this.borderSize + preferredSize.width, this.borderSize + preferredSize.height));
        }
        return this.tableScroll;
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

/*
 * Provides the dialog content for choosing table columns: a left table lists the available column
 * definitions, and a right ColumnsPanel edits the selected list in place. addListener must run
 * first, since it builds the buttons, the source table and the selectedPanel that saveColumns
 * relies on. The constructor snapshots copies of the selected definitions. Accepting keeps the
 * edited list and marks the dialog accepted, while setModal refills the same list from the
 * snapshot. Both paths close the hosting view and reset the frame's keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

public class ColumnsEditorPanel implements Authorized, DialogContent
{
    protected String title;
    protected KeyboardButton acceptButton;
    protected KeyboardButton closeButton;
    protected JTable sourceTable;
    protected JScrollPane sourceScroll;
    protected ArrayList sourceColumns;
    protected PosWindow frame;
    protected ReceiptKeyBindings keyContext;
    protected ColumnsPanel selectedPanel;
    protected PanelView container;
    protected String caption;
    boolean modified;
    private boolean saved;
    /**
     * selectedColumns is the caller's list and is edited in place; originalColumns holds copies
     * taken at construction so that setModal can restore the list.
     */
    protected ArrayList selectedColumns;
    protected ArrayList originalColumns;
    protected SettingsSource parentConfig;
    protected PanelFactory2 editorConfig;
    boolean readOnly;
    int splitMode;
    
    /**
     * Runs the six-argument constructor, then records splitMode, which would otherwise stay 0.
     */
    public ColumnsEditorPanel(final PosWindow frame, final String caption, final int splitMode, final ArrayList sourceColumns, final ArrayList selectedColumns, final PanelFactory2 editorConfig, final boolean readOnly) {
        this(frame, caption, sourceColumns, selectedColumns, editorConfig, readOnly);
        this.splitMode = splitMode;
    }
    
    /**
     * Field defaults are written first and then overwritten by the arguments. originalColumns
     * receives the result of copy() for each selected definition, not the same objects. A null
     * selectedColumns throws here when size() is called.
     */
    public ColumnsEditorPanel(final PosWindow frame, final String caption, final ArrayList sourceColumns, final ArrayList selectedColumns, final PanelFactory2 editorConfig, final boolean readOnly) {
        this.frame = null;
        this.container = null;
        this.caption = "";
        this.modified = false;
        this.saved = false;
        this.parentConfig = null;
        this.editorConfig = null;
        this.readOnly = false;
        this.splitMode = 0;
        this.caption = caption;
        this.frame = frame;
        this.sourceColumns = sourceColumns;
        // Becomes the title handed to the selected-columns panel built in addListener.
        this.title = new String("Prawy g\u00f3rny panel");
        this.selectedColumns = selectedColumns;
        this.originalColumns = new ArrayList();
        for (int i = 0; i < selectedColumns.size(); ++i) {
            this.originalColumns.add(((ColumnDefinition) selectedColumns.get(i)).copy());
        }
        this.editorConfig = editorConfig;
        this.saved = false;
        this.readOnly = readOnly;
    }
    
    /**
     * Installs this editor's key bindings on the frame keyboard; before addListener runs,
     * keyContext is null and nothing happens.
     */
    @Override
    public void refresh() {
        if (this.keyContext != null) {
            this.frame.getKeyboard().setDispatcher(this.keyContext);
        }
    }
    
    /**
     * Resets the frame keyboard; saveColumns and setModal both end by calling this.
     */
    @Override
    public void close() {
        this.frame.getKeyboard().reset();
    }
    
    /**
     * With removeFromSource set, deletes the selected rows from the source's row list; otherwise
     * appends a copy of each selected row's definition to the target's rows. Nothing happens when
     * no row is selected. When copying, rows are handled in ascending order, so selected rows [1,
     * 3] are appended as 1 and then 3, keeping their order.
     */
    final void moveSelectedColumns(final SelectionSource selectionSource, final SelectionSource target, final boolean removeFromSource) {
        if (selectionSource.getTable().getSelectedRow() >= 0) {
            final int[] selectedRows = selectionSource.getTable().getSelectedRows();
            // Rows are removed in descending order, so a removal does not shift the indices still
            // to be handled; the bounds check skips rows past the end.
            for (int length = selectedRows.length, i = 0; i < length; ++i) {
                final int row = selectedRows[removeFromSource ? length - 1 - i : i];
                if (row < selectionSource.getTable().getRowCount()) {
                    if (removeFromSource) {
                        selectionSource.getRows().remove(row);
                        // Cancels any open cell edit, since the row being edited may have just
                        // been removed.
                        if (selectionSource.getTable().getCellEditor() != null) {
                            selectionSource.getTable().getCellEditor().cancelCellEditing();
                        }
                    }
                    else {
                        target.getRows().add(((ColumnDefinition) selectionSource.getRows().get(row)).copy());
                    }
                    // Both tables are repainted and revalidated after each handled row, so the
                    // views follow the changed lists.
                    selectionSource.getTable().repaint();
                    selectionSource.getTable().revalidate();
                    target.getTable().repaint();
                    target.getTable().revalidate();
                }
            }
        }
    }
    
    /**
     * Needs selectedPanel from addListener, and stops its editing before the list is checked. A
     * null or empty selection shows an error and leaves the dialog open with saved unchanged.
     * Otherwise it closes the container, resets the keyboard and sets saved, which isAccepted
     * reports.
     */
    final void saveColumns() {
        this.selectedPanel.stopEditing();
        if (this.selectedColumns == null || this.selectedColumns.size() <= 0) {
            this.frame.showError(MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.Konfiguracja_kolumn_nie_moze_zostac_zapisana"), MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.Nie_wybrano_zadnych_kolum"));
            return;
        }
        if (this.container != null) {
            this.container.close();
        }
        this.container = null;
        this.close();
        this.saved = true;
    }
    
    /**
     * Acts as cancel and ignores modal. It refills selectedColumns with fresh copies of the
     * snapshot, closes the container and clears saved. Because the same list object is refilled, a
     * caller holding that list sees the restored columns.
     */
    @Override
    public void setModal(final boolean modal) {
        if (this.originalColumns != null) {
            // Removing the list from itself empties it while keeping the same list object.
            this.selectedColumns.removeAll(this.selectedColumns);
            for (int i = 0; i < this.originalColumns.size(); ++i) {
                this.selectedColumns.add(((ColumnDefinition) this.originalColumns.get(i)).copy());
            }
        }
        if (this.container != null) {
            this.container.close();
        }
        this.container = null;
        this.close();
        this.saved = false;
    }
    
    public boolean isModified() {
        return this.modified;
    }
    
    /**
     * Builds the whole view into the given container, and it creates the key context and
     * selectedPanel that refresh and saveColumns depend on. When editorConfig is present, the
     * accept and close buttons come from its sixth and fifth panel settings. When it is absent, no
     * accept button is made, and the close button takes its model and key from parentConfig.
     */
    @Override
    public void addListener(final PanelView container) {
        this.container = container;
        this.keyContext = new ReceiptKeyBindings();
        this.selectedPanel = new ColumnsPanel(this, this.selectedColumns, this.title, true);
        final JPanel panel = new JPanel(new BorderLayout());
        if (this.editorConfig != null) {
            this.acceptButton = this.frame.createActionButton(this.keyContext, this.editorConfig.getSixthPanel());
            this.acceptButton.addActionListener(new AcceptButtonListener(this));
            this.acceptButton.setText(MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.Akceptuj"));
        }
        if (this.editorConfig != null) {
            this.closeButton = this.frame.createActionButton(this.keyContext, this.editorConfig.getFifthPanel());
            this.closeButton.setText(MessageBundle3.getInstance().getString("TVEMinimarketDocumentList.Zamknij"));
        }
        else {
            this.closeButton = this.frame.createButton(this.parentConfig.getFifthModel(), IconPosition.ICON_ON_LEFT);
            this.closeButton.bindKeys(this.parentConfig.getFifthKeyboard().getKeyCode(), this.keyContext, this.parentConfig.getFifthKeyboard().getModifiers());
            this.closeButton.setText(MessageBundle3.getInstance().getString("TVEMinimarketDocumentList.Zamknij"));
        }
        this.closeButton.addActionListener(new ApplyActionListener(this));
        this.sourceTable = new JTable(new ColumnsTableModel(this, 1, this.sourceColumns, false));
        this.sourceTable.setRowHeight(30);
        this.sourceScroll = new JScrollPane(this.sourceTable);
        // The left pane shows the available columns and the right pane the selected ones. The
        // divider starts 250 pixels from the left edge of a 770 by 450 preferred area.
        final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.sourceScroll, this.selectedPanel.getPanel());
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerLocation(250);
        splitPane.setPreferredSize(new Dimension(770, 450));
        final JPanel panel2 = new JPanel(new FlowLayout());
        // The accept button exists only when editorConfig was given, so the button row may hold
        // only the close button.
        if (this.acceptButton != null) {
            panel2.add(this.acceptButton);
        }
        panel2.add(this.closeButton);
        panel.add(new JLabel(MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.W_zaleznosci_od_uprawnien_pola_cenowe_moga_byc_nie_widoczne")), "North");
        panel.add(splitPane, "Center");
        panel.add(panel2, "South");
        this.container.getContainer().add(panel);
        this.container.getContainer().setSize(new Dimension(800, 600));
        this.container.getContainer().repaint();
        this.container.getContainer().validate();
        this.container.setTitle(this.caption);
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
    
    /**
     * Reports a fixed 800 by 600, matching the size addListener sets on the container.
     */
    @Override
    public Dimension getSize2() {
        return new Dimension(800, 600);
    }
    
    @Override
    public void setResizable2(final boolean value) {
    }
    
    @Override
    public boolean isEnabled2() {
        return false;
    }
    
    @Override
    public Component getComponent2() {
        return null;
    }
    
    /**
     * True only after a successful saveColumns; setModal clears it again.
     */
    @Override
    public boolean isAccepted() {
        return this.saved;
    }
}

/*
 * Hosts a column editor window. addListener builds a split pane with a table over the source model
 * on the left and a ColumnsEditorPanel3 over the target list on the right, plus a close button
 * and, with a PanelFactory2, one extra button. moveRows deletes selected rows from a source list
 * or appends them to a target list, and mirrors each row's label or name into a combo box when a
 * column descriptor was given. The PanelFactory2 constructor snapshots the target list so that
 * setModal can put the original columns back before closing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ColumnsEditorPanel2 implements WindowHandle {
    protected String title;
    protected KeyboardButton firstButton;
    protected KeyboardButton closeButton;
    protected JTable table;
    protected JScrollPane scrollPane;
    protected HasItems sourceModel;
    protected JComboBox choiceBox;
    protected JComboBox dropDown;
    protected TextHolder2 columnsDescriptor;
    protected FlagHolder owner;
    /**
     * Cleared by either constructor when no column descriptor is passed; while false, moveRows
     * leaves the combo box alone.
     */
    protected Boolean syncEnabled = true;
    protected PosWindow context = null;
    protected ReceiptKeyBindings settings;
    protected ColumnsEditorPanel3 editor;
    protected PanelView host = null;
    protected String caption = "";
    protected HasItems targetList;
    /**
     * Built only by the PanelFactory2 constructor; it stays null otherwise, and then setModal
     * restores nothing.
     */
    protected HasItems copyList;
    protected SettingsSource config = null;
    /**
     * Set only by the second constructor; addListener builds its buttons from it when non-null and
     * from config otherwise.
     */
    protected PanelFactory2 columnsConfig = null;

    /**
     * Takes its close button from the SettingsSource and takes no snapshot, so setModal leaves the
     * target list as edited.
     */
    public ColumnsEditorPanel2(PosWindow context, String caption, HasItems sourceModel, HasItems targetList, TextHolder2 columnsDescriptor, SettingsSource config) {
        this.caption = caption;
        this.columnsDescriptor = columnsDescriptor;
        this.context = context;
        if (this.columnsDescriptor == null) {
            syncEnabled = false;
        }
        this.sourceModel = sourceModel;
        title = new String("Prawy górny panel");
        this.targetList = targetList;
        this.config = config;
    }

    /**
     * Copies every target item into a new SpinnerParam, so later edits to the originals leave the
     * snapshot unchanged; every item must be a SpinnerParam, since each is cast.
     */
    public ColumnsEditorPanel2(PosWindow context, String caption, HasItems sourceModel, HasItems targetList, TextHolder2 columnsDescriptor, PanelFactory2 config) {
        this.caption = caption;
        this.columnsDescriptor = columnsDescriptor;
        this.context = context;
        if (this.columnsDescriptor == null) {
            syncEnabled = false;
        }
        this.sourceModel = sourceModel;
        title = new String("Prawy górny panel");
        this.targetList = targetList;
        // keep a copy of the columns so that setModal can restore them
        copyList = new ListOwnerHolder(this);
        for (int c = 0; c < targetList.getItems().size(); c++) {
            String label = ((SpinnerParam) targetList.getItems().get(c)).getLabel();
            int value = ((SpinnerParam) targetList.getItems().get(c)).getValue();
            String name = ((SpinnerParam) targetList.getItems().get(c)).getName();
            SpinnerParam e = new SpinnerParam(name, value, label);
            copyList.getItems().add(e);
        }
        columnsConfig = config;
    }

    public void setOwner(FlagHolder owner) {
        this.owner = owner;
    }

    /**
     * Detaches the key bindings created in addListener from the window keyboard; does nothing
     * before addListener has run.
     */
    @Override
    public void refresh() {
        if (settings != null) {
            context.getKeyboard().removeBinding(settings);
        }
    }

    @Override
    public void close() {
        context.getKeyboard().reset();
    }

    private void addItem(Object item) {
        choiceBox.addItem(item);
    }

    /**
     * When the removed item was selected, index 0 is selected explicitly afterwards, as long as
     * any items remain.
     */
    private void removeItem(Object item) {
        if (choiceBox.getSelectedItem() == item) {
            choiceBox.removeItem(item);
            if (choiceBox.getItemCount() > 0) {
                choiceBox.setSelectedIndex(0);
            }
        } else {
            choiceBox.removeItem(item);
        }
    }

    /**
     * With neg true the selected rows are deleted from the source list; otherwise they are
     * appended to the target list and also stay in the source. Example: rows 1 and 3 selected with
     * neg true are handled as 3, then 1.
     */
    final void moveRows(TableHolder source, TableHolder target, boolean neg) {

        // getSelectedRow returns -1 when nothing is selected, so nothing happens then.
        if (source.getTable().getSelectedRow() >= 0) {
            int[] rows = source.getTable().getSelectedRows();
            for (int r = 0; r < rows.length; r++) {
                // Removal walks the rows from the last one down, so earlier removals do not shift
                // the indices still to be handled.
                int i = neg ? rows[rows.length - 1 - r] : rows[r];
                // Skips indices past the row count.
                if (i >= source.getTable().getRowCount()) {
                    continue;
                }

                if (neg == true) {
                    if (syncEnabled) {
                        String name = ((SpinnerParam) source.getActionHandler().getItems().get(i)).getLabel();
                        if (name == null) {
                            name = ((SpinnerParam) source.getActionHandler().getItems().get(i)).getName();
                        }
                        removeItem(name);
                    }
                    source.getActionHandler().getItems().remove(i);
                    // An edit in progress is cancelled after each deletion rather than committed.
                    TableCellEditor anEditor = source.getTable().getCellEditor();
                    if (anEditor != null) {
                        anEditor.cancelCellEditing();
                    }
                } else {
                    if (syncEnabled) {
                        final String name = ((SpinnerParam) source.getActionHandler().getItems().get(i)).getLabel() != null ? ((SpinnerParam) source.getActionHandler().getItems().get(i)).getLabel()
                                : ((SpinnerParam) source.getActionHandler().getItems().get(i)).getName();
                        addItem(name);
                    }
                    // The same object is added, not a copy, so both lists hold that one item.
                    target.getActionHandler().getItems().add(source.getActionHandler().getItems().get(i));
                }
                // Both views are repainted and revalidated after every row so they follow the
                // changed lists.
                source.getTable().repaint();
                source.getTable().revalidate();
                target.getTable().repaint();
                target.getTable().revalidate();
            }
        }
    }

    /**
     * Closes the host view if there is one, forgets it, then resets the keyboard; unlike setModal,
     * it keeps the target list as edited.
     */
    final void closeAndRefresh() {
        if (host != null) {
            host.close();
        }
        host = null;
        close();
    }

    /**
     * The modal flag is not read; after restoring, the host is closed the same way closeAndRefresh
     * does it.
     */
    @Override
    public void setModal(boolean modal) throws ProcessingException {
        // restore the columns from the copy taken in the constructor
        if (copyList != null) {
            // The snapshot's own objects are inserted, so after a restore the target list and
            // copyList share the same items.
            targetList.getItems().removeAll(targetList.getItems());
            for (int i = 0; i < copyList.getItems().size(); i++) {
                targetList.getItems().add(copyList.getItems().get(i));
            }
        }
        if (host != null) {
            host.close();
        }
        host = null;
        close();
    }

    /**
     * Must run before refresh or closeAndRefresh have anything to act on; it creates a new
     * ReceiptKeyBindings, and each button registers its keys there.
     */
    @Override
    public void addListener(PanelView host) {
        this.host = host;
        settings = new ReceiptKeyBindings();
        editor = new ColumnsEditorPanel3(this, targetList, title);
        JPanel basePanel = new JPanel(new BorderLayout());

        if (columnsConfig != null) {
            firstButton = context.createActionButton(settings, columnsConfig.getSixthPanel());
            firstButton.addActionListener(new RefreshActionListener2(this));
        }
        if (columnsConfig != null) {
            closeButton = context.createActionButton(settings, columnsConfig.getFifthPanel());
        } else {
            // This branch needs config to be non-null, since the close button's model and keys
            // come from it.
            closeButton = context.createButton(config.getFifthModel(), IconPosition.ICON_ON_LEFT);
            closeButton.bindKeys(config.getFifthKeyboard().getKeys(), settings, config.getFifthKeyboard().getName());
            closeButton.setText(MessagesBundle.getInstance().getString("TVEColumnsEditor.Zamknij"));
        }
        closeButton.addActionListener(new ToggleActionListener(this));
        table = new JTable(new ColumnsTableModel2(this, 1, sourceModel));
        scrollPane = new JScrollPane(table);
        // The table sits on the left and the editor on the right.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPane, editor.getPanel());
        splitPane.setOneTouchExpandable(true);
        // The divider starts 250 pixels from the left of the 800 by 600 container.
        splitPane.setDividerLocation(250);
        JPanel buttonPanel = new JPanel(new FlowLayout());
        if (firstButton != null) {
            buttonPanel.add(firstButton);
        }
        buttonPanel.add(closeButton);
        basePanel.add(splitPane, BorderLayout.CENTER);
        basePanel.add(buttonPanel, BorderLayout.SOUTH);
        this.host.getContainer().add(basePanel);
        this.host.getContainer().setSize(new Dimension(800, 600));
        this.host.getContainer().repaint();
        this.host.getContainer().validate();
        this.host.setTitle(caption);
    }

    /**
     * This and the overrides below return fixed values: no content component or location, always
     * visible and active, 800 by 600 to match the size set in addListener, and not enabled.
     */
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
    public Dimension getSize2() {
        return new Dimension(800, 600);
    }

    @Override
    public void setResizable2(boolean resizable) {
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

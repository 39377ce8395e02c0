/*
 * Edits which safe buttons are configured, in a split dialog with the available buttons on the
 * left and the configured ones in an ItemOrderPanel on the right. Both sides work on the caller's
 * lists object: element 0 is the available list and element 1 the configured list, each reached
 * through its provider, so changes are made to the caller's own ArrayList objects. addListener
 * builds the UI. Save sets saved and closes, Close only closes, and the caller can then read
 * isSaved. buttonLabel turns each SafeButton value into its message text.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class SafeButtonsEditor implements WindowHandle {
    JTable availableTable;
    JScrollPane availableScroll;
    KeyboardButton closeButton;
    KeyboardButton saveButton;
    /**
     * The caller's list of lists, stored as given; it needs at least two ArrayList entries, one
     * for each provider.
     */
    ArrayList lists;
    ButtonListProvider availableProvider;
    ButtonListProvider configuredProvider;
    /**
     * The heading passed to the configured-side ItemOrderPanel; it is set in addListener.
     */
    String title;
    PosWindow context = null;
    ReceiptKeyBindings dialogHandle;
    private PanelView host = null;
    /**
     * Appended to the window title in addListener.
     */
    private String titleSuffix = "";
    /**
     * Set to true by SafeButtonsSaveListener just before the editor closes; read through isSaved.
     */
    boolean saved = false;
    /**
     * When false, addListener leaves the save button out, so only Close is shown and saved stays
     * false.
     */
    private boolean showSaveButton = false;

    public SafeButtonsEditor(PosWindow context, ArrayList lists, String titleSuffix, boolean showSaveButton) {
        this.lists = lists;
        this.context = context;
        this.titleSuffix = titleSuffix;
        this.showSaveButton = showSaveButton;
    }


    /**
     * With availableSource true, it removes each selected row from fromPane's list. With false, it
     * appends to toPane's list the getParent() of each selected entry in fromPane's list, in
     * ascending order, and leaves fromPane's list unchanged.
     */
    final void moveSelectedRows(ButtonPane fromPane, ButtonPane toPane, boolean availableSource) {
        int[] selections = fromPane.getTable().getSelectedRows();
        int numItems = fromPane.getTable().getRowCount();
        int[] arr = selections;
        int len = arr.length;

        for(int i = 0; i < len; ++i) {
            // Example: selected rows {1, 4, 6} are visited as 6, 4, 1 when availableSource is
            // true, and as 1, 4, 6 otherwise.
            int tmpIndex = availableSource ? arr[len - 1 - i] : arr[i];
            // Skips any index outside the row count read before the loop.
            if (tmpIndex >= 0 && tmpIndex < numItems) {
                if (availableSource) {
                    // Rows are removed from the highest index down, so removing one does not shift
                    // the indexes of the selected rows still to be removed.
                    fromPane.getProvider().getList().remove(tmpIndex);
                    // Any edit in progress on the table is cancelled after each removal, so it is
                    // not applied to rows whose positions have changed.
                    if (fromPane.getTable().getCellEditor() != null) {
                        fromPane.getTable().getCellEditor().cancelCellEditing();
                    }
                } else {
                    // Each selected entry in fromPane's list must be a HierarchyNodeA, or the cast
                    // throws ClassCastException; its parent is added, not the entry itself.
                    toPane.getProvider().getList().add(((HierarchyNodeA)fromPane.getProvider().getList().get(tmpIndex)).getParent());
                }

                // Both tables are redrawn after each moved row, so each shows its list's current
                // size.
                fromPane.getTable().repaint();
                fromPane.getTable().revalidate();
                toPane.getTable().repaint();
                toPane.getTable().revalidate();
            }
        }

    }

    /**
     * Any value not listed falls through to the default unknown-type message, and a null argument
     * throws NullPointerException, as a switch on a null enum does.
     */
    public static String buttonLabel(SafeButton safeBtn) {
        switch (safeBtn) {
            case SafeBtn_Open:
                return MessagesBundle2.getInstance().getString("TVESafeButtonEditor.Otwarcie_sejfu");
            case SafeBtn_Close:
                return MessagesBundle2.getInstance().getString("TVESafeButtonEditor.Zamkniecie_sejfu");
            case SafeBtn_Inventory:
                return MessagesBundle2.getInstance().getString("TVESafeButtonEditor.Rozliczenie_sejfu");
            case SafeBtn_PayIn:
                return MessagesBundle2.getInstance().getString("TVESafeButtonEditor.Wplata_do_sejfu");
            case SafeBtn_PayOut:
                return MessagesBundle2.getInstance().getString("TVESafeButtonEditor.Wyplata_z_sejfu");
            case SafeBtn_CheckOut:
                return MessagesBundle2.getInstance().getString("TVESafeButtonEditor.Raport_stanow_srodkow_w_sejfie");
            case SafeBtn_Acceptation:
                return MessagesBundle2.getInstance().getString("TVESafeButtonEditor.Przyjecie_do_sejfu");
            case SafeBtn_Release:
                return MessagesBundle2.getInstance().getString("TVESafeButtonEditor.Wydanie_z_sejfu");
            case SafeBtn_OperationHistory:
                return MessagesBundle2.getInstance().getString("TVESafeButtonEditor.Raport_historii_operacji_na_sejfie");
            default:
                return MessagesBundle2.getInstance().getString("TVESafeButtonEditor.Nieznany_typ_przycisku");
        }
    }

    /**
     * Ignores its argument: it closes the host if one is still set, clears it so a later call
     * skips host.close, then pops the key bindings.
     */
    @Override public void setModal(boolean modal) {
        if (this.host != null) {
            this.host.close();
        }

        this.host = null;
        this.close();
    }

    /**
     * Pops the keyboard's latest bindings, matching the push in refresh.
     */
    @Override public void close() {
        this.context.getKeyboard().popBindings();
    }

    /**
     * Builds the dialog in order: dialogHandle before the buttons that bind keys to it, and each
     * provider before the table or panel that reads it.
     */
    @Override public void addListener(final PanelView host) {
        this.host = host;
        this.dialogHandle = new ReceiptKeyBindings();
        JPanel contentPane = new JPanel(new BorderLayout());
        this.title = new String(MessagesBundle2.getInstance().getString("TVESafeButtonEditor.Prawy_gorny_panel"));
        this.closeButton = this.context.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
        this.closeButton.bindKeys(PosKeyDefinitions.closeKey.getKeys(), this.dialogHandle, PosKeyDefinitions.closeKey.getLabel());
        this.closeButton.setText(MessagesBundle2.getInstance().getString("TVESafeButtonEditor.Zamknij"));
        this.closeButton.addActionListener(new SafeButtonsCloseListener(this));
        // Always created, but it is added to the button panel only when showSaveButton is true.
        this.saveButton = this.context.createButton(IconRegistry.saveIcon, IconPosition.ICON_ON_LEFT);
        this.saveButton.bindKeys(PosKeyDefinitions.saveKey.getKeys(), this.dialogHandle, PosKeyDefinitions.saveKey.getLabel());
        this.saveButton.setText("Zapisz");
        this.saveButton.addActionListener(new SafeButtonsSaveListener(this));
        this.availableProvider = new AvailableButtonsSource(this);
        String[] contentHeaders = new String[]{MessagesBundle2.getInstance().getString("TVESafeButtonEditor.Dostepne_przyciski")};
        // The model reads the available list through availableProvider, so that provider is
        // created first.
        this.availableTable = new JTable(new OrderedItemsTableModel(this,contentHeaders,this.availableProvider));
        // With multiple-interval selection, moveSelectedRows may get several rows.
        this.availableTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.availableScroll = new JScrollPane(this.availableTable);
        this.configuredProvider = new ConfiguredButtonsSource(this);
        // The configured side gets configuredProvider and the title set earlier in this method.
        ItemOrderPanel configuredPanel = new ItemOrderPanel(this, this.configuredProvider, this.title);
        // The panes sit side by side, available on the left.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.availableScroll, configuredPanel.getPanel());
        splitPane.setOneTouchExpandable(true);
        // The divider starts 250 pixels from the left of the 800-pixel-wide container.
        splitPane.setDividerLocation(250);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        if (this.showSaveButton) {
            buttonPanel.add(this.saveButton);
        }
        buttonPanel.add(this.closeButton);
        contentPane.add(buttonPanel, "South");
        contentPane.add(splitPane, "Center");
        // Matches the 800 by 600 size that getSize2 reports.
        this.host.getContainer().setSize(new Dimension(800, 600));
        this.host.getContainer().add(contentPane);
        this.host.setTitle(MessagesBundle2.getInstance().getString("TVESafeButtonEditor.Konfiguracja_przyciskow") + this.titleSuffix);
    }

    /**
     * This and the following WindowHandle methods return fixed values; here isVisibleOnScreen and
     * isActive return true, and the rest return null or false, or do nothing.
     */
    @Override public Component getContentComponent() {
        return null;
    }

    @Override public Point getLocation() {
        return null;
    }

    @Override public boolean isVisibleOnScreen() {
        return true;
    }

    @Override public boolean isActive() {
        return true;
    }

    @Override public Dimension getSize2() {
        return new Dimension(800, 600);
    }

    @Override public void setResizable2(boolean resizable) {
    }

    /**
     * Before addListener has run, dialogHandle is null and nothing is pushed.
     */
    @Override public void refresh() {
        if (this.dialogHandle != null) {
            this.context.getKeyboard().pushBindings(this.dialogHandle);
        }

    }

    @Override public boolean isEnabled2() {
        return false;
    }

    @Override public Component getComponent2() {
        return null;
    }

    /**
     * Becomes true once the save button's listener has run; closing through Close leaves it as it
     * was.
     */
    public boolean isSaved() {
        return this.saved;
    }
}

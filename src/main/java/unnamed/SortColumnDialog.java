/*
 * Shows a dialog for choosing the column a document is sorted by. addListener fills the host with
 * a summary of the current sort, a single-selection table of the columns, and OK and Cancel
 * buttons whose keys are bound in buttonTheme. The OK listener stores the chosen column in
 * selectedSort and the cancel listener clears it. Both then call setModal, which closes the host
 * and resets the keypad. The caller reads the result through getSelectedSort.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class SortColumnDialog implements WindowHandle {
	private PosWindow factory = null;
    /**
     * OK and Cancel register their key bindings in this object, and refresh installs it as the
     * keypad dispatcher.
     */
    private ReceiptKeyBindings buttonTheme = new ReceiptKeyBindings();
    JTable sortTable = null;
    /**
     * The OK listener maps a row index below this array's length to columns[i].getKind(), and an
     * index equal to its length to ORYGINAL_INDEKS.
     */
    ColumnDescriptor[] columns = null;
    /**
     * This starts as null and is changed only by the OK and cancel listeners, so null after
     * closing means cancel or no stored choice.
     */
    DocumentColumn selectedSort = null;
    private DocumentColumn initialSort = null;
    private PanelView host;
    /**
     * A null value means no sort is set. The info panel then shows only the no-sort text and
     * describeSort is not called.
     */
    private SortOrder initialDirection;

    public DocumentColumn getSelectedSort() {
		return selectedSort;
	}
	public SortColumnDialog(PosWindow factory, ColumnDescriptor[] columns, DocumentColumn initialSort, SortOrder initialDirection) {
		super();
	    this.factory = factory;

	    this.initialSort = initialSort;
	    this.columns = columns;
        this.initialDirection = initialDirection;
	}

    @Override
    public void refresh() {
        // The keypad is reset before buttonTheme is installed, so earlier bindings do not remain
        // active.
        MainApplication.getKeypad().reset();
        MainApplication.getKeypad().setDispatcher(buttonTheme);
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

    
    @Override
    public boolean isVisibleOnScreen() {
    	return true;
    }
    
    @Override
    public boolean isActive() {
    	return false;
    }

    @Override
    public Dimension getSize2() {
        return new Dimension(400, 350);
    }

    @Override
    public Point getLocation(){
        return null;
    }
    
    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public void addListener(PanelView host) {
        // The host is kept so that setModal can close it later.
        this.host = host;
        this.host.getContainer().setLayout(new BorderLayout());
        this.host.setTitle(
                MessageBundle3.getInstance().getString("TVESelectColumnSort.Wybierz_kolumne_po_ktorej_ma_nastapic_sortowanie"));

        //info Panel
        JPanel infoPanel = new JPanel();
        JPanel infoLabelPanel = new JPanel(new BorderLayout());
        JLabel sortedByLabel = new JLabel();
        sortedByLabel.setForeground(Color.BLACK);
        // With no direction a single label fills CENTER. Otherwise that label moves to NORTH and a
        // row with the column name and the direction takes CENTER.
        if (this.initialDirection == null) {
            sortedByLabel.setText(
                    MessageBundle3.getInstance().getString("TVESelectColumnSort.Brak_ustawionego_sortowania"));
            infoLabelPanel.add(sortedByLabel, BorderLayout.CENTER);
        } else {
            sortedByLabel.setText(
                    MessageBundle3.getInstance().getString("TVESelectColumnSort.Sortowanie_obecnie_ustawione_wg_kolumny"));
            infoLabelPanel.add(sortedByLabel, BorderLayout.NORTH);

            JLabel sortedTypeLabel = new JLabel();
            sortedTypeLabel.setForeground(Color.BLUE);
            sortedTypeLabel.setText(describeSort());

            JLabel orderTypeLabel = new JLabel();
            orderTypeLabel.setForeground(Color.RED);
            // Any direction other than ASC is shown as descending.
            if (this.initialDirection == SortOrder.ASC) {
                orderTypeLabel.setText(
                        MessageBundle3.getInstance().getString("TVESelectColumnSort.rosnaco"));
            } else {
                orderTypeLabel.setText(
                        MessageBundle3.getInstance().getString("TVESelectColumnSort.malejaco"));
            }
            JPanel orderPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            orderPanel.add(sortedTypeLabel);
            orderPanel.add(orderTypeLabel);
            infoLabelPanel.add(orderPanel, BorderLayout.CENTER);
        }

        infoPanel.add(infoLabelPanel);
        infoPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        //table
        sortTable = new JTable(new SortColumnTableModel(this, columns));
        sortTable.setDragEnabled(false);
        sortTable.setRowHeight(20);
        sortTable.getTableHeader().setReorderingAllowed(false);
        // Single selection means the OK listener reads exactly one row.
        sortTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        //buttons
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(createOkButton());
        buttonPanel.add(createCancelButton());


        JScrollPane tableScrollPane = new JScrollPane(sortTable);

        this.host.getContainer().add(infoPanel, BorderLayout.NORTH);
        this.host.getContainer().add(tableScrollPane, BorderLayout.CENTER);
        this.host.getContainer().add(buttonPanel, BorderLayout.SOUTH);
    }
    /**
     * Returns the display name of initialSort. ORYGINAL_INDEKS gives the entry-order text. Any
     * other value gives the header of the first column with that kind, with the BR and HTML tags
     * in either case removed and the result trimmed. If no column matches, the result is an empty
     * string. Example: the header "<html>Net<br>PRICE" becomes "NetPRICE", and for a sortable kind
     * it becomes "Netprice".
     */
    private String describeSort() {
        String result = "";
        if (initialSort == DocumentColumn.ORYGINAL_INDEKS) {
            result = MessageBundle3.getInstance().getString("TVESelectColumnSort.Kolejnosc_wprowadzania");
            return result;
        }
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].getKind() != initialSort)
                continue;

            result = columns[i].getHeader()
                    .replace("<BR>", "")
                    .replace("<br>", "")
                    .replace("<HTML>", "")
                    .replace("<html>", "")
                    .trim();
            // Only kinds that isSortable accepts are put in sentence case. The LP and VAT columns
            // keep their header's case. An empty stripped header would make substring(0, 1) throw.
            if (isSortable(columns[i].getKind())) {
                String lower = result.toLowerCase();
                result = lower.substring(0, 1).toUpperCase()
                        + lower.substring(1);
            }
            break;
        }
        return result;
    }

    private KeyboardButton createCancelButton() {
        // The button is bound to the CANCEL key through buttonTheme, so the key has the same
        // effect as a click.
        KeyboardButton cancelButton = this.factory.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
        cancelButton.setText(MessageBundle3.getInstance().getString("TVESelectColumnSort.Anuluj"));
        cancelButton.bindKeys(PosKeyDefinitions.CANCEL.getKeyCode(), buttonTheme, PosKeyDefinitions.CANCEL.getKeyText());
        cancelButton.addActionListener(new SortCancelListener(this));
        return cancelButton;
    }

    private KeyboardButton createOkButton() {
        // The OK key is bound through buttonTheme in the same way.
        KeyboardButton okButton = this.factory.createButton(IconRegistry.OK, IconPosition.ICON_ON_LEFT);
        okButton.setText("OK");
        okButton.bindKeys(PosKeyDefinitions.OK.getKeyCode(), buttonTheme, PosKeyDefinitions.OK.getKeyText());
        okButton.addActionListener(new SortOkListener(this));
        return okButton;
    }

    @Override
    public void close() {
        // This only resets the keypad; the host window is closed by setModal.
        MainApplication.getKeypad().reset();
    }

    @Override
    public void setModal(boolean modal) {
        // The argument is ignored. Setting host to null makes a repeated call skip host.close(),
        // but it still resets the keypad.
        if (host != null)
            host.close();
        host = null;
        close();
    }
	/**
	 * Used only by describeSort, to choose which headers are put in sentence case.
	 */
	private boolean isSortable(DocumentColumn candidate) {
		return candidate != DocumentColumn.LP && candidate != DocumentColumn.VATRATE && candidate!=DocumentColumn.VATVALUE && candidate!=DocumentColumn.RETAILVATVALUE;
	}

}

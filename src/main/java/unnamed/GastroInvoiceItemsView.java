/*
 * Builds a dialog that assigns a service name to each VAT rate and keeps the assignments per mode
 * in the device group map. The constructor reads the VAT rates and the stored map into one
 * GastroInvoiceRow per rate. addListener later builds the table, the buttons and the key bindings
 * inside the given dialog. SaveConfigAction writes the rows back, and CancelAction5 closes without
 * saving; both end in setModal, which closes the dialog and resets the keyboard. refresh
 * reinstalls the key bindings once addListener has made them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class GastroInvoiceItemsView implements WindowHandle {    
    
    EditorHost table;
    private ReceiptKeyBindings layoutConstraints;
    private PanelView dialog = null;
    PosWindow host = null;
    private KeyboardButton saveButton;
    private KeyboardButton cancelButton;
    ArrayList rows = new ArrayList();
    Currency3 invoice;
    DeviceStore service;
    boolean readOnly = false;
    int mode = 0;
    private GastroInvoiceTableModel tableModel;

    /**
     * This is the only public entry point, so mode is always 0 here; readOnly hides the save
     * button and blocks row editing.
     */
    public static GastroInvoiceItemsView create(PosWindow host, Currency3 invoice, boolean readOnly) throws PhoneException {
        return new GastroInvoiceItemsView(0, host, invoice, readOnly);
    }
    
    private GastroInvoiceItemsView(int mode, PosWindow host, Currency3 aInvoice, boolean aReadOnly) throws PhoneException {
	invoice = aInvoice;
	readOnly = aReadOnly;
	this.mode = mode;
	CurrencyCatalog catalog = PosServices.createSalesEngine();
	// A failure of any Throwable type while loading services or rates is printed and rethrown as
	// PhoneException with the same message.
	try {
            service = ComponentFactory4.createBuilder(
                        PosServices.createStoreWriter(MainApplication.getDatabase().getDevice()), 
                        PosServices.createItemProvider(), 
                        PosServices.createPosProvider(), 
                        MainApplication.getLogger(),
                        catalog, 
                        PosServices.createDocumentBuilder(MainApplication.getDatabase().getCashDrawer()), 
                        PosServices.createReportBuilder(MainApplication.getDatabase().getScale()), 
                        PosServices.createCashierSource(), 
                        MainApplication.getDisplayManager());
            
            
            VatRateList m = PosServices.createReportSink(MainApplication.getDatabase().getScale(), true);
            int vatRateCount = m.getCount();
            // In mode 0, a VAT map held by the session manager takes priority: it is written into
            // the device group first and then cleared, so it is applied once and the read below
            // sees it.
            if (this.mode == 0) {
                HashMap storedMap = MainApplication.getSessionManager().getGastroInvoiceVatMap();
                if (storedMap != null) {
                    MainApplication.getDatabase().getDevice().setGroup(mode, storedMap);
                    MainApplication.getSessionManager().clearGastroInvoiceVatMap();
                }
            }
            // Maps rate keys to saved service names; the loop below makes exactly vatRateCount
            // rows, in rate order.
            HashMap map = MainApplication.getDatabase().getDevice().groupByIndex(mode);
            for (int i=0; i<vatRateCount; i++){
                // A tax-free rate gets key "-1" and rate minus one, the key VatInvoiceDocument
                // also uses for tax-free.
                String key = "-1";
                INumber vatRate = TNumbersFactory.ONE.negate();
                String name = "";
                if (!m.getEditor(i, true).isTaxFree()) {
                    vatRate = m.getEditor(i, true).getRate();
                    // A taxed rate's key is its rate's toString text, which must match the keys
                    // SaveConfigAction stores.
                    key = vatRate.toString();
                }
                // A key missing from the stored map leaves the row's name as the empty string, so,
                // for example, a newly added rate starts unassigned.
                if (map.containsKey(key))
                    name = (String) map.get(key);
                rows.add(new GastroInvoiceRow(this, key, vatRate, name));
            }	        
        } catch (Throwable exc) {
	    exc.printStackTrace();
	    throw new PhoneException(exc.getMessage(), exc);
	}
    
	// The model is built while host is still null; host is set just after.
	tableModel = new GastroInvoiceTableModel(this);
        this.host = host;        
    }
    
    @Override
    public void refresh() {
        // The bindings exist only after addListener, so before that refresh does nothing.
        if (layoutConstraints != null) {
            host.getKeyboard().setDispatcher(layoutConstraints);
        }  
    }

    @Override
    public void close() {
        // Only resets the keyboard and leaves the dialog open.
        host.getKeyboard().reset();
    }

    /**
     * Ignores the flag: closes the stored dialog once, drops it, then clears the keyboard, so a
     * second call only clears.
     */
    @Override
    public void setModal(boolean modal) throws ProcessingException {
        if (dialog != null) {
            dialog.close();
        }                        
        dialog = null;
        close();
    }

    @Override
    public void addListener(PanelView theListener) {
        dialog = theListener;
        layoutConstraints = new ReceiptKeyBindings();
        // The table reads from the model made in the constructor, so the rows are already loaded
        // when it is built.
        table = new EditorHost(this, tableModel);
	table.getTableHeader().setVisible(true);
        table.setRowHeight(20);
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	
	table.getTableHeader().setReorderingAllowed (false);
	// The two widths, 308 and 280, add up to 588 and fit within the 650-pixel content width;
	// auto-resize is off, so they stay fixed.
	table.getColumnModel().getColumn(0).setPreferredWidth(308);
	table.getColumnModel().getColumn(1).setPreferredWidth(280);
        
	//editor uslug
	VatRateSelectAction vatRateSelectAction = new VatRateSelectAction(this);
	// Binds the row-selection action to the table; VatRateSelectAction itself refuses edits when
	// readOnly is set.
	new GastroColumnsBinder(this, table, vatRateSelectAction, 2);	
        saveButton = host.createButton(IconRegistry.saveIcon, IconPosition.ICON_ON_LEFT);
        // The save button is bound with the OK key code and shows the OK key label.
        saveButton.bindKeys(PosKeyDefinitions.okKey.getKeyCode(), layoutConstraints, PosKeyDefinitions.okKey.getKeyLabel());
        saveButton.setText(MessagesBundle2.getInstance().getString("TVEGastroInvoiceItems.Zapisz"));
        saveButton.addActionListener(new SaveConfigAction(this));    
        
        cancelButton = host.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
        cancelButton.bindKeys(PosKeyDefinitions.cancelKey.getKeyCode(), layoutConstraints, PosKeyDefinitions.cancelKey.getKeyLabel());
        // In read-only mode the cancel button is labelled as exit, since nothing can be saved.
        cancelButton.setText(MessagesBundle2.getInstance().getString(readOnly ? "TVEGastroInvoiceItems.Wyjdz" : "TVEGastroInvoiceItems.Anuluj"));
        cancelButton.addActionListener(new CancelAction5(this));
        
        JPanel titlePanel = new JPanel(new SpringLayout());
        JLabel titleLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEGastroInvoiceItems.Przypisanie_uslug_do_stawek_VAT"));                
        titleLabel.setFont(new Font(titleLabel.getFont().getName(), Font.BOLD, 25));
        titlePanel.add(titleLabel);
        SpringLayoutGrid.makeCompactGrid(titlePanel,
                1, 1, //rows, cols
                160, 30,        //initX, initY
                72, 50);        //xPad, yPad             
        
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setPreferredSize(new Dimension(650, 550));
        JScrollPane tablePane = new JScrollPane(table);
        contentPanel.add(titlePanel, BorderLayout.NORTH);
        
        JPanel panel = new JPanel(new SpringLayout());
        
        panel.add(tablePane);                
        SpringLayoutGrid.makeCompactGrid(panel,
            1, 1, //rows, cols
            22, 50,        //initX, initY
            22, 110);        //xPad, yPad
        panel.setMaximumSize(new Dimension(650, 100));
        contentPanel.add(panel, BorderLayout.CENTER);
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));        
        // The save button is created and its keys are bound in every mode, but it is added to the
        // panel only when editing is allowed.
        if (!readOnly) {
            buttonPanel.add(saveButton);
        }
        buttonPanel.add(cancelButton);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);        
	
        // The container of the given dialog receives the content and is then sized 800 by 600, the
        // same size getSize2 reports.
        Container contentPane = dialog.getContainer();
        contentPane.add(contentPanel);      
        dialog.getContainer().setSize(new Dimension(800, 600));        
        dialog.setTitle(MessagesBundle2.getInstance().getString("TVEGastroInvoiceItems.Przypisanie_uslug_do_stawek_VAT"));
    }

    /**
     * The remaining window queries return fixed values: no content component and no location,
     * always visible and active, never enabled.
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
    public Dimension getSize2() {
        // Matches the container size set in addListener.
        return new Dimension(800, 600);
    }
   
}

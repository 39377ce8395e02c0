/*
 * Builds and runs a list-editing window around a StationListDelegate. addListener lays out the
 * delegate's table, a save and close row, and a side column of list buttons, and binds their keys
 * in dialogState. The listener classes call back into this editor, which checks editable and
 * passes the action to the delegate. In station mode a combo lists the stations with its selection
 * kept on the first entry, station ids are written to ParamConfig, and the factory's keyboard is
 * used instead of MainApplication's keypad. setModal confirms and close3 discards; both close the
 * host and reset the keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.Receipt2;

public class StationListEditor implements WindowHandle {

	/**
	 * addListener sets this and setModal and close3 clear it. openEditor, openEditors,
	 * confirmDelete and confirmDeleteAll call host.getContainer(), so they need addListener to
	 * have run and the window to be still open.
	 */
	PanelView host = null;
	
    /**
     * This comes from the delegate in addListener. The mouse, focus and import listeners read it.
     */
    JTable table = null;
    
    /**
     * Created only in station mode, where onEdit reads its selected StationItem.
     */
    JComboBox stationCombo = null;
    
    private KeyboardButton saveButton = null;
    
    PosWindow factory=null;
    
    /**
     * A new binding set is created on each addListener call. refresh checks it for null, so
     * nothing is installed before the layout has been built.
     */
    private ReceiptKeyBindings dialogState;
    
    private StationListDelegate delegate;
    /**
     * When false, onAdd, selectItem and onEdit return at once, and the save, add, edit and delete
     * buttons are disabled. The export and import buttons stay enabled.
     */
    private boolean editable=true;
    /**
     * Station mode chooses the keyboard source, skips the table font styling, adds the station
     * combo and writes station ids to ParamConfig.
     */
    private boolean stationMode=false;
    
    final void onAdd() {
        if (!editable) return;
        delegate.addNew();
    }
    
    final void selectItem(int itemIndex) {
        if (!editable) return;
        delegate.selectStation(itemIndex);
    }
    
    final void onEdit(Receipt2 station){
       if (!editable) return;
       // The selected StationItem's id is passed to removeStation. The ids are saved before
       // replaceStation runs, and replaceStation is called in both modes.
       if (stationMode){
            this.delegate.removeStation(((StationItem)this.stationCombo.getSelectedItem()).getId());
            this.saveStationIds();
       }
       delegate.replaceStation(station);
    }
    
    // Stores the ids of all listed stations in the parameter configuration
    private void saveStationIds(){
        // With no stations nothing is written, and the stored configuration is left as it was.
        if (this.delegate.getStations().length > 0){
            StationItem[]  stations = this.delegate.getStations();
            ArrayList<Integer> stationList = new ArrayList();
            for (int i=0;i<stations.length;i++){
                stationList.add(stations[i].getId());
            }                        
            pl.com.galnolix.paramconfig.ParamConfig.setCashDesks(stationList);
        }
    }
    
    final void openEditor(Receipt2 station){
        delegate.openEditor(station, host.getContainer());
    }
    
    final void openEditors(Receipt2[] stations){
        delegate.openEditors(stations, host.getContainer());
    }
    
    final void confirmDelete(Receipt2 station){
        delegate.confirmDelete(station, host.getContainer());
    }
    
    final void confirmDeleteAll(Receipt2[] stations){
        delegate.confirmDeleteAll(stations, host.getContainer());
    }
    
    public StationListEditor(PosWindow factory, StationListDelegate delegate, boolean editable, boolean stationMode) {
        super();
        this.delegate=delegate;
        this.factory=factory;
        this.editable=editable;
        this.stationMode=stationMode;
        // In station mode the ids are saved as soon as the editor is built, before any window
        // exists.
        if (stationMode) this.saveStationIds();
    }


    /**
     * Discard path: the delegate drops its changes, the host is closed, and the key bindings
     * are cleared. Clearing host to null makes a repeated call skip close().
     */
    final void close3() {
        delegate.discard();
        if (host != null)
            host.close();
        host = null;
        close();
    }

    @Override
    public void setModal(boolean modal) {
        // The argument is ignored. confirm runs before the host check, so it runs on every call,
        // even after the window has closed.
        delegate.confirm();
        if (host != null)
            host.close();
        host = null;
        close();
    }

    @Override
    public Dimension getSize2() throws ProcessingException {
    	// This always throws ProcessingException with an empty message, so callers must handle it.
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
    public Point getLocation(){
        return null;
    }
    

    @Override
    public void addListener(PanelView host) {
        dialogState = new ReceiptKeyBindings();
        this.host = host;
        this.host.getContainer().setLayout(new BorderLayout());
        JPanel pButtonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // The save button is created only when the delegate allows saving, and it is disabled when
        // the editor is not editable.
        if (delegate.canSave()){
            saveButton = factory.createButton(IconRegistry.OK, IconPosition.ICON_ON_LEFT);
            saveButton.bindKeys(delegate.getSaveShortcut().getKeyCode(),
                    dialogState, delegate.getSaveShortcut().getKeyText());
            saveButton.setText(MessageBundle3.getInstance().getString("TVEEditList.Zapisz"));
            saveButton.setEnabled(editable);
            saveButton.addActionListener(new SaveListener2(this));
            pButtonPane.add(saveButton);
        }
        // The close button is always present, and its label comes from the delegate.
        KeyboardButton backButton = factory.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
        backButton.bindKeys(delegate.getCloseShortcut().getKeyCode(),
                dialogState, delegate.getCloseShortcut().getKeyText());
        backButton.setText(delegate.getCloseLabel());
        backButton.addActionListener(new CancelListener3(this));
        pButtonPane.add(backButton);
        this.host.getContainer().add(pButtonPane, BorderLayout.SOUTH);


        JPanel tablePanel = new JPanel(new SpringLayout());
        table = delegate.getTable();
        // Outside station mode the table uses the application table font with a row height of the
        // font size plus 6, so a 14-point font gives 20-pixel rows.
        if (!stationMode){
            table.setFont(ApplicationContext.getSettings().getTableFont());
            table.setRowHeight(ApplicationContext.getSettings().getTableFont().getSize()+6);
            table.getTableHeader().setFont(ApplicationContext.getSettings().getTableFont());
            
        }
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // This needs the table to have at least one row; on an empty table setRowSelectionInterval
        // throws IllegalArgumentException.
        table.setRowSelectionInterval(0, 0);
        table.getTableHeader().setReorderingAllowed(false);
        table.addMouseListener(new StationListMouseListener(this));
        table.addFocusListener(new TableFocusListener2(this));

        JScrollPane tableScroll = new JScrollPane(table);
        tableScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        
        tablePanel.add(tableScroll);
        // A single-cell grid that gives the table a 10-pixel margin and padding.
        SpringLayoutGrid.makeCompactGrid(tablePanel,
                1, 1, //rows, cols
                10, 10, //initialX, initialY
                10, 10); //xPad, yPad

        JPanel tablePadding = new JPanel(new BorderLayout());

        tablePadding.add(tablePanel, BorderLayout.CENTER);
        this.host.getContainer().add(tablePadding, BorderLayout.CENTER);
    
        JPanel listButtonPane = new JPanel(new SpringLayout());
        if (delegate.canAdd()){
            KeyboardButton addButton = factory.createButton(IconRegistry.ADD, IconPosition.ICON_ON_LEFT);
            addButton.bindKeys(delegate.getAddShortcut().getKeyCode(),
                    dialogState, delegate.getAddShortcut().getKeyText());
            addButton.setText(MessageBundle3.getInstance().getString("TVEEditList.Dodaj"));
            addButton.setEnabled(editable);
    
            addButton.addActionListener(new AddListener(this));
            listButtonPane.add(addButton);
        }
        if (delegate.canEdit()){
            KeyboardButton editButton = factory.createButton(IconRegistry.EDIT, IconPosition.ICON_ON_LEFT);
            editButton.bindKeys(delegate.getEditShortcut().getKeyCode(),
                    dialogState, delegate.getEditShortcut().getKeyText());
            editButton.setText(MessageBundle3.getInstance().getString("TVEEditList.Edytuj"));
            editButton.setEnabled(editable);
    
            editButton.addActionListener(new StationEditListener(this));
            listButtonPane.add(editButton);
        }
    
        if (delegate.canDelete()){
            KeyboardButton deleteButton = factory.createButton(IconRegistry.DELETE, IconPosition.ICON_ON_LEFT);
            deleteButton.bindKeys(delegate.getDeleteShortcut().getKeyCode(),
                    dialogState, delegate.getDeleteShortcut().getKeyText());
            deleteButton.setText(MessageBundle3.getInstance().getString("TVEEditList.Usun"));
            deleteButton.setEnabled(editable);
    
            deleteButton.addActionListener(new DeleteListener(this));
            listButtonPane.add(deleteButton);
        }
        // The export and import buttons are added whatever editable and the can-flags say. The two
        // "all" buttons below them get no shortcut key.
        KeyboardButton exportButton = factory.createButton(IconRegistry.EXPORT, IconPosition.ICON_ON_LEFT);
        exportButton.bindKeys(delegate.getExportShortcut().getKeyCode(),
                dialogState, delegate.getExportShortcut().getKeyText());
        exportButton.setText(MessageBundle3.getInstance().getString("TVEEditList.Eksportuj"));
        exportButton.addActionListener(new ExportListener(this));
        listButtonPane.add(exportButton);
        
        KeyboardButton importButton = factory.createButton(IconRegistry.IMPORT, IconPosition.ICON_ON_LEFT);
        importButton.bindKeys(delegate.getImportShortcut().getKeyCode(),
                dialogState, delegate.getImportShortcut().getKeyText());
        importButton.setText(MessageBundle3.getInstance().getString("TVEEditList.Importuj"));
        importButton.addActionListener(new ImportListener(this));
        listButtonPane.add(importButton);
    
        KeyboardButton exportAllButton = factory.createButton(IconRegistry.EXPORT, IconPosition.ICON_ON_LEFT);
        exportAllButton.setText("Eksportuj wszystkie");
        exportAllButton.addActionListener(new ExportAllListener(this));
        listButtonPane.add(exportAllButton);
        
        KeyboardButton importAllButton = factory.createButton(IconRegistry.IMPORT, IconPosition.ICON_ON_LEFT);
        importAllButton.setText("Importuj wszystkie");
        importAllButton.addActionListener(new ImportAllListener(this));
        listButtonPane.add(importAllButton);

        // The number of rows equals the number of buttons actually added, so all seven buttons
        // give 7 rows and none of the optional ones give 4.
        SpringLayoutGrid.makeCompactGrid(listButtonPane,
                listButtonPane.getComponentCount(), 1, //rows, cols
                10, 10, //initialX, initialY
                10, 10); //xPad, yPad

        this.host.getContainer().add(listButtonPane, BorderLayout.EAST);
        this.host.setTitle(delegate.getTitle());
        
        if (stationMode){
            // The combo is built from getStations and is disabled when there are fewer than two
            // stations.
            stationCombo = new JComboBox(delegate.getStations());
            stationCombo.addActionListener(new ComboResetListener(this));
            stationCombo.setRenderer(new StationRenderer(this));
            if (delegate.getStations().length<2) stationCombo.setEnabled(false);
            BorderLayout BoxComboLayout = new BorderLayout();
            BoxComboLayout.setHgap(5);
            JPanel StationChoicePanel = new JPanel(BoxComboLayout);
            StationChoicePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
            StationChoicePanel.add(new JLabel("Stanowisko:"),BorderLayout.WEST);
            StationChoicePanel.add(stationCombo,BorderLayout.CENTER);
            tablePadding.add(StationChoicePanel, BorderLayout.NORTH);
        }
    }
    
    @Override
    public Component getContentComponent() throws ProcessingException {
    	// This always throws ProcessingException with an empty message.
    	throw new ProcessingException("");	
    }

    @Override
    public void refresh() {
        // This does nothing before addListener. In station mode the bindings go to the factory's
        // keyboard, otherwise to the application keypad.
        if (this.dialogState != null)
            if (this.stationMode) this.factory.getKeyboard().setDispatcher(this.dialogState);
            else  MainApplication.getKeypad().setDispatcher(this.dialogState);
    }

    @Override
    public void close() {
    	 // Resets the same keyboard that refresh used, but does not close the host window.
    	 if (stationMode) this.factory.getKeyboard().reset();
         else  MainApplication.getKeypad().reset();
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

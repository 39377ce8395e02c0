/*
 * Shows a customer's discount levels in a table inside a host window, and lets the user add, edit
 * or delete them through modal editor dialogs. The host must call addListener first; it creates
 * the key binding set, then adds the lazily built panel, table and buttons to the window. refresh
 * installs those bindings on the shared keyboard and close resets it. Each add, edit or delete
 * goes through the data source, writes an audit record when a log is set, then revalidates the
 * table and lays out the host window again.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;

/**
 *
 * Panel edycji poziomów rabatowych klienta
 */
class DiscountLevelListPanel implements WindowHandle {

	/**
	 * Host window set by addListener. It is null before that call and after setModal, so every
	 * relayout call checks it first.
	 */
	private PanelView parentWindow;
    /**
     * Supplies the level list shown in the table, the editor holders for new and existing rows,
     * and delete and level numbering by row.
     */
    private final PaymentContext dataSource;
    private JPanel contentPanel = null;
    private JPanel buttonPanel = null;
    private KeyboardButton exitButton = null;
    private JScrollPane tableScrollPane = null;
    /**
     * Package-visible and built on the first call to getLevelTable.
     */
    JTable levelTable = null;
    private JPanel toolbarPanel = null;
    private KeyboardButton addButton = null;
    private KeyboardButton editButton = null;
    private KeyboardButton deleteButton = null;
    private JPanel eastPanel = null;
    /**
     * Shortcut key maps read from the theme in the constructor. The buttons bind them when they
     * are built, so they must not be null by then.
     */
    private Key2 exitShortcut = null;
    private Key2 addShortcut = null;
    private Key2 deleteShortcut = null;
    private Key2 editShortcut = null;
    private PosWindow mainWindow = null;
    private ChooserTheme resourceFactory = null;
    /**
     * Created in addListener. Each button binds its shortcut into this set, and refresh installs
     * it as the keyboard dispatcher.
     */
    private ReceiptKeyBindings selectionState;
    /**
     * Optional audit log. Every audit write is skipped when it is null.
     */
    private MonitoringBuilder auditLog = null;
    /**
     * Turns level numbers into the id strings stored in audit records.
     */
    private UdrIdFactory formatter = null;
    /**
     * When false, the table gets no mouse listener, and the add and delete buttons start disabled.
     */
    private boolean editable = false;

    /**
     * Stores the collaborators and reads the four shortcut key maps from the theme. No Swing
     * component is built until addListener runs.
     */
    DiscountLevelListPanel(PosWindow mainWindow,
            PaymentContext dataSource,
            ChooserTheme resourceFactory,boolean _editable,MonitoringBuilder _auditLog) {

        this.dataSource = dataSource;
        this.resourceFactory = resourceFactory;

        exitShortcut = this.resourceFactory.getMenuKeyMap();
        addShortcut = this.resourceFactory.getListKeyMap();
        deleteShortcut = this.resourceFactory.getFilterKeyMap();
        editShortcut = this.resourceFactory.getSortKeyMap();
        this.mainWindow = mainWindow;
        this.auditLog = _auditLog;
        editable = _editable;
        formatter = UdrIdFactoryProvider.create();

    }

	@Override
	public void setModal(boolean modal) throws ProcessingException {
		// The flag is ignored. Any call closes the host window if there is one, then drops the
		// reference.
		if (this.parentWindow!=null) this.parentWindow.close();
		parentWindow=null;
	}


	/**
	 * Deletes the level at the given table row after a yes/no question. Only a NO answer cancels;
	 * any other answer goes ahead.
	 */
	void deleteLevel(int row) {
	
		YesNoOption option = mainWindow.askQuestion("",
                MessageBundle6.getInstance().getString("TVEDiscountLevelList.Czy_usunac_poziom_rabatowy"));

		if (option==YesNoOption.NO) return;
	
		try {
			// The audit record is written before deleteLevel runs, while editLevelNumber(row)
			// still refers to the row being removed.
			if (auditLog!=null) auditLog.addSubjectRecord(ModuleRegistry.undefinedModule,formatter.arrayId(new int[]{dataSource.editLevelNumber(row)}),TableNames.discountLevelTable,OperationTypes.removeDiscountLevel,"");
			dataSource.deleteLevel(row);
			levelTable.revalidate();
			// Laying the parent window out again after a change makes it redraw; setModal closes
			// it when the panel is closed.
			if (this.parentWindow!=null) this.parentWindow.relayout(); 
		} catch (CustomerEditingException e) {
	        // A CustomerEditingException from the data source is shown as an error dialog, and the
	        // table and window are not refreshed.
	        mainWindow.showError(MessageBundle6.getInstance().getString("TVEDiscountLevelList.Blad"),
	        		e.getMessage(), e);
		}
		
	}
	
	/**
	 * Dodaje nowy poziom rabatowy
	 */
	final void addLevel() {
        try {
        	
        	// After the dialog returns, isSaved on this holder decides whether an audit record is
        	// written.
        	AmountHolder result = dataSource.createEditor();
        	
        	// A null history and a true flag give an editable editor that records no field
        	// changes.
        	DiscountLevelPanel levelEditor = new DiscountLevelPanel(mainWindow,result,resourceFactory,null,true);
        	mainWindow.showTabDialog(levelEditor, true);
        	
        	if (auditLog!=null && result.isSaved()) {
        		// The new value is logged with two decimals, so a level of 5 is written as 5.00.
        		auditLog.addSimpleRecord(ModuleRegistry.undefinedModule,OperationTypes.addDiscountLevel,result.getValue().toStringFormatted("0.00"));
        	}
        	
        	// The table and host window are refreshed whether or not the dialog saved anything.
        	levelTable.revalidate();
			if (this.parentWindow!=null) this.parentWindow.relayout(); 

		} catch (CustomerEditingException e) {
	        mainWindow.showError(MessageBundle6.getInstance().getString("TVEDiscountLevelList.Blad"),
	        		e.getMessage(), e);
		}
	}
	
	/**
	 * Edycja poziomu rabatowego
	 */

	void editLevel(int row) {
        try {
        	// openEditor(row, false) gives a holder for the level already in that row.
        	AmountHolder result = dataSource.openEditor(row,false);
        	
        	// Filled by the editor with the changed fields, then passed to the change audit
        	// record.
        	FieldList history = new FieldList();
        	// The editor can change the level only when the data source is not read-only.
        	DiscountLevelPanel levelEditor = new DiscountLevelPanel(mainWindow,result,resourceFactory,history,!dataSource.isReadOnly());
        	mainWindow.showTabDialog(levelEditor, true);
        	
        	if (auditLog!=null && result.isSaved()) {
        		auditLog.addChangeRecord(ModuleRegistry.undefinedModule,formatter.arrayId(new int[]{dataSource.editLevelNumber(row)}),TableNames.discountLevelTable,OperationTypes.removeDiscountLevel,"",history);
        	}
        	
        	levelTable.revalidate();
			if (this.parentWindow!=null) this.parentWindow.relayout(); 

		} catch (CustomerEditingException e) {
	        mainWindow.showError(MessageBundle6.getInstance().getString("TVEDiscountLevelList.Blad"),
	        		e.getMessage(), e);
		}	
	}

	@Override
	public void refresh() {
		// selectionState is null until addListener runs. Until then, refresh leaves the keyboard
		// dispatcher unchanged.
		if (this.selectionState!=null)
			this.mainWindow.getKeyboard().setDispatcher(selectionState);
	}

	@Override
	public void close() {
		// Resets the main window's shared keyboard when the panel closes, undoing what refresh
		// installed.
		this.mainWindow.getKeyboard().reset();
	}
	
	@Override
	public void setResizable2(boolean resizable) {
		
	}

	@Override
	public Component getContentComponent() {
		// Building the table here if needed means the content component exists even before the
		// panel is laid out.
		return this.getLevelTable();
	}

	@Override
	public boolean isVisibleOnScreen() {
		return false;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public Dimension getSize2() throws ProcessingException {
		// Size cannot be queried for this panel; every call throws a ProcessingException.
		throw new ProcessingException("");
	}

	@Override
	public Point getLocation() {
		 return null;
	}

	@Override
	public void addListener(PanelView window) {
		// The key bindings must exist before getContentPanel builds the buttons, because each
		// button binds its shortcut into them while it is created.
		this.selectionState = new ReceiptKeyBindings();
		this.parentWindow=window;
		this.parentWindow.getContainer().add(this.getContentPanel());
		this.parentWindow.setTitle(MessageBundle6.getInstance().getString("TVEDiscountLevelList.Poziomy_rabatow"));
	}
	
    /**
     * This method initializes contentPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getContentPanel() {
        // Built once. The buttons go south, the table in the center and the add/edit/delete column
        // east; 456x185 is only an initial size.
        if (contentPanel == null) {
            contentPanel = new JPanel();
            contentPanel.setLayout(new BorderLayout());
            contentPanel.setSize(new Dimension(456, 185));
            contentPanel.add(getButtonPanel(), BorderLayout.SOUTH);
            contentPanel.add(getTablePane(), BorderLayout.CENTER);
            contentPanel.add(getEastPanel(), BorderLayout.EAST);
        }
        return contentPanel;
    }

    /**
     * This method initializes buttonPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout());
            buttonPanel.add(getExitButton(), null);
        }
        return buttonPanel;
    }

    /**
     * This method initializes exitButton
     * 
     * @return KeyboardButton
     */
    private KeyboardButton getExitButton() {
        if (exitButton == null) {
            exitButton = this.mainWindow.createButton(this.resourceFactory
                    .getBodyStyle(), IconPosition.ICON_ON_LEFT);
            // The exit shortcut goes into selectionState, so it only reaches the keyboard once
            // refresh installs that set.
            exitButton.bindKeys(exitShortcut.getKeyCode(), this.selectionState, exitShortcut.getModifiers());
            exitButton.setText(MessageBundle6.getInstance().getString("TVEDiscountLevelList.Wyjscie"));
            exitButton.addActionListener(new DiscountLevelExitListener(this));
        }
        return exitButton;
    }

    /**
     * This method initializes tableScrollPane
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getTablePane() {
        if (tableScrollPane == null) {
            tableScrollPane = new JScrollPane();
            tableScrollPane.setViewportView(getLevelTable());
        }
        return tableScrollPane;
    }

    /**
     * This method initializes levelTable
     * 
     * @return javax.swing.JTable
     */
    private JTable getLevelTable() {
        if (levelTable == null) {
            levelTable = new JTable();
            // The table model wraps the data source's list, which is how revalidate after a change
            // shows the current levels.
            levelTable.setModel(DocumentFactory4.createWriter(this.dataSource.getList()));
            levelTable.setPreferredScrollableViewportSize(new Dimension(250,250));
            levelTable.setFont(this.resourceFactory.getBaseFont());
            // Row height is the base font size plus 6 pixels, so a 14-point font gives 20-pixel
            // rows.
            levelTable.setRowHeight(this.resourceFactory.getBaseFont()
                    .getSize() + 6);
            // Single selection matches the delete and edit methods, which each take one row index.
            levelTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            levelTable.getTableHeader().setFont(
                    this.resourceFactory.getBaseFont());
            // Reordering is off, so view columns 0 and 1 below stay the model's first two columns.
            levelTable.getTableHeader().setReorderingAllowed(false);
            // Only an editable list reacts to mouse events on the table.
            if (editable) levelTable.addMouseListener(new DiscountLevelTableMouseListener(this));
            // The first two columns are right-aligned. The model needs at least two columns, or
            // getColumn throws.
            levelTable.getColumnModel().getColumn(0)
                    .setCellRenderer(new QueueTableCellRenderer(SwingConstants.RIGHT));
            levelTable.getColumnModel().getColumn(1)
            .setCellRenderer(new QueueTableCellRenderer(SwingConstants.RIGHT));
        }
        return levelTable;
    }

    /**
     * This method initializes toolbarPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel createButtonPanel() {
        if (toolbarPanel == null) {

            // Add goes in grid row 0 and edit in row 1. Delete goes in row 3 and spans two
            // columns; row 2 holds nothing, so it takes no height.
            GridBagConstraints addBtnConstraints = new GridBagConstraints();
            addBtnConstraints.gridy = 0;
            addBtnConstraints.gridx = 0;
            addBtnConstraints.ipadx = 15;
            addBtnConstraints.ipady = 3;
            addBtnConstraints.gridwidth = 1;
            addBtnConstraints.fill = GridBagConstraints.HORIZONTAL;
            addBtnConstraints.insets = new Insets(5, 5, 0, 5);

            GridBagConstraints deleteBtnConstraints = new GridBagConstraints();
            deleteBtnConstraints.gridy = 3;
            deleteBtnConstraints.ipadx = 15;
            deleteBtnConstraints.ipady = 3;
            deleteBtnConstraints.gridwidth = 2;
            deleteBtnConstraints.gridheight = 1;
            deleteBtnConstraints.weightx = 0.0;
            deleteBtnConstraints.anchor = GridBagConstraints.CENTER;
            deleteBtnConstraints.fill = GridBagConstraints.HORIZONTAL;
            deleteBtnConstraints.insets = new Insets(5, 5, 0, 5);
            deleteBtnConstraints.gridx = 0;

            GridBagConstraints editBtnConstraints = new GridBagConstraints();
            editBtnConstraints.gridy = 1;
            editBtnConstraints.ipadx = 15;
            editBtnConstraints.ipady = 3;
            editBtnConstraints.gridwidth = 1;
            editBtnConstraints.fill = GridBagConstraints.HORIZONTAL;
            editBtnConstraints.insets = new Insets(5, 5, 0, 5);
            editBtnConstraints.gridx = 0;

            toolbarPanel = new JPanel();
            toolbarPanel.setLayout(new GridBagLayout());
            // The order of adding does not matter here, because each set of constraints fixes its
            // own gridy.
            toolbarPanel.add(getAddButton(), addBtnConstraints);
            toolbarPanel.add(getDeleteButton(), deleteBtnConstraints);
            toolbarPanel.add(getEditButton(), editBtnConstraints);
            
            // This must come after the buttons exist, because updateButtonsEnabled skips any
            // button that is still null.
            updateButtonsEnabled(editable);
        }
        return toolbarPanel;
    }

    /**
     * Each button is created once, with its own theme style, shortcut, label and listener. Add,
     * edit and delete follow the same pattern.
     */
    private KeyboardButton getAddButton() {
        if (addButton == null) {
            addButton = this.mainWindow.createButton(resourceFactory.getInfoStyle(), IconPosition.ICON_ON_LEFT);
            addButton.bindKeys(addShortcut.getKeyCode(), this.selectionState, addShortcut.getModifiers());
            addButton.setText(MessageBundle6.getInstance().getString("TVEDiscountLevelList.Dodaj"));
            addButton.addActionListener(new DiscountLevelAddListener(this));
        }
        return addButton;
    }

    private KeyboardButton getEditButton() {
        if (editButton == null) {
            // The edit shortcut is bound into selectionState like the others, and clicks go to
            // DiscountLevelEditListener.
            editButton = this.mainWindow.createButton(resourceFactory.getTitleBarStyle(), IconPosition.ICON_ON_LEFT);
            editButton.bindKeys(editShortcut.getKeyCode(), this.selectionState, editShortcut.getModifiers());
            editButton.setText(MessageBundle6.getInstance().getString("TVEDiscountLevelList.Edytuj"));
            editButton.addActionListener(new DiscountLevelEditListener(this));
        }
        return editButton;
    }

    private KeyboardButton getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = this.mainWindow.createButton(resourceFactory.getFooterBarStyle(), IconPosition.ICON_ON_LEFT);
            deleteButton.bindKeys(deleteShortcut.getKeyCode(), this.selectionState, deleteShortcut.getModifiers());
            deleteButton.setText(MessageBundle6.getInstance().getString("TVEDiscountLevelList.Usun"));
            deleteButton.addActionListener(new DiscountLevelDeleteListener(this));

        }
        return deleteButton;
    }

    /**
     * This method initializes eastPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getEastPanel() {
        // Placing the button column at the north of a BorderLayout panel keeps the buttons at
        // their preferred height at the top.
        if (eastPanel == null) {
            eastPanel = new JPanel();
            eastPanel.setLayout(new BorderLayout());
            eastPanel.add(createButtonPanel(), BorderLayout.NORTH);
        }
        return eastPanel;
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
	 * Add and delete follow the flag. The edit button is changed only when the flag is false, so
	 * passing true leaves it as it was.
	 */
	private void updateButtonsEnabled(boolean enabled) {
		if (this.addButton != null)
			this.addButton.setEnabled(enabled);
		if (this.deleteButton != null)
			this.deleteButton.setEnabled(enabled);
		if (this.editButton != null && !enabled)
			this.editButton.setEnabled(enabled);
	}

}

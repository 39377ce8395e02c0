/*
 * Shows the operator list as a table in a host window, either to manage operators with add, edit
 * and delete buttons or, in picker mode, to choose one and hand its row to an OperatorSession3.
 * The constructors only store collaborators, take key styles from ShiftSettings and hook an
 * OperatorListRefreshListener into the model's operator list. addListener later receives the
 * PanelView and builds all components, so the table and buttons are null until then. Button and
 * double-click handlers route to addOperator, viewOperator, confirmDeleteOperator and
 * selectOperator, which work through ViewState2 and open OperatorEditPanel tabs on the host.
 * setModal and selectOperator close the model and the window and reset the host keyboard, leaving
 * both references null.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;

class OperatorListPanel implements WindowHandle {

	private ShiftSettings config = null;
	private PosWindow host = null;

	private PanelView window = null;
	private ViewState2 model = null;

	JTable table = null;
	
	private JButton selectButton = null;
	
	private KeyboardButton exitButton = null;
	private OperatorSession3 pickerSource = null;
	
	/**
	 * Key styles taken from ShiftSettings; addListener binds the keys and descriptions of a style
	 * to the matching button.
	 */
	Key2 defaultStyle = null;
	Key2 exitStyle = null;
	Key2 pageStyle = null;
	Key2 addStyle = null;
	Key2 deleteStyle = null;
	Key2 editStyle = null;
	/**
	 * Blocks addOperator and confirmDeleteOperator only; viewing depends on the model's read-only
	 * state instead.
	 */
	private boolean editable = true;
	/**
	 * True only when the panel is built through the OperatorSession3 constructor; it decides which
	 * buttons addListener builds and how large the table viewport is.
	 */
	private boolean pickerMode = false;
	/**
	 * Built in addListener and filled with the key bindings of every button; refresh installs it
	 * as the host keyboard's dispatcher.
	 */
	private ReceiptKeyBindings actionBinding;
	/**
	 * Left null by the picker constructor. In that case deletions are not recorded and edit panels
	 * receive a null builder.
	 */
	private MonitoringBuilder auditLog;
	private KeyboardButton addButton = null;
	private KeyboardButton editButton = null;
	private KeyboardButton deleteButton = null;

	/**
	 * List mode: there is no picker session, and deletions are audited through monitor when it is
	 * non-null.
	 */
	OperatorListPanel(PosWindow host, ViewState2 view, ShiftSettings settings, boolean editable, MonitoringBuilder monitor) {
		this.host = host;
		this.pickerSource = null;
		this.model = view;
		this.pickerMode = false;
		this.config = settings;
		
		defaultStyle = this.config.getKeyOpen();
		exitStyle = this.config.getKeyClose();
		pageStyle = this.config.getKeyPrint();
		addStyle = this.config.getKeyCancel();
		deleteStyle = this.config.getKeySave();
		editStyle = this.config.getKeyNext();
		
		this.editable = editable;
		this.auditLog = monitor;
		
		attachRefreshListener();
	}
	
	/**
	 * Picker mode: the model comes from session, and the session later receives the chosen row
	 * through setMode.
	 */
	OperatorListPanel(PosWindow host, OperatorSession3 session, ShiftSettings settings, boolean editable) {
		this.host = host;
		config = settings;
		
		this.pickerSource = session;
		this.model = session.getModel();
		this.pickerMode = true;
		
		defaultStyle = config.getKeyOpen();
		exitStyle = config.getKeyClose();
		pageStyle = config.getKeyPrint();
		addStyle = this.config.getKeyCancel();
		deleteStyle = config.getKeySave();
		editStyle = config.getKeyNext();
		
		this.editable = editable;
		
		attachRefreshListener();
	}
	
	/**
	 * Registers a listener that revalidates and repaints the table on every callback from the
	 * list; setModal replaces it with a null sort again.
	 */
	private void attachRefreshListener() {
		DriverList source = model.getOperatorList();
		source.setSort(new OperatorListRefreshListener(this));
	}
	
	/**
	 * Remembers the selected row, opens an editor tab for a new operator from the model, then
	 * moves the selection anchor and lead back to that row. A creation failure is shown as an
	 * error with the exception's message.
	 */
	void addOperator() {
		if(!editable) {
			showReadOnlyMessage();
			return;
		}

		int oldSel = table.getSelectedRow();
		try {
			OperatorEditorApi details = model.createOperator();
			OperatorEditPanel operatorEditPanel = new OperatorEditPanel(host, details, config, editable, auditLog);
			host.showTab(operatorEditPanel, true);
			this.selectRow(oldSel);
		} catch (OperatorEditingException e) {
			host.showError(OperatorMessages2.getInstance().getString("TVEOperatorList.Blad"), e.getMessage(), e);
		}
		return;
    }


	/**
	 * -1 means nothing is selected: the user gets a message and the panel stays open. Otherwise
	 * the row index goes to the picker session, then the model, the window and the keyboard are
	 * closed in that order.
	 */
	private void selectOperator(int selRow) {
		if(selRow==-1) {
			host.showMessage(OperatorMessages2.getInstance().getString("TVEOperatorList.INFO"), OperatorMessages2.getInstance().getString("TVEOperatorList.Nie_wybrano_operatora"));
			return;
		}
		
		pickerSource.setMode(selRow);
		
		if (this.model != null)
		{
			this.model.close();
		}
		if (this.window != null)
		{
			this.window.close();
		}
		this.model  = null;
		this.window = null;
		
		close();
	}
	
	/**
	 * Asks for confirmation with the name of the operator at selRow; any answer but YES leaves the
	 * list unchanged.
	 */
	private void confirmDeleteOperator(int selRow) {
		if (!editable) {
			showReadOnlyMessage();
			return;
		}
		
		try {
			String question = OperatorMessages2.getInstance().getString("TVEOperatorList.Czy_na_pewno_usunac_operatora") + this.model.getOperatorName(selRow) + " ?";
			if (host.askQuestion(OperatorMessages2.getInstance().getString("TVEOperatorList.Pytanie"), question) != YesNoOption.YES) {
				return;
			}
			// The audit record is written before deleteOperator runs, using the operator id read
			// at selRow.
			if(auditLog != null) {
				auditLog.addSubjectRecord(ModuleRegistry.undefinedModule, this.model.getOperatorId(selRow), OperatorTableRegistry.operatorTable, OperatorOperationRegistry.removeOperator, "");
			}
			this.model.deleteOperator(selRow);
			table.requestFocus(true);
		} catch (OperatorEditingException e) {
			// The cause's message is preferred when there is one, so a wrapped error shows the
			// underlying text.
			if(e.getCause() != null) {
				host.showError(OperatorMessages2.getInstance().getString("TVEOperatorList.Blad"), e.getCause().getMessage(), e);
			}
			else {
				host.showError(OperatorMessages2.getInstance().getString("TVEOperatorList.Blad"), e.getMessage(), e);
			}
		}
		return;
	}

	/**
	 * Opens the operator at the given row with false as the second argument and shows it in an
	 * editor tab. The tab may edit only when the model is not read-only, whatever the editable
	 * flag says.
	 */
	private void viewOperator(int oldSel) {
		try {
			OperatorEditorApi details = this.model.openOperator(oldSel, false);
			OperatorEditPanel operatorEditPanel = new OperatorEditPanel(host, details, config, !model.isReadOnly(), auditLog);
			this.host.showTab(operatorEditPanel, true);
			this.table.requestFocus(true);
		} catch (OperatorEditingException e) {
			host.showError(OperatorMessages2.getInstance().getString("TVEOperatorList.Blad"), e.getMessage(), e);
		}
		return;
	}

	/**
	 * Ignores its argument and tears the panel down. It closes the window, clears the list's sort
	 * hook before closing the model, drops both references and resets the host keyboard.
	 */
	@Override
	public void setModal(boolean b) {
		if (this.window != null) {
			this.window.close();
		}
		if(this.model != null) {
			this.model.getOperatorList().setSort((SortSpec)null);
			this.model.close();
		}
		this.model  = null;
		this.window = null;

		close();
	}
	
	/**
	 * Scrolls the row's first cell into view and moves the selection model's anchor and lead to
	 * that row.
	 */
	private void selectRow(int row) {
		this.table.scrollRectToVisible(this.table.getCellRect(row, 0, true));
		this.table.getSelectionModel().setAnchorSelectionIndex(row);
		this.table.getSelectionModel().setLeadSelectionIndex(row);
	}

	/**
	 * Receives the window and builds the whole UI: the exit button (plus, in picker mode, the
	 * select button) along the bottom, the two-column table in the centre and, outside picker
	 * mode, the add, edit and delete buttons on the right. This must run before any handler or the
	 * refresh listener touches table.
	 */
	@Override
	public void addListener(PanelView listener) {
		this.window = listener;
	
		this.window.getContainer().setLayout(new BorderLayout());

		actionBinding = new ReceiptKeyBindings();
		
        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        if(pickerMode) {
            selectButton = new JButton(OperatorMessages2.getInstance().getString("TVEOperatorList.Wybierz"), config.getButtonOpen().getIcon(37, false));
            selectButton.setFont(config.getTitleFont());
            selectButton.addActionListener(new ActionListener() {
            	public void actionPerformed(ActionEvent e) {
            		selectOperator(table.getSelectedRow());
            		return;
                }
            });
            southPanel.add(selectButton);
        }
        
        // Each KeyboardButton binds its keys into actionBinding; the bindings take effect only
        // once refresh hands actionBinding to the host keyboard.
        exitButton = host.createButton(config.getButtonClose(), IconPosition.ICON_ON_LEFT);
        exitButton.bindKeys(exitStyle.getKeys(), actionBinding, exitStyle.getDescription());
        exitButton.setFont(config.getTitleFont());
        exitButton.setText(OperatorMessages2.getInstance().getString("TVEOperatorList.Wyjscie"));
        exitButton.addActionListener(new OperatorListExitListener(this));
        southPanel.add(exitButton);


        this.window.getContainer().add(southPanel, BorderLayout.SOUTH);

        JPanel panel = new JPanel(new SpringLayout());
		// Columns are chosen by field name, Login then FamilyName, each with a localized header;
		// the column indexes 0 and 1 used below follow this order.
		OperatorTableModel tableModel = OperatorFactory.createTableModel(model.getOperatorList());
		NamedPair values[] = new NamedPair[2];
		values[0] = ConditionFactory.createNamedPair("Login", OperatorMessages2.getInstance().getString("TVEOperatorList.Identyfikator")); 
		values[1] = ConditionFactory.createNamedPair("FamilyName", OperatorMessages2.getInstance().getString("TVEOperatorList.Nazwisko"));
		tableModel.setColumns(values);
		this.table = new JTable(tableModel);
		if(pickerMode) {
			this.table.setPreferredScrollableViewportSize(new java.awt.Dimension(270, 300));
		}
		else {
			this.table.setPreferredScrollableViewportSize(new java.awt.Dimension(260, 250));
		}
		this.table.setFont(config.getFooterFont());
		// Row height follows the footer font: a 14-point font gives 20-pixel rows.
		this.table.setRowHeight(config.getFooterFont().getSize() + 6);
		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.table.getTableHeader().setFont(config.getHeaderFont());
		this.table.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a double click acts, and only when both a row and a column are selected.
				if (e.getClickCount() == 2) {
                	int oldSel = table.getSelectedRow();
					if(oldSel == -1) return;
					int oldColSel = table.getSelectedColumn();
					if (oldColSel == -1) return;

					viewOperator(table.getSelectedRow());
				}
				return;
			}

		});
		JScrollPane sp = new JScrollPane(table);
		sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		panel.add(sp);
	    SpringLayoutGrid.makeCompactGrid(panel, 1, 1, 10, 10, 10, 10);
		this.window.getContainer().add(panel, BorderLayout.CENTER);
		// With auto-resize off, the widths set below stay as given. 100 plus 160 is 260 pixels,
		// which is the width of the list-mode viewport; the 270-pixel picker viewport leaves 10
		// pixels spare.
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.table.getTableHeader().setReorderingAllowed(false);
		
		table.getColumnModel().getColumn(0).setPreferredWidth(100);
		table.getColumnModel().getColumn(1).setPreferredWidth(160);

	    SpringLayoutGrid.makeCompactGrid(panel, 1, 1, 10, 10, 10, 10);
		this.window.getContainer().add(panel, BorderLayout.CENTER);
		if(!pickerMode) {
	        JPanel eastPanel = new JPanel(new SpringLayout());
			
			addButton = host.createButton(this.config.getButtonNext(), IconPosition.ICON_ON_LEFT);
			addButton.bindKeys(addStyle.getKeys(), actionBinding, addStyle.getDescription());
			addButton.setText(OperatorMessages2.getInstance().getString("TVEOperatorList.Dodaj"));
			addButton.addActionListener(new OperatorListAddListener(this));
			
	        editButton = host.createButton(config.getButtonPrint(), IconPosition.ICON_ON_LEFT);
	        editButton.bindKeys(editStyle.getKeys(), actionBinding, editStyle.getDescription());
	    	editButton.setText(OperatorMessages2.getInstance().getString("TVEOperatorList.Edytuj"));
	        editButton.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent e) {
	            // The selected row is passed on even when it is -1, leaving that case to
	            // openOperator.
	            viewOperator(table.getSelectedRow());
	            return;
	          }
	        });
	        deleteButton = host.createButton(config.getButtonPrevious(), IconPosition.ICON_ON_LEFT);
	        deleteButton.bindKeys(deleteStyle.getKeys(), actionBinding, deleteStyle.getDescription());
	    	deleteButton.setText(OperatorMessages2.getInstance().getString("TVEOperatorList.Usun"));
	        deleteButton.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent e) {
	            confirmDeleteOperator(table.getSelectedRow());
	            return;
	          }
	        });
	        
	        eastPanel.add(addButton);
	        eastPanel.add(editButton);
	        eastPanel.add(deleteButton);

		    SpringLayoutGrid.makeCompactGrid(eastPanel, 3, 1, 10, 10, 10, 10);
			this.window.getContainer().add(eastPanel, BorderLayout.EAST);
		}
		
        this.window.setTitle(OperatorMessages2.getInstance().getString("TVEOperatorList.Lista_operatorow"));
        
        // Reads the model's read-only state once, when the UI is built.
        setButtonsEnabled(!model.isReadOnly());
		
	}

	/**
	 * Fixed answers to the WindowHandle queries: never active or enabled, always visible, with no
	 * component or location of its own; the table serves as the content component.
	 */
	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public boolean isEnabled2() {
		return false;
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
	public Component getContentComponent() {
		return table;
	}

	/**
	 * Always throws, so callers cannot get a size from this panel.
	 */
	@Override
	public Dimension getSize2() throws ProcessingException {
		throw new ProcessingException("");
	}

	@Override
	public Point getLocation() {
		return null;
	}

	/**
	 * Reinstalls this panel's key bindings on the host keyboard; does nothing before addListener
	 * has built them.
	 */
	@Override
	public void refresh() {
		if (actionBinding != null)
			host.getKeyboard().setDispatcher(actionBinding);
	}

	/**
	 * Resets the host keyboard; setModal and selectOperator reach it after the model and the
	 * window are closed.
	 */
	@Override
	public void close() {
		host.getKeyboard().reset();
	}

	@Override
	public void setResizable2(boolean newState) {
	}
	
	private void showReadOnlyMessage()
	{
		host.showMessage(OperatorMessages2.getInstance().getString("TVEOperatorList.Edycja_zablokowana"), OperatorMessages2.getInstance().getString("TVEOperatorList.Nie_mozna_edytowac_listy_operatorow"));
	}
	
	/**
	 * A read-only model disables select, add and delete. Edit stays enabled but is relabelled with
	 * the TVEOperatorList.Podglad text, so it still opens operators through viewOperator, which
	 * then passes false as the edit flag. The null checks cover buttons that the current mode
	 * never builds.
	 */
	private void setButtonsEnabled(boolean enabled)
	{
       if (selectButton != null)
    	   selectButton.setEnabled(enabled);
    	   
       if(addButton != null)
           addButton.setEnabled(enabled);
       if(deleteButton != null)
           deleteButton.setEnabled(enabled);
       if(editButton != null && !enabled)
           editButton.setText(OperatorMessages2.getInstance().getString("TVEOperatorList.Podglad"));
	}

}

/*
 * Window that lists customer card formats from a DataSource3 in a table and lets the operator add,
 * edit, delete, save or cancel. addListener must run first: it builds the table and buttons and
 * fills the key bindings in rki, which refresh installs as the keyboard dispatcher and close
 * resets. loadFormats, editFormat and deleteFormat act through a CustomerCardFormatEditor tab or
 * on the selected row, then revalidate the table, and each may queue a monitoring operation in
 * monitoringOperationList. Only saveFormats, after the data source refreshes without error, hands
 * the queued operations to the MonitoringBuilder; setModal calls clearAll on the data source
 * instead.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;

class CustomerCardFormatPanel implements WindowHandle {

	/**
	 * Set by addListener and set back to null when the window is saved or cancelled; every
	 * relayout and close checks it for null.
	 */
	private PanelView formatDialogStack = null;
	private DataSource3 customerCardFormats = null;
	/**
	 * Created in addListener; loadFormats, deleteFormat and editFormat revalidate it, so they must
	 * not run before addListener.
	 */
	JTable table = null;
	private KeyboardButton btnZatwierdz = null;
	private KeyboardButton btnCancel = null;
	private KeyboardButton btnDodaj = null;
	private KeyboardButton btnUsun = null;
	private KeyboardButton btnEdytuj = null;
	/**
	 * Key sets are fetched once in the constructor from customerUtils and bound to the matching
	 * buttons in addListener.
	 */
	private Key2 zatwierdzKeys = null;	
	private Key2 cancelKeys = null;
	private Key2 dodajKeys = null;
	private Key2 usunKeys = null;
	private Key2 edytujKeys = null;
	private PosWindow context = null;
	private ScreenStyle customerUtils = null;
	/**
	 * Built in addListener and installed as the keyboard dispatcher by refresh.
	 */
	private ReceiptKeyBindings rki;
	private MonitoringBuilder monitoringBuilder;
	
	//przechowuje liste operacji o monitorowaniu (na wypadek anulowania dialoagu)
	private  ArrayList monitoringOperationList = null;

	/**
	 * customerUtils must be non-null because all five key sets are read from it here; a null
	 * monitoring builder turns off every monitoring record below.
	 */
	CustomerCardFormatPanel(PosWindow container, DataSource3 customerCardFormatList,ScreenStyle customerUtils,
			MonitoringBuilder mb){
		this.monitoringBuilder = mb;
		monitoringOperationList = new ArrayList();
		this.customerCardFormats = customerCardFormatList;
		this.customerUtils = customerUtils;
		cancelKeys = this.customerUtils.numericKeyboard();
		zatwierdzKeys = this.customerUtils.keypadKeyboard();
		dodajKeys = this.customerUtils.editKeyboard();
		usunKeys = this.customerUtils.listKeyboard();
		this.context = container;
		edytujKeys = this.customerUtils.functionKeyboard();
	}

	final void loadFormats() {
		try{
			// A new row goes through the default cursor; unlike editFormat, the editor gets no
			// change list and true as its last argument.
			RecordCursor formatTableCursor = customerCardFormats.openDefaultCursor();
			CustomerCardFormatEditor edit = new CustomerCardFormatEditor(context, 
					formatTableCursor, 
					customerUtils, 
					null
					, true);

			context.showTab(edit,true);
			// The add record is queued only if the cursor is still open once showTab returns; it
			// stays in the list until saveFormats. A MonitoringException is logged and the table
			// refresh still runs.
			if (monitoringBuilder != null && formatTableCursor.isOpen()){
				try{
					monitoringOperationList.add(MonitoringFactory
							.createOperation(monitoringBuilder.getPosition(),monitoringBuilder.getOperator(),
									monitoringBuilder.getType(),ModuleRegistry.undefinedModule,OperationTypes.addCardFormat,""));
				}catch(MonitoringException e){
					context.getLogger().log(Level.SEVERE, e.getMessage(), e);
				}
			}
			table.revalidate();					
			if(formatDialogStack != null){
				formatDialogStack.relayout();				
			}

		}catch(CustomerEditingException e){
			// A CustomerEditingException from opening the cursor or showing the editor is shown as
			// an error, and nothing is queued.
			context.showError(MessageBundle6.getInstance().getString("TVECustomerCardFormatList.Blad"), e.getMessage(), e);
		}
	}

	void deleteFormat(int selectedRow) {
		try{
			// The question is the localized text, the row's getStringAt value, then a closing
			// quotation mark and a question mark; any answer but YES leaves the row alone.
			String message = MessageBundle6.getInstance().getString("TVECustomerCardFormatList.Czy_na_pewno_usunac_format_karty_o_przedrostku") +
			customerCardFormats.getStringAt(selectedRow) + "\" ?";
			if(context.askQuestion(MessageBundle6.getInstance().getString("TVECustomerCardFormatList.Pytanie"), 
					message) != YesNoOption.YES)
				return;
			if (monitoringBuilder != null){
				try{
					// The removal record takes the row's getColumnColor value as its subject and
					// is built before closeCursor runs on that row; a failure to build it is
					// logged as SEVERE and the row is still processed.
					monitoringOperationList.add(MonitoringFactory.createSubjectOperation(monitoringBuilder.getPosition(),
							monitoringBuilder.getOperator(),monitoringBuilder.getType(),ModuleRegistry.undefinedModule,
							customerCardFormats.getMetaData().getColumnColor(selectedRow),TableNames.cardFormatTable,
							OperationTypes.removeCardFormat,""));
				}catch(MonitoringException me) {
					context.getLogger().log(Level.SEVERE, me.getMessage(), me);
				}catch (CurrencyListException e) {
					context.getLogger().log(Level.SEVERE, e.getMessage(), e);
				}
			}
			customerCardFormats.closeCursor(selectedRow);
			table.revalidate();
			if(formatDialogStack != null){
				formatDialogStack.relayout();				
			}
		}catch(CustomerEditingException e){
			context.showError(MessageBundle6.getInstance().getString("TVECustomerCardFormatList.Blad"), 
							e.getMessage(), e);
		}

	}

	void editFormat(int selectedRow) {
		try {
			// The row is opened with false as the second argument; changeSet goes to the editor
			// and then into the changed-operation record, so the record carries whatever the
			// editor put in it.
			RecordCursor customerCardFormatCursor = customerCardFormats.openCursor(selectedRow, false);
			FieldList changeSet = new FieldList();
			// The editor's last flag is the negation of isReadable(), the same value addListener
			// passes to updateButtons.
			CustomerCardFormatEditor edit = new CustomerCardFormatEditor(context, 
					customerCardFormatCursor, 
					customerUtils, 
					changeSet, !customerCardFormats.isReadable());
			context.showTab(edit, true);
			if (monitoringBuilder != null && customerCardFormatCursor.isOpen()){
				try{
					monitoringOperationList.add(MonitoringFactory
							.createChangedOperation(monitoringBuilder.getPosition(),monitoringBuilder.getOperator(),
									monitoringBuilder.getType(),ModuleRegistry.undefinedModule,
									customerCardFormats.getMetaData().getColumnColor(selectedRow),TableNames.cardFormatTable,
									OperationTypes.editCardFormat,"",changeSet));
				}catch (CurrencyListException e) {
					// A failure to read the row ID is only a warning, other monitoring errors are
					// SEVERE, and neither stops the table refresh.
					context.getLogger().log(Level.WARNING, "Monitoring: Niepowodzenie podczas pobierania ID", e);
				} catch(MonitoringException e){
					context.getLogger().log(Level.SEVERE, e.getMessage(), e);
				}									
			}
			table.revalidate();					
			if(formatDialogStack != null ){
				formatDialogStack.relayout();
			}			
		}catch(CustomerEditingException e){
			context.showError(MessageBundle6.getInstance().getString("TVECustomerCardFormatList.Blad"), 
							e.getMessage(), e);			
		}		
	}

	final void saveFormats() {		
		String question = MessageBundle6.getInstance().getString("TVECustomerCardFormatList.Czy_na_pewno_zapisac_liste_formatow_kart");
		
		// Any answer but YES returns with the data source and the queued operations untouched.
		if(context.askQuestion(MessageBundle6.getInstance().getString("TVECustomerCardFormatList.Pytanie"), 
				question) != YesNoOption.YES)
			return;					

		try{

			// Refresh runs before the operations are handed over; if it fails, the error is shown
			// and the dialog stays open.
			customerCardFormats.refresh();			

			if (monitoringBuilder != null){
				// Queued operations are handed over in the order they were recorded.
				for(MonitoringOperation operation:(ArrayList<MonitoringOperation>)monitoringOperationList){
					monitoringBuilder.addOperation(operation);
				}
			}
		}catch(CustomerEditingException e){
			context.showError(MessageBundle6.getInstance().getString("TVECustomerCardFormatList.Blad"), 
							e.getMessage(), e);			
			return;
		}
		// The view is closed, both references are dropped and close resets the keyboard; after
		// this the panel holds no data source.
		if(formatDialogStack != null){
			formatDialogStack.close();
		}
		customerCardFormats = null;
		formatDialogStack = null;
		close();		
	}

	@Override
	public void setModal(boolean parm1) throws ApplicationException {
		// The operator is asked to confirm abandoning changes only when isEmpty() is true, and
		// declining returns with nothing touched; otherwise clearAll runs without a question.
		if (customerCardFormats.isEmpty()){
			String question = MessageBundle6.getInstance().getString("TVECustomerCardFormatList.Czy_na_pewno_zrezygnowac_z_zapisu_zmian_listy_formatow_kart");
			if(context.askQuestion(MessageBundle6.getInstance().getString("TVECustomerCardFormatList.Pytanie"),
								question) != YesNoOption.YES)
				return;
		}
		// On this path the queued monitoring operations are never handed to the builder.
		customerCardFormats.clearAll();
		if(formatDialogStack != null)
			formatDialogStack.close();
		customerCardFormats = null;		
		formatDialogStack = null;
		close();		
	}

	/**
	 * Like getContentComponent, always throws a ProcessingException with an empty message.
	 */
	@Override
	public Dimension getSize2()throws ProcessingException {
		throw new ProcessingException("");
	}

	/**
	 * Fixed answers: always visible, never active, no location.
	 */
	@Override
	public boolean isVisibleOnScreen() {
		return true;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public void addListener(PanelView dialog) {
		formatDialogStack = dialog;
		// Save and Cancel sit in a centred row at the bottom, the table in the centre, and Add,
		// Edit and Delete are stacked on the right.
		BorderLayout mainPanelLayout = new BorderLayout();
		formatDialogStack.getContainer().setLayout(mainPanelLayout);	
		// rki must exist before the bindKeys calls below, since every button registers its keys in
		// it.
		rki = new ReceiptKeyBindings();
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		btnZatwierdz = context.createButton(customerUtils.primaryButtonStyle(),IconPosition.ICON_ON_LEFT);		
		btnZatwierdz.bindKeys(zatwierdzKeys.getKeys(), rki, zatwierdzKeys.getDescription());

		btnZatwierdz.setText(MessageBundle6.getInstance().getString("TVECustomerCardFormatList.Zapisz"));
		btnZatwierdz.addActionListener(new ConsentRefreshAction(this));
		buttonsPanel.add(btnZatwierdz);

		btnCancel = context.createButton(customerUtils.secondaryButtonStyle(),IconPosition.ICON_ON_LEFT);		
		btnCancel.bindKeys(cancelKeys.getKeys(), rki, cancelKeys.getDescription());

		btnCancel.setText(MessageBundle6.getInstance().getString("TVECustomerCardFormatList.Anuluj"));
		btnCancel.addActionListener(new ConsentCloseAction(this));
		buttonsPanel.add(btnCancel);
		formatDialogStack.getContainer().add(buttonsPanel,BorderLayout.SOUTH); 


		JPanel tablePanel = new JPanel(new SpringLayout());
		table = new JTable(DocumentFactory4.createReport(customerCardFormats.getMetaData()));
		table.setPreferredScrollableViewportSize(new Dimension(350, 200));
		table.setFont(customerUtils.titleFont());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setFont(customerUtils.titleFont());					
		table.getTableHeader().setReorderingAllowed(false);
		// The fixed widths assume the report model has at least four columns; getColumn(3) throws
		// otherwise.
		table.getColumnModel().getColumn(0).setPreferredWidth(80);
		table.getColumnModel().getColumn(1).setPreferredWidth(80);
		table.getColumnModel().getColumn(2).setPreferredWidth(80);
		table.getColumnModel().getColumn(3).setPreferredWidth(80);
		table.getColumnModel().getColumn(2).setCellRenderer(new QueueTableCellRenderer(SwingConstants.RIGHT));
					
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);		
		tablePanel.add(scrollPane);		
		// One cell holding the scroll pane, with 10-pixel margins and gaps.
		SpringLayoutGrid.makeCompactGrid(tablePanel, 1, 1, 10, 10, 10, 10);

		formatDialogStack.getContainer().add(tablePanel,BorderLayout.CENTER);		
		
		JPanel actionButtonsPanel = new JPanel(new SpringLayout());
		btnDodaj   = context.createButton(customerUtils.dangerButtonStyle(),IconPosition.ICON_ON_LEFT);
		btnDodaj.bindKeys(dodajKeys.getKeys(), rki, dodajKeys.getDescription());
		btnDodaj.setText(MessageBundle6.getInstance().getString("TVECustomerCardFormatList.Dodaj"));
		btnDodaj.addActionListener(new ConsentSaveAction(this));
		btnEdytuj  = context.createButton(customerUtils.infoButtonStyle(),IconPosition.ICON_ON_LEFT);
		btnEdytuj.bindKeys(edytujKeys.getKeys(), rki, edytujKeys.getDescription());
		btnEdytuj.setText(MessageBundle6.getInstance().getString("TVECustomerCardFormatList.Edytuj"));
		btnEdytuj.addActionListener(new ConsentEditAction(this));
		btnUsun    = context.createButton(customerUtils.disabledButtonStyle(),IconPosition.ICON_ON_LEFT);
		btnUsun.bindKeys(usunKeys.getKeys(), rki, usunKeys.getDescription());
		btnUsun.setText(MessageBundle6.getInstance().getString("TVECustomerCardFormatList.Usun"));
		btnUsun.addActionListener(new ConsentDeleteAction(this));
		actionButtonsPanel.add(btnDodaj);
		actionButtonsPanel.add(btnEdytuj);
		actionButtonsPanel.add(btnUsun);
		
		// Three rows by one column: Add, Edit and Delete from top to bottom.
		SpringLayoutGrid.makeCompactGrid(actionButtonsPanel, 3, 1, 10, 10, 10, 10);
		formatDialogStack.getContainer().add(actionButtonsPanel,BorderLayout.EAST);
		formatDialogStack.setTitle(MessageBundle6.getInstance().getString("TVECustomerCardFormatList.Lista_formatow_kart"));
		// Buttons start enabled only when isReadable() is false.
		updateButtons(!customerCardFormats.isReadable());
	}

	@Override
	public Component getContentComponent() throws ProcessingException {
		throw new ProcessingException("");
	}

	@Override
	public void refresh() {
		// Re-installs this window's bindings each time the dialog stack refreshes it; before
		// addListener there is nothing to install.
		if (rki != null){
			context.getKeyboard().setDispatcher(rki);			
		}				
	}

	@Override
	public void close() {
		context.getKeyboard().reset();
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

	/**
	 * The null checks let this run before the buttons exist. Cancel and Edit are never disabled;
	 * when disabled, Edit is relabelled with the preview text instead, and nothing here sets the
	 * label back.
	 */
	private void updateButtons(boolean enabled){
		if (btnZatwierdz != null)
			btnZatwierdz.setEnabled(enabled);
		if (btnDodaj != null)
			btnDodaj.setEnabled(enabled);
		if (btnUsun != null)
			btnUsun.setEnabled(enabled);
		if (btnEdytuj != null && enabled == false){
			btnEdytuj.setText(MessageBundle6.getInstance().getString("TVECustomerCardFormatList.Podglad"));
		}
	}
}

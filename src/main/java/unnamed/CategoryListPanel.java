package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;

/**
 * Category list dialog content. It works in manage mode (add/edit/delete) or select mode, where
 * the chosen row goes to a listener or a payment session.
 */
class CategoryListPanel implements WindowHandle {

	// ------ header --------------------------------------------------------

	/**
	 * Settings of main window.
	 */
	private ScreenStyles settings = null;

	/**
	 * Callback object panel.
	 */
	private PanelView callback = null;

	private BarcodeFormatStore2 categories = null;

	/**
	 * Lista kategorii
	 */
	PaymentSession5 productCategory = null;

	JTable table = null;

	private KeyboardButton selectButton = null;

	/**
	 * Button used to exit the dialog.
	 */
	private KeyboardButton exitButton = null;

	/**
	 * Listener notified when a category is selected.
	 */
	private Counter2 productCategoryListener = null;

	/**
	 * If true, the dialog shows a button for selecting a category.
	 */
	boolean selectMode = false;
	
	/**
	 * Keys handled by the exit button.
	 */
	private Key2 exitKeys = null;

	/**
	 * Keys handled by the select button.
	 */
	private Key2 selectKeys = null;

	/**
	 * Keys handled by the add button.
	 */
	private Key2 addKeys = null;

	/**
	 * Keys handled by the delete button.
	 */
	private Key2 deleteKeys = null;

	/**
	 * Keys handled by the edit button.
	 */
	private Key2 editKeys = null;

	/**
	 * The main window where the dialog opened.
	 */
	private PosWindow parentWindow = null;
	private KeyboardButton addButton;
	private KeyboardButton editButton;
	private KeyboardButton deleteButton;
	
	/**
	 * If the field is set to true, the user has permission to edit the record.
	 */
	private boolean editable = true;
	
	/**
	 * Key bindings of the dialog buttons.
	 */
	private ReceiptKeyBindings buttonLayout;
	private final MonitoringBuilder eventLog;

	/**
	 * Creates an empty category list window. Used to manage the category list.
	 * @param parent the main window where the dialog was opened
	 * @param categories a list of categories
	 * @param settings screen styles
	 * @param aEditable whether the list may be edited
	 * @param eventLog log of the category operations
	 */
  CategoryListPanel(PosWindow parent,
                        BarcodeFormatStore2 categories,
                        ScreenStyles settings, boolean aEditable, MonitoringBuilder eventLog) {
    this.settings = settings;
    this.categories = categories;
    this.productCategoryListener = null;
    this.selectMode = false;
    this.parentWindow = parent;

    this.exitKeys = this.settings.getKeyBackground();
    this.selectKeys = this.settings.getKeyBorder();
    this.addKeys = this.settings.getKeyIcon();
    this.deleteKeys = this.settings.getKeyShadow();
    this.editKeys = this.settings.getKeyHighlight();
    
    editable = aEditable;
    this.eventLog = eventLog;
  }

	/**
	 * Creates a category list window for selecting a category.
	 * @param parent the main window where the dialog was opened
	 * @param aProductCategoryListener selection listener
	 * @param settings screen styles
	 */
	CategoryListPanel(PosWindow parent,
	                  Counter2 aProductCategoryListener,
						            ScreenStyles settings) {
	  this.settings = settings;
	  this.categories = aProductCategoryListener.getStore();
	  this.productCategoryListener = aProductCategoryListener;
	  this.selectMode = true;
	  this.parentWindow = parent;
    this.exitKeys = this.settings.getKeyBackground();
    this.selectKeys = this.settings.getKeyBorder();
    this.addKeys = this.settings.getKeyIcon();
    this.deleteKeys = this.settings.getKeyShadow();
    this.editKeys = this.settings.getKeyHighlight();
    this.eventLog = MonitoringFactory.builder;
	}

	/**
	 * Creates a category list window for selecting a category of the given session.
	 * @param parent the main window where the dialog was opened
	 * @param aProductCategory a list of categories
	 * @param settings Window styles.
	 */
	CategoryListPanel(PosWindow parent,
	                  PaymentSession5 aProductCategory,
						            ScreenStyles settings) {
	  this.settings = settings;
		this.productCategory = aProductCategory;
		this.productCategoryListener = null;
		this.parentWindow = parent;
    this.exitKeys = this.settings.getKeyBackground();
    this.selectKeys = this.settings.getKeyBorder();
    this.addKeys = this.settings.getKeyIcon();
    this.deleteKeys = this.settings.getKeyShadow();
    this.editKeys = this.settings.getKeyHighlight();
    // In this mode the list is built from the session itself.
    this.eventLog = MonitoringFactory.builder;
		// create a category list model
		this.categories = new CategoryListModel2(this);
		this.selectMode = true;
	}

	/**
	 * Opens the editor for a new category.
	 */
	final void addCategory() {
		// A read-only list shows a warning instead of opening the editor.
		if ( !editable ) {
			showEditLockedMessage();
			return;
		}

		try {
			final BarcodeFormatList category = this.categories.getCurrentFormat();
      
			final CategoryEditor3 categoryEditor =
        new CategoryEditor3(parentWindow, category, settings, editable, null);
				
			parentWindow.showTabDialog(categoryEditor, true);
			
			// A record is logged only when the editor reports the category as new.
			if ( eventLog != null && category.isModified()) {
			  eventLog.addSimpleRecord(ModuleRegistry.undefinedModule, OperationTypeRegistry.addCategory, category.getName());
			}
			
			// Revalidates the table and lays the callback out again so the list is redrawn after the
			// change.
			table.revalidate();
			if ( callback != null )
				callback.relayout();
		} catch (BarcodeUiException e) {
			parentWindow.showError(
					ProductMessages.getInstance().getString(
							"TVECategoryList.Blad"),
					e.getMessage(), e);
		}
	}

	/**
	 * Deletes the selected category.
	 */
	void deleteCategory(int row) {
    if ( !editable ) {
      showEditLockedMessage();
      return;
    }

    try {
      String question =
          ProductMessages.getInstance().getString(
              "TVECategoryList.Czy_na_pewno_usunac_kategorie")
              + categories.getName(row) + "\" ?";

      YesNoOption reply =
          parentWindow.askQuestion(ProductMessages.getInstance().getString(
                  "TVECategoryList.Pytanie"), question);

      // Any answer other than YES cancels with no log record and no deletion.
      if (reply != YesNoOption.YES) return;
      // The id is logged before removal, while the row still refers to this category.
      if ( eventLog != null ) {
        eventLog.addSubjectRecord(ModuleRegistry.undefinedModule, 
                                  categories.getId(row), 
                                  TableNameRegistry.categoryTable, 
                                  OperationTypeRegistry.deleteCategory, 
                                  "");

      }
      categories.removeFormat(row);
      table.revalidate();
      if (callback != null)
        callback.relayout();
    } catch (BarcodeUiException e) {
      parentWindow.showError(
    		  ProductMessages.getInstance().getString( "TVECategoryList.Blad"),
          e.getMessage(), e);
    }
  }

	/**
	 * Edits the selected category.
	 */
	void editCategory(int row) {

		try {
			final BarcodeFormatList category = categories.getFormat(row, false);
			final FieldList changes = new FieldList();
				final CategoryEditor3 categoryEditor =
				new CategoryEditor3(parentWindow, category, settings, !categories.isReadOnly(), changes);
			parentWindow.showTabDialog(categoryEditor, true);
			if ( eventLog != null && category.isModified() ) {
			  eventLog.addChangeRecord(ModuleRegistry.undefinedModule, 
			                           categories.getId(row), 
			                           TableNameRegistry.categoryTable, 
			                           OperationTypeRegistry.editCategory, 
			                           "", 
			                           changes);
			}

			table.revalidate();
			if ( callback != null )
				callback.relayout();

		} catch (BarcodeUiException e) {
			parentWindow.showError(
					ProductMessages.getInstance().getString(
							"TVECategoryList.Blad"),
					e.getMessage(), e);
		}
	}

	/**
	 * Row -1 means no selection; the user is warned and the dialog stays open.
	 */
	void chooseCategory(int row) {
    if ( row == -1 ) {
  		parentWindow.showWarning(ProductMessages.getInstance().getString(
  	  	    "TVECategoryList.Info"), 
  	  	    ProductMessages.getInstance().getString("TVECategoryList.Nie_wybrano_kategorii"));
    	return;
    }
		if ( productCategoryListener != null )
		  productCategoryListener.setIndex(row);
		if ( productCategory != null ) {
			productCategory.setCurrency(row);
			productCategory.reset();
		}
		// Saving and closing come after notifying the listener and session; afterwards the
		// callback and list are dropped, so this panel cannot be reused.
		categories.save();
		close();
		if ( callback != null )
			callback.close();
		callback = null;
		categories = null;			
	}

	/**
	 * Implements a <code>WindowHandle</code> interface.
	 */
	@Override
	public void setModal(boolean newEditEnabled) throws ProcessingException {
		// Closing without a choice cancels the session and then follows the same teardown as a
		// selection.
		if ( productCategory != null )
			productCategory.close();
		categories.save();
		close();
		if ( callback != null )
			callback.close();
		callback = null;
		categories = null;
	}

	/**
	 * Implements a <code>WindowHandle</code> interface.
	 * @return size of the list dialog.
	 */
	@Override
	public Dimension getSize2() {
		// Touch screens get a narrower dialog because the buttons sit in a side column.
		if ( settings.isTouchEnabled() )
				return new Dimension(500, 400);
			else 
				return new Dimension(565, 400);
	}

	/**
	 * Implements a <code>WindowHandle</code> interface.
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

	/**
	 * Implements a <code>WindowHandle</code> interface.
	 */
	@Override
	public void addListener(final PanelView aCallback) {
	  // Builds all widgets when the dialog attaches. The table must exist before either layout
	  // method runs.
	  callback = aCallback;
		buttonLayout = new ReceiptKeyBindings();
		
		if ( selectMode ) {
			selectButton =
			    parentWindow.createButton(
						settings.getFocusStyle(), IconPosition.ICON_ON_LEFT);
			selectButton.bindKeys(selectKeys.getKeys(), buttonLayout, selectKeys.getLabel());
			selectButton.setText( ProductMessages.getInstance().getString("TVECategoryList.Wybierz") );
			selectButton.addActionListener(new CategorySelectListener(this));
		}

		exitButton =
			parentWindow.createButton(
				settings.getDefaultStyle(), IconPosition.ICON_ON_LEFT);
		exitButton.bindKeys(exitKeys.getKeys(), buttonLayout, exitKeys.getLabel());
		exitButton.setText( ProductMessages.getInstance().getString("TVECategoryList.Wyjscie") );
		exitButton.addActionListener(new ConfirmListener16(this));

		/**
		 * Adds a listener to monitor whether the category list has changed.
		 */
		categories.addCallback(new RepaintCallback(this));

		table = new JTable(new CategoryListTableModel(categories));

		table.setPreferredScrollableViewportSize(new Dimension(400, 300));
		table.setFont(settings.getLabelFont());
		table.setRowHeight(settings.getLabelFont().getSize() + 6);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setFont(settings.getLabelFont());
		table.getTableHeader().setReorderingAllowed(false);

		table.addMouseListener(new CategoryTableMouseListener(this));
		// Column 1 and, when images exist, column 2 are assumed to be present in the table model.
		table.getColumnModel().getColumn(1).setCellRenderer(
				new QueueTableCellRenderer(4));
		table.getColumnModel().getColumn(1).setPreferredWidth(50);
		table.getColumnModel().getColumn(0).setPreferredWidth(150);
		if ( categories.hasChanges() ) {
		  table.getColumnModel().getColumn(2).setCellRenderer(new ImageCellRenderer() );
		  table.getColumnModel().getColumn(2).setPreferredWidth(50);
		  // Image rows use a fixed 40 px height, overriding the font-based height.
		  table.setRowHeight(40);
		}

		addButton =
		    parentWindow.createButton(
					settings.getErrorStyle(), IconPosition.ICON_ON_LEFT);
		addButton.bindKeys(addKeys.getKeys(), buttonLayout, addKeys.getLabel());
		addButton.setText( ProductMessages.getInstance().getString("TVECategoryList.Dodaj") );
		addButton.addActionListener(new RefreshListener19( this ));

		editButton =
			parentWindow.createButton(
				settings.getWarningStyle(), IconPosition.ICON_ON_LEFT);
		editButton.bindKeys(editKeys.getKeys(), buttonLayout, editKeys.getLabel());
		editButton.setText(ProductMessages.getInstance().getString("TVECategoryList.Edytuj") );
		editButton.addActionListener(new CategoryEditListener(this));

		deleteButton =
			parentWindow.createButton(
				settings.getInfoStyle(), IconPosition.ICON_ON_LEFT);
		deleteButton.bindKeys(deleteKeys.getKeys(), buttonLayout, deleteKeys.getLabel());
		deleteButton.setText( ProductMessages.getInstance().getString("TVECategoryList.Usun"));
		deleteButton.addActionListener(new CategoryDeleteListener(this));

		if ( settings.isTouchEnabled() )
			layoutWide();
		else
			layoutNarrow();
		
		// Button state depends on whether the list has categories; with none, the edit button is
		// relabelled as preview.
		setButtonsEnabled(!categories.isReadOnly());
	}

	/**
	 * Creates a category list dialog, for the wide version of the screen.
	 */
	private void layoutWide() {
		callback.getContainer().setLayout(new BorderLayout());

		JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		if ( selectMode ) 
			controlPanel.add(selectButton);
		controlPanel.add(exitButton);
		callback.getContainer().add(controlPanel, BorderLayout.SOUTH);

		JPanel tablePanel = new JPanel(new SpringLayout());
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		tablePanel.add(scrollPane);
		SpringLayoutGrid.makeCompactGrid(tablePanel, 1, 1, 10, 10, 10, 10);
		callback.getContainer().add(tablePanel, BorderLayout.CENTER);
		
		JPanel buttonsPanel = new JPanel(new SpringLayout());
		buttonsPanel.add(addButton);
		buttonsPanel.add(editButton);
		buttonsPanel.add(deleteButton);
		SpringLayoutGrid.makeCompactGrid(buttonsPanel, 3, 1, 10, 10, 10, 10);
		callback.getContainer().add(buttonsPanel, BorderLayout.EAST);
		
	  callback.setTitle( ProductMessages.getInstance().getString("TVECategoryList.Lista_kategorii"));
	}

	/**
	 * Creates a category list dialog, for the narrow version of the screen.
	 */
	private void layoutNarrow() {
		callback.getContainer().setLayout(new BorderLayout());

		if ( selectMode )
			selectButton.setIcon(null);
		exitButton.setIcon(null);

    // This local variable hides the buttonLayout field; it is only the panel's flow layout.
    FlowLayout buttonLayout = new FlowLayout(FlowLayout.LEFT);
    buttonLayout.setVgap(1);
    buttonLayout.setHgap(1);
    JPanel controlPanel = new JPanel(buttonLayout);

		if ( selectMode ) 
			controlPanel.add(selectButton);
		controlPanel.add(exitButton);
		controlPanel.add(addButton);
		controlPanel.add(editButton);
		controlPanel.add(deleteButton);
		callback.getContainer().add(controlPanel, BorderLayout.SOUTH);
		
		JPanel tablePanel = new JPanel(new SpringLayout());
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		tablePanel.add(scrollPane);
		SpringLayoutGrid.makeCompactGrid(tablePanel, 1, 1, 10, 10, 10, 10);
		callback.getContainer().add(tablePanel, BorderLayout.CENTER);
		
	  callback.setTitle( ProductMessages.getInstance().getString("TVECategoryList.Lista_kategorii"));
	}
	
	/**
	 * Implements a WindowHandle interface.
	 */
	@Override
	public Component getContentComponent() throws ProcessingException {
		throw new ProcessingException("");
	}

	/**
	 * Registers keys handled by widget buttons.
	 */
	@Override
	public void refresh() {
		// Key bindings are registered only after addListener has built them.
		if ( buttonLayout != null )
			parentWindow.getKeyboard().setDispatcher(buttonLayout);
	}

/**
	 * Implements a WindowHandle interface.
	 * Clears the key bindings of the main window.
	 */
	@Override
	public void close() {
		// Clears every binding in the main window registry, not only this dialog's.
		parentWindow.getKeyboard().reset();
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
		
	private void showEditLockedMessage() {
		parentWindow.showWarning(
				ProductMessages.getInstance().getString( "TVECategoryList.Edycja_zablokowana"), 
				ProductMessages.getInstance().getString( "TVECategoryList.Nie_mozna_edytowac_listy_kategorii"));		
	}

	private void setButtonsEnabled(boolean categoryPresent) {
		// The select button is changed only outside select mode, so in select mode it always stays
		// enabled.
		if ( selectButton != null && !selectMode )
			selectButton.setEnabled(categoryPresent);
		if ( addButton != null )
			addButton.setEnabled(categoryPresent);
		if ( deleteButton != null )
			deleteButton.setEnabled(categoryPresent);
		if ( editButton != null && !categoryPresent ) {
			editButton.setText( ProductMessages.getInstance().getString("TVECategoryList.Podglad") );
		}
		
	}

}

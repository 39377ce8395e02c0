/*
 * Builds and runs a window that imports prepaid top-up products, fetched from a server, into the
 * till's product database. addListener takes the dialog view and lays it out: explanatory text, a
 * filter combo, department, unit and VAT combos, selection buttons, and a checkbox table over
 * ArticleTableModel, filtered by ModelRowFilter and colored by RowColorProvider3. Buttons and the
 * filter combo call back through small listener classes into applySelection, selectNewOnly,
 * deselectAll and notifyDataChanged, which change the shared ProductCatalog entries and refresh
 * the table. refresh pushes the pendingState key bindings onto the keypad and close pops one
 * level, so the two calls need to stay balanced.
 */
package unnamed;

import com.alee.extended.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.table.TableRowSorter;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Okno wyboru nowych produktów z listy pobranej
 * z serwera.
 */
class ProductPanel implements WindowHandle {

		/**
		 * Read once, at construction; when true, addListener puts titled borders on the layout
		 * panels.
		 */
		private boolean debugBorders     = ApplicationContext.getSettings().isLayoutDebug();

		/**
		 * Set by addListener; until then it is null and notifyDataChanged does nothing.
		 */
		private PanelView dialog         = null;
		/**
		 * Collects the key bindings registered by each button's bindKeys; refresh pushes it onto
		 * the keypad.
		 */
		private ReceiptKeyBindings pendingState    = new ReceiptKeyBindings();
		/**
		 * Created in addListener; the selection methods, listeners, renderers and
		 * getContentComponent all read it, so they rely on addListener having run first.
		 */
		JTable table = null;

		/**
		 * Keys for the cancel and apply actions; actionKeyboard is also bound to the select and
		 * deselect buttons.
		 */
		private final Key2 cancelKeyboard;
		private final Key2 actionKeyboard;

		/**
		 * Creates the keyboard buttons and shows import errors.
		 */
		private final  PosWindow buttonFactory;

		/**
		 * Filled in addListener; applySelection passes their selected indices, so it too needs
		 * addListener to have run.
		 */
		private JComboBox itemCombo;
		private JComboBox unitCombo;
		private JComboBox vatCombo;

		/**
		 * The product list; the selection methods change the pending flag of its entries in place.
		 */
		final ProductCatalog data;
		final ArticleTableModel model;
		
		ProductPanel(ProductCatalog data, PosWindow buttonFactory, Key2 cancelKeyboard, Key2 actionKeyboard){
			this.buttonFactory = buttonFactory;
			this.cancelKeyboard = cancelKeyboard;
			this.actionKeyboard = actionKeyboard;

			this.data = data;		
			this.model = new ArticleTableModel(this);			
		}

		/**
		 * Closes the dialog view when one is attached; both the cancel button and setModal reach
		 * it.
		 */
		final void notifyDataChanged() {
			if (dialog != null) {
				dialog.close();
			}
		}
		
		
		

		/*
		 * Zastosój utworzenie pozycji dla każdego elementu 
		 * z aktualnego ProductCatalog data z definicji formatki
		 */
		final void applySelection() {
			// The three indices line up with getDepartments, getCategories and getVatRates,
			// because addListener fills the combos from those arrays in order.
			try {					
				data.createProductsInDatabase(
						itemCombo.getSelectedIndex(),
						unitCombo.getSelectedIndex(),
						vatCombo.getSelectedIndex()
					);
			}
			catch(DeviceException2 ex) {
				// On DeviceException2 the error is shown with an empty title and execution
				// continues, so the table refresh below runs whether or not the import succeeded.
				buttonFactory.showError("", ex.getMessage(), ex); 
			}
			
			// allRowsChanged makes the sorter run ModelRowFilter again, so the new/existing filter
			// is checked against the updated entries.
			table.getRowSorter().allRowsChanged();
			table.repaint();
		}		
		
		/**
		 * Only pending flags change here, and the filter does not depend on them, so a repaint is
		 * enough and the sorter is not notified.
		 */
		final void deselectAll() {
			ProductEntry2[] products = data.getProducts();
			for(ProductEntry2 e: products) {
				e.pending = false;
			}
			table.repaint();
		}
		/**
		 * Sets pending to true for each product without a database item and to false for every
		 * other, replacing any earlier selection.
		 */
		final void selectNewOnly() {
			ProductEntry2[] products = data.getProducts();
			for(ProductEntry2 e: products) {
				e.pending = e.databaseItem == null;
			}			
			table.repaint();
		}

		
		@Override
		public void refresh() {
			// Pushes the bindings each time it is called, while close pops one level, so every
			// refresh needs a matching close.
			MainApplication.getKeypad().pushBindings(pendingState);
		}

		@Override
		public void close() {
			MainApplication.getKeypad().popBindings();
		}

		@Override
		public void setResizable2(boolean resizable) {
		}

		@Override
		public boolean isVisibleOnScreen() {
			return true;
		}

		@Override
		public boolean isEnabled2() {
			return false;
		}

		@Override
		public boolean isActive() {
			return false;
		}

		@Override
		public Dimension getSize2() {
			return null;
		}

		@Override
		public Point getLocation() {
			return null;
		}

		/**
		 * Returns the table, which is null before addListener has run.
		 */
		@Override
		public Component getContentComponent() {
			return table;
		}

		/**
		 * The flag is ignored: either value closes the dialog view through notifyDataChanged.
		 */
		@Override
		public void setModal(boolean value) {
			notifyDataChanged();
		}

		@Override
		public Component getComponent2() {
			return null;
		}

		/**
		 * Builds the whole window inside the given view. The buttons, combos and selection methods
		 * depend on the table and combo fields set here.
		 */
		@Override
		public void addListener(PanelView dialog) {
			this.dialog = dialog;
		
			this.dialog.setTitle("Aktualizacja listy doładowań pre-paid");
			this.dialog.getContainer().setLayout(new BorderLayout(5, 5));			

			JTextArea txtArea = new JTextArea(
					  "W tabelce poniżej znajdują się aktualne nominały doładowań, pobrane z serwera.\n"
					+ "Na żółto zaznaczono te, których jeszcze nie ma  na liście towarów kasy.\n\n"
					+ "Zaznacz te, które chcesz zaimportować, wypełnij pola \"Asortyment\", \"Jedn. miary\" i \"Stawka VAT\","
					+ " a następnie naciśnij klawisz \"Importuj...\", aby kody tych doładowań zostały dopisane do bazy.\n\n"
					+ "Jeżeli serwis przysyła stawkę VAT - taka będzie zapisywana (jeżeli istnieje w bazie, jeżeli brak odrzucenie towaru).\n"
					+ "W przeciwnym wypadku użyta będzie z konfiguracji w podanym oknie."
				);
			Font settingsFont = ApplicationContext.getSettings().getMessageFont();
			// An italic copy of the configured message font, keeping its name and size.
			Font textFont = new Font(
					settingsFont.getName(),
					settingsFont.getStyle() | Font.ITALIC,
					settingsFont.getSize()
					);
			txtArea.setFont(textFont);
			txtArea.setLineWrap(true);
			txtArea.setWrapStyleWord(true);
			txtArea.setForeground(Color.BLUE);
			txtArea.setMargin(new Insets(5,5,5,5));
			// A width of 0 leaves the width to the NORTH region of BorderLayout, which stretches
			// it; the height is fixed at 130 pixels.
			txtArea.setPreferredSize(new Dimension(0,130));
			txtArea.setEditable(false);
			txtArea.setFocusable(false);
			// The text area takes the container background, so the read-only text blends into the
			// window.
			txtArea.setBackground(this.dialog.getContainer().getBackground());			
			
			// - Cancel
			KeyboardButton btnCancel = buttonFactory.createButton(IconRegistry.CANCEL,
					IconPosition.ICON_ON_LEFT);
			btnCancel.setText("Anuluj");
			
			// Bindowanie klawiszy ..
			btnCancel.bindKeys(
					cancelKeyboard.getKeyCode(),
					pendingState,
					cancelKeyboard.getKeyLabel()
				);
			btnCancel.addActionListener(new CancelListener22(this));

			// - Apply
			KeyboardButton btnApply = buttonFactory.createButton(IconRegistry.OK,
					IconPosition.ICON_ON_LEFT);
			btnApply.setText("Importuj zaznaczone do bazy");
			
			btnApply.bindKeys(
					actionKeyboard.getKeyCode(),
					pendingState,
					actionKeyboard.getKeyLabel()
				);
			btnApply.addActionListener(new ApplyListener(this));
			
			// - Select new only
			KeyboardButton btnSelectNew = buttonFactory.createButton(IconRegistry.SELECT_ALL,
					IconPosition.ICON_ON_LEFT);
			btnSelectNew.setText("Zaznacz wszystkie");			
			// Uses the same actionKeyboard key and binding set as the apply button, and so does
			// the deselect button below.
			btnSelectNew.bindKeys(
					actionKeyboard.getKeyCode(),
					pendingState,
					actionKeyboard.getKeyLabel()
				);
			btnSelectNew.addActionListener(new SelectNewOnlyListener(this));

			// - DeselectAll
			KeyboardButton btnDeselectAll= buttonFactory.createButton(IconRegistry.DESELECT_ALL,
					IconPosition.ICON_ON_LEFT);
			btnDeselectAll.setText("Odznacz wszystkie");
			
			btnDeselectAll.bindKeys(
					actionKeyboard.getKeyCode(),
					pendingState,
					actionKeyboard.getKeyLabel()
				);
			btnDeselectAll.addActionListener(new DeselectAllListener9(this));
			
			// - Combobox pokaż "wszystkie nowe stare"
			JComboBox cmbFilter = new JComboBox(new String[] {
					"Wszystkie", 
					"Nowe",
					"Istniejące"
				});			
			JPanel panFilter = new JPanel(
					new VerticalFlowLayout(10, true, true)
				);
			panFilter.add(new JLabel("Pokaż doładowania"));
			panFilter.add(cmbFilter);

			cmbFilter.addItemListener(new ItemFilterListener(this));
			
			// Combobox asortyment
			this.itemCombo = new JComboBox();
			JPanel panItem = new JPanel(
					new VerticalFlowLayout(10,true,true)
				);

			panItem.add(new JLabel("Asortyment"));
			panItem.add(itemCombo);
			for(Department item: data.getDepartments()) {
				itemCombo.addItem(item.departmentName);
			}
			// An empty department list makes setSelectedIndex(0) throw IllegalArgumentException,
			// so at least one department is expected.
			itemCombo.setSelectedIndex(findDefaultItem(data.getDepartments()));			
			

			// Combobox jednostka miary
			this.unitCombo = new JComboBox();
			JPanel panUnit = new JPanel(
					new VerticalFlowLayout(10,true,true)
				);

			panUnit.add(new JLabel("Jedn. miary"));
			panUnit.add(unitCombo);
			for(Category3 unit: data.getCategories()) {
				unitCombo.addItem(unit.categoryName);
			}
			unitCombo.setSelectedIndex(findDefaultUnit(data.getCategories()));

			// Combobox stawka VAT
			this.vatCombo = new JComboBox();
			JPanel panVat = new JPanel(
					new VerticalFlowLayout(10,true,true)
				);

			panVat.add(new JLabel("Stawka VAT"));
			panVat.add(vatCombo);
			// No default is set here; JComboBox selects the first rate added, or none when the
			// list is empty, in which case applySelection passes -1.
			for(VatRate3 rate: data.getVatRates()) {
				vatCombo.addItem(rate.vatRateName);
			}			
			
		    // Tabela ...
			table = new JTable(model);

			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		    
		    table.setFont(ApplicationContext.getSettings().getTableFont());
		    table.setRowHeight(ApplicationContext.getSettings().getTableFont().getSize());
		    // The requested viewport height fits every model row, but the fixed preferred size set
		    // on the scroll pane below takes over.
		    table.setPreferredScrollableViewportSize(new Dimension(400,
					table.getRowHeight() * 
					model.getRowCount()));
		    table.getTableHeader().setFont(ApplicationContext.getSettings().getTableFont());

			// filtr
        	TableRowSorter sorter = new TableRowSorter(model);
        	// The sorter must be installed before any listener calls getRowSorter, which returns
        	// null until then.
        	sorter.setRowFilter(new ModelRowFilter(this));	        			
        	table.setRowSorter(sorter);
        	
			// The interval is in view rows; on an empty model it is skipped, because selecting a
			// row that does not exist throws.
			if(model.getRowCount() != 0) {
				table.addRowSelectionInterval(0, 0);
			}

			// One color provider is shared by the renderers of all non-checkbox columns.
			RowColorProvider3 prov = new RowColorProvider3(this);
			for(int i = 0; i < model.getColumnCount(); i++) {
				if(i == 0) {
					// Pierwsza kolumna jest typu boolean
					JCheckBox chkCol = new JCheckBox();
					chkCol.setHorizontalAlignment(JCheckBox.CENTER);
					// CheckIcon draws the box while the cell is being edited; CheckBoxCellRenderer
					// draws the column otherwise.
					chkCol.setIcon(new CheckIcon(this));
					table.getColumnModel().getColumn(i).setCellEditor(
							new DefaultCellEditor(chkCol)
						);
					table.getColumnModel().getColumn(i).setCellRenderer(								
							new CheckBoxCellRenderer(this)
					);					
				}
				else {					
					QueueTableCellRenderer renderer =
							new QueueTableCellRenderer(model.getColumnAlignment(i));
					renderer.setColorProvider(prov);
					table.getColumnModel().getColumn(i).setCellRenderer(renderer);
				}
				table.getColumnModel().getColumn(i).setResizable(true);
		        // Preferred widths come from the model by index, so the model's column order sets
		        // both the renderers and the widths.
		        table.getColumnModel().getColumn(i).setPreferredWidth(
		        		model.getColumnWidth(i));
			}
			
			// To mamy zrobione więc dodajemy scroll panes
			// z tabelą ...			
			final int scrollBorder =   ApplicationContext.getSettings().getScrollBarIncrease();
			JScrollPane scroll = new JScrollPane(table);
			scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);			
		    // Both scroll bars are made thicker by the configured increase, applied to width and
		    // height alike.
		    Dimension dim = scroll.getVerticalScrollBar().getPreferredSize();
		    scroll.getVerticalScrollBar().setPreferredSize(new Dimension(
		    		dim.width + scrollBorder, dim.height + scrollBorder));
		    dim = scroll.getHorizontalScrollBar().getPreferredSize();
		    scroll.getHorizontalScrollBar().setPreferredSize(new Dimension(
		    		dim.width + scrollBorder, dim.height + scrollBorder));
		    scroll.setPreferredSize(new Dimension(650,400));
		    
			JPanel panBtns1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
			JPanel panBtns2 = new JPanel(new BorderLayout(0,30));
			JPanel panBtns2a = new JPanel(new SpringLayout());
			JPanel panBtns2b = new JPanel(new SpringLayout());
			JPanel panTbl = new JPanel(new FlowLayout());
			
			panBtns1.add(btnApply);
			panBtns1.add(btnCancel);
			
			panBtns2b.add(btnSelectNew);
			panBtns2b.add(btnDeselectAll);
			
			panBtns2a.add(panFilter);
			panBtns2a.add(panItem);
			panBtns2a.add(panUnit);
			panBtns2a.add(panVat);
			
			panTbl.add(scroll);

			panBtns2.add(panBtns2a,"North");
			panBtns2.add(panBtns2b,"Center");			

			this.dialog.getContainer().add(panBtns1, BorderLayout.SOUTH);			
			this.dialog.getContainer().add(panBtns2, BorderLayout.EAST);
			this.dialog.getContainer().add(panTbl, BorderLayout.CENTER);
			// Both SpringLayout panels are sized below, after all components are added, because
			// makeCompactGrid builds one column with a row for each component present, using
			// 2-pixel gaps.
			this.dialog.getContainer().add(txtArea, BorderLayout.NORTH);

			// podgonimy rozmiary wyboru
			SpringLayoutGrid.makeCompactGrid(panBtns2a,
					panBtns2a.getComponentCount(),1, 2, 2, 2, 2);
			SpringLayoutGrid.makeCompactGrid(panBtns2b,
					panBtns2b.getComponentCount(),1, 2, 2, 2, 2);
			
			// Each panel is labeled with its variable name, so the layout regions can be told
			// apart.
			if(debugBorders){
				panBtns1.setBorder(BorderFactory.createTitledBorder("panBtns1"));					
				panBtns2.setBorder(BorderFactory.createTitledBorder("panBtns2"));
				panBtns2a.setBorder(BorderFactory.createTitledBorder("panBtns2a"));
				panBtns2b.setBorder(BorderFactory.createTitledBorder("panBtns2b"));
				panTbl.setBorder(BorderFactory.createTitledBorder("panTbl"));				
				txtArea.setBorder(BorderFactory.createTitledBorder("txtArea"));				
			}
		}

		/**
		 * Returns the index of the first department whose converted lowercase name contains a
		 * prepaid keyword, or 0 if none matches. For example, ["Food", "Prepaid cards"] gives
		 * "prepaid cards", which contains "prepaid", so the result is 1.
		 */
		private int findDefaultItem(Department items[]) {
			int idx = 0;
			for(int i =0; i < items.length; i++) {
				// Matching works on the converted text, and every keyword is plain lowercase
				// ASCII.
				String txt =
						StringUtils.convert(items[i].departmentName, Encoding.UTF8, Encoding.ASCII);
				txt = txt.toLowerCase();
				if(txt.contains("evoucher")   ||
				   txt.contains("prepaid")   ||
				   txt.contains("doladow")   ||
				   txt.contains("telefon")   ||
				   txt.contains("polskie eplatnosci") ||
				   txt.contains("polskie e-platnosci")) { 
					idx = i;
					break;
				}
			}
			return (idx);
		}
		/**
		 * Prefers the first unit whose name starts with "szt", then any name containing it, else
		 * 0. For example, ["kg", "szt."] gives 1 in the first loop, and ["kg", "opak. szt"] gives
		 * 1 in the second.
		 */
		private int findDefaultUnit(Category3 items[]) {
			int idx = 0;
			for(int i =0; i < items.length; i++) {
				String txt =
						items[i].categoryName;
				txt = txt.toLowerCase();
				if(txt.startsWith("szt")) 	{
					idx = i;
					break;
				}				
			}
			// An idx of 0 means either no prefix match or a match at index 0; in the second case
			// this search returns 0 again, since a name that starts with "szt" also contains it.
			if(idx == 0) {
				// szukamy "szt" w dowolnym miejscu nazwy
				for(int i =0; i < items.length; i++) {
					if(items[i].categoryName.toLowerCase().contains("szt")) {
						return i;
					}
				}
			}
			return(idx);
		}		
		
	}

/*
 * Dialog content listing the products of one price plan or promotion. It shows the plan's dates,
 * type and name at the top, then a product table, label print buttons and an exit button.
 * addListener builds the whole layout and takes column widths and renderers from the owner's
 * shared column layout, owner.calendar. ColumnResizeListener2 updates that layout on resize, and
 * setModal serializes it into owner.settings. Print handlers read the selected plan from the
 * owner's table and the selected product from this table, then pass them to the labelPrinter
 * callback. refresh points the keypad at this screen's bindings and close resets it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class PromoListScreen implements DialogContent {

	/**
	 * Parent dialog; this screen and its handlers read its calendar, settings, plan table and view
	 * selector.
	 */
	final PricePlanListDialog owner;
	
	/**
	 * Plan collection from which the print handlers read the selected plan.
	 */
	ItemCollection2 productData;
	
	/**
	 * Label printing callback; when it is null, each of the three print handlers does nothing.
	 */
	PricePlanCallback labelPrinter;
	
	PosWindow dialogFactory;
	
	/**
	 * Klawisz anulowania.
	 */
	private Key2 keyboard = null;
	
	private KeyboardButton exitButton = null;
	private KeyboardButton printAllButton = null;
	private KeyboardButton forcePrintButton = null;
	private KeyboardButton printSelectedButton = null;
	
	PanelView window;
	/**
	 * Key dispatcher created in addListener; the exit key is bound into it, and refresh installs
	 * it on the keypad.
	 */
	private ReceiptKeyBindings contentPanel = null;
	
	/**
	 * Product table; package-visible so the print and resize handlers can read its selection and
	 * column widths.
	 */
	JTable table;
	
	private JLabel headerLabel;
	
	private Font tableFont = null;
	
	/**
	 * Extra pixels added to the font size to get each row's height.
	 */
	private int rowPadding = 5;
	
	private CalendarDate dateTo;
	private CalendarDate dateFrom;
	private boolean promotion;
	/**
	 * Model shown by the table; its row count also decides which print buttons start enabled.
	 */
	private TableModel tableModel = null;
	private String promoName;
	private String planName = "";
	
	public PromoListScreen(PricePlanListDialog owner, PosWindow dialogFactory, ItemCollection2 productData, PricePlanCallback labelPrinter, TableModel tableModel, CalendarDate dateTo, CalendarDate dateFrom, boolean promotion, String promoName, String planName) {
		this.owner = owner;
		// The exit button is always bound to the CANCEL key definition.
		keyboard = PosKeyDefinitions.CANCEL;
		tableFont = ApplicationContext.getSettings().getProductListFont();
		this.tableModel = tableModel;
		this.productData = productData;
		this.labelPrinter = labelPrinter;
		this.dialogFactory = dialogFactory;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.promotion = promotion;
		this.promoName = promoName;
		this.planName = planName;
	}
	
	@Override
	public void addListener(PanelView window) {
		this.window = window;
		this.window.setTitle(Translations.getInstance().getString("TVEPricePlan.Lista_towarow_promocji")+": "+planName);

		contentPanel = new ReceiptKeyBindings();

		this.window.getContainer().setLayout(new BorderLayout());
		
		Font labelFont = new Font("Tahoma", Font.BOLD, 14);
		
		JPanel dateFromPanel = new JPanel(new FlowLayout());
		JLabel labelOd = new JLabel(Translations.getInstance().getString("TVEPricePlan.Od")+":");
		labelOd.setForeground(Color.BLACK);
		labelOd.setFont(labelFont);
		// Both dates are printed with the pattern yyyy-MM-dd HH:mm:ss, so dateFrom and dateTo must
		// not be null.
		JLabel labelDateFrom = new JLabel(dateFrom.format2("yyyy-MM-dd HH:mm:ss"));
		labelDateFrom.setForeground(Color.BLUE);
		labelDateFrom.setFont(labelFont);
		dateFromPanel.add(labelOd);
		dateFromPanel.add(labelDateFrom);
		
		JPanel dateToPanel = new JPanel(new FlowLayout());
		JLabel labelDo = new JLabel(Translations.getInstance().getString("TVEPricePlan.Do")+":");
		labelDo.setForeground(Color.BLACK);
		labelDo.setFont(labelFont);
		JLabel labelDateTo = new JLabel(dateTo.format2("yyyy-MM-dd HH:mm:ss"));
		labelDateTo.setForeground(Color.BLUE);
		labelDateTo.setFont(labelFont);
		dateToPanel.add(labelDo);
		dateToPanel.add(labelDateTo);
		
		JPanel panelPromo = new JPanel(new GridBagLayout());
		JLabel typeLabel = new JLabel(Translations.getInstance().getString("TVEPricePlan.Typ")+": ");
		typeLabel.setFont(labelFont);
		typeLabel.setForeground(Color.BLACK);
		String typeName;
		// The promotion flag only picks the type label: promotion or price change.
		if (promotion) {
			typeName = Translations.getInstance().getString("TVEPricePlan.Promocja");
		} else {
			typeName = Translations.getInstance().getString("TVEPricePlan.Zmiana_Ceny");
		}
		JLabel typeNameData = new JLabel(typeName);
		typeNameData.setForeground(Color.BLUE);
		typeNameData.setFont(labelFont);
		panelPromo.add(typeLabel);
		panelPromo.add(typeNameData);
		
		JPanel sklepPanel = new JPanel(new GridBagLayout());
		JLabel sklepLabel = new JLabel(Translations.getInstance().getString("TVEPricePlan.Promocje")+": ");
		sklepLabel.setForeground(Color.BLACK);
		sklepLabel.setFont(labelFont);
		JLabel promoNameLabel = new JLabel(promoName);
		promoNameLabel.setForeground(Color.BLUE);
		promoNameLabel.setFont(labelFont);
		sklepPanel.add(sklepLabel);
		sklepPanel.add(promoNameLabel);
		
		// The four info panels form a 2x2 grid, with dates in column 0 and type and name in column
		// 1. One constraints object is reused by changing gridx and gridy before each add, which
		// works because GridBagLayout copies the constraints on each add.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		JPanel labelsPanel = new JPanel();
		labelsPanel.setLayout(new GridBagLayout());
		labelsPanel.add(dateFromPanel, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		labelsPanel.add(panelPromo, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		labelsPanel.add(dateToPanel, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 1;
		labelsPanel.add(sklepPanel, gbc);

		this.window.getContainer().add(labelsPanel, BorderLayout.NORTH);
		
		///////////////////////////////////////////////////////////////////////////////
		//  
		//	Przycisk wyjścia z dialogu. 
		//
		///////////////////////////////////////////////////////////////////////////////
		exitButton = this.dialogFactory.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
		exitButton.setText(Translations.getInstance().getString("TVEPricePlan.Wyjscie"));
		// Binding the exit key into contentPanel lets the keypad trigger it once refresh installs
		// that dispatcher.
		exitButton.bindKeys(keyboard.getKeyCode(), contentPanel, keyboard.getModifiers());
		exitButton.addActionListener(new ExitActionListener2(this));
		
		///////////////////////////////////////////////////////////////////////////////
		//  
		//	Wydruk etykiet dla wszystkich towarów
		//
		///////////////////////////////////////////////////////////////////////////////
		printAllButton = this.dialogFactory.createButton(IconRegistry.PRINT, IconPosition.ICON_ON_LEFT);
		printAllButton.setText(Translations.getInstance().getString("TVEPricePlan.Drukuj_etykiety_dla_wszystkich_towarow_z_promocji"));
		printAllButton.setPreferredSize(new Dimension(250, 70));
		printAllButton.addActionListener(new PrintAllActionListener(this));
		
		// Print-all starts disabled when the model has fewer than 2 rows; for example, 1 row
		// disables it and 2 rows leave it enabled.
		if (tableModel.getRowCount() < 2) {
			printAllButton.setEnabled(false);
		} 

		///////////////////////////////////////////////////////////////////////////////
		//  
		//	Wydruk etykiety dla wskazanego towaru
		//
		///////////////////////////////////////////////////////////////////////////////
		printSelectedButton = this.dialogFactory.createButton(IconRegistry.PRINT, IconPosition.ICON_ON_LEFT);
		printSelectedButton.setText(Translations.getInstance().getString("TVEPricePlan.Drukuj_etykiete_dla_wskazanego_towaru"));
		printSelectedButton.setPreferredSize(new Dimension(250, 70));
		// Print-selected is disabled only when the model is empty.
		if (tableModel.getRowCount() < 1) {
			printSelectedButton.setEnabled(false);
		}
		printSelectedButton.addActionListener(new PrintSelectedActionListener(this));

		///////////////////////////////////////////////////////////////////////////////
		//  
		//	Wymuszenie wydruku etykiet
		//
		///////////////////////////////////////////////////////////////////////////////
		forcePrintButton = this.dialogFactory.createButton(IconRegistry.PRINT, IconPosition.ICON_ON_LEFT);
		forcePrintButton.setText(Translations.getInstance().getString("TVEPricePlan.Wymus_drukowanie"));
		forcePrintButton.setPreferredSize(new Dimension(250, 70));
		forcePrintButton.addActionListener(new ForcePrintActionListener(this));
		
		
		
		headerLabel = new JLabel(Translations.getInstance().getString("TVEPricePlan.Lista_towarow"));
		headerLabel.setFont(labelFont);
		
		table = new JTable(tableModel);
		// With auto-resize off, Swing keeps the stored per-column widths and the table scrolls
		// horizontally instead of squeezing them.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setPreferredScrollableViewportSize(new Dimension(765, 270));
		// The loop below replaces this 270 width, because it sets every column, including column
		// 0, from the stored layout.
		table.getColumnModel().getColumn(0).setPreferredWidth(270);
		
		for (int i = 0; i < table.getColumnCount(); i++) {
			// Columns are matched to the layout by index, so owner.calendar must hold at least
			// table.getColumnCount() entries.
			table.getColumnModel().getColumn(i).setPreferredWidth(owner.calendar.getColumn(i).getWidth());
			String columnName = owner.calendar.getColumn(i).getType().toString();
			// Price columns get a HighlightCellRenderer6 and product price columns a
			// QueueTableCellRenderer(4); all other columns keep the default renderer.
			if (columnName.equalsIgnoreCase(TableColumn2.PRICE1.toString()) 
	        		|| columnName.equalsIgnoreCase(TableColumn2.PRICE2.toString())
	        		|| columnName.equalsIgnoreCase(TableColumn2.PRICE3.toString())
	        		|| columnName.equalsIgnoreCase(TableColumn2.PRICE4.toString())
	        ) {
				table.getColumnModel().getColumn(i).setCellRenderer(new HighlightCellRenderer6(owner));
			} else if (columnName.equalsIgnoreCase(TableColumn2.PRODUCTPRICE1.toString()) 
	        		|| columnName.equalsIgnoreCase(TableColumn2.PRODUCTPRICE2.toString())
	        		|| columnName.equalsIgnoreCase(TableColumn2.PRODUCTPRICE3.toString())
	        		|| columnName.equalsIgnoreCase(TableColumn2.PRODUCTPRICE4.toString())
	        ) {
				table.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(4));
			}		
	
		}
		// Resizing the table writes the current widths back into owner.calendar and saves it.
		table.addComponentListener(new ColumnResizeListener2(this));
		
		table.setFont(tableFont);
		// Row height is the font size plus rowPadding, so a 14-point font gives 19-pixel rows.
		table.setRowHeight(tableFont.getSize()+rowPadding);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		JPanel panel = new JPanel(new BorderLayout());
		JPanel panelTmp = new JPanel(new FlowLayout());
		
		JPanel buttonPanel = new JPanel();
		SpringLayout buttonPanelLayout = new SpringLayout();
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanel.add(panelTmp);
		SpringLayoutGrid.makeCompactGrid(buttonPanel, 1, 1, 2, 2, 2, 2);

		
		// Tabela
		JPanel tablePanel = new JPanel();
		SpringLayout tablePanelLayout = new SpringLayout();
		tablePanel.setLayout(tablePanelLayout);
		tablePanel.add(headerLabel);
		tablePanel.add(scrollPane);
		JPanel printPanel = new JPanel(new FlowLayout());
		printPanel.add(printAllButton);
		printPanel.add(printSelectedButton);
		tablePanel.add(printPanel);
		
		// The header, scroll pane and print buttons are stacked as 3 rows in 1 column.
		SpringLayoutGrid.makeCompactGrid(tablePanel, 3, 1, 2, 2, 2, 2);

		JPanel mainPanel = new JPanel(new FlowLayout());
		mainPanel.add(buttonPanel);
		mainPanel.add(tablePanel);

		panel.add(mainPanel, BorderLayout.CENTER);
		
		this.window.getContainer().add(panel, BorderLayout.CENTER);

		JPanel buttonsPanel = new JPanel(new FlowLayout());
		// Exit and force print sit along the bottom edge.
		buttonsPanel.add(exitButton);
		buttonsPanel.add(forcePrintButton);
		this.window.getContainer().add(buttonsPanel, BorderLayout.SOUTH);
		
		((AbstractTableModel)table.getModel()).fireTableDataChanged();
		
		// The data-changed event fired just before makes the table re-read its model now that it
		// is placed, and revalidate and repaint show the result; that cast requires the supplied
		// model to be an AbstractTableModel.
		table.revalidate();
		table.repaint();
	}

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
		return false;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public Dimension getSize2() {
		// Returns a fixed 800x600 size, while the other geometry getters return null.
		return new Dimension(800, 600);
	}

	@Override
	public Component getComponent2() {
		return null;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public void setResizable2(boolean value) {
		
	}

	@Override
	public void refresh() {
		// Resets the keypad first, then makes the bindings built in addListener its dispatcher.
		MainApplication.getKeypad().reset();
		MainApplication.getKeypad().setDispatcher(contentPanel);
	}

	@Override
	public void setModal(boolean value) throws ApplicationException {
		// Saves the column layout by appending its serialized form, when not null, to the owner's
		// settings. The argument is ignored, and ExitActionListener2 calls this before closing the
		// window.
		String col = owner.calendar.serialize();
		if (col != null) {
			owner.settings.addLine(col);
		}
	}

	@Override
	public void close() {
		// Resets the keypad; the exit handler calls this after the window is closed.
		MainApplication.getKeypad().reset();
	}
}

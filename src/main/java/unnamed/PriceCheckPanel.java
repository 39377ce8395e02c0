/*
 * Implements a point-of-sale price-check window: scanned or typed codes are looked up as products,
 * and the product's name, prices, attributes and an image, stock or order side panel are shown.
 * The constructor only stores arguments and loads the sorted currency list; addListener must run
 * next, because it creates the settings, fields, buttons, tables and the three-card panel that
 * every later method uses. Codes arrive through onSubmitCode or through matches, which refresh
 * enables by adding this object as a printer-host filter and close disables by removing it. Both
 * routes lead to lookupProduct, which sets currentProduct and calls showProduct to fill the
 * product card. The alreadyChecked flag, once set, blocks further lookups.
 */
package unnamed;

import static unnamed.PriceChangeField.*;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MonitoringOperationTypes;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PriceCheckPanel implements WindowHandle, MatchPredicate {
	/**
	 * Read once when the object is created. When true, addListener gives the card panels titled
	 * borders that carry their internal names instead of blank titles.
	 */
	private final boolean debugLayout = ApplicationContext.getSettings().isShowPanelNames();

	/**
	 * Null until addListener runs. showProduct and refreshPriceRows dereference it, so they need
	 * addListener to have run first.
	 */
	private Settings2 settings = null;
	
	JTextField barcodeField = null;
	KeyboardButton closeButton = null;
	KeyboardButton printLabelsButton = null;
	private KeyboardButton labelButton = null;
	private KeyboardButton addToReceiptButton = null;
	private KeyboardButton articlesButton = null;

	private JPanel cardPanel = null;
	private JLabel productNameLabel = null;
	private JLabel priceInfoLabel;
	
	/**
	 * Set by addListener and cleared by closeHost, so a second close call finds null and does
	 * nothing.
	 */
	PanelView host;
	KeyNavigable scanner = null;

	/**
	 * The key passed to the constructor, bound to the close button. addListener calls getKeyCode
	 * on it, so it must not be null by then.
	 */
	private Key2 keyBinding = null;

	private boolean touchMode = false;
	
	/**
	 * PriceCheckKeyBindings in touch mode, otherwise ReceiptKeyBindings over the scanner and
	 * barcode field. It is passed to every bindKeys call and to the currency panel, and refresh
	 * installs it as the keypad dispatcher.
	 */
	private ReceiptKeyBindings keyHandler;

	/**
	 * Set to true at the end of showProduct unless settings allow repeated checks. After that,
	 * onSubmitCode and matches refuse new lookups. Nothing in this class sets it back to false.
	 */
	private boolean alreadyChecked = false;
	/**
	 * Rows are added either plainly or under a PriceChangeField name as key. The keyed rows let
	 * refreshPriceRows rewrite price values in place without rebuilding the table.
	 */
	private KeyedTableModel priceTableModel;
	private DefaultTableModel stockTableModel;
	private DefaultTableModel orderTableModel;
	/**
	 * Supplies the text field, buttons, document view, dialogs, progress panels, messages and
	 * logger used throughout.
	 */
	PosWindow owner = null;

	/**
	 * Consumed by the first lookupProduct call, which copies it to currentProduct and clears it,
	 * so later lookups search by barcode.
	 */
	private ReceiptSummary5 initialProduct;

	/**
	 * Combined with MainApplication.isStarted() to decide whether the image button, stock button
	 * and stock table are created.
	 */
	private boolean canShowStock = false;

	ImagePanel imagePanel = null;
	
	/**
	 * Non-null only when the stock table was built. showProduct tests it to choose which side
	 * panel to display.
	 */
	JScrollPane stockScroll = null;
	JScrollPane orderScroll = null;
	
	JTextArea descriptionArea = null;
	JPanel descriptionPanel = null;
	JPanel bottomPanel = null;
	JPanel buttonPanel = null;
	private BufferedImage image = null;
	private JPanel centerPanel = null;
	
	/**
	 * First element of the constructor's imagePaths. When null, no image panel is created and
	 * loadProductImage returns at once. The image path is prefix + barcode + "." + extension: for
	 * example "/img/" with barcode "5901234" and "jpg" gives "/img/5901234.jpg".
	 */
	String imagePathPrefix = null;
	private String imageExtension = "jpg";
	JPanel imageHolderPanel = null;
	
	/**
	 * Set by lookupProduct and read by showProduct, refreshPriceRows and printLabels. It is null
	 * until the first product is found, so those methods need a successful lookup first.
	 */
	ReceiptSummary5 currentProduct = null;

	/**
	 * Loaded and sorted once in the constructor. Having more than one entry, together with a
	 * visible price field, adds the currency panel under the price table.
	 */
	private Currency4[] currencies = null;
	/**
	 * When null, price rows show base amounts and currencyCode returns an empty suffix.
	 */
	Currency4 currency = null;
	String code = null;

	/**
	 * Index i holds the key for digit i, so getNumberedKey(7) returns numberKey7.
	 */
	private Key2 numberKeys[] = new Key2[] {	PosKeyDefinitions.numberKey0,
												PosKeyDefinitions.numberKey1,
												PosKeyDefinitions.numberKey2,
												PosKeyDefinitions.numberKey3,
												PosKeyDefinitions.numberKey4,
												PosKeyDefinitions.numberKey5,
												PosKeyDefinitions.numberKey6,
												PosKeyDefinitions.numberKey7,
												PosKeyDefinitions.numberKey8,
												PosKeyDefinitions.numberKey9 };

	/**
	 * With no currency selected, the base price is returned unchanged. Otherwise the currency
	 * converts it from the base amount.
	 */
	private INumber convertToCurrency(INumber price) {
		if (currency == null)
			return price;
		
		return currency.fromBaseAmount(price);
	}

	/**
	 * Callers append this after a space, so with no currency a row label ends in a single trailing
	 * space.
	 */
	private String currencyCode() {
		if (currency == null)
			return "";
		
		return currency.getCode();
	}

	/**
	 * Builds no UI; addListener does that. When imagePaths is non-null it must have at least two
	 * elements: the path prefix at index 0 and the file extension at index 1.
	 */
	public PriceCheckPanel(PosWindow owner, Key2 key, ReceiptSummary5 product, boolean showStock, String[] imagePaths, boolean touchMode) {
		this.keyBinding = key;
		this.owner = owner;
		this.initialProduct = product;
		this.canShowStock = showStock;
		this.touchMode = touchMode;
		if (imagePaths != null) {
			this.imagePathPrefix = imagePaths[0];
			this.imageExtension = imagePaths[1];
		} else
			this.imagePathPrefix = null;

		// Fetched only here, so currency changes made after construction do not reach this panel.
		currencies = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCards().getLineItems();
		Arrays.sort(currencies, new ItemNameComparator2(this));
	}
	
	/**
	 * The WindowHandle queries below return fixed values: no size, no location, always visible,
	 * never active.
	 */
	@Override
	public Dimension getSize2() {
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
	public Point getLocation() {
		return null;
	}
	
	/**
	 * Builds the whole UI into the host container and records the host. Any exception from
	 * creating the document view is rethrown as ProcessingException with the same message. It ends
	 * by showing initialProduct if one was given, otherwise the scan card.
	 */
	@Override
	public void addListener(PanelView host) throws ProcessingException {
		settings = ApplicationContext.getSettings();
		
		this.host = host;

		this.barcodeField = owner.createTextField();
		try {
			// The document view wraps barcodeField with a ScannerInputHandler. Its component is
			// placed in the bottom panel only when the virtual keyboard and the numeric pad on
			// product info are both enabled.
			this.scanner = owner.createDocumentView(new ScannerInputHandler(this), barcodeField, true, true, false);
		}
		catch (Exception e) {
			throw new ProcessingException(e.getMessage(), e);
		}

		this.bottomPanel = new JPanel(new BorderLayout());

		if (this.touchMode)
			keyHandler = new PriceCheckKeyBindings(this);
		else
			keyHandler = new ReceiptKeyBindings(scanner, barcodeField);

		final JLabel scanLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEPriceCheck.Skanuj_kod_kreskowy"));
		scanLabel.setFont(this.settings.getNumericLabelFont());
		scanLabel.setForeground(Color.BLUE);
		scanLabel.setHorizontalAlignment(SwingConstants.CENTER);

		final JLabel notFoundLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEPriceCheck.Nie_znaleziono"));
		notFoundLabel.setFont(this.settings.getNumericLabelFont());
		notFoundLabel.setForeground(Color.RED);
		notFoundLabel.setHorizontalAlignment(SwingConstants.CENTER);

		productNameLabel = new JLabel("?");
		productNameLabel.setFont(this.settings.getNumericLabelFont());
		int labelFontSize = settings.getNumericLabelFont().getSize();
		// Width is 15 font sizes and height is the font size plus 4: a 20-point font gives 300 by
		// 24.
		productNameLabel.setPreferredSize(new Dimension(labelFontSize * 15, labelFontSize + 4));
		productNameLabel.setForeground(new Color(0xB000));
		productNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
		
		// Placeholder text that showProduct overwrites with the price line.
		priceInfoLabel = new JLabel("? zł/?");
		priceInfoLabel.setFont(this.settings.getNumericLabelFont());
		priceInfoLabel.setForeground(new Color(0xB000));
		priceInfoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	
		closeButton = owner.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
		this.closeButton.setText(NonFoodMessages.getInstance().getString("TVEPriceCheck.Zamknij"));
		this.closeButton.bindKeys(keyBinding.getKeyCode(), keyHandler, keyBinding.getModifiers());
		this.closeButton.addActionListener(new ClearScanListener(this));

		this.labelButton = owner.createButton(IconRegistry.label, IconPosition.ICON_ON_LEFT);
		this.labelButton.setText(NonFoodMessages.getInstance().getString("TVEPriceCheck.Etykieta"));
		this.labelButton.bindKeys(PosKeyDefinitions.productLabelKey.getKeyCode(), keyHandler, PosKeyDefinitions.productLabelKey.getModifiers());
		this.labelButton.addActionListener(new ResetScanListener(this));
		
		this.addToReceiptButton = owner.createButton(IconRegistry.newReceipt, IconPosition.ICON_ON_LEFT);
		this.addToReceiptButton.setText(NonFoodMessages.getInstance().getString("TVECheckValue.Dodaj_na_paragon"));
		this.addToReceiptButton.bindKeys(PosKeyDefinitions.addToReceiptKey.getKeyCode(), keyHandler, PosKeyDefinitions.addToReceiptKey.getModifiers());
		this.addToReceiptButton.addActionListener(new AddScannedItemListener(this));

		// Starts with three empty rows; showProduct clears them to zero before adding the
		// product's rows.
		priceTableModel = new KeyedTableModel(this);
		priceTableModel.addColumn(NonFoodMessages.getInstance().getString("TVEPriceCheck.Nazwa"));
		priceTableModel.addColumn(NonFoodMessages.getInstance().getString("TVEPriceCheck.Wartosc"));
		priceTableModel.setRowCount(3);

		JPanel buttonsPanel = new JPanel(new SpringLayout());
		KeyboardButton showImageButton = null;
		KeyboardButton showStockButton = null;
		KeyboardButton showStatusButton = null;
		KeyboardButton showDescriptionButton = null;
		
		// The panel created here is replaced by a new instance on each loadProductImage call.
		if (imagePathPrefix != null) {
			imagePanel = ImagePanel.create(370,  200,  false);
			imagePanel.setPreferredSize(new Dimension(370, 200));

			// Uses the same condition as the stock button and stock table, so the image button
			// also needs a started application and stock display allowed.
			if (MainApplication.isStarted() && this.canShowStock) {
				showImageButton = owner.createButton(IconRegistry.checkItem, IconPosition.ICON_ON_LEFT);
				showImageButton.setText(NonFoodMessages.getInstance().getString("TVEPriceCheck.Pokaż_obrazek"));
				showImageButton.bindKeys(PosKeyDefinitions.showProductImageKey.getKeyCode(), keyHandler, PosKeyDefinitions.showProductImageKey.getModifiers());
				showImageButton.addActionListener(new StockLevelListener(this));
			}
		}

		if (MainApplication.isStarted() && this.canShowStock) {
			showStockButton = owner.createButton(IconRegistry.checkItem, IconPosition.ICON_ON_LEFT);
			showStockButton.setText(NonFoodMessages.getInstance().getString("TVEPriceCheck.Pokaz_stan"));
			showStockButton.bindKeys(PosKeyDefinitions.showProductStockKey.getKeyCode(), keyHandler, PosKeyDefinitions.showProductStockKey.getModifiers());
			showStockButton.addActionListener(new MatchPredicateListener(this));
		}
		if (pl.com.galnolix.pcpos7.application.main.MainApplication.hasLocalDatabase()) {
			showStatusButton = owner.createButton(IconRegistry.checkItem, IconPosition.ICON_ON_LEFT);
			showStatusButton.setText(NonFoodMessages.getInstance().getString("TVEPriceCheck.Pokaz_status"));
			showStatusButton.bindKeys(PosKeyDefinitions.showProductStatusKey.getKeyCode(), keyHandler, PosKeyDefinitions.showProductStatusKey.getModifiers());
			showStatusButton.addActionListener(new StatusCheckListener(this));
		}
		
		if (ApplicationContext.getSettings().isShowProductDescOnPriceCheck()) {
			showDescriptionButton = owner.createButton(IconRegistry.checkItem, IconPosition.ICON_ON_LEFT);
			showDescriptionButton.setText(NonFoodMessages.getInstance().getString("TVEPriceCheck.Pokaz_opis"));
			showDescriptionButton.bindKeys(PosKeyDefinitions.showProductDescKey.getKeyCode(), keyHandler, PosKeyDefinitions.showProductDescKey.getModifiers());
			showDescriptionButton.addActionListener(new ItemInfoListener(this));
		}

		articlesButton = owner.createButton(IconRegistry.checkItem, IconPosition.ICON_ON_LEFT);
		articlesButton.setText("Artykuły");
		articlesButton.bindKeys(PosKeyDefinitions.showArticleKey.getKeyCode(), keyHandler, PosKeyDefinitions.showArticleKey.getModifiers());
		articlesButton.addActionListener(new ArticlesListener(this));
		// Stays disabled until showProduct finds a product whose article id is non-null.
		articlesButton.setEnabled(false);


		// Counts the grid rows for the one-column button grid. It starts at 1 for
		// addToReceiptButton, which is added without incrementing. For example, strict config plus
		// the stock button gives 1+1+1+1 for the label button = 4 rows for 4 buttons. The count
		// must stay equal to the number of buttons added.
		int rows = 1;

		// Outside strict mode the articles button is created and bound to its key but never placed
		// in the panel.
		if (pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getConfig().isStrict()) {
			rows++;
			buttonsPanel.add(articlesButton);
		}

		if (showImageButton != null) {
			rows++;
			buttonsPanel.add(showImageButton);
		}
		if (showStockButton != null) {
			rows++;
			buttonsPanel.add(showStockButton);
		}
		if (showStatusButton != null) {
			rows++;
			buttonsPanel.add(showStatusButton);
		}
		if (showDescriptionButton != null) {
			rows++;
			buttonsPanel.add(showDescriptionButton);
		}

		buttonsPanel.add(labelButton);
		rows++;

		buttonsPanel.add(addToReceiptButton);

		SpringLayoutGrid.makeCompactGrid(buttonsPanel, rows, 1, 10, 10, 10, 10);

		bottomPanel.add(buttonsPanel, "East");

		JTable priceTable = new JTable(priceTableModel);
		priceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		priceTable.setPreferredScrollableViewportSize(new Dimension(370, 180));
		priceTable.setFont(ApplicationContext.getSettings().getReceiptItemsFont());
		// Row height is the font size + 2 + 20% of the font size truncated, and the margin is 2 +
		// the same 20%. A 15-point font gives height 20 and margin 5. The stock and order tables
		// use the same formula.
		priceTable.setRowHeight(ApplicationContext.getSettings().getReceiptItemsFont().getSize() + 2 + (int)(0.2*ApplicationContext.getSettings().getReceiptItemsFont().getSize()));
		priceTable.setRowMargin(2 + (int)(0.2*ApplicationContext.getSettings().getReceiptItemsFont().getSize()));
		priceTable.getTableHeader().setFont(ApplicationContext.getSettings().getTableFont());
		priceTable.getColumnModel().getColumn(0).setCellRenderer(new QueueTableCellRenderer(SwingConstants.LEFT));
		priceTable.getColumnModel().getColumn(1).setCellRenderer(new QueueTableCellRenderer(SwingConstants.RIGHT));

		JScrollPane priceScroll = new JScrollPane(priceTable);
		priceScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		AutoSizeScrollPane currenciesPanel = null;
		Dimension panelDimensions = new Dimension(380, 210);
		// The currency panel appears only with more than one currency and at least one of the four
		// price fields visible. The table panel then grows from 210 to 280 pixels high to make
		// room for it.
		if (currencies.length > 1 &&
			(settings.isFieldVisible(PCR_CENA1) ||
			settings.isFieldVisible(PCR_CENA2) ||
			settings.isFieldVisible(PCR_CENA3) ||
			settings.isFieldVisible(PCR_CENA4))) {
			CurrencyPanel currenciesTable = new CurrencyPanel(this, ApplicationContext.getSettings().getSecondaryButtonFont(), keyHandler, currencies, true, false, owner.getLogger());
			currenciesPanel = new AutoSizeScrollPane(currenciesTable);
			currenciesPanel.useHorizontalScroll();
			currenciesPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			currenciesPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
	
			Dimension scrollHBarDimension = currenciesPanel.getHorizontalScrollBar().getPreferredSize();
			// Both dimensions of the horizontal scrollbar are enlarged by the configured scroll
			// bar size.
			currenciesPanel.getHorizontalScrollBar().setPreferredSize(new Dimension(scrollHBarDimension.width + ApplicationContext.getSettings().getScrollBarSize(), scrollHBarDimension.height + ApplicationContext.getSettings().getScrollBarSize()));
			panelDimensions = new Dimension(380, 280);
		}
		
		JPanel priceTablePanel = new JPanel(new BorderLayout());
		priceTablePanel.setPreferredSize(panelDimensions);
		priceTablePanel.add(priceScroll, BorderLayout.CENTER);
		if (currenciesPanel != null)
			priceTablePanel.add(currenciesPanel, BorderLayout.SOUTH);

		JTable stockTable = null;
		// Built under the same condition as the stock button. Otherwise stockTableModel and
		// stockScroll stay null and loadStockLevels must not be called.
		if (MainApplication.isStarted() && this.canShowStock) {
			stockTableModel = new ReadOnlyTableModel(this);
			stockTableModel.addColumn(NonFoodMessages.getInstance().getString("TVEPriceCheck.Sklep"));
			stockTableModel.addColumn(NonFoodMessages.getInstance().getString("TVEPriceCheck.Stan"));

			stockTable = new JTable(stockTableModel);
			stockTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			stockTable.setPreferredScrollableViewportSize(new Dimension(370, 230));
			stockTable.setFont(ApplicationContext.getSettings().getReceiptItemsFont());
			stockTable.setRowHeight(ApplicationContext.getSettings().getReceiptItemsFont().getSize() + 2 + (int)(0.2*ApplicationContext.getSettings().getReceiptItemsFont().getSize()));
			stockTable.setRowMargin(2 + (int)(0.2*ApplicationContext.getSettings().getReceiptItemsFont().getSize()));
			stockTable.getTableHeader().setFont(ApplicationContext.getSettings().getTableFont());
			stockTable.getColumnModel().getColumn(0).setCellRenderer(new QueueTableCellRenderer(SwingConstants.LEFT));
			stockTable.getColumnModel().getColumn(1).setCellRenderer(new QueueTableCellRenderer(SwingConstants.RIGHT));

			stockScroll = new JScrollPane(stockTable);
			stockScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}
		
		JTable orderTable = null;
		// Built only with a local database. Otherwise orderTableModel stays null and showProduct
		// skips the order side panel.
		if (pl.com.galnolix.pcpos7.application.main.MainApplication.hasLocalDatabase()) {
			orderTableModel = new ReadOnlyTableModelAlt(this);
			orderTableModel.addColumn(NonFoodMessages.getInstance().getString("TVEPriceCheck.Status"));
			orderTableModel.addColumn(NonFoodMessages.getInstance().getString("TVEPriceCheck.Ilosc"));

			orderTable = new JTable(orderTableModel);
			orderTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			orderTable.setPreferredScrollableViewportSize(new Dimension(370, 180));
			orderTable.setFont(ApplicationContext.getSettings().getReceiptItemsFont());
			orderTable.setRowHeight(ApplicationContext.getSettings().getReceiptItemsFont().getSize() + 2 +(int)(0.2*ApplicationContext.getSettings().getReceiptItemsFont().getSize()));			
			orderTable.setRowMargin(2 + (int)(0.2*ApplicationContext.getSettings().getReceiptItemsFont().getSize()));
			orderTable.getTableHeader().setFont(ApplicationContext.getSettings().getTableFont());
			orderTable.getColumnModel().getColumn(0).setCellRenderer(new QueueTableCellRenderer(SwingConstants.LEFT));
			orderTable.getColumnModel().getColumn(1).setCellRenderer(new QueueTableCellRenderer(SwingConstants.RIGHT));

			orderScroll = new JScrollPane(orderTable);
			orderScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}

		if (ApplicationContext.getSettings().isShowProductDescOnPriceCheck()) {
			descriptionArea = new JTextArea();
			descriptionArea.setEditable(false);
			descriptionArea.setPreferredSize(new Dimension(370, 180));
			descriptionPanel = new JPanel(new BorderLayout());
			descriptionPanel.add(descriptionArea, BorderLayout.CENTER);
		}

		// Each card is registered under its PriceCheckState name, which is the key showCard uses
		// to switch cards.
		cardPanel = new JPanel(new CardLayout(5, 5));
		JPanel checkPricePanel = new JPanel(new BorderLayout());
		JPanel showItemPanel = new JPanel(new BorderLayout());
		JPanel noItemPanel = new JPanel(new BorderLayout());
		
		centerPanel = new JPanel(new BorderLayout());
		// Replaces the host container's layout, so the host's previous layout is discarded.
		host.getContainer().setLayout(new BorderLayout());
		host.getContainer().add(cardPanel, BorderLayout.NORTH);
		host.getContainer().add(centerPanel, BorderLayout.CENTER);
		
		host.setTitle(NonFoodMessages.getInstance().getString("TVEPriceCheck.Sprawdzanie_towaru"));
		cardPanel.add(checkPricePanel, PriceCheckState.CHECK_PRICE.name());
		cardPanel.add(showItemPanel, PriceCheckState.SHOW_ITEM.name());
		cardPanel.add(noItemPanel, PriceCheckState.NO_ITEM.name());
		
		checkPricePanel.add(scanLabel, BorderLayout.NORTH);
		checkPricePanel.add(barcodeField, BorderLayout.CENTER);
		
		showItemPanel.add(productNameLabel, BorderLayout.NORTH);
		showItemPanel.add(priceInfoLabel, BorderLayout.CENTER);

		JPanel bottomShowItemPanel = new JPanel(new BorderLayout());
		imageHolderPanel = new JPanel(new BorderLayout());

		bottomShowItemPanel.add(priceTablePanel, BorderLayout.WEST);
		bottomShowItemPanel.add(imageHolderPanel, BorderLayout.EAST);
		
		showItemPanel.add(bottomShowItemPanel, BorderLayout.SOUTH);
		
		noItemPanel.add(notFoundLabel, BorderLayout.CENTER);

		centerPanel.add(bottomPanel, BorderLayout.SOUTH);
		
		printLabelsButton = owner.createButton(IconRegistry.printLabelsIcon, IconPosition.ICON_ON_LEFT);

		printLabelsButton.setText("");
		printLabelsButton.addActionListener(new ShowMainPanelListener(this));
		 
		// In this case the close and print-labels buttons are created but not placed in any panel.
		// The close button's key binding is still registered on it.
		if (settings.isVirtualKeyboardEnabled() && settings.isNumPadOnProductInfo()) {
			bottomPanel.add(scanner.getComponent(), BorderLayout.CENTER);			
		} else {
			buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));				
			bottomPanel.add(buttonPanel, BorderLayout.CENTER);
			buttonPanel.add(closeButton);
			buttonPanel.add(printLabelsButton);
		}

		// The empty code works here because a non-null initialProduct makes lookupProduct skip its
		// empty-code return and use that product.
		if (initialProduct != null) {
			lookupProduct("");
		} else {
			showCard(PriceCheckState.CHECK_PRICE);
		}

		if (debugLayout) {
			cardPanel.setBorder(BorderFactory.createTitledBorder("panCards"));			
			centerPanel.setBorder(BorderFactory.createTitledBorder("panCenter"));
			checkPricePanel.setBorder(BorderFactory.createTitledBorder("panSubCheckPrice"));
			showItemPanel.setBorder(BorderFactory.createTitledBorder("panSubShowItem"));
			noItemPanel.setBorder(BorderFactory.createTitledBorder("panSubNoItem"));
		} else {
			cardPanel.setBorder(BorderFactory.createTitledBorder(""));			
			checkPricePanel.setBorder(BorderFactory.createTitledBorder(""));
			showItemPanel.setBorder(BorderFactory.createTitledBorder(""));
			noItemPanel.setBorder(BorderFactory.createTitledBorder(""));
		}

		if (imagePanel != null) {
			imagePanel.setBorder(BorderFactory.createTitledBorder(""));			
		}
	}

	/**
	 * Posts a RefreshRunnable2 to the AWT event queue instead of running it now, so it runs after
	 * the current event finishes.
	 */
	final void scheduleRefresh() {
		EventQueue.invokeLater(new RefreshRunnable2(this));
	}

	@Override
	public Component getContentComponent() {
		return closeButton;
	}

	/**
	 * Installs keyHandler as the keypad dispatcher when addListener has built it. It clears the
	 * printer host buffer and registers this object as a filter, which routes data to matches
	 * until close removes it.
	 */
	@Override
	public void refresh() {
		if (keyHandler != null)
			MainApplication.getKeypad().setDispatcher(keyHandler);
		MainApplication.getPrinterHost().clearBuffer();
		MainApplication.getPrinterHost().addFilter(this);		
	}

	/**
	 * Undoes refresh: resets the keypad dispatcher and removes this object from the printer-host
	 * filters.
	 */
	@Override
	public void close() {
		MainApplication.getKeypad().reset();
		MainApplication.getPrinterHost().removeFilter(this);
	}
	
	/**
	 * The flag is not read; every call closes the host through closeHost.
	 */
	@Override
	public void setModal(boolean b) {
		closeHost();
	}

	/**
	 * Clearing host after closing it makes repeated calls do nothing.
	 */
	final void closeHost() {
		if (this.host != null) {
			this.host.close();
			this.host = null;
		}
	}

	/**
	 * Any failure in this method, including a missing label printer, which is signalled as an
	 * exception, is logged and shown to the user. The caller is not told whether the labels were
	 * printed.
	 */
	void printLabels(int count) {
		try {
			Value2 labelRefs[] = null;
			ApplicationState database = MainApplication.getDatabase();
			ConfigurableLabel ldm = MainApplication.getDisplayManager();
			// The thrown exception is caught at the end of this method, so a missing printer only
			// produces the logged error and the message.
			if (ldm == null)
				throw new ReceiptEditingException(ReceiptError.NO_LABEL_PRINTER_DEFINED);
	        
			// The default barcode of currentProduct selects the template, and the template's code
			// selects the label records below. If that lookup returns no references, nothing is
			// printed and no message appears.
			ReceiptItem7 template = ComponentFactory4.createComponentByName(currentProduct.getDefaultBarcode(), PosServices.createItemProvider());

			labelRefs = MainApplication.getDatabase().getDevice().getKeysByName(template.getCode());
			FieldAccessor[] labelRecords = new FieldAccessor[labelRefs.length];
			Receipt14[] labelItems = new Receipt14[labelRefs.length];
			
			// Stays zero when no currency has the code "EUR". If several do, the last one in the
			// list wins.
			INumber rate = TNumbersFactory.createNumber(0);
					
			// rate of the EUR currency, passed to every label
		   	   	for (int i = 0; i < ReceiptRefundFactory.getSession().getCards().getLineItems().length; i++) {
		    		Currency4 curr = ReceiptRefundFactory.getSession().getCards().getLineItems()[i];
		    		if (curr.getCode().equals("EUR"))
		    			rate = curr.getRate();
		    	}
					
			// Each label reference is printed separately: the record is loaded, turned into a
			// label item, a monitoring entry is added, and then count copies are printed. A
			// failure part way stops the loop, and labels already sent stay printed.
			for (int i = 0; i < labelRefs.length; i++) {
				labelRecords[i] = database.getDevice().getRecord(labelRefs[i]);
				labelItems[i] = ComponentFactory4.createRunnerFromData(labelRecords[i], PosServices.createItemProvider(), PosServices.createPosProvider(), null);
				MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.labelPrinter, MonitoringOperationTypes.printLabel, "");
				ldm.printPage(new ProductRefValues(labelItems[i], rate, null, null), count, false);
			}
		} catch (Exception e) {
			owner.getLogger().log(Level.SEVERE, "Label printing failed", e);
			owner.showMessage(NonFoodMessages.getInstance().getString("TVEReceipt.Wydruk_etykiet"), e.getMessage());
		}
	}
	

	/**
	 * Opens a numeric input with 1 as the starting quantity. The entered value goes to
	 * PriceCheckLabelCallback instead of being returned here.
	 */
	final void showLabelPrintDialog() {
		PriceCheckLabelCallback callback = new PriceCheckLabelCallback(this);
    	INumber quantity = TNumbersFactory.ONE;
        ApplicationContext.getInstance().getNumberInput(this.owner, 
        													NonFoodMessages.getInstance().getString("TVEReceipt.Wydruk_etykiet"),
        													NonFoodMessages.getInstance().getString("TVEReceipt.Ilosc_etykiet"), 
        													quantity,
        													callback, 0, 4, false, false, false, true, true);
	}
	
	/**
	 * Looks up the typed text and schedules a refresh if no product has been checked yet.
	 * Otherwise it shows the refusal message and clears the field without a lookup.
	 */
	final void onSubmitCode() {
		if (!alreadyChecked) {
			lookupProduct(new String (barcodeField.getText()));
			scheduleRefresh();
		} else {
			owner.showMessage("", NonFoodMessages.getInstance().getString("TVEPriceCheck.Nie_mozna_wielokrotnie_sprawdzac_kodu_w_tym_oknie"));
			barcodeField.setText("");
		}
	}
	
	/**
	 * Rewrites the price values, for example after the currency changes, using the same visibility
	 * conditions and keys that showProduct used with addKeyedRow. It needs currentProduct to be
	 * set.
	 */
	final void refreshPriceRows() {
		if (settings.isFieldVisible(PCR_CENA1)) {
			priceTableModel.updateKeyedRow(PCR_CENA1.toString(), NonFoodMessages.getInstance().getString("TVEPriceCheck.Cena_det") + " " + currencyCode(), convertToCurrency(currentProduct.getPrice1()).toStringFormatted("0.00"));
		}
		if (settings.isFieldVisible(PCR_CENA2)) {
			priceTableModel.updateKeyedRow(PCR_CENA2.toString(), NonFoodMessages.getInstance().getString("TVEPriceCheck.Cena_hurt")	 + " " + currencyCode(), convertToCurrency(currentProduct.getPrice2()).toStringFormatted("0.00"));
		}
		if (settings.isFieldVisible(PCR_CENA3)) {
			priceTableModel.updateKeyedRow(PCR_CENA3.toString(), NonFoodMessages.getInstance().getString("TVEPriceCheck.Cena_noc")	 + " " + currencyCode(), convertToCurrency(currentProduct.getPrice3()).toStringFormatted("0.00"));
		}
		if (settings.isFieldVisible(PCR_CENA4)) {
			priceTableModel.updateKeyedRow(PCR_CENA4.toString(), NonFoodMessages.getInstance().getString("TVEPriceCheck.Cena_dod") + " " + currencyCode(), convertToCurrency(currentProduct.getPrice4()).toStringFormatted("0.00"));
		}
		if (pl.com.galnolix.pcpos7.application.main.MainApplication.isMiniMarketOrNetProduct() && settings.isFieldVisible(PCR_CENA_EWIDENCYJNA)) {
			priceTableModel.updateKeyedRow(PCR_CENA_EWIDENCYJNA.toString(),  NonFoodMessages.getInstance().getString("TVEPriceCheck.Cena_ewid") + " " + currencyCode(), convertToCurrency(currentProduct.getPurchasePrice()).toStringFormatted("0.00"));
		}

		scheduleRefresh();
	}

	/**
	 * Indices 0 to 9 return a digit key and 10 or more return null. Negative indices reach the
	 * array access and throw ArrayIndexOutOfBoundsException.
	 */
	Key2 getNumberedKey(int idx) {
		return idx < numberKeys.length ? numberKeys[idx] : null;
	}


	/**
	 * With an empty code and no initial product it returns before touching the UI. No match shows
	 * a message naming the code and leaves the current card as it is. Exactly one match is taken
	 * directly. Several matches open a chooser, and cancelling it returns with nothing changed.
	 * Any exception shows the not-found card.
	 */
	private void lookupProduct(String code) {
		if (code.length() == 0 && initialProduct == null)
			return;
		
		barcodeField.setText("");
		try {
			if (this.initialProduct != null) {
				this.currentProduct  = initialProduct;
				this.initialProduct = null;
			}
			else {
				ReceiptSummary5[] products = PosServices.loadItemsByBarcode(code); 
				if (products.length == 0) {
					owner.showMessage("", NonFoodMessages.getInstance().getString("TVEPriceCheck.Brak_towaru_z_wprowadzonym_kodem_kreskowym") + ": \n" + code);
					return;
				}
				else if (products.length == 1) {
					this.currentProduct = products[0];
				}
				else if (products.length > 1) {
					ProductListPanel listPanel = new ProductListPanel(owner, products, PosKeyDefinitions.escapeKey, PosKeyDefinitions.enterKey);
					// The selected id is read right after showTabDialog returns, so this path
					// relies on the dialog having finished by then. A selection of -1 means
					// nothing was chosen.
					owner.showTabDialog(listPanel, true);
					if (listPanel.getSelectedId() == -1)
						return;
					
					this.currentProduct = products[listPanel.getSelectedId()]; 
				}
			}
		}
		catch (Exception e) {
			showCard(PriceCheckState.NO_ITEM);
			return;
		}

		showProduct();
	}

	private void loadProductByRef(Value2 r) {
		barcodeField.setText("");
		try {
			this.currentProduct = MainApplication.getDatabase().getDevice().getItem(r);
		}
		catch (Exception e) {
			showCard(PriceCheckState.NO_ITEM);
			return;
		}

		showProduct();
	}


	/**
	 * Picks a barcode entry for the price line. It skips deleted entries and entries with a
	 * quantity of exactly 1, and takes the first remaining entry whose code equals the default
	 * barcode. Without one, the line shows the unit price only.
	 */
	private void showProduct() {
		Iterator<ReceiptItem7> it = this.currentProduct.getBarcodes().iterator();
		ReceiptItem7 scannedPos = null;
		while (it.hasNext()) {
			ReceiptItem7 i = it.next();
			if (i.isDeleted())
				continue;
			
			if (i.getQuantity().compareTo(TNumbersFactory.ONE) == 0)
				continue;
			
			if (i.getCode().equals(currentProduct.getDefaultBarcode())) {
				scannedPos = i;
				break;
			}

		}

		productNameLabel.setText(currentProduct.getName());
		String scurrencyCODE = "";
		for (int i = 0; i < currencies.length; i++) {
			if (currencies[i].isDefault()) {
				scurrencyCODE = " " + currencies[i].getCode();
				break;
			}
		}
		// This line uses the unconverted price and the default currency's code, while the table
		// rows below use the selected currency through convertToCurrency and currencyCode.
		INumber price = currentProduct.getPrice();
			
		if (scannedPos != null) {
			INumber quantity = scannedPos.getQuantity();
			INumber total = scannedPos.getQuantity().multiply(price).round(2);
	
			// Quantity 6, price 2.50, default currency "PLN" and category "pcs" give "6 x 2.50
			// PLN/pcs = 15.00 PLN". The total is rounded to 2 decimals.
			priceInfoLabel.setText(quantity.toStringFormatted("0") + " x " + price.toStringFormatted("0.00") + scurrencyCODE + "/" + currentProduct.getCategory().getName() + " = " + total.toStringFormatted("0.00") + scurrencyCODE);
		} else {
			priceInfoLabel.setText(price.toStringFormatted("0.00") + scurrencyCODE + "/" + currentProduct.getCategory().getName());
		}
		print: {
			// Removes the placeholder rows and the previous product's rows, then appends one row
			// per visible field in this fixed order.
			priceTableModel.setRowCount(0);
			if (settings.isFieldVisible(PCR_STANTOWARU)) {
				// A stock row appears only for stock-tracked products, and services or prepaid
				// items show an empty value in it.
				if (currentProduct.isStockTracked()) {
					String stanText = currentProduct.getStock().toStringFormatted("0.000");  
					if (currentProduct.isService() || currentProduct.isPrepaid()) 
						stanText = "";
					priceTableModel.addRow(new String[] {NonFoodMessages.getInstance().getString("TVEPriceCheck.Stan_na_magazynie"), stanText});
				}
			}
			if (settings.isFieldVisible(PCR_PKWIU)) {
				priceTableModel.addRow(new String[] {NonFoodMessages.getInstance().getString("TVEPriceCheck.PKWiU"), currentProduct.getPkwiu()});
			}
			if (settings.isFieldVisible(PCR_STAWKAVAT)) {
				priceTableModel.addRow(new String[] {NonFoodMessages.getInstance().getString("TVEPriceCheck.Stawka_VAT"), currentProduct.getVatRate().toString()});
			}
			if (settings.isFieldVisible(PCR_TYPTOWARU)) {
				String sTyp = "";
				if (currentProduct.isPackage()) 
					sTyp = NonFoodMessages.getInstance().getString("TVEPriceCheck.opakowanie");
				else if (currentProduct.isPrepaid()) 
					sTyp = NonFoodMessages.getInstance().getString("TVEPriceCheck.pre_paid");
				else if (currentProduct.isService()) 
					sTyp = NonFoodMessages.getInstance().getString("TVEPriceCheck.usluga");
				else if (currentProduct.isFuel()) 
					sTyp = NonFoodMessages.getInstance().getString("TVEPriceCheck.paliwo");
				else 
					sTyp = NonFoodMessages.getInstance().getString("TVEPriceCheck.towar");

				priceTableModel.addRow(new String[] {NonFoodMessages.getInstance().getString("TVEPriceCheck.Typ"), sTyp});
			}
			// If listing category names throws UnsupportedOperationException, the stack trace is
			// printed and rows added before the failure remain.
			if (settings.isFieldVisible(PCR_KATEGORIEIPARAMETRY)) {
				try {
					for (Captioned c : currentProduct.getCategoryNames())
						priceTableModel.addRow(new String[] {c.getTitle(), c.getSubtitle()});
				}
				catch (UnsupportedOperationException e) {
					e.printStackTrace();
				}
			}
			if (settings.isFieldVisible(PCR_INDEKS)) {
				priceTableModel.addRow(new String[] {NonFoodMessages.getInstance().getString("TVEPriceCheck.Indeks"), currentProduct.getIndex()});
			}
			if (settings.isFieldVisible(PCR_JEDNOSTKAMIARY)) {
				priceTableModel.addRow(new String[] {NonFoodMessages.getInstance().getString("TVEPriceCheck.JM"), currentProduct.getCategory().getName()});
			}
			if (settings.isFieldVisible(PCR_CENAMIN)) {
				priceTableModel.addRow(new String[] {NonFoodMessages.getInstance().getString("TVEPriceCheck.Cena_min") , currentProduct.getMinPrice().toStringFormatted("0.00")});
			}
			// Price rows are keyed by their PriceChangeField name so refreshPriceRows can find and
			// update them later.
			if (settings.isFieldVisible(PCR_CENA1)) {
				priceTableModel.addKeyedRow(PCR_CENA1.toString(), NonFoodMessages.getInstance().getString("TVEPriceCheck.Cena_det") + " " + currencyCode(), convertToCurrency(currentProduct.getPrice1()).toStringFormatted("0.00"));
			}
			if (settings.isFieldVisible(PCR_CENA2)) {
				priceTableModel.addKeyedRow(PCR_CENA2.toString(), NonFoodMessages.getInstance().getString("TVEPriceCheck.Cena_hurt") + " " + currencyCode(), convertToCurrency(currentProduct.getPrice2()).toStringFormatted("0.00"));
			}
			if (settings.isFieldVisible(PCR_CENA3)) {
				priceTableModel.addKeyedRow(PCR_CENA3.toString(), NonFoodMessages.getInstance().getString("TVEPriceCheck.Cena_noc") + " " + currencyCode(), convertToCurrency(currentProduct.getPrice3()).toStringFormatted("0.00"));
			}
			if (settings.isFieldVisible(PCR_CENA4)) {
				priceTableModel.addKeyedRow(PCR_CENA4.toString(), NonFoodMessages.getInstance().getString("TVEPriceCheck.Cena_dod") + " " + currencyCode(), convertToCurrency(currentProduct.getPrice4()).toStringFormatted("0.00"));
			}
			if (settings.isFieldVisible(PCR_ARTYKUL)) {
				String articleName = "";
				if(currentProduct.getArticleName() != null)
					articleName = currentProduct.getArticleName();

				priceTableModel.addKeyedRow(PCR_ARTYKUL.toString(), "Artykuł", articleName);
			}
			
			if (settings.isFieldVisible(OPIS_1)) {
				priceTableModel.addRow(new String[] {NonFoodMessages.getInstance().getString("TVEPriceCheck.Opis_1") , currentProduct.getDescription(1)});
			}
			if (settings.isFieldVisible(OPIS_2)) {
				priceTableModel.addRow(new String[] {NonFoodMessages.getInstance().getString("TVEPriceCheck.Opis_2") , currentProduct.getDescription(2)});
			}
			if (settings.isFieldVisible(OPIS_3)) {
				priceTableModel.addRow(new String[] {NonFoodMessages.getInstance().getString("TVEPriceCheck.Opis_3") , currentProduct.getDescription(3)});
			}
			if (settings.isFieldVisible(OPIS_4)) {
				priceTableModel.addRow(new String[] {NonFoodMessages.getInstance().getString("TVEPriceCheck.Opis_4") , currentProduct.getDescription(4)});
			}
			if (settings.isFieldVisible(OPIS_5)) {
				priceTableModel.addRow(new String[] {NonFoodMessages.getInstance().getString("TVEPriceCheck.Opis_5") , currentProduct.getDescription(5)});
			}

			if (pl.com.galnolix.pcpos7.application.main.MainApplication.isMiniMarketOrNetProduct() && settings.isFieldVisible(PCR_CENA_EWIDENCYJNA)) {
				priceTableModel.addKeyedRow(PCR_CENA_EWIDENCYJNA.toString(),  NonFoodMessages.getInstance().getString("TVEPriceCheck.Cena_ewid") + " " + currencyCode(), convertToCurrency(currentProduct.getPurchasePrice()).toStringFormatted("0.00"));
			}
		}

		try {
			// At most one side panel is shown, with the image taking priority. imagePanel is
			// non-null whenever an image prefix is set, so the stock or order panels appear only
			// without one. For services and prepaid items the stock table is shown without being
			// reloaded.
			loadProductImage(currentProduct.getDefaultBarcode(), this.imagePathPrefix);

			if (imagePanel != null) {
				imageHolderPanel.removeAll();
				imageHolderPanel.add(imagePanel, BorderLayout.CENTER);
			}
			else
				if (stockScroll != null) {
					if (!currentProduct.isService() && !currentProduct.isPrepaid())
						loadStockLevels(currentProduct.getDefaultBarcode());
					if (stockScroll != null) {
						imageHolderPanel.removeAll();
						imageHolderPanel.add(stockScroll, BorderLayout.CENTER);
					}
				}
				else {
					if (orderScroll != null) {
						loadOrderStatus(currentProduct.getDefaultBarcode());
						if (orderScroll != null) {
							imageHolderPanel.removeAll();
							imageHolderPanel.add(orderScroll, BorderLayout.CENTER);
						}
					}
				}
				

		} catch (DataExchangeException2 e){
			String msg = e.getMessage();
			owner.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TVEPriceCheck.Blad_podczas_odczytu_informacji_o_stanach"), e);
			owner.showMessage(NonFoodMessages.getInstance().getString("TVEPriceCheck.Wystapily_bledy_podczas_odczytu_stanow"), msg);
		}

		if (descriptionArea != null) {
			// Joins the five descriptions with "\n\r" between them into the read-only description
			// area.
			String description = currentProduct.getDescription(1) + "\n\r" +
								 currentProduct.getDescription(2) + "\n\r" +
								 currentProduct.getDescription(3) + "\n\r" +
								 currentProduct.getDescription(4) + "\n\r" +
								 currentProduct.getDescription(5);
			descriptionArea.setText(description);
		}
		showCard(PriceCheckState.SHOW_ITEM);
		if (!ApplicationContext.getSettings().isMultiplyPriceCheckAlowed())
			alreadyChecked = true;

		// Enables the articles button only when the product has an article id, and disables it for
		// the next product if that one has none.
		setArticlesEnabled(currentProduct.getArticleId() != null);
	}

	/**
	 * Shows a cancellable progress panel while a daemon thread runs ProductImageLoader2, then
	 * waits on the progress object. A RequestException from the wait is printed, and the loader's
	 * image is used anyway. With no image, a bundled resource is shown at 370 by 100. A loaded
	 * image is shown at 370 by 200. Both cases assign a new imagePanel.
	 */
	final void loadProductImage(String barcode, String imagePathPrefix) throws DataExchangeException2 {
		if (imagePathPrefix == null)
			return;
			
		KeyboardButton btnCancel = owner.createButtonForSize(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT, 100);
		btnCancel.setVerticalTextPosition(SwingConstants.CENTER);
		btnCancel.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnCancel.setText(NonFoodMessages.getInstance().getString("TVEPriceCheck.Przerwij"));
	
		AwaitableProgress progress = owner.createPanelWithHandler(NonFoodMessages.getInstance().getString("TVEPriceCheck.Odczyt_obrazu_produktu"), 0, true, false, true, true, btnCancel);
		
		String imagePath = this.imagePathPrefix + barcode + "." + this.imageExtension;

		ProductImageLoader2 loader = new ProductImageLoader2(this, imagePath, progress);
		Thread th = new Thread(loader);
		// A daemon thread does not keep the JVM alive if the application exits during loading.
		th.setDaemon(true);
		th.start();
		
		progress.setProgress(ProgressUnit.PERCENT, 50);
		
		try {
			progress.await();
		} catch (RequestException e) {
			e.printStackTrace();
		}

		if (loader.image == null) {
			String path = "/pl/com/galnolix/pcpos7/application/resources/pytajnik.png";
			try {
				image = ImageIO.read(PriceCheckPanel.class.getResource(path));
				imagePanel = ImagePanel.create(370,  100,  false);
				imagePanel.setPreferredSize(new Dimension(370, 100));
				imagePanel.setImage(image, false);
			} catch (IOException e) {
				e.printStackTrace();
			} 
		} else {
			image = loader.image;
			imagePanel = ImagePanel.create(370,  200,  false);
			imagePanel.setPreferredSize(new Dimension(370, 200));
			imagePanel.setImage(image, false);
		}
	}
	

	/**
	 * Reads per-warehouse stock for the product code through the chain operations cursor. It uses
	 * section 0 if reading the payment info throws ShiftException. The table is cleared only after
	 * openCursor succeeds, so a cursor failure leaves the previous rows and is rethrown at the
	 * end.
	 */
	final void loadStockLevels(String productCode) throws DataExchangeException2 {
		DataExchangeException2 dex = null;
		
		KeyboardButton btnCancel = owner.createButtonForSize(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT, 100);
		btnCancel.setVerticalTextPosition(SwingConstants.CENTER);
		btnCancel.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnCancel.setText(NonFoodMessages.getInstance().getString("TVEPriceCheck.Przerwij"));
	
		EventQueueCallback callback = owner.createPanelWithHandler(NonFoodMessages.getInstance().getString("TVEPriceCheck.Odczyt_informacji_o_stanach"), 0, true, false, true, true, btnCancel);
		
		int sectionId = 0;
		try {
			sectionId = MainApplication.getDatabase().getDiscounts().getPaymentInfo().getNumber();
		} catch (ShiftException e) {	e.printStackTrace();	}
		
		boolean fromDefault = MainApplication.getSessionManager().isReadOnlyPositiveStock();		
		
		ChainOperations iff = pl.com.galnolix.pcpos7.application.main.MainApplication.getChainOperations2();
		IndexedValues warehouses = null;
		try {
			warehouses = iff.openCursor(sectionId,  productCode, fromDefault, callback);
			String warehouseName = "";
			stockTableModel.setRowCount(0);
			// With no warehouses, the table gets one blank row, then a row with the no-goods
			// message in the value column.
			if (warehouses.size() == 0){
				stockTableModel.addRow(new String[] {"", ""});
				stockTableModel.addRow(new String[] {"", NonFoodMessages.getInstance().getString("TVEPriceCheck.Brak_towarow")});
			}
			else {
				for (int i = 0; i < warehouses.size(); i++) {
					try {
						stockTableModel.addRow(new String[] {warehouses.nameAt(i) , warehouses.amountAt(i).toStringFormatted("0.000")});
					} catch (Exception e) {
						String msg = e.getMessage();
						dex = new DataExchangeException2(msg);
					}
				}
			}
		} catch (DataExchangeException2 e) {
			dex = e;
		}
		if(dex!=null) throw dex;
		
	}

	// Fills the order status table with fixed quantities.
	final void loadOrderStatus(String productCode) throws DataExchangeException2 {
		DataExchangeException2 dex = null;
			
			// Cleared before adding rows, so repeated calls replace rather than append. Any
			// exception while adding becomes a DataExchangeException2 carrying its message.
			orderTableModel.setRowCount(0);
		try{ 
			orderTableModel.addRow(new String[] {  NonFoodMessages.getInstance().getString("TVEPriceCheck.Zamowione")			, TNumbersFactory.createNumber("3").toStringFormatted("0.000")});
			orderTableModel.addRow(new String[] {  NonFoodMessages.getInstance().getString("TVEPriceCheck.W_realizacji")		, TNumbersFactory.createNumber("2").toStringFormatted("0.000")});
			orderTableModel.addRow(new String[] {  NonFoodMessages.getInstance().getString("TVEPriceCheck.W_drodze")			, TNumbersFactory.createNumber("1").toStringFormatted("0.000")});
		} catch (Exception e) {
			String msg = e.getMessage();
			dex = new DataExchangeException2(msg);
		}
		if(dex!=null) throw dex;

	}
	
	/**
	 * Casts the card panel's layout to CardLayout, which addListener set, and switches by enum
	 * name, matching the names used when the cards were added.
	 */
	private void showCard(PriceCheckState card) {
		CardLayout cl = (CardLayout)this.cardPanel.getLayout();
		cl.show(this.cardPanel, card.name());
	}

	/**
	 * Returns true for every input. The actual handling is deferred to the event thread: a scan
	 * runnable while no product has been checked, a duplicate warning afterwards.
	 */
	@Override
	public boolean matches(String data) {
		if (!alreadyChecked)
			EventQueue.invokeLater(new PriceCheckScanRunnable(this, data));
		else 
			EventQueue.invokeLater(new DuplicateScanWarning(this));
			
		return true;
	}
	

	/**
	 * Only true schedules a refresh; false does nothing.
	 */
	@Override
	public void setResizable2(boolean resizable) {
		if (resizable)
			this.scheduleRefresh();
	}


	@Override
	public boolean isEnabled2() {
		return false;
	}


	@Override
	public Component getComponent2() {
		return null;
	}

	public String getCode() {
		return this.code;
	}

	/**
	 * articlesButton is created in addListener, so this must not be called before it.
	 */
	public void setArticlesEnabled(boolean val){
		articlesButton.setEnabled(val);
	}
	
}

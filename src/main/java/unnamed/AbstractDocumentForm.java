/*
 * Builds a table-based document editor inside a PanelView and wires key, printer and database
 * listeners to it. The constructor only stores settings, flags and the title.
 * addListener(PanelView) then builds the header and body tables from the subclass's columns, along
 * with the toolbars, the status clock and the scrollable document menu, and ends by calling
 * setEditable. refresh attaches the status bar, key dispatcher, printer filter and listeners, and
 * close detaches them. dispose runs onClose, close and frame.close in that order. nextEditableCell
 * and findEditableCell move the selection between editable cells of the header table.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;

public abstract class AbstractDocumentForm implements LabelsPrintConfig, MatchPredicate {
	@Override
	public boolean isConfirmed() {
		// A form that is not in editable mode never reports itself as confirmed.
		return isEditableMode();
	}

	/**
	 * Both table models stay null until addListener runs. tableModel is built from the columns,
	 * and dataModel also gets the add-item marker text when the form is editable.
	 */
	ColumnTableModel tableModel;
	public EditableTableModel dataModel;
	protected ColumnDescriptor[] columns;
	protected PosWindow session = null;

	/**
	 * Set in addListener and cleared in dispose; methods that call frame.relayout or frame.close
	 * need it set.
	 */
	protected PanelView frame = null;
	protected SplitTablePanel tableView = null;
	protected String title;
	JScrollPane scrollPane;
	ReceiptKeyBindings eventRegistry;
	protected boolean compactMode;
	protected boolean allowEdit;
	protected LifecycleListener leftListener = null;
	protected LifecycleListener rightListener = null;
	boolean editable;

	/**
	 * When this is on, an editable form gets a single-space summary value in setEditable;
	 * otherwise the summary is null.
	 */
	private boolean showHints = true;
	/**
	 * The three dialogs are created on first use and then reused for the life of the form.
	 */
	VisualEditorPopup printerDialog = null;
	QuantityInputPanel lookupDialog = null;
	NumericEntryScreen numberDialog = null;
	private ToolbarHost topPanel;
	private ToolbarHost bottomPanel;
	private ToolbarHost footerPanel;
	protected ChoicePanel documentView;
	protected KeyBindingManager selectionHandler;

	/**
	 * Created in addListener only if a receipt printer exists at that moment. refresh attaches it
	 * and close detaches it.
	 */
	private EditorListener pendingListener = null;
	private ViewListener fiscalListener = null;
	private ScaleStatusListener keyboardListener;
	protected NodeTree documentContext;
	private IconProvider layoutOptions;

	Callback2 pricePlanCallback;
	Callback2 labelsPrintCallback;

	protected FontSettings settings = null;
	protected boolean readOnly;
	JLabel titleLabel;
	ClockPanel statusBar = null;
	protected int rowHeightBase;
	private Font baseFont;
	/**
	 * The constructor overwrites showTotals and showSummary from the app mode. Only
	 * setSelectionEnabled changes showFooter.
	 */
	boolean showTotals = true;
	boolean showSummary = false;
	boolean showFooter = true;
	private boolean fiscalMode = false;
	protected LineSource mainController = null;

	protected boolean closing = false;
	protected ReceiptState parentView;
	protected DeliveryDocumentType parentModel;

	/**
	 * The constructor builds no Swing components, because addListener(PanelView) creates them later. Only
	 * fields, the title and the show flags are set here, and updateState is called on the document
	 * view before any table exists.
	 */
	public AbstractDocumentForm(final PosWindow session, final FontSettings settings, String headerTitle,
								final IconProvider iconProvider, final boolean editable, final ChoicePanel documentView,
								final KeyBindingManager sh, final NodeTree documentContext, final boolean readOnly,
								final int updating, final ReceiptState parentView, final LineSource mainController) {
		this.parentView = parentView;
		this.session = session;
		this.documentContext = documentContext;
		layoutOptions = iconProvider;

		// Two separate listeners are created from the session. Both receive documentView in
		// addListener(PanelView), and only the left one is then handed the header table and cancelled.
		leftListener = this.session.getLifecycle();
		rightListener = this.session.getLifecycle();
		this.settings = settings;

		// Any non-zero updating appends the localized update suffix. For example, headerTitle
		// "Delivery" with updating 1 becomes "Delivery - " followed by that suffix, while 0 keeps
		// "Delivery".
		if (updating != 0)
			title = headerTitle + " - " + MessageBundle3.getInstance().getString("AMiniMarketVisualEditor.Aktualizacja_dokumentu");
		else
			title = headerTitle;

		this.editable = editable;
		this.documentView = documentView;
		this.readOnly = readOnly;
		// compactMode and allowEdit mirror the round-prices and round-totals settings as they
		// stand.
		compactMode = settings.isRoundPrices();
		allowEdit = settings.isRoundTotals();
		selectionHandler = sh;
		// setEditable repeats this removeEntry and updateState pair, so the document menu is
		// rebuilt the same way whenever editing is toggled.
		documentView.removeEntry("TenDokument", "TenDokument");
		// The last argument is true only for AVAILABLE; AUTORIZATION or any other status passes
		// false.
		updateState(documentView, editable, sh, AppSettings.getAppSettings().getAvailability(PrivilegeController.showMenuButton) == AvailabilityStatus.AVAILABLE);
		// reset runs after updateState, so it acts on the menu as updateState left it.
		if (MainApplication.getSessionManager().isHideUnavailableButtons())
			documentView.reset();
		rowHeightBase = settings.getScale();
		baseFont = settings.getEditFieldFont();
		// Both flags are reset to false here before the switch decides them.
		showTotals = false;
		showSummary = false;
		// The three listed modes set only showSummary. Every other mode takes showSummary and
		// showTotals from the session manager's next-line-after-barcode settings for documents and
		// inventory.
		switch (MainApplication.getAppMode()) {
			case PcPos7Petrol:
			case PcPos7Gastronom:
			case PcPos7:
				showSummary = true;
				break;
			default:
				showSummary = MainApplication.getSessionManager().isGotoNextLineAfterInsertBarcodeOnDocument();
				showTotals = MainApplication.getSessionManager().isGotoNextLineAfterInsertBarcodeOnInventory();
		}
		// Read once here; isCompactMode reports this value.
		fiscalMode = ApplicationContext.getSettings().isFiscalMode();
		this.mainController = mainController;
	}

	protected abstract int insertRows(Integer i);

	protected abstract ArrayList createRows();

	protected abstract void refreshRows();

	protected boolean isCompactMode() {
		// Returns the fiscal-mode setting captured in the constructor, not the compactMode field.
		return fiscalMode;
	}

	@Override
	public void close() {
		// Undoes what refresh attached. Calling it before addListener passes a null status bar and
		// a null pending listener.
		session.getKeyboard().reset();
		session.getUiSettings().removeListener(statusBar);
		MainApplication.getPrinterHost().removeFilter(this);
		// The receipt printer can be absent, so it is looked up and null-checked on each call.
		CheckBoxRegistry pd = MainApplication.getReceiptPrinter();
		if (pd != null) {
			pd.removeListener(pendingListener);
		}
		if (fiscalListener != null)
			MainApplication.getDatabase().removeViewListener(fiscalListener);
	}

	protected abstract void onClose();

	/**
	 * onClose runs before any listener is detached, so subclasses still see a live form. frame is
	 * set to null last, which makes a second call skip frame.close().
	 */
	public void dispose() {
		onClose();
		// Matches the addObserver at the end of addListener, which also runs only when a session
		// exists.
		if (keyboardListener != null && MainApplication.getSession() != null)
			MainApplication.getSession().removeObserver(keyboardListener);
		close();
		if (frame != null)
			frame.close();
		frame = null;
	}

	@Override
	public void addListener(final PanelView viw) {
		// The status clock must exist before PendingDocumentListener is created, because that
		// listener and its actions add and disable buttons on editor.statusBar.
		statusBar = new ClockPanel(session, AppSettings.getSummaryTableFont(), MainApplication.getProgramTitle(), false);
		try {
			// If reading the session state fails, the stack trace is printed and setRefreshEnabled
			// is never called.
			statusBar.setRefreshEnabled(MainApplication.getCoreService().getSession().isActive());
		} catch (PosOperationException ex) {
			ex.printStackTrace();
		}
		// Without a receipt printer here, pendingListener stays null for the life of the form.
		if (MainApplication.getReceiptPrinter() != null)
			pendingListener = new PendingDocumentListener(this);
		fiscalListener = new PricePlanBinder(this);

		keyboardListener = new ServerStatusHandler(this);

		String s, s1, s2;
		// With company name "X", the subtitle becomes the NIP label, ": X, ", then the Stan label,
		// ". " and the database code. An empty name leaves only the Stan part.
		if ((s = MainApplication.getCompanyName()).length() != 0)
			s2 = (s2 = (s2 = "") + MessageBundle3.getInstance().getString("AMiniMarketVisualEditor.NIP")) + String.format(": %s, ", s);
		else
			s2 = "";
		s2 = (s2 = (s2 = s2 + MessageBundle3.getInstance().getString("AMiniMarketVisualEditor.Stan")) + String.format(". %s", MainApplication.getDatabase().getCode()));

		statusBar.setSubtitle(s2);
		statusBar.setLine1(MainApplication.getProgramTitle());
		statusBar.setLine2(ApplicationContext.getMainWindow().getStatusLine());
		try {
			statusBar.setFooter((s1 = MainApplication.getDatabase().getStatusText()));
		} catch (ShiftException ex) {
			ex.printStackTrace();
		}
		// frame is assigned only after the status bar is ready; everything below adds into its
		// container.
		frame = viw;
		// The three toggle bindings go in before selectionHandler binds the registry. The close
		// binding is added later, on the same registry object.
		eventRegistry = new TableKeyFilter(this);
		eventRegistry.addBindings(PosKeyDefinitions.keyToggleA.getKeyCode(), new KeyPressHandler(this));
		eventRegistry.addBindings(PosKeyDefinitions.keyToggleB.getKeyCode(), new ToggleKeyHandler2(this));
		eventRegistry.addBindings(FocusCycleKeys.focusCycleBackKey.getKeyCode(), new ToggleKeyHandler(this));
		selectionHandler.bindDispatcher(eventRegistry);
		// The subclass supplies the columns. The loop below indexes both tables' column models by
		// these positions.
		columns = createColumns();
		tableModel = new ColumnTableModel(columns);
		String addItemMessage = new String("<" + MessageBundle3.getInstance().getString("AMiniMarketVisualEditor.nowa_pozycja") + ">");
		eventRegistry.addBindings(VirtualKeyRegistry.STD_PREV_WEEK.getKeyCode(), new CloseKeyHandler(this));
		// Read-only forms pass a null marker, so no add-item text is shown.
		if (!isEditableMode()) addItemMessage = null;
		dataModel = new ColumnTableView(this, columns, addItemMessage);

		frame.getContainer().setLayout(new BorderLayout());

		JPanel tvPanel = new JPanel(new BorderLayout());
		EditableCellSelectionModel selectionModel = new EditableCellSelectionModel(this, dataModel, 0);
		int vsize = ApplicationContext.getSettings().getVisibleRowCount();
		// vsize, the visible row count from settings, is passed to the table factory along with
		// both models.
		tableView = TableModelFactory2.createModel(selectionModel, tableModel, vsize);
		tableView.getHeaderTable().addComponentListener(new ColumnResizeListener(this));
		tableView.getHeaderTable().setFont(settings.getTableFont());
		// Row height is the table font size plus 2; a 14-point font gives 16-pixel rows.
		tableView.getHeaderTable().setRowHeight(settings.getTableFont().getSize() + 2);
		// If rows already exist, the last one is selected.
		if (tableView.getHeaderTable().getRowCount() > 0)
			tableView.getHeaderTable().setRowSelectionInterval(tableView.getHeaderTable().getRowCount() - 1, tableView.getHeaderTable().getRowCount() - 1);
		tableView.getBodyTable().setFont(settings.getSummaryTableFont());
		// The body table only displays values and takes no selection or input.
		tableView.getBodyTable().setEnabled(false);

		tableView.getHeaderTable().getTableHeader().setFont(settings.getTitleTableFont());
		Dimension p = tableView.getHeaderTable().getTableHeader().getPreferredSize();
		// The header is as wide as all columns together and twice the padded default height. A
		// preferred height of 20 gives (20 + 2) * 2 = 44.
		tableView.getHeaderTable().getTableHeader().setPreferredSize(new Dimension(tableView.getHeaderTable().getColumnModel().getTotalColumnWidth(), (int) (p.getHeight() + 2) * 2));
		tableView.getHeaderTable().addComponentListener(new HeaderWidthListener(this));

		tableView.getHeaderTable().getActionMap().put("AkcjaNaEnter", new TableEnterKeyAction(this));
		tableView.getHeaderTable().getActionMap().put("AkcjaPoOknieWprowadzIloscOk", new CancelEditAndAdvanceAction(this));
		tableView.getHeaderTable().getActionMap().put("AkcjaPoOknieWprowadzIloscCancel", new CancelEditAction(this));
		tableView.getHeaderTable().getActionMap().put("selectNextColumnCell", new MoveSelectionForwardAction(this));
		tableView.getHeaderTable().getActionMap().put("selectNextColumn", new MoveSelectionNextAction(this));
		tableView.getHeaderTable().getActionMap().put("selectPreviousColumn", new MoveSelectionBackwardAction(this));
		// Enter runs AkcjaNaEnter on key release. The press stroke is bound to PustaAkcja below,
		// so the table's default Enter-press action no longer runs through this input map.
		tableView.getHeaderTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), "AkcjaNaEnter");
		// This standard JTable client property stops an active edit when the table loses focus.
		tableView.getHeaderTable().putClientProperty("terminateEditOnFocusLost", true);
		tableView.getHeaderTable().getActionMap().put("PustaAkcja", new NoOpAction(this));
		tableView.getHeaderTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "PustaAkcja");
		// bindEditKey maps press and release of Escape and F1 to F12 to PustaAkcja. This replaces
		// the JTable defaults for those keys, such as F2 starting an edit or Escape cancelling
		// one.
		bindEditKey(KeyEvent.VK_ESCAPE);
		bindEditKey(KeyEvent.VK_F1);
		bindEditKey(KeyEvent.VK_F2);
		bindEditKey(KeyEvent.VK_F3);
		bindEditKey(KeyEvent.VK_F4);
		bindEditKey(KeyEvent.VK_F5);
		bindEditKey(KeyEvent.VK_F6);
		bindEditKey(KeyEvent.VK_F7);
		bindEditKey(KeyEvent.VK_F8);
		bindEditKey(KeyEvent.VK_F9);
		bindEditKey(KeyEvent.VK_F10);
		bindEditKey(KeyEvent.VK_F11);
		bindEditKey(KeyEvent.VK_F12);

		tableView.getHeaderTable().addKeyListener(new KeyEventRelayListener(this));
		tableView.getHeaderTable().addMouseListener(new DoubleClickAddRowListener(this));

		dataModel.addTableModelListener(new TableModelForwarder(this));

		// Each descriptor sets the preferred width and optional editor of the header column. A
		// renderer goes on both tables so header and body columns show values the same way.
		for (int i = 0; i < columns.length; i++) {
			TableColumn tc = tableView.getHeaderTable().getColumnModel().getColumn(i);

			tc.setPreferredWidth(columns[i].getWidth());
			if (columns[i].getCellEditor() != null) {
				tc.setCellEditor(columns[i].getCellEditor());
			}
			if (columns[i].getCellRenderer() != null) {
				tc.setCellRenderer(columns[i].getCellRenderer());
				tableView.getBodyTable().getColumnModel().getColumn(i).setCellRenderer(columns[i].getCellRenderer());
			}
		}

		titleLabel = new JLabel(title);
		titleLabel.setBackground(new Color(0, 200, 255));
		titleLabel.setFont(settings.getTitleFont());
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setOpaque(true);
		JPanel sp1 = new JPanel(new BorderLayout());
		JPanel sp2 = new JPanel(new BorderLayout());
		sp2.add(tableView, BorderLayout.CENTER);
		sp1.add(titleLabel, BorderLayout.NORTH);
		// The subclass's createFooter result sits under the title label; null leaves that area
		// empty.
		topPanel = createFooter(isEditableMode());
		if (topPanel != null)
			sp1.add(topPanel.getPanel(), BorderLayout.CENTER);


		sp2.add(sp1, BorderLayout.NORTH);

		// The optional footer and totals panels are stacked in a one-column SpringLayout grid,
		// footer first. count gives the number of rows, from 0 to 2.
		bottomPanel = createTotalsBar(isEditableMode());

		footerPanel = createFooterPanel(isEditableMode());
		JPanel p2 = new JPanel(new SpringLayout());
		int count = 0;
		if (footerPanel != null) {
			p2.add(footerPanel.getPanel());
			count++;
		}
		if (bottomPanel != null) {
			p2.add(bottomPanel.getPanel());
			count++;
		}
		SpringLayoutGrid.makeCompactGrid(p2, count, 1,
		                                 0, 0,
		                                 0, 0);
		sp2.add(p2, BorderLayout.SOUTH);
 		sp2.add(tableView, BorderLayout.CENTER);
		tvPanel.add(sp2, BorderLayout.CENTER);
		JPanel pp = new JPanel(new BorderLayout());
		pp.add(tvPanel, BorderLayout.CENTER);
		frame.getContainer().add(pp, BorderLayout.CENTER);
		JPanel sepp = new JPanel(new BorderLayout());
		FlowLayout bar = new FlowLayout(FlowLayout.RIGHT);

		JPanel ep = new JPanel(new BorderLayout());

		JPanel ctl = new JPanel(bar);
		ctl.add(statusBar);
		// Both scroll bars are hidden. The document menu is moved only through the two buttons
		// below.
		scrollPane = new JScrollPane(documentView);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		ep.add(scrollPane, BorderLayout.CENTER);
		KeyboardButton b1 = session.createButton(IconRegistry.down24, IconPosition.ICON_ON_TOP);
		// rr, the document menu's model height in pixels, is handed to both scroll listeners.
		int rr = (int) documentView.getModelSize().getHeight();
		b1.addActionListener(new ScrollUpListener(this, rr));

		KeyboardButton b2 = session.createButton(IconRegistry.up24, IconPosition.ICON_ON_TOP);

		b2.addActionListener(new ScrollDownListener(this, rr));
		ep.add(b1, BorderLayout.SOUTH);
		ep.add(b2, BorderLayout.NORTH);
		sepp.add(ctl, BorderLayout.NORTH);
		sepp.add(ep, BorderLayout.CENTER);
		frame.getContainer().add(sepp, BorderLayout.EAST);

		frame.setTitle(getTitle());

		if (layoutOptions != null)
			frame.setIcon(layoutOptions.getIcon(50, false));
		frame.getContainer().addComponentListener(new PanelResizeListener(this));
		// The listeners receive the document view before bindDocument and setEditable run.
		leftListener.onAdd(documentView);
		rightListener.onAdd(documentView);
		bindDocument(documentView);
		// setEditable relies on topPanel having been created and on frame being set, so both must
		// be ready before this call.
		setEditable(editable);

		if (keyboardListener != null && MainApplication.getSession() != null)
			MainApplication.getSession().addObserver(keyboardListener);
		leftListener.onRemove(tableView.getHeaderTable());
		leftListener.onCancel();
		// The last row is selected, or row 0 if the table is empty. The column is the first
		// editable one found forward from (0,0). That search starts at column 1, so in a 5-column
		// table where only columns 0 and 2 are editable, column 2 is chosen. If none is found,
		// column 0 is used.
		int selectedRow = tableView.getHeaderTable().getRowCount();
		if (selectedRow > 0)
			selectedRow--;
		tableView.getHeaderTable().changeSelection(selectedRow, nextEditableCell(0, 0, true)[0], false, false);

		// Gives the status clock the container's background so it blends with the panel.
		if (frame.getContainer() != null && frame.getContainer().getBackground() != null)
			statusBar.setColors(frame.getContainer().getBackground());
	}

	protected abstract void onOpen();


	private void bindEditKey(int key) {
		// The press and release strokes are bound separately, because KeyStroke treats them as
		// different keys.
		tableView.getHeaderTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(key, 0, true), "PustaAkcja");
		tableView.getHeaderTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(key, 0, false), "PustaAkcja");
	}

	protected abstract ToolbarHost createTotalsBar(boolean toolbar);

	private ToolbarHost createFooterPanel(boolean toolbar) {
		// compactMode or either subclass layout flag always yields a ToolbarPanel, even in
		// keyboard or touch mode. Otherwise keyboard or touch mode gives no footer, and only the
		// remaining case asks createFooterSummary.
		if (compactMode || isSpecialMode() || isSpecialLayout())
			return new ToolbarPanel(this, toolbar);
		else if (ApplicationContext.getSettings().isKeyboardEnabled() || ApplicationContext.getSettings().isTouchMode())
			return null;
		else
			return createFooterSummary();
	}

	protected abstract ToolbarHost createFooterSummary();

	protected abstract boolean isSpecialMode();


	protected abstract boolean isSpecialLayout();

	protected abstract boolean isAlternateMode();

	protected abstract JPanel createSidePanel();

	@Override
	public Point getLocation() {
		// The form reports no location and is never visible, active or enabled. getSize2 always
		// throws a ProcessingException with a localized message.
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
	public Dimension getSize2() throws ProcessingException {
		throw new ProcessingException(MessageBundle3.getInstance().getString("AMiniMarketVisualEditor.Nie_ma_zadeklarowanego_preferowanego_rozmiaru"));
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public void refresh() {


		// refresh is the attach half of close. The dispatcher is installed only after addListener
		// has created eventRegistry.
		session.getUiSettings().addListener(statusBar);
		if (eventRegistry != null)
			session.getKeyboard().setDispatcher(eventRegistry);
		// The printer host buffer is cleared before this form registers as its filter.
		MainApplication.getPrinterHost().clearBuffer();
		MainApplication.getPrinterHost().addFilter(this);
		CheckBoxRegistry pd = MainApplication.getReceiptPrinter();
		if (pd != null) {
			pd.addListener(pendingListener);
		}
		if (fiscalListener != null)
			MainApplication.getDatabase().addViewListener(fiscalListener);
	}

	protected abstract ColumnDescriptor[] createColumns();

	protected abstract ToolbarHost createFooter(boolean toolbar);

	protected abstract String getTitle();

	protected Integer findColumn(final DocumentColumn sp) {
		// Only columns that support mode 0 are checked. The first with the same kind (compared by
		// identity) wins, and null means no match. For example, if column 2 has the kind but not
		// mode 0, and column 4 matches, 4 is returned.
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].supportsMode(0))
				if (columns[i].getKind() == sp)
					return new Integer(i);
		}
		return null;
	}

	/** Same as nextEditableCell: {col,row} of the next editable cell. */
	int[] nextCell(final int col, final int row, final boolean forward) {
		return nextEditableCell(col, row, forward);
	}

	/** Same as nextEditableCell. */
	int[] findNextCell(final int col, final int row, final boolean forward) {
		return nextEditableCell(col, row, forward);
	}

	// przechodzi do kolejnej edytowalnej komorki (najwyzej 3 proby), pomijajac kolumny z listy exclude
	protected int[] findEditableCell(int col, int row, final boolean forward, final DocumentColumn[] exclude) {
		// The starting position is kept so it can be returned if all three tries fail.
		int ret[] = new int[2];
		ret[0] = col;
		ret[1] = row;
		for (int no = 0; no < 3; no++) {
			// Each try continues from the previous result. If nextEditableCell stays put, the same
			// cell is tested again.
			int[] next = nextEditableCell(col, row, forward);
			row = next[1];
			col = next[0];

			boolean found = true;
			for (DocumentColumn p : exclude) {
				// columns is indexed by table column, so descriptor order must match the header
				// table's columns. With kind K excluded, (1,0) of kind K is skipped and a
				// following (2,0) is returned.
				if (p == columns[col].getKind()) {
					found = false;
					break;
				}
			}
			if (found) {
				return next;
			}
		}
		return ret;
	}

	/**
	 * Returns {col,row}. If no editable cell is found in the chosen direction, the input position
	 * is returned. The backward search steps to the previous column, or from column 0 to the last
	 * column of the previous row.
	 */
	protected int[] nextEditableCell(final int col, final int row, final boolean forward) {
		int[] ret = new int[2];
		JTable table = tableView.getHeaderTable();
		ret[0] = col;
		ret[1] = row;
		int colx = col;
		int rowx = row;
		// With 5 columns and 4 rows, (4,2) moves forward to start at (0,3). At the very last cell
		// the scan starts on that cell itself, so it is returned if editable.
		if (forward) {
			// przesuniecie do przodu
			if (col + 1 < table.getColumnCount())
				colx = col + 1;
			else if (row + 1 < table.getRowCount()) {
				rowx = row + 1;
				colx = 0;
			}
			// The scan runs row by row; after the first row it restarts each row at column 0.
			for (int i = rowx; i < table.getRowCount(); i++) {
			  for (int k = colx; k < table.getColumnCount(); k++) {
			    if (tableView.getHeaderTable().isCellEditable(i,k)) {
			      ret[0] = k;
			      ret[1] = i;
			      return ret;
			    }
  			}
			  //ustaw pierwsza kolumne...
			  colx = 0;
			}
		}

		if (!forward) {
			// przesuniecie do tylu
			if (col - 1 >= 0) {
				colx = col - 1;
			}
			else if (row - 1 >= 0) {
				rowx = row - 1;
				colx = table.getColumnCount() - 1;
			}
			for (int i = rowx; i >= 0; i--) {
			  for (int k = colx; k >= 0; k--) {
			    if (tableView.getHeaderTable().isCellEditable(i,k)) {
			      ret[0] = k;
			      ret[1] = i;
			      return ret;
			    }
  			}
			  //ustaw ostatnia kolumne...
			  colx = table.getColumnCount() - 1;
			}
		}

		// Reached only when no editable cell lies in the searched direction.
		return ret;
	}

	public boolean isEditableMode() {
		return editable;
	}

	/**
	 * Turning editing off stops any active cell edit and takes the document menu back to its first
	 * group before the flag changes. The privilege check is read again on every call.
	 */
	public void setEditable(final boolean editable) {
		if (!editable) {
			if (tableView.getHeaderTable().isEditing())
				tableView.getHeaderTable().getCellEditor().stopCellEditing();
			documentView.resetHistory();

		}
		this.editable = editable;
		if (topPanel != null)
			topPanel.setActionsEnabled(editable);
		// The single-space summary appears only when editing and hints are both on; otherwise the
		// summary is null.
		if (editable && isShowHints()) {
			dataModel.setSummaryValue(" ");
		}
		else {
			dataModel.setSummaryValue((String) null);
		}
		documentView.removeEntry("TenDokument", "TenDokument");
		// Needs eventRegistry, topPanel and frame from addListener; calling this earlier fails on
		// the null tables and frame.
		selectionHandler.bindDispatcher(eventRegistry);
		if (footerPanel != null)
			footerPanel.setActionsEnabled(editable);
		boolean alt = AppSettings.getAppSettings().getAvailability(PrivilegeController.showMenuButton) == AvailabilityStatus.AVAILABLE;
		updateState(documentView, editable, selectionHandler, alt);
		frame.relayout();
	}

	protected abstract void initializeView() throws DataException;

	protected abstract Component getRootComponent();

	protected abstract void updateState(ChoicePanel idl, boolean editable, KeyBindingManager km, boolean focused);

	protected abstract void bindDocument(ChoicePanel documentView);

	protected abstract boolean isValidRow(final int row);

	protected abstract void reloadData();

	public boolean isShowHints() {
		return showHints;
	}

	public void setShowHints(boolean showHints) {
		this.showHints = showHints;
	}

	protected void setTitleText(String txt) {
		titleLabel.setText(txt);
	}

	protected synchronized void openTextDialog(final JTextField textField, String label) {
		TextFieldEdit te = new TextFieldEdit(session, PosKeyDefinitions.okKey, IconRegistry.okIcon, PosKeyDefinitions.cancelKey, IconRegistry.cancelIcon,
				ApplicationContext.getSettings().getFieldFont(), label, "", textField.getText().trim(), ApplicationContext.getSettings().isKeyboardEnabled());
		session.showTabDialog(te, true);
		try {
			// The trimmed field text is the dialog's initial value. The field changes only on
			// confirmation with non-blank input, stored trimmed: "  12 " becomes "12". Any
			// exception is only printed.
			if (te.isConfirmed() && te.getValue().trim().length() > 0)
				textField.setText(te.getValue().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected synchronized void showPopup(final Component e, final SplitTablePanel table, boolean allFiles) {
		// Works only in compactMode. If creating the list view fails, it logs and returns, and the
		// dialog stays null so the next call tries again.
		if (compactMode) {
			if (printerDialog == null)
				try {
					printerDialog = VisualElementsFactory.createListView(session, allFiles);
				} catch (ProcessingException ex) {
					ex.printStackTrace();
					return;
				}
			printerDialog.setEditor(e, tableView);
			// Showing is posted to the event queue, so it runs after the current event finishes.
			EventQueue.invokeLater(new PopupShowTask(this, e));
		}
	}

	protected synchronized void openNumberDialog(final JTextField e, final SplitTablePanel table, final INumber documentItem) {
		// The callbacks capture the field and table of the first call only; later calls reuse that
		// dialog and those callbacks.
		if (numberDialog == null) {
			NumberInputCallback callback = new NumberInputCallback(this, e, table);
			CellEditCancelCallback cb = new CellEditCancelCallback(this, table);
			numberDialog = NumericEntryScreen.create(session, "Ilość", "", documentItem, callback, cb, 3, 6, false, false, false, true, PosKeyDefinitions.cancelKey, true, true);
		}
		EventQueue.invokeLater(new FieldPopupShowTask(this, e));
	}

	protected synchronized void openQuantityDialog(final DocumentItem documentItem, final CellEditorOptions documentView, final JTextField e, final SplitTablePanel table) {
		// Built once from the first call's item, menu and table; later arguments are ignored while
		// lookupDialog is set.
		if (lookupDialog == null)
			try {
				lookupDialog = VisualElementsFactory.createWizardView(session, parentView, documentItem, documentView, table, compactMode);
			} catch (ProcessingException ex) {
				ex.printStackTrace();
				return;
			}
		EventQueue.invokeLater(new TextPopupShowTask(this, e));
	}

	protected void styleButton(final KeyboardButton b) {
		// Only in compactMode, the button becomes a rowHeightBase square with icons at twice that
		// size: 30 gives a 30x30 button with 60-pixel icons.
		if (compactMode) {
			b.setPreferredSize(new Dimension(rowHeightBase, rowHeightBase));
			b.setPressedIcon(KeyIcons.keyArrowDown.getIcon(2 * rowHeightBase, true));
			b.setIcon(KeyIcons.keyArrowDown.getIcon(2 * rowHeightBase, false));
		}
	}

	protected void styleButtonSized(final KeyboardButton b, int rowHeightBase) {
		// The rowHeightBase parameter here shadows the field, so the caller's size drives the
		// square and icon sizes.
		if (compactMode) {
			b.setPreferredSize(new Dimension(rowHeightBase, rowHeightBase));
			b.setPressedIcon(KeyIcons.keyArrowDown.getIcon(2 * rowHeightBase, true));
			b.setIcon(KeyIcons.keyArrowDown.getIcon(2 * rowHeightBase, false));
		}

	}

	protected JTextField createTextField(int width) {
		JTextField tf = new JTextField();
		// The font is set before the preferred size is read, so the kept height matches baseFont
		// while the width is forced.
		tf.setFont(baseFont);
		tf.setPreferredSize(new Dimension(width, (int) tf.getPreferredSize().getHeight()));
		return tf;
	}

	protected JTextField createSizedField(int width) {
		JTextField tf = new JTextField();
		// The height is fixed to rowHeightBase, whatever the font needs.
		tf.setPreferredSize(new Dimension(width, rowHeightBase));
		tf.setFont(baseFont);
		return tf;
	}

	protected JTextArea createTextArea() {
		JTextArea tf = new JTextArea();
		tf.setFont(baseFont);
		return tf;
	}

	protected void setSelectionEnabled(boolean b) {
		showFooter = b;
	}

	protected abstract boolean isDocumentOpen();

	/**
	 * Whether the form was changed: the flag the editors' markModified sets.
	 */
	protected boolean hasChanges() {
		return closing;
	}
}

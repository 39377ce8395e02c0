/*
 * Builds and drives a pick-one-row table dialog: addListener lays out a search box, a scrolling
 * table fed by TableDataSource2, accept and cancel buttons and, with search on, up and down arrow
 * buttons. Button and key listeners call back into selectPrevious, selectNext, confirmSelection or
 * setModal, which move the selection or set the confirmed state and close the dialog.
 * selectMatching finds the first row whose first column starts with given text and scrolls to it
 * later on the event queue. refresh and close install and reset the keyboard dispatcher, and
 * addListener must run before any method that uses the table, dialog or searchListener.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;

public class SearchableTablePanel implements WindowHandle {

	/**
	 * Supplies row count, column names and cell text; read when sizing the table and in
	 * selectMatching.
	 */
	TableDataSource2 dataSource = null;

	/**
	 * Set to the accept button at the end of addListener and returned by getContentComponent.
	 */
	private Component defaultButton = null;

	/**
	 * Dondene na szerokosci scrolbara.
	 */
	private int scrollbarPadding = 0;

	/**
	 * Dodatkowa wysokoc wiersza.
	 */
	private int rowPadding = 0;


	/**
	 * Created in addListener; package-visible so RowSelectRunnable can scroll it.
	 */
	TableScroller tableModel = null;

	private JTable table = null;

	private JScrollPane scrollPane = null;

	private Key2 acceptKey = null;

	private Key2 cancelKey = null;

	private IconProvider acceptAction = null;

	private IconProvider cancelAction = null;

	/**
	 * Must be non-null at construction because the constructor reads its lifecycle; also creates
	 * buttons and shows errors.
	 */
	PosWindow context = null;

	/**
	 * The dialog handed to addListener; null until then, so the selection and close methods need
	 * addListener first.
	 */
	PanelView dialog = null;

	/**
	 * Stays -1 until confirmSelection copies the table selection, which may itself be -1.
	 */
	private int selectedRowIndex = -1;

	private Font font = null;

	private String title = "";

	/**
	 * Czy zatwierdzono zmiane w tabeli.
	 */
	private boolean confirmed = false;

	/**
	 * Czy uzywamy pola do szukania.
	 */
	private boolean withSearch = false;

	/**
	 * Created only when withSearch is true; its component goes above the buttons and it is passed
	 * to SearchFieldHandler.
	 */
	private KeyNavigable searchFilter = null;

	JTextField searchField = null;


	/**
	 * Null with the shorter constructor, in which case SearchFieldHandler binds no help key.
	 */
	Key2 helpKey = null;

	/**
	 * Null with the shorter constructor, in which case SearchFieldHandler binds no extra key.
	 */
	Key2 extraKey = null;

	/**
	 * Taken from the context once; initKeyHandler and handleKeyState drive it.
	 */
	private final LifecycleListener lifecycle;

	/**
	 * Leaves helpKey and extraKey null.
	 */
	public SearchableTablePanel(TableDataSource2 items, 
			PosWindow context,
			Key2 acceptKey,
			IconProvider acceptAction,
			Key2 cancelKey,
			IconProvider cancelAction,
			Font font,
			String title,
			int rowPadding,
			int scrollbarPadding,
			boolean withSearch) {
		super();
		dataSource = items;
		this.context = context;
		this.acceptKey = acceptKey;
		this.cancelKey = cancelKey;
		this.acceptAction = acceptAction;
		this.cancelAction = cancelAction;
		this.font = font;
		this.title = title;
		this.scrollbarPadding = scrollbarPadding;
		this.rowPadding = rowPadding;
		this.withSearch = withSearch;
		lifecycle = this.context.getLifecycle();
	}


	/**
	 * Same as the shorter constructor but also stores the help and extra keys that
	 * SearchFieldHandler binds.
	 */
	public SearchableTablePanel(TableDataSource2 items,
			PosWindow context,
			Key2 acceptKey,
			IconProvider acceptAction,
			Key2 cancelKey,
			IconProvider cancelAction,
			Font font,
			String title,
			int rowPadding,
			int scrollbarPadding,
			boolean withSearch,
			Key2 helpKey,
			Key2 extraKey) {
		super();
		dataSource = items;
		this.context = context;
		this.acceptKey = acceptKey;
		this.cancelKey = cancelKey;
		this.acceptAction = acceptAction;
		this.cancelAction = cancelAction;
		this.font = font;
		this.title = title;
		this.scrollbarPadding = scrollbarPadding;
		this.rowPadding = rowPadding;
		this.withSearch = withSearch;
		this.helpKey = helpKey;
		this.extraKey = extraKey;
		lifecycle = this.context.getLifecycle();
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public int getSelectedRowIndex() {
		return selectedRowIndex;
	}


	/**
	 * Creates every component, fills the dialog container and registers keys; font, acceptKey and
	 * cancelKey must be non-null because their methods are called here.
	 */
	@Override
	public void addListener(PanelView dialog) throws ProcessingException {
		this.dialog = dialog;

		this.dialog.getContainer().setLayout(new BorderLayout());

		JLabel searchLabel = new JLabel("Szukaj");
		searchLabel.setFont(font);

		searchField = new JTextField("", 10);
		searchField.setFont(font);
		// The custom document is set before the listener is added, so the listener sits on the new
		// document rather than the field's default one.
		searchField.setDocument(new SearchDocument(this, searchField));
		searchField.getDocument().addDocumentListener(new SearchDocumentListener(this));

		JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		searchPanel.add(searchLabel);
		searchPanel.add(searchField);

		SearchFieldHandler listener;

		if (withSearch) {
			try {
				// A failure creating the search view is rethrown as ProcessingException with the
				// same message.
				searchFilter = context.createDocumentView(null, searchField, false, false, false);
			} catch (Exception e) {
				throw new ProcessingException(e.getMessage(), e);
			}

			listener = new SearchFieldHandler(this, searchFilter);
		} else {
			listener = new SearchFieldHandler(this);
		}
		// Kept for refresh, which installs it as the keyboard dispatcher.
		this.searchListener = listener;

		ImageTableModel model = new ImageTableModel(this);
		tableModel = TableScroller.create(model);
		table = tableModel.getTable();

		table.setFont(font);
		table.setRowHeight(font.getSize() + rowPadding);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setFont(font);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);

		// Visible row count is at least 5, the data's row count when larger, capped at 15, or at
		// 10 with search on. Example: 20 rows with search, font size 12 and rowPadding 4 give 10
		// rows of 16 pixels, so 10*16+10 = 170 pixels high.
		int rowHeight = 5;

		if (dataSource.getRowCount() > rowHeight) {
			rowHeight = dataSource.getRowCount();
		}

		int maxRows = 15;

		if (withSearch) maxRows = 10;

		if (rowHeight > maxRows) rowHeight = maxRows;

		int viewportHeight = (rowHeight * table.getRowHeight()) + 10;

		int viewportWidth = 0;

		// Assumes the table has at least as many columns as getColumnNames returns; the widths
		// summed plus 40 give the viewport width, e.g. widths 100 and 150 give 290.
		for(int i = 0; i < dataSource.getColumnNames().length; i++) {
			table.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(model.getAlignment(i)));
			table.getColumnModel().getColumn(i).setResizable(true);
			table.getColumnModel().getColumn(i).setPreferredWidth(model.getWidth(i));

			viewportWidth += model.getWidth(i);
		}

		viewportWidth += 40;

		table.setPreferredScrollableViewportSize(new Dimension(viewportWidth, viewportHeight));

		scrollPane = new JScrollPane(table);
		// The vertical bar is always shown and grown by scrollbarPadding in both directions, e.g.
		// a 17-pixel-wide bar with padding 8 becomes 25.
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		Dimension sbd = scrollPane.getVerticalScrollBar().getPreferredSize();

		scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(sbd.width + scrollbarPadding, sbd.height + scrollbarPadding));

		JPanel buttonPanel = new JPanel(new BorderLayout());

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));

		KeyboardButton acceptButton = context.createButton(acceptAction, IconPosition.ICON_ON_LEFT);

		acceptButton.setText(MessagesBundle.getInstance().getString("TVETextFieldEdit.Zatwierdz"));

		// Accept and cancel key bindings both use the same SearchFieldHandler that refresh later
		// installs as dispatcher.
		acceptButton.bindKeys(acceptKey.getKeys(), listener, acceptKey.getLabel());

		acceptButton.addActionListener(new ConfirmButtonListener3(this));

		buttons.add(acceptButton);

		KeyboardButton cancelButton = context.createButton(cancelAction, IconPosition.ICON_ON_LEFT);

		cancelButton.setText(MessagesBundle.getInstance().getString("TVETextFieldEdit.Anuluj"));

		cancelButton.bindKeys(cancelKey.getKeys(), listener, cancelKey.getLabel());

		cancelButton.addActionListener(new CancelButtonListener14(this));

		buttons.add(cancelButton);

		buttonPanel.add(buttons, BorderLayout.SOUTH);

		if (withSearch) buttonPanel.add(searchFilter.getComponent(), BorderLayout.NORTH);

		// The up-arrow button, held in nextButton, goes to the previous row and the down-arrow
		// button to the next; both are stacked in a one-column grid on the west side.
		if (withSearch) {
			KeyboardButton nextButton = context.createButton(KeyIcons.keyArrowUp, IconPosition.ICON_ON_LEFT);

			nextButton.bindKeys(VirtualKeyRegistry.STD_CURSOR_UP.getKeys(), listener, "");

			nextButton.addActionListener(new PreviousRowListener4(this));

			KeyboardButton previousButton = context.createButton(KeyIcons.keyArrowDown, IconPosition.ICON_ON_LEFT);

			previousButton.bindKeys(VirtualKeyRegistry.STD_CURSOR_DOWN.getKeys(), listener, "");

			previousButton.addActionListener(new NextRowListener4(this));

			JPanel arrowPanel = new JPanel(new SpringLayout());

			arrowPanel.add(nextButton);
			arrowPanel.add(previousButton);

			SpringLayoutGrid.makeCompactGrid(arrowPanel,
					arrowPanel.getComponentCount(),
					1,
					10,
					10,
					10,
					10);

			this.dialog.getContainer().add(arrowPanel, BorderLayout.WEST);
		}

		// The search label and field are added at the top even when withSearch is false.
		this.dialog.getContainer().add(searchPanel, BorderLayout.NORTH);

		this.dialog.getContainer().add(scrollPane, BorderLayout.CENTER);

		this.dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);

		this.defaultButton = acceptButton;

		this.dialog.setTitle(title);

		// Runs last because it needs both searchField and table to exist.
		initKeyHandler();

	}

	/**
	 * With no selection getSelectedRow is -1, so -2 is passed to scrollToRow; the search text is
	 * cleared after the move.
	 */
	final void selectPrevious() {
		int x = table.getSelectedRow() - 1;
		tableModel.scrollToRow(x);
		searchField.setText("");
	}

	/**
	 * With no selection this passes 0, the first row; the search text is cleared after the move.
	 */
	final void selectNext() {
		int x = table.getSelectedRow() + 1;
		tableModel.scrollToRow(x);
		searchField.setText("");
	}

	/**
	 * Records the selected row, -1 if none, and marks the dialog confirmed before closing it.
	 */
	final void confirmSelection() {
		selectedRowIndex = table.getSelectedRow();
		confirmed = true;
		// State is set before closing so a caller reading isConfirmed and getSelectedRowIndex once
		// the dialog closes sees the new values.
		dialog.close();
	}

	@Override
	public void refresh() {
		context.getKeyboard().setDispatcher(searchListener);
	}

	@Override
	public void close() {
		context.getKeyboard().reset();
	}

	@Override
	public void setModal(boolean modal) {
		confirmed = false;
		dialog.close();
	}

	@Override
	public Component getContentComponent() {
		return defaultButton;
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
		return false;
	}

	@Override
	public Dimension getSize2() throws ProcessingException {
		throw new ProcessingException("");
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
	 * Only the cell text is lowercased, so value must already be lowercase to match regardless of
	 * case. An empty value returns true without moving; otherwise the first row whose column 0
	 * starts with value is chosen. Example: rows Alfa and Beta with value be select row 1; value x
	 * returns false.
	 */
	boolean selectMatching(String value) {
		int selected = -1;

		if (value.length() == 0) return true;

		for (int row = 0; row < dataSource.getRowCount(); ++row) {
			// Column index comes first and row second, as TableDataSource2 defines getValueAt.
			String columnValue = dataSource.getValueAt(0, row).toLowerCase();

			if (columnValue.startsWith(value)) {
				selected = row;
				break;
			}

		}

		if (selected != -1) {
			// Scrolling is deferred to the event queue, so true is returned before the selection
			// actually changes.
			EventQueue.invokeLater(new RowSelectRunnable(this, selected));
			return true;
		}

		return false;
	}

	/**
	 * Only the key-release event matters: with open it calls onOpen, otherwise onClose.
	 */
	final void handleKeyState(int id, boolean open) {
		if (id == KeyEvent.KEY_RELEASED) {
			if (open) {
				lifecycle.onOpen();
			} else {
				lifecycle.onClose();
			}
		}
	}

	private void initKeyHandler() {
		// Clears the lifecycle's components, then removes the search field and adds the table, in
		// that order.
		lifecycle.onClear();
		lifecycle.onRemove(searchField);
		lifecycle.onAdd(table);
	}

	/**
	 * Set in addListener; read by refresh.
	 */
	private SearchFieldHandler searchListener = null;

}

/*
 * Shows a dialog with a paged table of transaction rows taken from a RowTable, ten rows per page.
 * Two date fields and a reload button sit above the table, and previous, next and close buttons
 * sit below it. The constructor fills the model with the first page, and addListener builds the
 * layout once a PanelView is attached. nextPage, previousPage and reloadTransactions move
 * pageStart and keep the buttons' enabled state in line with the row count; the listener classes
 * route button presses into them. refresh installs keyGroup so the bound keys reach the buttons;
 * setModal closes the dialog and close resets the keypad.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ReceiptHistoryView implements WindowHandle {

	private PosWindow panelFactory;

	/**
	 * Supplied by the caller: addListener binds upKey to the close button, downKey to next and
	 * closeKey to previous.
	 */
	private Key2 upKey, downKey, closeKey;
	private ReceiptKeyBindings keyGroup = new ReceiptKeyBindings();
	private PanelView dialog;

	private KeyboardButton closeButton = null;
	private KeyboardButton nextButton = null;
	private KeyboardButton prevButton = null;
	private KeyboardButton reloadButton = null;
	private JTable table = null;
	private TransactionTableModel tableModel;
	private RowTable receiptSource;
	/**
	 * Index of the first row shown; it moves in steps of pageSize and starts at 0.
	 */
	private int pageStart = 0;
	private int pageSize = 10;
	private DateSpinnerField fromDateField;
	private DateSpinnerField toDateField;

	/**
	 * The first pageSize rows are read right away, so recSource must be ready before the view is
	 * built.
	 */
	public ReceiptHistoryView(RowTable recSource, PosWindow panelFactory, Key2 upKey, Key2 downKey, Key2 closeKey) {

		this.panelFactory = panelFactory;

		this.upKey = upKey;
		this.downKey = downKey;
		this.closeKey = closeKey;
		this.receiptSource = recSource;
		this.tableModel = new TransactionTableModel(this, recSource.getRows(pageSize));
	}

	@Override
	public void setModal(boolean f) {
		// The flag is ignored; close() on the attached dialog is called whatever value is passed.
		if (dialog != null)
			dialog.close();
	}

	@Override
	public void close() {
		MainApplication.getKeypad().reset();
	}

	/**
	 * Has to run before any paging call, because the table, the date fields and the buttons used
	 * by the paging methods are created here.
	 */
	@Override
	public void addListener(PanelView l) {
		dialog = l;
		dialog.setTitle(NonFoodMessages.getInstance().getString("TVEDispenserTransactions.Lista_transakcji_paliwowych"));
		dialog.getContainer().setLayout(new BorderLayout());

		Font titleStyle = ApplicationContext.getSettings().getTitleFont();
		// Makes a bold copy of the title font and passes it to scaleFont with 200.
		titleStyle = ApplicationContext.scaleFont(new Font(titleStyle.getName(), Font.BOLD, titleStyle.getSize()), 200);

		JPanel titlePanel = new JPanel(new GridLayout(0, 1));
		JLabel titleLabel = new JLabel(
				NonFoodMessages.getInstance().getString("TVEDispenserTransactions.Ostatnie_transakcje_paliwowe"));
		titleLabel.setFont(titleStyle);
		JPanel titlePanel1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		titlePanel1.add(titleLabel);

		JPanel filterPanel = new JPanel(new GridLayout(1, 0));

		fromDateField = new DateSpinnerField(DateFieldKind.Date, panelFactory);
		toDateField = new DateSpinnerField(DateFieldKind.Date, panelFactory);

		fromDateField.setPreferredSize(
				new Dimension(fromDateField.getSize().width, fromDateField.getSize().height + 8));
		toDateField.setPreferredSize(
				new Dimension(toDateField.getSize().width, toDateField.getSize().height + 8));

		JPanel fromPanel = new JPanel(new GridBagLayout());
		fromPanel.add(new JLabel(
				NonFoodMessages.getInstance().getString("TVEDispenserTransactions.Data_najstarszej_transakcji") + ":   "));
		fromPanel.add(fromDateField);

		JPanel toPanel = new JPanel(new GridBagLayout());
		toPanel.add(new JLabel(
				NonFoodMessages.getInstance().getString("TVEDispenserTransactions.Data_najmlodszej_transakcji") + ":   "));
		toPanel.add(toDateField);

		reloadButton = panelFactory.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
		reloadButton.setText(NonFoodMessages.getInstance().getString("TVEDispenserTransactions.Przeladuj"));
		// The reload button answers the standard OK key through keyGroup.
		reloadButton.bindKeys(VirtualKeyRegistry.STD_OK.getKeyCode(), keyGroup, VirtualKeyRegistry.STD_OK.getModifiers());
		reloadButton.addActionListener(new ReloadTransactionsListener(this));

		JPanel reloadPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		reloadPanel.add(reloadButton);

		filterPanel.add(fromPanel);
		filterPanel.add(toPanel);
		filterPanel.add(reloadPanel);

		titlePanel.add(titlePanel1);
		titlePanel.add(filterPanel);

		table = new JTable(tableModel);
		// Renderer precision and preferred width are taken from the model by column index, so the
		// model's column count, precisions and widths must agree.
		for (int i = 0; i < tableModel.getColumnCount(); i++) {

			table.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(tableModel.getColumnPrecision(i)));
			table.getColumnModel().getColumn(i).setResizable(true);
			table.getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));
		}

		JScrollPane scrollPane = new JScrollPane(table);

		// Both scroll bars grow by the configured extra size in each dimension: with an extra size
		// of 10, a bar preferred at 17 by 100 becomes 27 by 110.
		int scrollWidth = ApplicationContext.getSettings().getScrollBarExtraSize();

		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		Dimension verticalSize = scrollPane.getVerticalScrollBar().getPreferredSize();
		scrollPane.getVerticalScrollBar()
				.setPreferredSize(new Dimension(verticalSize.width + scrollWidth, verticalSize.height + scrollWidth));
		Dimension horizontalSize = scrollPane.getHorizontalScrollBar().getPreferredSize();
		scrollPane.getHorizontalScrollBar().setPreferredSize(
				new Dimension(horizontalSize.width + scrollWidth, horizontalSize.height + scrollWidth));

		table.getTableHeader().setReorderingAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setFont(ApplicationContext.getSettings().getMainFont());
		table.setRowHeight(ApplicationContext.getSettings().getMainFont().getSize() + 10);
		// The viewport height is row count times row height at build time: a 16-point font gives
		// 26-pixel rows, so 10 rows ask for 260 pixels.
		table.setPreferredScrollableViewportSize(new Dimension(1000, table.getRowHeight() * table.getRowCount()));

		closeButton = panelFactory.createButton(IconRegistry.close, IconPosition.ICON_ON_LEFT);
		closeButton.setText(NonFoodMessages.getInstance().getString("TVETransactionHistory.Zamknij"));
		closeButton.bindKeys(upKey.getKeyCode(), keyGroup, upKey.getModifiers());
		closeButton.addActionListener(new CloseListener15(this));

		nextButton = panelFactory.createButton(IconRegistry.next, IconPosition.ICON_ON_LEFT);
		nextButton.setText(NonFoodMessages.getInstance().getString("TVETransactionHistory.Nastepne"));
		nextButton.bindKeys(downKey.getKeyCode(), keyGroup, downKey.getModifiers());
		nextButton.addActionListener(new NextPageListener(this));

		prevButton = panelFactory.createButton(IconRegistry.previous, IconPosition.ICON_ON_LEFT);
		prevButton.setText(NonFoodMessages.getInstance().getString("TVETransactionHistory.Poprzednie"));
		prevButton.bindKeys(closeKey.getKeyCode(), keyGroup, closeKey.getModifiers());
		prevButton.addActionListener(new PreviousPageListener(this));
		// Previous starts disabled because pageStart begins at 0.
		prevButton.setEnabled(false);

		// Next is disabled when every row fits on the first page, which means 10 rows or fewer.
		if (receiptSource.getRowCount() <= pageSize) {

			nextButton.setEnabled(false);
		}

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(prevButton);
		buttonPanel.add(nextButton);
		buttonPanel.add(closeButton);

		dialog.getContainer().add(titlePanel, BorderLayout.NORTH);
		dialog.getContainer().add(scrollPane, BorderLayout.CENTER);
		dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);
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
		return true;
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
	public Component getComponent2() {
		return null;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public void setResizable2(boolean resizable) {

	}

	/**
	 * Installs keyGroup as the keypad dispatcher so the keys bound in addListener reach the
	 * buttons.
	 */
	@Override
	public void refresh() {
		MainApplication.getKeypad().setDispatcher(keyGroup);
	}

	/**
	 * Moves one page forward and enables previous; pageStart stays within the rows only because
	 * next is disabled on the last page.
	 */
	final void nextPage() {
		if (!prevButton.isEnabled())
			prevButton.setEnabled(true);
		pageStart += pageSize;
		// Next is disabled once the page end reaches the row count: start 10, size 10, 15 rows
		// gives 20 >= 15.
		if ((pageStart + pageSize) >= receiptSource.getRowCount())
			nextButton.setEnabled(false);

		// Fetches just this page's rows and swaps them into the model.
		TransactionRow[] rows = receiptSource.getRowRange(pageStart, pageSize);
		tableModel.setRows(rows);
		table.repaint();
	}

	/**
	 * Steps one page back. Previous is disabled once pageStart reaches 0: from 20 it goes to 10,
	 * and 10 - 10 = 0 keeps it enabled; from 10 it goes to 0, and 0 - 10 < 0 disables it.
	 */
	final void previousPage() {
		if (!nextButton.isEnabled())
			nextButton.setEnabled(true);
		pageStart -= pageSize;
		if ((pageStart - pageSize) < 0)
			prevButton.setEnabled(false);

		TransactionRow[] rows = receiptSource.getRowRange(pageStart, pageSize);
		tableModel.setRows(rows);
		table.repaint();
	}

	/**
	 * receiptSource is called in a fixed order: addRow with the from date, removeRow with the to
	 * date after its year is set to 1, clearRows, then getRows for the first page.
	 */
	final void reloadTransactions() {

		receiptSource.addRow(fromDateField.getDateValue());

		CalendarDate tmpCal = toDateField.getDateValue();
		tmpCal.setYear(1);
		receiptSource.removeRow(tmpCal);

		receiptSource.clearRows();
		// Resetting to 0 makes later nextPage and previousPage count from the first page again.
		pageStart = 0;

		TransactionRow[] rows = receiptSource.getRows(pageSize);
		tableModel.setRows(rows);
		table.repaint();

		// Button state is rebuilt from the new row count: 25 rows enable next, 8 rows disable it,
		// and previous is always off on the first page.
		prevButton.setEnabled(false);
		if (receiptSource.getRowCount() <= pageSize)
			nextButton.setEnabled(false);
		else
			nextButton.setEnabled(true);
	}

}

/*
 * Shows the positions of one or more receipts in a table so the operator can choose which
 * positions, and how many units of each, go on an invoice, and then writes that choice back to the
 * invoice. The constructor fills items with one ReceiptPositionRow per receipt position that is
 * not deleted, non-stock or isZestawJakoProdukty, each at its full receipt quantity. addListener
 * must run next: it creates table and host, and the buttons whose listeners call toggleSelected,
 * changeSelectedQuantity, deselectAll and acceptInvoice. With trackChanges set, every count change
 * is mirrored into addedGroups and removedGroups, grouped by VAT rate, and acceptInvoice uses
 * those groups when conversionLocked is set.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/*
 * Panel wyboru pozycji paragonu do umieszczenia na fakturze.
 */
public class InvoicePanel implements WindowHandle {
	/**
	 * When true, every count change is also recorded through updateGroups, and addListener adds
	 * the gastronomy invoice button to the layout.
	 */
	boolean trackChanges = true;

	/**
	 * When true, quantity changes and toggling are refused, and acceptInvoice writes per-group
	 * totals from addedGroups instead of per-row quantities.
	 */
	boolean conversionLocked = false;

	/**
	 * Set by addListener and null until then; setModal and acceptInvoice check for null, but the
	 * relayout calls do not.
	 */
	PanelView host;

	ReceiptDocument3 invoice;

	private AbstractTableModel tableModel;

	/**
	 * Created in addListener; the selection handlers use its selected row as an index into items.
	 */
	JTable table = null;

	private Font tableFont = null;

	PosWindow owner;

	private JLabel nameLabel;

	private JLabel quantityLabel;

	/**
	 * Extra height added to the font size for each table row: font size 12 gives a row height of
	 * 17.
	 */
	private int rowPadding = 5;

	private KeyboardButton resetQuantityButton = null;

	private KeyboardButton setQuantityButton = null;

	KeyboardButton gastroInvoiceButton = null;

	KeyboardButton changeQuantityButton = null;

	KeyboardButton toggleSelectionButton = null;

	private KeyboardButton acceptButton = null;

	private KeyboardButton cancelButton = null;

	KeyboardButton selectAllButton = null;

	KeyboardButton deselectAllButton = null;

	/**
	 * Receives the key binding of each button in addListener; refresh hands it to the keypad so
	 * those keys reach this panel.
	 */
	private ReceiptKeyBindings inputContext = null;

	private Key2 acceptKey = null;

	private Key2 cancelKey = null;

	private Key2 changeQuantityKey = null;

	private Key2 toggleKey = null;

	private Key2 selectAllKey = null;

	private Key2 deselectAllKey = null;

	private Key2 decreaseKey = null;

	private Key2 increaseKey = null;

	private String itemName;

	private int quantity;

	/**
	 * Holds ReceiptPositionRow entries in load order; table rows and the positionIndex of each
	 * group entry both index into this list.
	 */
	ArrayList items;

	/**
	 * Each element is a list of InvoiceItemEntry forming one group: rows that share a VAT rate
	 * when that rate is accepted by isValidRate, otherwise a single row. It holds the quantities
	 * put on the invoice.
	 */
	ArrayList addedGroups = new ArrayList();

	/**
	 * Same shape as addedGroups, but holds the quantities taken off the invoice.
	 */
	private ArrayList removedGroups = new ArrayList();

	/**
	 * Read by calcGroupTotal for indexes beyond both group lists.
	 */
	ArrayList extraItems = new ArrayList();

	/**
	 * Decides whether the cancel button is shown and whether setModal resets the invoice session.
	 */
	private boolean showCancelButton;

	private JScrollPane scrollPane;

	/**
	 * Commits the invoice and, when cancelling is allowed, resets its session (drops the selected
	 * receipt) before showing the host again; a commit failure is printed and the reset still runs.
	 */
	@Override
	public void setModal(boolean enabled) throws ProcessingException {
		try {
			try {
				invoice.commit();
			}
			catch (EReceiptInvoiceException e1) {
				e1.printStackTrace();
			}

			if (showCancelButton) {
				invoice.getSession().reset();
			}
		}
		catch (ReceiptEditingException e) {
			e.printStackTrace();
		}

		// host is still null if addListener never ran.
		if (host != null) {
			host.close();
		}

	}

	@Override
	public void refresh() {
		// Routes keypad input to inputContext, so the keys bound in addListener trigger this
		// panel's buttons; close undoes this by resetting the keypad.
		MainApplication.getKeypad().setDispatcher(inputContext);
	}

	@Override
	public void close() {
		MainApplication.getKeypad().reset();
	}

	/**
	 * Loads and clamps items before any Swing component exists, so table and host stay null until
	 * addListener runs.
	 */
	InvoicePanel(PosWindow owner, ReceiptDocument3 invoice, boolean trackChanges, boolean showCancelButton) {
		this.owner = owner;
		this.showCancelButton = showCancelButton;
		this.trackChanges = trackChanges;

		inputContext = new ReceiptKeyBindings();

		// Pobierz skróty klawiaturowe.
		acceptKey = PosKeyDefinitions.acceptKey;
		cancelKey = PosKeyDefinitions.cancelKey;
		decreaseKey = PosKeyDefinitions.decreaseKey;
		increaseKey = PosKeyDefinitions.increaseKey;
		changeQuantityKey = PosKeyDefinitions.changeQuantityKey;
		toggleKey = PosKeyDefinitions.toggleKey;
		selectAllKey = PosKeyDefinitions.selectAllKey;
		deselectAllKey = PosKeyDefinitions.deselectAllKey;

		// Odczytaj ustawienia czcionki
		this.tableFont = ApplicationContext.getSettings().getTableFont();

		this.invoice = invoice;

		items = new ArrayList();

		// Group indexes run from 0 to getItemCount() - 1; loadItems returns at once for a
		// negative index.
		for (int i = 0; i < this.invoice.getItemCount(); i++) {
			loadItems(i);
		}

		// Built only after items has been filled.
		tableModel = new InvoiceTableModel(this);

		// Ilość sztuk na fakturze korygujemy do ilości na paragonie.
		clampQuantities();
	}

	/**
	 * Builds the whole view inside the container of v. It must run after the constructor, because
	 * it reads tableModel, tableFont and the keys loaded there. Each button is bound to its key in
	 * inputContext and gets a listener that calls back into this panel.
	 */
	@Override
	public void addListener(PanelView v) {
		// Ustawiamy szerokość tabeli
		final int C0W = 60;
		final int C1W = 150;
		final int C2W = 40;
		final int C3W = 90;
		final int C4W = 60;
		final int C5W = 40;
		final int C6W = 55;
		final int C7W = 110;
		// ustawiamy wysokość tabeli
		final int scrollHeight = 300;
		// ustawiamy szerokość całkowitą panelu start czyli tabeli
		final int scrollWidth = 610;

		JPanel tablePanel = new JPanel(new SpringLayout());
		JPanel submitPanel = new JPanel(new FlowLayout());
		JPanel actionsPanel = new JPanel(new SpringLayout());
		JPanel editPanel = new JPanel(new SpringLayout());

		// Przygotuj komponenty graficzne
		host = v;
		// The BorderLayout must be in place before the three panels are added under CENTER, EAST
		// and SOUTH.
		host.getContainer().setLayout(new BorderLayout());
		nameLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceItems.Nazwa") + ": " + itemName);
		nameLabel.setFont(ApplicationContext.getBaseFont());
		quantityLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceItems.Ilosc") + ": " + quantity);
		quantityLabel.setFont(ApplicationContext.getBaseFont());

		changeQuantityButton = owner.createButton(IconRegistry.quantityPieces, IconPosition.ICON_ON_LEFT);
		changeQuantityButton.setText(NonFoodMessages.getInstance().getString("TVEInvoiceItems.Zmien_ilosc"));
		changeQuantityButton.bindKeys(changeQuantityKey.getKeys(), inputContext, changeQuantityKey.getCaption());
		changeQuantityButton.addActionListener(new ChangeQuantityAction(this));

		toggleSelectionButton = owner.createButton(IconRegistry.choose24, IconPosition.ICON_ON_LEFT);
		toggleSelectionButton.setText(NonFoodMessages.getInstance().getString("TVEInvoiceItems.Zaznacz_Odznacz"));
		toggleSelectionButton.bindKeys(toggleKey.getKeys(), inputContext, toggleKey.getCaption());
		toggleSelectionButton.addActionListener(new RowActionListener(this));

		selectAllButton = owner.createButton(IconRegistry.itemList, IconPosition.ICON_ON_LEFT);
		selectAllButton.setText(NonFoodMessages.getInstance().getString("TVEInvoiceItems.Zaznacz_wszystkie"));
		selectAllButton.bindKeys(selectAllKey.getKeys(), inputContext, selectAllKey.getCaption());
		selectAllButton.addActionListener(new RefreshActionListener8(this));

		deselectAllButton = owner.createButton(IconRegistry.cancelReceipt, IconPosition.ICON_ON_LEFT);
		deselectAllButton.setText(NonFoodMessages.getInstance().getString("TVEInvoiceItems.Odznacz_wszystkie"));
		deselectAllButton.bindKeys(deselectAllKey.getKeys(), inputContext, deselectAllKey.getCaption());
		deselectAllButton.addActionListener(new ReloadActionListener4(this));

		acceptButton = owner.createButton(IconRegistry.acceptIcon, IconPosition.ICON_ON_LEFT);
		acceptButton.setText(NonFoodMessages.getInstance().getString("TVEInvoiceItems.Akceptuj"));
		acceptButton.bindKeys(acceptKey.getKeys(), inputContext, acceptKey.getCaption());
		acceptButton.addActionListener(new ApplyActionListener2(this));

		cancelButton = owner.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
		cancelButton.setText(NonFoodMessages.getInstance().getString("TVEInvoiceItems.Anuluj"));
		cancelButton.bindKeys(cancelKey.getKeys(), inputContext, cancelKey.getCaption());
		cancelButton.addActionListener(new ActivateActionListener(this));

		resetQuantityButton = owner.createButton(IconRegistry.resetIcon, IconPosition.ICON_ON_LEFT);
		// The two edit buttons get an icon but no text, and their keys are bound with an empty
		// caption.
		resetQuantityButton.bindKeys(decreaseKey.getKeys(), inputContext, "");
		resetQuantityButton.addActionListener(new PrimaryActionListener2(this));

		setQuantityButton = owner.createButton(IconRegistry.setIcon, IconPosition.ICON_ON_LEFT);
		setQuantityButton.bindKeys(increaseKey.getKeys(), inputContext, "");
		setQuantityButton.addActionListener(new SecondaryActionListener3(this));

		gastroInvoiceButton = owner.createButton(IconRegistry.kitchen, IconPosition.ICON_ON_LEFT);
		// This button is passed null instead of a key list.
		gastroInvoiceButton.bindKeys(null, inputContext, "");
		gastroInvoiceButton.setText(NonFoodMessages.getInstance().getString("TVEInvoiceItems.Faktura_gastronomiczna"));
		gastroInvoiceButton.addActionListener(new GastronomyToggleListener(this));

		// Stwórz tabelę.
		table = new JTable(tableModel);
		// Auto-resize is off so the column widths set below are kept; single selection fits
		// handlers that act only on getSelectedRow.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setPreferredScrollableViewportSize(new java.awt.Dimension(scrollWidth, scrollHeight));

		// The column widths add up to 605 pixels, just inside the 610-pixel viewport width.
		table.getColumnModel().getColumn(0).setPreferredWidth(C0W);
		table.getColumnModel().getColumn(1).setPreferredWidth(C1W);
		table.getColumnModel().getColumn(2).setPreferredWidth(C2W);
		table.getColumnModel().getColumn(3).setPreferredWidth(C3W);
		table.getColumnModel().getColumn(4).setPreferredWidth(C4W);
		table.getColumnModel().getColumn(5).setPreferredWidth(C5W);
		table.getColumnModel().getColumn(6).setPreferredWidth(C6W);
		table.getColumnModel().getColumn(7).setPreferredWidth(C7W);
		// Columns 2 to 6 are right-aligned; columns 0, 1 and 7 keep the default renderer.
		table.getColumnModel().getColumn(2).setCellRenderer(
			new QueueTableCellRenderer(SwingConstants.RIGHT));
		table.getColumnModel().getColumn(3).setCellRenderer(
			new QueueTableCellRenderer(SwingConstants.RIGHT));
		table.getColumnModel().getColumn(4).setCellRenderer(
			new QueueTableCellRenderer(SwingConstants.RIGHT));
		table.getColumnModel().getColumn(5).setCellRenderer(
			new QueueTableCellRenderer(SwingConstants.RIGHT));
		table.getColumnModel().getColumn(6).setCellRenderer(
			new QueueTableCellRenderer(SwingConstants.RIGHT));

		// tableFont must not be null here, because the row height is derived from its size.
		table.setFont(tableFont);
		table.setRowHeight(tableFont.getSize() + rowPadding);
		// A click in column 0 toggles the selected row.
		table.addMouseListener(new ToggleClickListener(this));

		scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setFocusable(false);

		// Rozmieść komponenty panelu start w oknie.
		// najpier panel z przyciskami operujący na tabeli, w tym panel z
		// przyciskami odpowiedzialnymi za
		// edycję
		JPanel buttonsPanel = new JPanel(new SpringLayout());
		buttonsPanel.add(changeQuantityButton);
		buttonsPanel.add(toggleSelectionButton);
		// The grid size given to makeCompactGrid must match the number of children added, here two
		// buttons.
		SpringLayoutGrid.makeCompactGrid(buttonsPanel, 1, 2, 0, 0, 5, 5);

		// Dodajemy panel akcji na zaznaczonym
		JPanel saButtonsPanel = new JPanel(new SpringLayout());
		saButtonsPanel.add(selectAllButton);
		saButtonsPanel.add(deselectAllButton);
		SpringLayoutGrid.makeCompactGrid(saButtonsPanel, 1, 2, 0, 0, 5, 5);

		actionsPanel.add(buttonsPanel);
		actionsPanel.add(saButtonsPanel);

		// With trackChanges the gastronomy button becomes a third child of actionsPanel, so the
		// grid size passed below grows with it.
		if (trackChanges) {
			actionsPanel.add(gastroInvoiceButton);
			SpringLayoutGrid.makeCompactGrid(actionsPanel, 3, 1, 5, 5, 10, 5);
		}
		else {
			SpringLayoutGrid.makeCompactGrid(actionsPanel, 2, 1, 5, 5, 5, 5);
		}

		tablePanel.add(scrollPane);
		tablePanel.add(actionsPanel);

		SpringLayoutGrid.makeCompactGrid(tablePanel, 2, 1, 5, 5, 5, 5);

		host.getContainer().add(tablePanel, BorderLayout.CENTER);

		editPanel.add(resetQuantityButton);
		editPanel.add(setQuantityButton);

		SpringLayoutGrid.makeCompactGrid(editPanel, 2, 1, 5, 5, 5, 5);

		host.getContainer().add(editPanel, BorderLayout.EAST);

		submitPanel.add(acceptButton);
		// The cancel button is added only when cancelling is allowed.
		if (showCancelButton) {
			submitPanel.add(cancelButton);
		}

		host.getContainer().add(submitPanel, BorderLayout.SOUTH);

		// Preselects the first row so the selection-based actions work at once; with an empty
		// table nothing is selected and those actions have no effect.
		if (table.getRowCount() > 0) {
			table.setRowSelectionInterval(0, 0);
		}

		host.setTitle(NonFoodMessages.getInstance().getString("TVEInvoiceItems.Wybierz_pozycje_do_umieszczenia_na_fakturze"));
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public void setResizable2(boolean resizable) {
	}

	@Override
	public boolean isActive() {
		return false;
	}

	/**
	 * Never yields a component: every call throws ProcessingException with an empty message.
	 */
	@Override
	public Component getContentComponent() throws ProcessingException {
		throw new ProcessingException("");
	}

	@Override
	public boolean isVisibleOnScreen() {
		return false;
	}

	@Override
	public Component getComponent2() {
		return null;
	}

	@Override
	public Dimension getSize2() {
		return null;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	/**
	 * Opens a numeric input for the selected row, prefilled with its current invoice count;
	 * QuantityCallback2 applies the value once it is accepted. The allowed decimals come from the
	 * step precision of the product unit, negated and floored at zero: a precision of -2 allows 2
	 * decimals, and a precision of 0 or above allows none. If the receipt lookup fails, decimals
	 * stays 0 and the dialog still opens.
	 */
	public void changeSelectedQuantity() {

		NumberAcceptCallback callback = new QuantityCallback2(this);

		int decimals = 0;

		// No row is selected (-1), so there is nothing to edit and no dialog is shown.
		if (table.getSelectedRow() < 0) {
			return;
		}

		try {
			// A row is selected here, because the method returns above when there is none.
			ReceiptPositionRow row = (ReceiptPositionRow) items.get(table.getSelectedRow());
			decimals = invoice.getItem(row.getReceiptNumber(), row.getPositionOnReceipt()).getProduct().getUnit().getStep().getPrecission() * -1;
			decimals = decimals < 0 ? 0 : decimals;
		}
		catch (ReceiptException2 e) {
			e.printStackTrace();
		}
		catch (EReceiptInvoiceException e) {
			e.printStackTrace();
		}

		ApplicationContext.getInstance().getNumberInput(
			owner,
			"", NonFoodMessages.getInstance().getString("TVEInvoiceItems.Ilosc_sztuk_na_fakturze"),
			TNumbersFactory.createNumber(((ReceiptPositionRow) items.get(table.getSelectedRow())).getCountOnInvoice()),
			callback, decimals, 13,
			false,
			false,
			false,
			true,
			true);
		host.relayout();
	}

	/**
	 * Switches the selected row between zero and its full receipt quantity. With trackChanges,
	 * switching a row off records its old count as removed; switching it on first records a zero
	 * removal, then records the full quantity as added. Example: a row at 3 goes to 0 and 3 moves
	 * into removedGroups; toggling again sets it back to 3 and moves 3 into addedGroups.
	 */
	public void toggleSelected() {
		// While conversionLocked is set, only a message is shown and the row keeps its count.
		if (conversionLocked) {
			owner.showMessage(
				NonFoodMessages.getInstance().getString("TVEInvoiceItems.Odznaczanie"),
				NonFoodMessages.getInstance().getString("TVEInvoiceItems.Aby_odznaczyc_towar_wroc_do_widoku_faktury_oryginalnej_po_czym_ponownie_dokonaj_konwersji_na_fakture_gastronomiczna"));
			return;
		}

		int row = table.getSelectedRow();

		// With no selection, only the relayout below runs.
		if (row >= 0) {
			// Ustawiamy ilość na fakturze na 0.
			if (!((ReceiptPositionRow) items.get(row)).getCountOnInvoice().isZero()) {
				// Zapamiętaj ilości dla faktur gastronomicznych.
				if (trackChanges) {
					updateGroups(row, false, ((ReceiptPositionRow) items.get(row)).getCountOnInvoice());
				}
				((ReceiptPositionRow) items.get(row)).setCountOnInvoice(TNumbersFactory.ZERO);
			}
			// Przywracamy maksymalną możliwą ilość sztuk
			else {
				// If the receipt lookup fails, the row stays at zero and the exception is printed.
				try {
					// Zapamiętaj ilości dla faktur gastronomicznych.
					if (trackChanges) {
						updateGroups(row, false, ((ReceiptPositionRow) items.get(row)).getCountOnInvoice());
					}
					((ReceiptPositionRow) items.get(row)).setCountOnInvoice(invoice.getItem(((ReceiptPositionRow) items.get(row)).getReceiptNumber(), ((ReceiptPositionRow) items.get(row)).getPositionOnReceipt()).getQuantity());
					// Zapamiętaj ilości dla faktur gastronomicznych.
					if (trackChanges) {
						updateGroups(row, true, ((ReceiptPositionRow) items.get(row)).getCountOnInvoice());
					}

				}
				catch (EReceiptInvoiceException e) {
					e.printStackTrace();
				}
			}
		}
		host.relayout();
	}

	/**
	 * Refuses with a message, leaving the panel open, when no row has a count above zero.
	 * Otherwise it finishes the invoice, writes the chosen quantities in one of two ways and
	 * closes host. A failure on one group or row is printed and the loop goes on, so the others
	 * are still written.
	 */
	public void acceptInvoice() {
		// Sprawdzamy czy faktura zawiera towar.
		boolean invoiceContainsItems = false;

		for (int i = 0; i < items.size(); i++) {
			// compareTo returning 1 means a count above zero; rows at zero or below don't count.
			if (((ReceiptPositionRow) items.get(i)).getCountOnInvoice().compareTo(TNumbersFactory.ZERO) == 1) {
				invoiceContainsItems = true;
				break;
			}
		}

		if (!invoiceContainsItems) {
			owner.showMessage(
				NonFoodMessages.getInstance().getString("TVEInvoiceItems.Faktura_musi_zawierac_towar"),
				NonFoodMessages.getInstance().getString("TVEInvoiceItems.Faktura_musi_zawierac_towar_Wybierz_jakis_towar_z_listy_lub_anuluj_wystawianie_faktury"));
			return;
		}

		try {
			invoice.finish();
		}
		catch (ReceiptException2 e1) {
			e1.printStackTrace();
		}

		try {
			invoice.finish();
		}
		catch (ReceiptException2 e1) {
			e1.printStackTrace();
		}

		// Jeśli zatwierdzono faktury gastronomiczne.
		if (conversionLocked) {
			// Zatwierdzamy pozycje dodane do faktur.
			for (int i = 0; i < addedGroups.size(); i++) {
				// Each added group is written through the row of its first entry. For an accepted
				// rate, the total of the whole group from calcGroupTotal is applied to that rate;
				// otherwise only that first row's count is set. Because i stays below
				// addedGroups.size(), calcGroupTotal reads from addedGroups here.
				try {
					ReceiptPositionRow item = (ReceiptPositionRow) items.get(((InvoiceItemEntry) ((ArrayList) addedGroups.get(i)).get(0)).positionIndex);
					VatRate5 vatRate = invoice.getItem(item.getReceiptNumber(), item.getPositionOnReceipt()).getVatRate();
					INumber rate = vatRate.getRate();
					// Identify non-taxable rates by -1.
					if (vatRate.isTaxFree()) {
						rate = TNumbersFactory.ONE.negate();
					}

					if (this.invoice.isValidRate(rate)) {
						// Ustawiamy łączną wartość dla danej grupy,
						// odpowiadającej jej stawce VAT.
						this.invoice.applyQuantity(rate, calcGroupTotal(i));
					}
					else {
						this.invoice.setQuantity(item.getReceiptNumber(),
							item.getPositionOnReceipt(), TNumbersFactory.createNumber(item.getCountOnInvoice()));
					}
				}
				catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		// Jeśli faktura jest zwyczajna
		else {
			// Without conversionLocked, each row above zero is written with its own quantity; rows
			// at zero are not written.
			for (int i = 0; i < items.size(); i++) {
				// Sprawdzamy powiązaną pozycję z konkretną pozycją paragonu
				if (((ReceiptPositionRow) items.get(i)).getCountOnInvoice().compareTo(TNumbersFactory.ZERO) == 1) {
					try {
						ReceiptPositionRow item = (ReceiptPositionRow) items.get(i);
						invoice.setQuantity(item.getReceiptNumber(), item.getPositionOnReceipt(), TNumbersFactory.createNumber(item.getCountOnInvoice()));
					}
					catch (EReceiptInvoiceException e) {
						e.printStackTrace();
					}

				}
			}
		}

		if (host != null) {
			host.close();
		}
	}

	void deselectAll() {
		for (int i = 0; i < items.size(); i++) {
			// Zapamiętaj ilości dla faktur gastronomicznych.
			if (trackChanges) {
				updateGroups(i, false, ((ReceiptPositionRow) items.get(i)).getCountOnInvoice());
			}
			((ReceiptPositionRow) items.get(i)).setCountOnInvoice(TNumbersFactory.ZERO);
		}
		host.relayout();
	}

	/**
	 * Dostosuj ilości sztuk w celu dopasowania do ilości na paragonie.
	 */
	void clampQuantities() {
		for (int i = 0; i < items.size(); i++) {
			try {
				// Only rows whose count differs from the receipt quantity are reset, and only
				// those are recorded in the groups, with the old count as removed and the receipt
				// quantity as added. A failed lookup skips that row and the loop goes on.
				ReceiptPositionRow row = (ReceiptPositionRow) items.get(i);

				if (row.getCountOnInvoice().compareTo(invoice.getItem(row.getReceiptNumber(), row.getPositionOnReceipt()).getQuantity()) != 0) {
					// Zapamiętaj ilości dla faktur gastronomicznych.
					if (trackChanges) {
						updateGroups(i, false, row.getCountOnInvoice());
					}

					row.setCountOnInvoice(invoice.getItem(row.getReceiptNumber(), row.getPositionOnReceipt()).getQuantity());

					// Zapamiętaj ilości dla faktur gastronomicznych.
					if (trackChanges) {
						updateGroups(i, true, invoice.getItem(row.getReceiptNumber(), row.getPositionOnReceipt()).getQuantity());
					}
				}
			}
			catch (EReceiptInvoiceException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Moves the selection up one row with column 1 as the lead; at the first row, or with no
	 * selection (-1 gives -2), nothing changes.
	 */
	public void selectPrevious() {
		int current = table.getSelectedRow() - 1;
		if (current >= 0) {
			table.changeSelection(current, 1, false, false);
		}
	}

	/**
	 * With no selection, -1 + 1 gives 0 and the first row gets selected; at the last row nothing
	 * changes.
	 */
	public void selectNext() {
		int current = table.getSelectedRow() + 1;
		if (current < table.getRowCount()) {
			table.changeSelection(current, 1, false, false);
		}
	}

	public boolean isConversionLocked() {
		return conversionLocked;
	}

	/**
	 * True only when every row's count equals its receipt quantity. A row whose lookup fails is
	 * printed and treated as unchanged, and the loop does not stop at the first difference.
	 */
	public boolean isUnchanged() {
		boolean unchanged = true;
		for (int i = 0; i < items.size(); i++) {
			try {
				// Sprawdzamy powiązaną pozycję z konkretną pozycją
				// paragonu
				if (((ReceiptPositionRow) items.get(i)).getCountOnInvoice().compareTo(invoice.getItem(((ReceiptPositionRow) items.get(i)).getReceiptNumber(), ((ReceiptPositionRow) items.get(i)).getPositionOnReceipt()).getQuantity()) != 0) {
					unchanged = false;
				}
			}
			catch (EReceiptInvoiceException e) {
				e.printStackTrace();
			}
		}

		return unchanged;
	}

	/**
	 * Apart from the case where both rates are tax-free, equality rests on getRate alone, so a
	 * tax-free rate and a taxed rate match when their getRate values compare equal.
	 */
	private boolean sameValue(VatRate5 lhs, VatRate5 rhs) {
		// Dwie stawki zwolnione z podatku traktujemy jako równe.
		if (lhs.isTaxFree() && rhs.isTaxFree()) {
			return true;
		}
		else if (lhs.getRate().compareTo(rhs.getRate()) == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Dokonuje obsługi grup (stawek VAT) dla faktur gastronomicznych. W
	 * zależności od argumentu włącznie obsługuje bieżącą ilość sztuk.
	 */
	synchronized final void updateGroups(int row, boolean group, INumber quantity) {
		try {

			// With group true, quantity is taken off the row's entry in removedGroups and put on
			// in addedGroups; with group false the two roles swap. A count change is therefore
			// made with two calls: the old count with false, then the new count with true.
			@SuppressWarnings("unchecked")
			ArrayList<ArrayList<InvoiceItemEntry>> addGroups = group ? addedGroups : removedGroups;

			@SuppressWarnings("unchecked")
			ArrayList<ArrayList<InvoiceItemEntry>> remGroups = group ? removedGroups : addedGroups;

			// Pobieramy stawkę VAT
			ReceiptItem5 item = invoice.getItem(((ReceiptPositionRow) items.get(row)).getReceiptNumber(), ((ReceiptPositionRow) items.get(row)).getPositionOnReceipt());

			// Identify non-taxable rates by -1.
			INumber rate = TNumbersFactory.ONE.negate();

			if (!item.getVatRate().isTaxFree()) {
				rate = item.getVatRate().getRate();
			}
			// Only the first group that matches the row is changed; it ends this search.
			boolean updated = false;

			// Najpierw usun grupowanie w drugiej tabeli.
			for (int i = 0; !updated && i < remGroups.size(); i++) {

				// Pobieramy wartość indeksu pierwszego elementu w grupie
				int index = remGroups.get(i).get(0).positionIndex;
				ReceiptItem5 tmp = invoice.getItem(((ReceiptPositionRow) items.get(index)).getReceiptNumber(), ((ReceiptPositionRow) items.get(index)).getPositionOnReceipt());
				// For an accepted rate, a group is matched by the VAT rate of its first entry. The
				// row's entry there loses quantity, any entry at zero or below is dropped, and an
				// emptied group is dropped too.
				if (invoice.isValidRate(rate)) {
					// Porównuje grupę o danej wartości
					if (sameValue(tmp.getVatRate(), item.getVatRate())) {
						for (int j = 0; j < remGroups.get(i).size(); j++) {
							// I pobieramy pozycję - jej indeks
							if (remGroups.get(i).get(j).positionIndex == row) {
								InvoiceItemEntry e = remGroups.get(i).get(j);
								e.quantity = e.quantity.add(quantity.negate());
							}

							// Jeśli ilość jest mniejsza lub równa zero, kasuj
							if (remGroups.get(i).get(j).quantity.isNegative() || remGroups.get(i).get(j).quantity.isZero()) {
								remGroups.get(i).remove(j);
							}
						}

						// I jeśli grupa jest pusta, to ją usuwamy
						if (remGroups.get(i).isEmpty()) {
							remGroups.remove(i);
						}
						updated = true;

					}
				}
				else {
					// Jeśli w grupie jest pozycja o danym identyfikatorze
					// wiersza, to po prostu ją kasujemy.
					boolean tmpUpdated = false;
					// For other rates, the row's entries are deleted outright whatever their
					// quantity, and the search stops after the first group that held the row.
					for (int j = 0; j < remGroups.get(i).size(); j++) {
						if (remGroups.get(i).get(j).positionIndex == row) {
							remGroups.get(i).remove(j);
							tmpUpdated = true;
						}
					}
					if (remGroups.get(i).isEmpty()) {
						remGroups.remove(i);
					}
					updated = updated ? updated : tmpUpdated;
				}
			}

			// Dodajemy grupowanie w pierwszej tabeli.
			updated = false;
			// The second phase starts its own search, independent of the first.
			for (int i = 0; !updated && i < addGroups.size(); i++) {
				// Pobieramy wartość indeksu pierwszego elementu w grupie
				int index = addGroups.get(i).get(0).positionIndex;
				ReceiptItem5 tmp = invoice.getItem(((ReceiptPositionRow) items.get(index)).getReceiptNumber(), ((ReceiptPositionRow) items.get(index)).getPositionOnReceipt());

				// Porównuje grupę
				if (invoice.isValidRate(rate)) {
					if (sameValue(tmp.getVatRate(), item.getVatRate())) {
						// In the same-rate group, the row's existing entry grows by quantity; if
						// the row has no entry there, a new one is appended.
						boolean positionExistsInGroup = false;

						// Kursor przechodzi przez wszystkie jej pozycje
						for (int j = 0; j < addGroups.get(i).size(); j++) {
							// I pobieramy pozycję - jej indeks
							if (addGroups.get(i).get(j).positionIndex == row) {
								InvoiceItemEntry e = addGroups.get(i).get(j);
								e.quantity = e.quantity.add(quantity);
								positionExistsInGroup = true;
								updated = true;
							}

						}
						// Jeśli pozycja nie istniała w grupie,
						// dodajemy do do grupy
						if (!positionExistsInGroup) {
							addGroups.get(i).add(new InvoiceItemEntry(this, row, quantity));
							updated = true;
						}
					}
				}
				else {
					// Jeśli w grupie jest już pozycja o danym identyfikatorze
					// wiersza, to nic nie robimy.
					for (int j = 0; j < addGroups.get(i).size(); j++) {
						// For other rates, a group counts as found only if it already holds the
						// row, and then nothing is added; otherwise the row ends up in a new group
						// of its own.
						if (addGroups.get(i).get(j).positionIndex == row) {
							updated = true;
						}
					}
				}
			}
			// No group matched, so a new single-entry group holds the quantity. Example for an
			// accepted rate: row 2 held 3 in an added group; updateGroups(2, false, 3) drops that
			// entry and puts 3 into removedGroups, then updateGroups(2, true, 1) leaves 2 there
			// and adds an entry of 1 to addedGroups.
			if (!updated) {
				ArrayList<InvoiceItemEntry> group2 = new ArrayList<InvoiceItemEntry>();
				group2.add(new InvoiceItemEntry(this, row, quantity));
				addGroups.add(group2);
			}
		}
		catch (EReceiptInvoiceException e) {
			e.printStackTrace();
		}
		catch (ReceiptException2 e) {
			e.printStackTrace();
		}

	}

	/**
	 * index counts through addedGroups, then removedGroups, then extraItems: with 2 added groups
	 * and 1 removed group, 0 and 1 are added groups, 2 is removedGroups[0] and 3 is extraItems[0].
	 * For a group, each entry with an accepted rate adds its share of the line price; the first
	 * entry with any other rate makes the result that line's unit price alone and ends the loop.
	 * An extraItems entry gives its line's net amount times its quantity.
	 */
	private INumber calcGroupTotal(int index) throws EReceiptInvoiceException {
		int i = addedGroups.size() + removedGroups.size();

		if (index < i) {
			ArrayList group = null;

			if (index < addedGroups.size()) {
				group = (ArrayList) addedGroups.get(index);
			}
			else {
				index -= addedGroups.size();
				group = (ArrayList) removedGroups.get(index);
			}

			INumber sum = TNumbersFactory.ZERO;
			for (Iterator it = group.iterator(); it.hasNext();) {
				InvoiceItemEntry entry = (InvoiceItemEntry) it.next();

				ReceiptPositionRow item = (ReceiptPositionRow) items.get(entry.positionIndex);
				ReceiptItem5 line = invoice.getItem(item.getReceiptNumber(), item.getPositionOnReceipt());

				try {
					if (isAvailable(item)) {
						// Unit price divided by the quantity on the receipt to 2 places, times the chosen
						// quantity: 30.00 over 3 units with 2 chosen gives 20.00.
						sum = sum.add(line.getUnitPrice().
							divideStd(line.getQuantity(), 2).
							multiply(TNumbersFactory.createNumber(entry.quantity)));
					}
					else {
						sum = line.getUnitPrice();
						break;
					}
				}
				catch (ReceiptException2 e) {
					e.printStackTrace();
				}
			}

			return sum;
		}
		else {
			InvoiceItemEntry item = (InvoiceItemEntry) extraItems.get(index - i);
			ReceiptPositionRow row = (ReceiptPositionRow) items.get(item.positionIndex);
			ReceiptItem5 line = invoice.getItem(row.getReceiptNumber(), row.getPositionOnReceipt());
			return line.getNetAmount().multiply(item.quantity);
		}
	}

	/**
	 * Asks the invoice whether the row's VAT rate is accepted, passing tax-free rates as -1 as
	 * elsewhere in this class.
	 */
	private boolean isAvailable(ReceiptPositionRow item) throws EReceiptInvoiceException, ReceiptException2 {
		VatRate5 vatRate = invoice.getItem(item.getReceiptNumber(), item.getPositionOnReceipt()).getVatRate();
		INumber rate = vatRate.getRate();
		// Identify non-taxable rates by -1.
		if (vatRate.isTaxFree()) {
			rate = TNumbersFactory.ONE.negate();
		}

		return invoice.isValidRate(rate);
	}

	/**
	 * Dodaje pozycje paragonu o podanym numerze do tablicy pozycji.
	 */
	void loadItems(int group) {
		// Appends one ReceiptPositionRow per position of receipt group, skipping deleted,
		// non-stock and isZestawJakoProdukty positions, and sets each count to the receipt
		// quantity. The outer catch covers getPositionCount; the inner one skips a single failing
		// position so the rest still load.
		try {
			// Jeśli pozycje nie istnieją, kończymy metodę.
			if (group < 0) {
				return;
			}

			// Pobieramy pozycje paragonu.
			for (int i = 0; i < invoice.getPositionCount(group); i++) {
				try {
					if (!invoice.getItem(group, i).isDeleted() && !invoice.getItem(group, i).isNonStock() && !invoice.getItem(group, i).isZestawJakoProdukty()) {
						// Taken before the add, so index is the new row's place in items, which is
						// what updateGroups expects.
						int index = items.size();
						ReceiptPositionRow position = new ReceiptPositionRow(this, group, i);

						items.add(position);

						ReceiptItem5 item = invoice.getItem(position.getReceiptNumber(), position.getPositionOnReceipt());

						// Jeśli ilość na fakturze jest inna od ilości na
						// paragonie.
						if (position.getCountOnInvoice().compareTo(item.getQuantity()) != 0) {
							// Zapamiętaj ilości dla faktur gastronomicznych.
							if (trackChanges) {
								updateGroups(index, false, position.getCountOnInvoice());
							}

							item.getQuantity();
							position.setCountOnInvoice(item.getQuantity());

							// Zapamiętaj ilości dla faktur gastronomicznych.
							if (trackChanges) {
								updateGroups(index, true, item.getQuantity());
							}
						}
					}
				}
				catch (EReceiptInvoiceException e) {
					e.printStackTrace();
				}
			}
		}
		catch (EReceiptInvoiceException e) {
			e.printStackTrace();
		}

		// table is still null while the constructor loads rows.
		if (table != null) {
			table.revalidate();
		}
	}

}

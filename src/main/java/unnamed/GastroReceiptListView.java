/*
 * Shows the open receipts of one table, or a given list of receipts, in a scrollable table with a
 * column of action buttons beside it. A constructor loads or receives the receipts and builds the
 * receipt table. addListener then fills the host dialog, so the dialog, button panel and scroll
 * content exist only after that call. Button presses go through small listener classes back into
 * this view, which reloads its list after copying and closes through setModal. refresh installs
 * this view's key bindings as the keyboard dispatcher, and close resets the keyboard again.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

public class GastroReceiptListView implements WindowHandle {

	/**
	 * Key binding state passed to every button's bindKeys call and installed as the keyboard
	 * dispatcher by refresh.
	 */
	private ReceiptKeyBindings busyState = new ReceiptKeyBindings();
	private PanelView dialog = null;
	private PosWindow host = null;
	private JPanel listPanel = null;
	private JPanel tablePanel = null;
	private KeyboardButton newReceiptButton = null;
	private KeyboardButton copyButton = null;
	private KeyboardButton closeButton = null;
	private KeyboardButton moveTableButton = null;
	private KeyboardButton mergeButton = null;
	private String tableNumberText;
	/**
	 * Parsed table number. It stays -1 when the view is built from a receipt list, which makes the
	 * title show the found-receipts text.
	 */
	int tableNumber = -1;
	private KitchenLine2[] receipts;

	private OpenReceiptsPanel receiptTable;
	/**
	 * Set by setNewReceiptListener. When null, the new receipt button is neither wired nor shown.
	 */
	private ActionListener extraAction;
	final GastroMainPanel	tableSelector;

	/**
	 * tableNumber must parse as an int, or Integer.parseInt throws NumberFormatException out of
	 * this constructor.
	 */
	public GastroReceiptListView(PosWindow host, String tableNumber, GastroMainPanel	gastroTableSelector) {

		this.host = host;
		this.tableNumberText = tableNumber;
		this.tableSelector	=	gastroTableSelector;

		// Parsing comes first because loadReceipts filters by the parsed number.
		parseTableNumber();
		loadReceipts();

		// loadReceipts leaves receipts null when it fails, so no receipt table is built and
		// addListener later shows an empty panel.
		if (receipts == null) {
			String title	=	GastroMessages.getGastroBundle().getString("TVEGastroReceiptList.Blad_pobierania_listy_zamrozen");
			String msg = GastroMessages.getGastroBundle().getString("TVEGastroReceiptList.Podczas_pobierania_listy_zamrozen_wystapil_blad");
			this.host.getLogger().log(Level.SEVERE,
					msg + String.format(" (tableNumber: %s)",
							tableNumber));
			this.host.showError(title, msg);
		} else	{
			receiptTable	=	new OpenReceiptsPanel(receipts, tableSelector, this.host);
			receiptTable.setPrintMode(PrintMode.pmRectangle);
			receiptTable.setListener(this);
		}
	}

	/**
	 * Uses the given receipts as they are, without reading the database or filtering by table, and
	 * leaves tableNumber at -1.
	 */
	public GastroReceiptListView(PosWindow host, ArrayList<KitchenLine2> receipts, GastroMainPanel gastroTableSelector) {

		this.host = host;
		this.receipts	=	receipts.toArray(new KitchenLine2[0]);
		this.tableSelector	=	gastroTableSelector;

		receiptTable	=	new OpenReceiptsPanel(this.receipts, tableSelector, this.host);
		receiptTable.setPrintMode(PrintMode.pmRectangle);
		receiptTable.setListener(this);
	}

	@Override
	public void addListener(PanelView	dialog){

		this.dialog	=	dialog;
		this.dialog.getContainer().setLayout(new BorderLayout());

		// For example, with tableNumber 7 the title is the table options text followed by ": 7".
		this.dialog.setTitle(tableNumber	!=	-1	?	GastroMessages.getGastroBundle().getString("TVEGastroReceiptList.Opcje_stolika")	+	": "	+	tableNumber	:	GastroMessages.getGastroBundle().getString("TVEGastroReceiptList.Lista_znalezionych_rachunkow"));

		listPanel	=	createButtonPanel();
		// receiptTable is null after a failed first load, and the empty panel keeps the scroll
		// pane valid.
		tablePanel	=	receiptTable	!=	null	?	receiptTable.getPanel()	:	new JPanel();

		JScrollPane scrollPane	=	new JScrollPane(tablePanel);
		scrollPane.setPreferredSize(new	Dimension(670,	600));
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Keeps the bar's preferred height but sets its width to 25 pixels.
		Dimension	size	=	scrollPane.getVerticalScrollBar().getPreferredSize();
		scrollPane.getVerticalScrollBar().setPreferredSize(new	Dimension(25,	size.height));

		this.dialog.getContainer().add(scrollPane, BorderLayout.CENTER);
		this.dialog.getContainer().add(listPanel, BorderLayout.EAST);

	}

	/**
	 * extraAction is read only here, so setNewReceiptListener must be called before addListener
	 * for the new receipt button to appear.
	 */
	private JPanel createButtonPanel() {

		newReceiptButton = host.createButton(IconRegistry.newReceipt,
				IconPosition.ICON_ON_TOP);
		newReceiptButton.setText(GastroMessages.getGastroBundle().getString("TVEGastroReceiptList.Nowy_rachunek"));

		newReceiptButton.bindKeys(PosKeyDefinitions.newReceiptKey.getKeyCode(),
				busyState, PosKeyDefinitions.newReceiptKey.getModifiers());

		// The new receipt button gets extraAction plus NewReceiptListener2, which closes this view
		// through closeSafely.
		if (extraAction != null) {
			newReceiptButton.addActionListener(extraAction);
			newReceiptButton.addActionListener(new NewReceiptListener2(this));
		}

		copyButton = host.createButton(IconRegistry.billNote,
				IconPosition.ICON_ON_TOP);
		copyButton.setText(GastroMessages.getGastroBundle().getString("TVEGastroReceiptList.Przepisz_rachunki"));

		copyButton.bindKeys(PosKeyDefinitions.assignReceiptsToOtherCashierKey.getKeyCode(),
				busyState, PosKeyDefinitions.assignReceiptsToOtherCashierKey.getModifiers());
		copyButton.addActionListener(new CopyReceiptsListener(this));


		closeButton = host.createButton(IconRegistry.cancelIcon,
				IconPosition.ICON_ON_TOP);
		closeButton.setText(GastroMessages.getGastroBundle().getString("TVEGastroReceiptList.Zamknij"));

		closeButton.bindKeys(PosKeyDefinitions.closeKey.getKeyCode(), busyState,
				PosKeyDefinitions.closeKey.getModifiers());
		closeButton.addActionListener(new CloseListener5(this));

		moveTableButton = host.createButton(IconRegistry.tableMoveBill,
				IconPosition.ICON_ON_TOP);
		moveTableButton.setText(GastroMessages.getGastroBundle().getString("TVEGastroReceiptList.Przenies_na_inny_stolik"));

		moveTableButton.bindKeys(PosKeyDefinitions.moveReceiptsToTableKey.getKeyCode(),
				busyState, PosKeyDefinitions.moveReceiptsToTableKey.getModifiers());
		moveTableButton.addActionListener(new ItemAddListener(this));

		mergeButton = host.createButton(
				IconRegistry.knockDownBill,
				IconPosition.ICON_ON_TOP);
		mergeButton.setText(GastroMessages.getGastroBundle().getString("TVEGastroReceiptList.Lacznie_rachunkow"));

		mergeButton.bindKeys(PosKeyDefinitions.receiptsMergeKey.getKeyCode(),
				busyState, PosKeyDefinitions.receiptsMergeKey.getModifiers());
		mergeButton.addActionListener(new ItemRemoveListener(this));

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Only the 150 pixel width matters here: in the EAST slot of a BorderLayout the height is
		// stretched to the container.
		panel.setPreferredSize(new Dimension(150, 0));

		panel.add(Box.createHorizontalGlue());
		if (extraAction != null)
			panel.add(newReceiptButton);
		panel.add(Box.createRigidArea(new Dimension(0, 10)));
		panel.add(copyButton);
		panel.add(Box.createRigidArea(new Dimension(0, 10)));
		panel.add(moveTableButton);
		panel.add(Box.createRigidArea(new Dimension(0, 10)));
		panel.add(mergeButton);
		panel.add(Box.createRigidArea(new Dimension(0, 10)));
		panel.add(closeButton);

		return panel;
	}

	/**
	 * Closes the view and lets a ProcessingException reach the caller. closeSafely below logs it
	 * instead.
	 */
	final void closeAfterMerge() throws ProcessingException {
		setModal(true);
	}

	final void closeSafely() {
		try {
			setModal(true);
		} catch (ProcessingException pe) {
			host.getLogger().log(Level.SEVERE, pe.getMessage(), pe);
		}
	}

	@Override
	public void setModal(boolean modal) throws ProcessingException {

		if(dialog != null)
			dialog.close();
		dialog = null;
		close();
	}

	/**
	 * listPanel is null until addListener has built it.
	 */
	@Override
	public Component getContentComponent() {
		return listPanel;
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
	public void setResizable2(boolean resizeable) {
	}

	@Override
	public void refresh() {
		// Routes key presses to the dispatcher holding this view's button bindings. close undoes
		// this by resetting the keyboard.
		host.getKeyboard().setDispatcher(busyState);
	}

	@Override
	public void close() {
		host.getKeyboard().reset();
	}

	public void setNewReceiptListener(ActionListener listener) {
		extraAction = listener;
	}

	public int getTableNumber() {
		return tableNumber;
	}

	private void parseTableNumber() {
		tableNumber = Integer.parseInt(tableNumberText);
	}

	/**
	 * receipts is assigned only on success. Any exception is logged and leaves the field as it
	 * was, which reloadReceipts detects by clearing it first.
	 */
	private void loadReceipts() {

		try {
			Value2	cashier	=	MainApplication.getCoreService().getSession().getOperator().getId();
			// With the privilege to see other operators' frozen receipts, null is passed instead
			// of the operator id. Otherwise only the logged-in operator's id is used.
			boolean goockie = MainApplication.getSessionHolder().getAvailability(PrivilegeController.showFrozenReceiptsFromOtherOperators) == AvailabilityStatus.AVAILABLE;
			int[] indexes;
			if (goockie)
				//pobierz wszystkie rachunki
				indexes = MainApplication.getDatabase().getLineOptions().getOptionValues(null, true);
			else
				//pobierz rachunki	zalogowanego kasjera
				indexes = MainApplication.getDatabase().getLineOptions().getOptionValues(cashier, true);
			ArrayList<KitchenLine2> items = new ArrayList<KitchenLine2>(indexes.length);
			//filtrowanie rachunków po	numerze	stolika
			for (int i = 0; i < indexes.length; i++) {
				KitchenLine2 kl	=	MainApplication.getDatabase().getLineOptions().getOptionAt(indexes[i]);
				if	(kl.getGastroTableNumber() == tableNumber)
					items.add(kl);
			}
			receipts	=	items.toArray(new	KitchenLine2[items.size()]);
		}	catch (
				Exception ex) {
			host.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	/**
	 * Clearing receipts first lets a failed load be told apart from a successful one. On failure
	 * the old array is put back and an error is shown. Needs addListener to have run, for
	 * tablePanel, and a receipt table from a successful first load.
	 */
	final void reloadReceipts() {
		KitchenLine2[] previous = receipts;
		receipts = null;
		loadReceipts();
		if (receipts == null) {
			receipts = previous;
			host.showError(GastroMessages.getGastroBundle().getString("TVEGastroReceiptList.Blad_pobierania_listy_zamrozen"),
					GastroMessages.getGastroBundle().getString("TVEGastroReceiptList.Podczas_pobierania_listy_zamrozen_wystapil_blad"));
			return;
		}
		receiptTable.reload(receipts);
		tablePanel.revalidate();
	}
}

/*
 * Shows the stored kitchen order lines (KitchenLine2) in a table and lets the user narrow them by
 * operator, kitchen status and register, and hand receipts over to another operator. The
 * constructor loads every line into allReceipts. addListener is called with the hosting PanelView
 * and lays out the OpenReceiptsPanel table above a panel with the filter summary labels and the
 * filter and assignment buttons. A filter stored through setFilter takes effect only in
 * applyFilter, which restarts from allReceipts, narrows visibleReceipts step by step, updates the
 * three labels and reloads the table. assignReceipts changes owners and then reapplies the filter;
 * setModal closes the dialog and resets the keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class FrozenReceiptListView implements WindowHandle {

	/**
	 * Label text for an absent criterion; all three summary labels start with it and return to it
	 * when their criterion is cleared.
	 */
	private static final String noFilterText = NonFoodMessages.getInstance()
			.getString("TVEFrozenReceiptList.brak_filtru");
	private JPanel filterPanel = null;
	private JLabel operatorLabel = new JLabel(noFilterText);
	private JLabel statusLabel = new JLabel(noFilterText);
	private JLabel registerLabel = new JLabel(noFilterText);

	/**
	 * services supplies buttons, the keyboard and tabs for the whole view; dialog is set by
	 * addListener and dropped again by setModal.
	 */
	PosWindow services = null;
	PanelView dialog = null;

	/**
	 * Both buttons bind their shortcut keys to this handler, and refresh installs it as the
	 * keyboard dispatcher.
	 */
	private NoOpKeyFilter filterHandler = new NoOpKeyFilter(this);

	/**
	 * allReceipts holds every loaded line; visibleReceipts holds what remains after the latest
	 * applyFilter and is what OpenAssignListener passes on once a filter exists.
	 */
	ArrayList allReceipts = null;
	ArrayList visibleReceipts = null;

	private WindowHandle subview;
	OpenReceiptsPanel receiptTable;

	private KeyboardButton filterButton;
	private KeyboardButton assignButton;

	/**
	 * Read by applyFilter and handed back to the filter panel by OpenFilterListener; it stays null
	 * until setFilter is called.
	 */
	FrozenReceiptsFilterSettings filter;
	Logger2 logger;
	TextHolder3 userContext = null;

	/**
	 * Receipts are loaded before any UI exists, so addListener can build the table from
	 * allReceipts; the registered GiftCardEventHandler is given this view.
	 */
	public FrozenReceiptListView(PosWindow posWin, DocumentService5 dm, Logger2 logger,
			TextHolder3 username) {

		this.services = posWin;
		this.userContext = username;
		this.logger = logger;

		loadReceipts();

		MainApplication.getDatabase().getLineOptions().addOptionListener(new GiftCardEventHandler(this));
	}

	@Override
	public void setModal(boolean f) {
		// After one close the dialog reference is dropped and the key group removed.
		if (dialog != null)
			dialog.close();
		dialog = null;
		close();
	}

	@Override
	public void close() {
		// Resets the keyboard of the hosting window; refresh is what installs filterHandler again.
		services.getKeyboard().reset();
	}

	/**
	 * Builds the whole layout into the given dialog; the table starts with every loaded line,
	 * whatever filter is already stored.
	 */
	@Override
	public void addListener(PanelView l) {
		dialog = l;

		dialog.getContainer().setLayout(new BorderLayout());

		ReceiptItemsProvider req = new ReceiptItemsProvider();
		subview = new ReceiptDetailsPanel(services, req, PosKeyDefinitions.menuKey, null);

		// The details panel is built first because the table constructor takes it as an argument.
		receiptTable = new OpenReceiptsPanel((KitchenLine2[]) allReceipts.toArray(new KitchenLine2[0]), subview, services);
		receiptTable.setPrintMode(PrintMode.pmNormal);

		JPanel labelPanel = new JPanel(new GridLayout(0, 1));
		JPanel operatorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		operatorPanel.add(new JLabel("<html><font size=\"4\">"
				+ NonFoodMessages.getInstance().getString("TVEFrozenReceiptList.Operator") + ":</font></html>"));
		operatorPanel.add(operatorLabel);
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		statusPanel.add(new JLabel("<html><font size=\"4\">"
				+ NonFoodMessages.getInstance().getString("TVEFrozenReceiptList.Status") + ":</font></html>"));
		statusPanel.add(statusLabel);
		JPanel registerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		registerPanel.add(new JLabel("<html><font size=\"4\">"
				+ NonFoodMessages.getInstance().getString("TVEFrozenReceiptList.Kasa") + ":</font></html>"));
		registerPanel.add(registerLabel);
		labelPanel.add(operatorPanel);
		labelPanel.add(statusPanel);
		labelPanel.add(registerPanel);

		// One row with two cells: the scrolled label panel is inserted at index 0 and the button
		// panel follows it.
		filterPanel = new JPanel(new GridLayout(1, 2));
		filterButton = services.createButton(IconRegistry.specialFunctions, IconPosition.ICON_ON_TOP);
		filterButton.setText(NonFoodMessages.getInstance().getString("TVEFrozenReceiptList.Filtruj"));
		filterButton.bindKeys(PosKeyDefinitions.configKey.getKeyCode(), filterHandler, PosKeyDefinitions.configKey.getModifiers());
		filterButton.addActionListener(new OpenFilterListener(this));

		assignButton = services.createButton(IconRegistry.billNote, IconPosition.ICON_ON_TOP);
		assignButton
				.setText(NonFoodMessages.getInstance().getString("TVEFrozenReceiptList.Przypisanie_rachunkow"));
		assignButton.bindKeys(PosKeyDefinitions.assignReceiptsToOtherCashierAltKey.getKeyCode(), filterHandler,
				PosKeyDefinitions.assignReceiptsToOtherCashierAltKey.getModifiers());
		assignButton.addActionListener(new OpenAssignListener(this));

		JScrollPane labelScrollPane3 = new JScrollPane(labelPanel);
		// The label scroll pane always shows its horizontal bar, so long lists of operator or
		// register names can be scrolled sideways.
		labelScrollPane3.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		filterPanel.add(labelScrollPane3, 0);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(filterButton);
		buttonPanel.add(assignButton);

		filterPanel.add(buttonPanel);

		JScrollPane labelScrollPane2 = new JScrollPane(receiptTable.getPanel());
		// A preferred width of 0 leaves the width to the BorderLayout center, which stretches the
		// pane; only the 640-pixel height is a real request.
		labelScrollPane2.setPreferredSize(new Dimension(0, 640));
		labelScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		Dimension size = labelScrollPane2.getVerticalScrollBar().getPreferredSize();
		// Widens the vertical bar to 25 pixels and keeps its default preferred height.
		labelScrollPane2.getVerticalScrollBar().setPreferredSize(new Dimension(25, size.height));

		dialog.getContainer().add(labelScrollPane2, BorderLayout.CENTER);
		dialog.getContainer().add(filterPanel, BorderLayout.SOUTH);
	}

	@Override
	public Component getContentComponent() {
		// Null until addListener has built the panel.
		return filterPanel;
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

	@Override
	public void refresh() {
		// Installs filterHandler so the keys bound to the filter and assignment buttons reach this
		// view; close undoes this through a keyboard reset.
		services.getKeyboard().setDispatcher(filterHandler);
	}

	/**
	 * Keeps the lines whose operator id compares equal to any id in ids, and shows the found
	 * operators as "[first, last] [first, last]". An empty ids list returns src itself and shows
	 * noFilterText.
	 */
	private ArrayList filterByOperators(ArrayList ids, ArrayList src) {

		ArrayList res = new ArrayList();

		if (ids.size() > 0) {
			StringBuilder filterName = new StringBuilder("[");

			for (int i = 0; i < ids.size(); ++i) {
				Operator2 operator = null;
				try {
					// A lookup failure is logged and adds no name for that id, but the id is still
					// used for matching below.
					operator = MainApplication.getDatabase().getCustomers().findOperator((Value2) ids.get(i));
				} catch (Exception e) {
					logger.log(Level.SEVERE, e.getMessage(), e);
				}

				if (operator != null) {
					filterName.append(operator.getFirstName());
					filterName.append(", ");
					filterName.append(operator.getLastName());
					filterName.append("] [");
				}
			}

			// Removes the trailing " [" after the last name; with no names found, only "[" is left
			// and the label is cleared.
			filterName.setLength(Math.max(filterName.length() - 2, 0));
			operatorLabel.setText(filterName.toString());

			// For each line every id is tested with no break, so an id listed twice adds the same
			// line twice; a comparison that throws is logged and skipped.
			for (int i = 0; i < src.size(); ++i) {
				Value2 op = ((KitchenLine2) src.get(i)).getOperatorId();

				for (int j = 0; j < ids.size(); ++j) {
					int c;
					try {
						c = ((Value2) ids.get(j)).compareTo(op);
						if (c == 0)
							res.add(src.get(i));
					} catch (Exception e) {
						logger.log(Level.SEVERE, e.getMessage(), e);
					}
				}
			}

			return res;
		}
		else {

			operatorLabel.setText(noFilterText);

		}

		return src;
	}

	/**
	 * Sets statusLabel for the given status and keeps the lines whose kitchen status is that same
	 * enum constant. A null status shows noFilterText and keeps only lines with a null status. A
	 * constant other than DONE, WAITING or NOTSENT leaves the label unchanged.
	 */
	private ArrayList filterByStatus(SendStatus status, ArrayList src) {
		if (status == null) {
			statusLabel.setText(noFilterText);
		}
		else {
			switch (status) {
				case DONE:
					statusLabel.setText("<html><font color=\"red\">"
							+ NonFoodMessages.getInstance().getString("TVEFrozenReceiptList.Zrealizowane_przez_kuchnie")
							+ "</font></html>");
					break;
				case WAITING:
					statusLabel.setText("<html><font color=\"blue\">"
							+ NonFoodMessages.getInstance().getString("TVEFrozenReceiptList.Wyslane_do_kuchni")
							+ "</font></html>");
					break;
				case NOTSENT:
					statusLabel.setText("<html><font color=\"green\">"
							+ NonFoodMessages.getInstance().getString("TVEFrozenReceiptList.Niewyslane") + "</font></html>");
					break;
				default:
					break;
			}
		}

		ArrayList dst = new ArrayList();

		for (int i = 0; i < src.size(); ++i) {
			if ((((KitchenLine2) src.get(i)).getKitchenStatus() == status))
				dst.add(src.get(i));
		}

		return dst;
	}

	/**
	 * For each register key it appends the matching lines, so the result is grouped by register in
	 * the map's key order rather than in src order. Each key's map value is the text shown in
	 * registerLabel. An empty map yields an empty list, unlike filterByOperators.
	 */
	private ArrayList filterByRegisters(Map registers, ArrayList src) {
		ArrayList dst = new ArrayList(src.size());

		StringBuilder filterName = new StringBuilder("[");

		try {
			for (Value2 register : (Set<Value2>) registers.keySet()) {
				for (KitchenLine2 line : (ArrayList<KitchenLine2>) src) {
					if (line.getPosId().compareTo(register) == 0) {
						dst.add(line);
					}
				}

				filterName.append((String) registers.get(register));
				filterName.append("] [");
			}
		} catch (DataException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

		// A length of 1 means only the opening "[" exists, so no register name was appended.
		if (filterName.length() == 1) {
			registerLabel.setText(noFilterText);
		}
		else {
			// Drops the trailing " [", so "[R1] [" becomes "[R1]".
			filterName.setLength(filterName.length() - 2);
			registerLabel.setText(filterName.toString());
		}

		return dst;
	}

	/**
	 * Only stores the settings; nothing on screen changes until applyFilter runs.
	 */
	public void setFilter(FrozenReceiptsFilterSettings filter) {
		this.filter = filter;
	}

	/**
	 * Each call copies allReceipts afresh, so criteria from earlier calls never pile up.
	 * Operators, then status, then registers each narrow the previous result. With no filter the
	 * labels are left as they were and the full list is shown.
	 */
	public void applyFilter() {
		visibleReceipts = new ArrayList(allReceipts);

		if (filter != null) {
			if (filter.cashiers != null) {
				visibleReceipts = filterByOperators(filter.cashiers, visibleReceipts);
			}
			else {
				operatorLabel.setText(noFilterText);
			}

			if (filter.status != null) {
				visibleReceipts = filterByStatus(filter.status, visibleReceipts);
			}
			else {
				statusLabel.setText(noFilterText);
			}

			if (filter.selectedCashierMap != null) {
				visibleReceipts = filterByRegisters(filter.selectedCashierMap, visibleReceipts);
			}
			else {
				registerLabel.setText(noFilterText);
			}

		}

		// receiptTable is created in addListener, which therefore has to run before this.
		receiptTable.reload((KitchenLine2[]) visibleReceipts.toArray(new KitchenLine2[0]));
		// RefreshTask2 is queued on the AWT event thread and runs after the table has been
		// reloaded.
		EventQueue.invokeLater(new RefreshTask2(this));
	}

	/**
	 * Null ids or a null operator do nothing. For each id the transaction is loaded, and its owner
	 * is changed, the header updated and the transaction saved only if the owner id differs. A
	 * failure on one id is logged and the remaining ids are still processed. applyFilter then
	 * rebuilds the table from the lines loaded in the constructor.
	 */
	public void assignReceipts(Integer[] selectedReceiptIds, Operator2 operator) {
		if ((selectedReceiptIds == null) || (operator == null)) {
			return;
		}

		LineOptions lineOptions = MainApplication.getDatabase().getLineOptions();

		for (int id : selectedReceiptIds) {
			try {

				SaleTransaction transaction = lineOptions.getOptionFlags(id, false);

				// przypisanie tylko gdy rachunek ma innego operatora
				if (transaction.getHeader().getOwner().getId().compareTo(operator.getId()) != 0) {

					transaction.getHeader().setOwner(operator);
					transaction.getHeader().update();
					transaction.save();
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}

		applyFilter();
	}

	/**
	 * Fetches the ids and looks up each line in that order, so allReceipts follows the id order;
	 * visibleReceipts starts as an unfiltered copy.
	 */
	private void loadReceipts() {

		LineOptions lineOptions = MainApplication.getDatabase().getLineOptions();

		int[] receiptIds = lineOptions.getOptionValues(null, true);

		allReceipts = new ArrayList(receiptIds.length);

		for (int i = 0; i < receiptIds.length; ++i) {
			KitchenLine2 row = MainApplication.getDatabase().getLineOptions().getOptionAt(receiptIds[i]);
			allReceipts.add(row);
		}

		visibleReceipts = new ArrayList(allReceipts);
	}

}

/*
 * Lets the user pick a delivery driver from a button grid. addListener receives the view, sets its
 * title and vertical layout, loads the driver list from the database into an OperatorButtonPanel
 * inside a scroll pane, and adds the select/cancel row below it. AcceptListener routes the select
 * button to accept and CancelListener5 routes cancel to setModal; both close and drop the view,
 * and isAccepted then tells which path ran. A preselection from setSelectedCustomer is applied
 * only if it was set before addListener and the table loaded.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

public class DeliveryDriverPanel implements WindowHandle {
	private final PosWindow host;
	/**
	 * The view passed to addListener; accept and setModal close it and then set it to null.
	 */
	private PanelView dialog;
	/**
	 * Null until buildDriverTable succeeds; getContentComponent and getSelectedCustomer read it.
	 */
	private OperatorButtonPanel driverTable;
	/**
	 * Created in buildButtons and handed to OperatorButtonPanel.create, so buildButtons must run
	 * before buildDriverTable.
	 */
	private KeyboardButton selectButton;
	private boolean accepted = false;
	/**
	 * Preselection read only once, in addListener; changing it later does not move the table
	 * selection.
	 */
	Value2 selectedCustomer = null;

	public DeliveryDriverPanel(PosWindow application) {
		host = application;
	}

	@Override
	public Dimension getSize2() {
		return null;
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public Component getComponent2() {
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
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getContentComponent() {
		// Null before addListener, or when the driver list failed to load.
		return driverTable;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void close() {
	}

	@Override
	public void setResizable2(boolean isResizable) {
	}

	@Override
	public void setModal(boolean modal) {
		// Cancel path: clears the accepted flag before closing the view, and drops the view so a
		// repeated call does nothing.
		accepted = false;
		if (dialog != null)
			dialog.close();
		dialog = null;
	}

	@Override
	public void addListener(PanelView pop) {
		dialog = pop;
		dialog.setTitle(GastroMessages.getGastroBundle().getString("TVEDeliveryDriver.Wybierz_kierowce"));
		dialog.getContainer().setLayout(new BoxLayout(dialog.getContainer(), BoxLayout.Y_AXIS));
		// The button row is built first because buildDriverTable needs selectButton, but it is
		// added after the table so the Y-axis BoxLayout places it underneath.
		Container panel = this.buildButtons(dialog.getContainer());
		try {
			// If loading the drivers fails, the error is printed and shown to the user, so the view
			// shows the buttons without a table and driverTable stays null.
			dialog.getContainer().add(buildDriverTable());
		} catch (PosOperationException ex) {
			ex.printStackTrace();
			host.showError("Błąd", ex.getMessage(), ex);
		}
		dialog.getContainer().add(panel);
		// Both checks are needed: no preselection may have been given, or the table may not have
		// been built.
		if (selectedCustomer != null && driverTable != null)
			driverTable.selectItem(selectedCustomer);
	}

	public Value2 getSelectedCustomer() {
		// Needs a built table; driverTable is null before addListener or after a failed load, and
		// calling this then throws NullPointerException.
		return driverTable.getSelectedItem();
	}

	public void setSelectedCustomer(Value2 customerId) {
		// A null customerId throws NullPointerException here; what is stored is the value returned
		// by copy().
		this.selectedCustomer = customerId.copy();
	}

	final void accept() {
		try {
			// Accepted is set before the view is closed, so isAccepted is already true for code
			// that runs while the view closes.
			accepted = true;
			if (dialog != null)
				dialog.close();
			dialog = null;
		} catch (Exception ex) {
			host.showError("Błąd", ex.getMessage(), ex);
		}
	}

	public boolean isAccepted() {
		return accepted;
	}

	private Container buildButtons(Container panel) {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		selectButton = host.createButton(IconRegistry.acceptIcon, IconPosition.ICON_ON_LEFT);
		selectButton.setText(GastroMessages.getGastroBundle().getString("TVEDeliveryDriver.Wybierz"));
		selectButton.addActionListener(new AcceptListener(this));
		// Starts disabled; nothing in this class enables it again.
		selectButton.setEnabled(false);
		KeyboardButton cancelButton = host.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
		cancelButton.setText(GastroMessages.getGastroBundle().getString("TVEDeliveryDriver.Anuluj"));
		cancelButton.addActionListener(new CancelListener5(this));
		buttonPanel.add(selectButton);
		buttonPanel.add(cancelButton);
		return buttonPanel;
	}

	/**
	 * Builds the scrolling driver grid and stores it in driverTable. Any exception, including one
	 * from the database lookup, is rethrown as PosOperationException with the same message, and
	 * the driver list is closed in finally whether building succeeded or not.
	 */
	private JScrollPane buildDriverTable() throws PosOperationException {
		DriverList drivers = null;
		try {
			drivers = MainApplication.getDatabase().getCustomers().getDriverList();
			ArrayList<OperatorEntry> driversList = new ArrayList<OperatorEntry>();
			// Entry 0 is always the fixed own-pickup choice with id intId(0) and nonePrivilege,
			// and the drivers follow in list order, so 3 drivers give an array of 4 with driver i
			// at index i+1.
			driversList.add(new OperatorEntry(UdrIdFactoryProvider.create().intId(0), "Odbiór", "własny",
					PrivilegeController2.nonePrivilege, true));
			for (int i = 0; i < drivers.size(); i++) {
				Value2 driver = drivers.getValue(i);
				driversList.add(new OperatorEntry(driver, drivers.getTitle(i), drivers.getSubtitle(i),
						drivers.getRole(i), drivers.isSelected(i)));
			}
			// The entries are copied into an array because create takes them in that form.
			OperatorEntry[] driverList = new OperatorEntry[driversList.size()];
			for (int i = 0; i < driversList.size(); i++)
				driverList[i] = driversList.get(i);

			driverTable = OperatorButtonPanel.create(ApplicationContext.getButtonFont(), new Dimension(180, 100), null, true,
					true, false, host.getLogger(), new Role2[] { PrivilegeController2.cashierPrivilege,
							PrivilegeController2.supervisorPrivilege, PrivilegeController2.nonePrivilege }, true, selectButton,
					driverList);
			JScrollPane tableScroll = new JScrollPane(driverTable);
			tableScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			tableScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			tableScroll.setPreferredSize(new Dimension(580, 311));
			// The vertical scroll bar grows by the configured extra size in both width and height,
			// e.g. a 17-pixel bar with an extra size of 8 becomes 25 pixels wide.
			tableScroll.getVerticalScrollBar().setPreferredSize(
					new Dimension(tableScroll.getVerticalScrollBar().getPreferredSize().width + ApplicationContext.getSettings().getScrollBarExtraSize(), tableScroll
							.getVerticalScrollBar().getPreferredSize().height
							+ ApplicationContext.getSettings().getScrollBarExtraSize()));
			return tableScroll;
		} catch (Exception e) {
			throw new PosOperationException(e.getMessage(), e);
		} finally {
			// drivers stays null if getDriverList threw, so only a list that was actually obtained
			// is closed.
			if (drivers != null)
				drivers.close();
		}
	}
}

/*
 * Edits how the cashier list is viewed. The constructor copies per-cashier flags, change flags and
 * shift status names from the Order into working arrays. addListener fills the supplied PanelView
 * with a cashier table, a changes table and a save/exit row, and the listeners in this package act
 * on those arrays and models. refresh pushes this panel's key handler onto the keyboard bindings
 * and close pops it, so the two calls should be paired. addListener must run before
 * isShowRegister, getContentComponent or any of the select listeners, since it creates the tables,
 * models and checkboxes they use.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.Order;
import pl.com.galnolix.pcpos7.application.main.RefreshInterval;

/**
 * Panel konfiguracji widoku listy kasjerów
 */
public class CashierListPanel implements WindowHandle {

	/**
	 * Supplies the keyboard for pushing and popping bindings, and creates every KeyboardButton in
	 * this view.
	 */
	PosWindow context = null;

	/**
	 * Set by addListener and reset to null by setModal, so it is null before the view is attached
	 * and after it closes.
	 */
	private PanelView dialog = null;

	/**
	 * The Order being configured: read by the constructor and the two panel builders, and written
	 * back by SaveConfigListener.
	 */
	Order config = null;

	private JTable cashierTable = null;

	// odswiezanie
	EnumComboBox refreshSpinner = null;

	/**
	 * One entry per cashier, where index i matches config.getFlag(i). The same array is handed to
	 * cashierModel and copied back into config on save.
	 */
	Boolean[] cashierSelected = null;

	// 'podsumowanie'
	JCheckBox summaryCheck = null;

	// 'pokaż numer kasy'
	private JCheckBox registerCheck = null;

	private Font smallFont = null;

	private Font font = null;

	/**
	 * Created in createListPanel, so it stays null until addListener has run.
	 */
	CashierSelectionTableModel cashierModel = null;

	private JTable changesTable = null;

	/**
	 * Built over the settings lines and changesSelected in createChangesPanel.
	 */
	PreviewConfigTableModel changesModel = null;

	/**
	 * Fresh copy of config.getSettings().getFlags() with the same length. It is saved entry by
	 * entry through setFlagValue.
	 */
	Boolean[] changesSelected = null;

	/**
	 * Key group bound to the save button in createButtonPanel.
	 */
	private Key2 selectAllKey = KeyboardGroups.keyGroupC;

	/**
	 * Key group bound to the exit button in createButtonPanel.
	 */
	private Key2 deselectAllKey = KeyboardGroups.keyGroupA;

	/**
	 * Pushed onto the keyboard bindings by refresh and popped by close.
	 */
	private NoOpKeyHandler keyHandler = new NoOpKeyHandler(this);

	/**
	 * Set to true only by SaveConfigListener just before closing, and read through isConfirmed.
	 */
	boolean confirmed = false;

	/**
	 * Only sets the initial state of registerCheck. The live value is read through isShowRegister.
	 */
	private boolean showRegister = false;

	/**
	 * Starts as all five status names, but the constructor replaces it with the names of
	 * config.getPayments(). Its length drives updateSummaryText, and SaveConfigListener turns it
	 * back into statuses.
	 */
	String[] shiftStatuses = { ShiftStatus.SHIFT_STATUS_OPEN.toString(),
			ShiftStatus.SHIFT_STATUS_LOCK.toString(), ShiftStatus.SHIFT_STATUS_CLOSED.toString(),
			ShiftStatus.SHIFT_STATUS_CLEARED.toString(), ShiftStatus.SHIFT_STATUS_ERROR.toString() };

	private JLabel changesLabel = new JLabel();

	public CashierListPanel(final PosWindow context, final Order config, final Font font,
			final Font smallFont, final boolean showRegister) {
		this.config = config;
		this.font = font;
		this.smallFont = smallFont;
		this.context = context;
		this.showRegister = showRegister;

		// New arrays keep the edits off the Order until save. For example, a count of 3 gives
		// indices 0 to 2, filled from getFlag(0) to getFlag(2).
		cashierSelected = new Boolean[this.config.getCount()];
		for (int i = 0; i < this.config.getCount(); ++i) {
			cashierSelected[i] = this.config.getFlag(i);
		}

		final Boolean[] changesFlags = this.config.getSettings().getFlags();
		changesSelected = new Boolean[changesFlags.length];
		for (int i = 0; i < changesFlags.length; ++i) {
			changesSelected[i] = changesFlags[i];
		}

		// Each payment entry is stored by its toString, and SaveConfigListener maps the names back
		// with ShiftStatusDialog.statusFromName.
		shiftStatuses = new String[config.getPayments().length];
		for (int i = 0; i < config.getPayments().length; ++i) {
			shiftStatuses[i] = config.getPayments()[i].toString();
		}
	}

	/**
	 * The modal flag is ignored: the dialog is closed, its reference is dropped, and the
	 * view is popped.
	 */
	@Override
	public void setModal(final boolean modal) throws ProcessingException {
		if (dialog != null) {
			dialog.close();
		}
		dialog = null;
		// close pops the key bindings, so this must follow an earlier refresh that pushed them.
		close();
	}

	@Override
	public void close() {
		context.getKeyboard().popBindings();
	}

	@Override
	public void addListener(final PanelView view) {
		// Keeps the view so setModal can close it later, then stacks the list, changes and button
		// sections top to bottom.
		dialog = view;
		dialog.getContainer().setLayout(new BoxLayout(dialog.getContainer(), BoxLayout.Y_AXIS));
		dialog.getContainer().add(createListPanel());
		dialog.getContainer().add(createChangesPanel());
		dialog.getContainer().add(createButtonPanel());
		dialog.setTitle(Messages2.getInstance().getString("TVECashierList.Konfiguracja_widoku_kasjerow"));
	}

	private JPanel createButtonPanel() {
		final JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		final KeyboardButton b1 = context.createButton(IconRegistry.saveIcon,
				IconPosition.ICON_ON_LEFT);
		b1.setText(Messages2.getInstance().getString("TVECashierList.Zapisz"));
		// Binds selectAllKey's keys to this button through keyHandler, with the key group's
		// description as the hint.
		b1.bindKeys(selectAllKey.getKeys(), keyHandler, selectAllKey.getDescription());
		b1.addActionListener(new SaveConfigListener(this));
		panel.add(b1);

		final KeyboardButton b2 = context.createButton(IconRegistry.exitIcon,
				IconPosition.ICON_ON_LEFT);
		b2.setText(Messages2.getInstance().getString("TVECashierList.Wyjscie"));
		b2.bindKeys(deselectAllKey.getKeys(), keyHandler, deselectAllKey.getDescription());
		b2.addActionListener(new ExitListener(this));
		panel.add(b2);

		return panel;
	}

	private JPanel createListPanel() {
		final JPanel panel = new JPanel(new BorderLayout());

		final JPanel pnlCenter = new JPanel(new SpringLayout());

		// The model shares cashierSelected with this panel, and filterByStatus is then applied
		// with the Order's payment statuses.
		cashierModel = new CashierSelectionTableModel(config, cashierSelected);
		cashierModel.filterByStatus(config.getPayments());
		cashierTable = new JTable(cashierModel);
		cashierTable.setPreferredScrollableViewportSize(new Dimension(320, 250));
		cashierTable.setFont(font);
		// Row height is the font size plus 6 pixels, so a 14-point font gives 20-pixel rows.
		cashierTable.setRowHeight(font.getSize() + 6);
		cashierTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		cashierTable.getTableHeader().setFont(font);
		final JScrollPane scrollPane = new JScrollPane(cashierTable);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		pnlCenter.add(scrollPane);

		// wysrodkowanie listy
		SpringLayoutGrid.makeCompactGrid(pnlCenter, 1, 1, 10, 10, 10, 10);
		// Auto-resize is off so the preferred widths hold: 20+145+70+100 gives 335 pixels. The
		// model must have at least four columns, or getColumn(3) fails.
		cashierTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		cashierTable.getTableHeader().setReorderingAllowed(false);
		cashierTable.getColumnModel().getColumn(0).setPreferredWidth(20);
		cashierTable.getColumnModel().getColumn(1).setPreferredWidth(145);
		cashierTable.getColumnModel().getColumn(2).setPreferredWidth(70);
		cashierTable.getColumnModel().getColumn(3).setPreferredWidth(100);
		SpringLayoutGrid.makeCompactGrid(pnlCenter, 1, 1, 10, 10, 10, 10);

		panel.add(pnlCenter, BorderLayout.CENTER);

		final JPanel pnlRight = new JPanel(new SpringLayout());
		final KeyboardButton b1 = context.createButton(IconRegistry.add24,
				IconPosition.ICON_ON_LEFT);
		b1.setText(Messages2.getInstance().getString("TVECashierList.Zaznacz_wszystkie"));
		b1.addActionListener(new SelectAllListener8(this));
		pnlRight.add(b1);

		final KeyboardButton b2 = context.createButton(IconRegistry.remove24,
				IconPosition.ICON_ON_LEFT);
		b2.setText(Messages2.getInstance().getString("TVECashierList.Odznacz_wszystkie"));
		b2.addActionListener(new ClearSelectionAction(this));
		pnlRight.add(b2);

		summaryCheck = new JCheckBox(Messages2.getInstance()
				.getString("TVECashierList.Pokaz_podsumowanie"));
		summaryCheck.setFont(smallFont);
		// The initial state comes from config.isEmpty(), and SaveConfigListener writes the
		// checkbox back through config.setVisible.
		summaryCheck.setSelected(config.isEmpty());
		pnlRight.add(summaryCheck);

		registerCheck = new JCheckBox("<HTML>Poka\u017c numer kasy w szybkim <BR> podgl\u0105dzie zmian kasjer\u00f3wn");
		registerCheck.setFont(smallFont);
		registerCheck.setSelected(showRegister);
		pnlRight.add(registerCheck);

		final JButton editClearingSelectionBtn = new JButton("Wybierz");
		editClearingSelectionBtn.addActionListener(new EditSelectionAction(this));

		// Fills changesLabel from shiftStatuses before the label is placed in the layout.
		updateSummaryText();

		final JPanel pnlSelectedLabels = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		pnlSelectedLabels.add(new JLabel("Zmiany: "));
		changesLabel.setForeground(Color.BLUE);
		pnlSelectedLabels.add(changesLabel);

		final JPanel pnlDropdown = new JPanel(new SpringLayout());
		pnlDropdown.add(pnlSelectedLabels);
		pnlDropdown.add(editClearingSelectionBtn);
		pnlDropdown.add(new JLabel(Messages2.getInstance().getString("TVECashierList.Szybkosc_odswiezania")));
		// Starts at config.getState(). SaveConfigListener reads the selection back as a
		// RefreshInterval.
		refreshSpinner = RefreshInterval.createOptions();
		refreshSpinner.select(config.getState());
		pnlDropdown.add(refreshSpinner);
		// Two by two grid: the status summary and its button on the first row, and the refresh
		// label and combo on the second.
		SpringLayoutGrid.makeCompactGrid(pnlDropdown, 2, 2, 1, 1, 1, 1);

		final JPanel pnlRefresh = new JPanel(new BorderLayout());
		pnlRefresh.add(pnlDropdown, BorderLayout.NORTH);
		pnlRight.add(pnlRefresh);

		// One column with one row per child, so adding a control above needs no count change.
		SpringLayoutGrid.makeCompactGrid(pnlRight, pnlRight.getComponentCount(), 1, 10, 10, 10, 10);

		panel.add(pnlRight, BorderLayout.EAST);

		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(10, 10, 10, 10),
				BorderFactory.createCompoundBorder(
						BorderFactory
								.createTitledBorder(Messages2.getInstance().getString("TVECashierList.Kasjerzy")),
						BorderFactory.createEmptyBorder(10, 10, 0, 10))));

		return panel;
	}

	private JPanel createChangesPanel() {
		final JPanel panel = new JPanel(new BorderLayout());

		final JPanel pnlCenter = new JPanel(new SpringLayout());

		// Each line of the settings pairs with the flag at the same index in changesSelected.
		changesModel = new PreviewConfigTableModel(config.getSettings().getLines(),
				changesSelected);
		changesTable = new JTable(changesModel);
		changesTable.setPreferredScrollableViewportSize(new Dimension(320, 250));
		changesTable.setFont(font);
		changesTable.setRowHeight(font.getSize() + 6);
		changesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		changesTable.getTableHeader().setFont(font);
		final JScrollPane scrollPane = new JScrollPane(changesTable);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		pnlCenter.add(scrollPane);
		changesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		changesTable.getTableHeader().setReorderingAllowed(false);
		// The 30 and 290 widths add up to 320 pixels, which matches the viewport width set above.
		changesTable.getColumnModel().getColumn(0).setPreferredWidth(30);
		changesTable.getColumnModel().getColumn(1).setPreferredWidth(290);

		SpringLayoutGrid.makeCompactGrid(pnlCenter, 1, 1, 10, 10, 10, 10);

		panel.add(pnlCenter, BorderLayout.CENTER);

		final JPanel pnlRight = new JPanel(new SpringLayout());
		final KeyboardButton b1 = context.createButton(IconRegistry.add24,
				IconPosition.ICON_ON_LEFT);
		b1.setText(Messages2.getInstance().getString("TVECashierList.Zaznacz_wszystkie"));
		b1.addActionListener(new SelectAllAction(this));
		pnlRight.add(b1);

		final KeyboardButton b2 = context.createButton(IconRegistry.remove24,
				IconPosition.ICON_ON_LEFT);
		b2.setText(Messages2.getInstance().getString("TVECashierList.Odznacz_wszystkie"));
		b2.addActionListener(new DeselectAllAction(this));
		pnlRight.add(b2);

		final JPanel pnlRefresh2 = new JPanel(new SpringLayout());
		pnlRefresh2.add(new JLabel(Messages2.getInstance().getString("TVECashierList.Szybkosc_odswiezania")));
		final EnumComboBox refreshSpinner2 = RefreshInterval.createOptions();
		pnlRefresh2.add(refreshSpinner2);
		SpringLayoutGrid.makeCompactGrid(pnlRefresh2, 1, 2, 1, 1, 1, 1);
		final JPanel pnlRefresh = new JPanel(new BorderLayout());
		pnlRefresh.add(pnlRefresh2, BorderLayout.NORTH);
		pnlRight.add(pnlRefresh);

		// Three rows: the two selection buttons and the refresh panel.
		SpringLayoutGrid.makeCompactGrid(pnlRight, 3, 1, 10, 10, 10, 10);
		pnlRefresh.setVisible(false);
		panel.add(pnlRight, BorderLayout.EAST);

		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(10, 10, 10, 10),
				BorderFactory.createCompoundBorder(
						BorderFactory
								.createTitledBorder(Messages2.getInstance().getString("TVECashierList.Parametry_zmian")),
						BorderFactory.createEmptyBorder(10, 10, 0, 10))));

		return panel;
	}

	@Override
	public Component getContentComponent() {
		// Returns null until addListener has built the cashier table.
		return cashierTable;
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
		// This handle reports no size, so every call throws ProcessingException.
		throw new ProcessingException("");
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
	public void setResizable2(final boolean resizable) {
	}

	@Override
	public void refresh() {
		// Makes keyHandler the active key bindings while this view is shown. close undoes it.
		context.getKeyboard().pushBindings(keyHandler);
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public boolean isShowRegister() {
		// Reads the live checkbox rather than the showRegister field, so it throws
		// NullPointerException before addListener has run.
		return registerCheck.isSelected();
	}

	/**
	 * Five statuses show the all-selected message, two to four show the count, one shows that
	 * status's label, and zero or more than five show the no-selection text. For example, 3
	 * entries give "wybrano: 3".
	 */
	protected void updateSummaryText() {
		if (shiftStatuses.length == 5) {
			changesLabel.setText(Messages2.getInstance().getString("TVECashierList.Wszystkie"));
		} else if (shiftStatuses.length == 2 || shiftStatuses.length == 3
				|| shiftStatuses.length == 4) {
			changesLabel.setText("wybrano: " + shiftStatuses.length);
		} else if (shiftStatuses.length == 1) {
			final String statusTxt = ShiftStatusDialog.statusLabel(shiftStatuses[0]);
			changesLabel.setText(statusTxt);
		} else {
			changesLabel.setText("brak");
		}
	}
}

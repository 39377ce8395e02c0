/*
 * Builds and runs a dialog for choosing the date range of a document search, with optional cashier
 * and recipient choices above it. The constructor only stores references. addListener builds the
 * controls and ends with loadFilter, which copies the filter into them. Radios, labels and
 * shortcut keys all change the range through selectPeriod, which enables only the inputs of the
 * chosen range. The OK and Save listeners call validatePeriod and then applyFilter to write the
 * controls back into the filter. refresh and close install and reset the key bindings.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JSpinner.DefaultEditor;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.CompoundBorder;

import pl.com.galnolix.keyboard.KeyDefinition;
import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pos72db.DateRangeType;

public class DocumentSelectDatePanel implements WindowHandle {

	/**
	 * Set by addListener and used by setModal to close the dialog; while it is null, setModal does
	 * nothing.
	 */
	PanelView dialog = null;
	/**
	 * Shared window host: it creates the buttons and date fields, shows tabs and info messages,
	 * and gives access to the keyboard used by refresh and close.
	 */
	PosWindow components = null;

	private KeyboardButton returnButton = null;
	private KeyboardButton saveButton = null;
	private KeyboardButton okButton = null;
	private IconProvider saveIcon = null;
	private IconProvider exitIcon = null;
	private IconProvider cashierIcon = null;
	private IconProvider recipientIcon = null;

	/**
	 * The OK and Exit shortcuts are dereferenced without a null check when their buttons are
	 * built, so the settings must supply them; the Save shortcut may be null.
	 */
	private Key2 okShortcut = null;
	private Key2 exitShortcut = null;

	private Key2 saveShortcut = null;
	private JRadioButton allRadio;

	private JRadioButton todayRadio;

	private JRadioButton lastDaysRadio;

	private JRadioButton fromDateRadio;

	private JRadioButton betweenRadio;

	private boolean showShortcuts = false;

	/**
	 * Collects the five range-key bindings and the key bindings of the OK, Exit and Save buttons;
	 * refresh installs it as the keyboard dispatcher.
	 */
	private final ReceiptKeyBindings shortcutRegistry = new ReceiptKeyBindings();

	/**
	 * Receives the serialized filter when Save is pressed; the Save button is added to the dialog
	 * only when both this and filter are non-null.
	 */
	ValueHolder documentList = null;

	private JTextField lastDaysField = null;

	private DateSpinnerField betweenToField = null;

	private DateSpinnerField betweenFromField = null;

	private DateSpinnerField fromDateField = null;

	/**
	 * Shared filter that loadFilter reads into the controls and applyFilter writes back; when it
	 * is null, no range is loaded and OK closes without validating.
	 */
	DateFilter filter = null;

	/**
	 * Set to true by OK, once validation passes or is skipped for a null filter, and to false by
	 * Exit; callers read it through isConfirmed after the dialog closes.
	 */
	boolean confirmed = false;

	JCheckBox includeLaterCheck = null;

	private JLabel laterLabel;

	/**
	 * When this is null, the cashier panel is built but not shown, and refreshCashierLabel returns
	 * without touching its field.
	 */
	ShiftDocument cashierSelection = null;

	private JTextField cashierField = null;

	private JTextField recipientField = null;

	/**
	 * When this is null, the recipient panel is built but not shown; RecipientPickListener reads
	 * its dataset, renderer and layout.
	 */
	TableDescriptor recipientSelection;

	/**
	 * Only stores references and reads icons and shortcuts from the keyboard settings; no Swing
	 * component exists until addListener runs, so the range methods must not be called before
	 * that.
	 */
	public DocumentSelectDatePanel(ValueHolder documentList, DateFilter filter, ShiftDocument cashierSelection,
	        TableDescriptor recipientSelection, KeyboardSettings keyboardSettings, PosWindow components) {
		this.components = components;
		this.documentList = documentList;
		this.filter = filter;
		this.cashierSelection = cashierSelection;
		this.recipientSelection = recipientSelection;
		saveIcon = keyboardSettings.getIconA();
		exitIcon = keyboardSettings.getIconB();
		okShortcut = keyboardSettings.getKeyE();
		exitShortcut = keyboardSettings.getKeyF();
		saveShortcut = keyboardSettings.getKeyB();
		cashierIcon = keyboardSettings.getIconH();
		recipientIcon = keyboardSettings.getIconJ();

		showShortcuts = false;

	}

	/**
	 * Builds the whole dialog body into the attached PanelView, in a fixed order: every radio and
	 * field must exist before loadFilter runs at the end, because loadFilter and selectPeriod
	 * touch all of them.
	 */
	@Override
	public void addListener(PanelView dialog) {

		this.dialog = dialog;
		dialog.setTitle(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Wybierz_zakres_przeszukiwania"));

		/* Structuring information */

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		// Both panels are built unconditionally, which creates cashierField and recipientField,
		// but each one is added further down only when its selection is non-null.
		JPanel cashierPanel = buildCashierPanel();
		JPanel recipientPanel = buildRecipientPanel();

		/* Dates container */

		JPanel datesContainer = new JPanel(new BorderLayout());

		/* Intro label */

		JLabel introLabel = new JLabel(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Pokazac_dokumenty"));
		JPanel introPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
		introPanel.add(introLabel);

		datesContainer.add(introPanel, BorderLayout.NORTH);

		/* Time range panel */

		JPanel timeRangePanelParent = new JPanel(new SpringLayout());

		// Holds five option rows of three cells each; the 5 by 3 grid built below needs exactly
		// fifteen children, so rows with fewer controls are padded with empty labels.
		JPanel timeRangePanel = new JPanel(new SpringLayout());

		/* Radio buttons */

		allRadio = new JRadioButton();
		todayRadio = new JRadioButton();
		lastDaysRadio = new JRadioButton();
		fromDateRadio = new JRadioButton();
		betweenRadio = new JRadioButton();

		// Shortcut codes for the five range options; KeyShortcutHandler maps the released key back
		// to a period number: W is 1, D is 2, O is 3, A is 4 and Z is 5.
		KeyDefinition[] keys = {VirtualKeyRegistry.createCode(KeyEvent.VK_W, false, true, false),
		        VirtualKeyRegistry.createCode(KeyEvent.VK_D, false, true, false),
		        VirtualKeyRegistry.createCode(KeyEvent.VK_O, false, true, false),
		        VirtualKeyRegistry.createCode(KeyEvent.VK_A, false, true, false),
		        VirtualKeyRegistry.createCode(KeyEvent.VK_Z, false, true, false)};
		shortcutRegistry.addBindings(keys, new KeyShortcutHandler(this));

		// Clicking a radio already selects it, so these listeners call selectPeriod with
		// pushRadios false and only update which inputs are enabled.
		allRadio.addActionListener(new SelectAllRangeListener(this));
		todayRadio.addActionListener(new SelectTodayListener(this));
		lastDaysRadio.addActionListener(new SelectLastDaysListener(this));
		fromDateRadio.addActionListener(new SelectFromDateListener(this));
		betweenRadio.addActionListener(new SelectBetweenListener(this));

		// The group keeps exactly one range radio selected, which applyFilter relies on when it
		// checks the radios in order.
		ButtonGroup group = new ButtonGroup();
		group.add(allRadio);
		group.add(todayRadio);
		group.add(lastDaysRadio);
		group.add(fromDateRadio);
		group.add(betweenRadio);

		// This is the default choice; loadFilter overrides it when a filter is present.
		allRadio.setSelected(true);

		/* Range option : All */

		JLabel allLabel = new JLabel(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Wszystkie"));
		// The period numbers used throughout are 1 all, 2 today, 3 last days, 4 from date and 5
		// between; releasing the mouse on the label selects the period and pushes its radio.
		allLabel.addMouseListener(new RangeLabelMouseListener(this, 1));
		final JPanel allPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		if (showShortcuts) {
			allPanel.add(new JLabel("CTR+W"));
		}

		allPanel.add(allRadio);
		allPanel.add(allLabel);
		timeRangePanel.add(allPanel);
		// Two empty cells complete this three-cell row.
		timeRangePanel.add(new JLabel());
		timeRangePanel.add(new JLabel());

		/* Range option : Today */

		JLabel todayLabel = new JLabel(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Dzisiejsze"));
		todayLabel.addMouseListener(new RangeLabelMouseListener(this, 2));
		final JPanel todayPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		if (showShortcuts) {
			todayPanel.add(new JLabel("CTR+D"));
		}

		todayPanel.add(todayRadio);
		todayPanel.add(todayLabel);
		timeRangePanel.add(todayPanel);
		timeRangePanel.add(new JLabel());
		timeRangePanel.add(new JLabel());

		/* Range option : Last days */

		final JPanel lastDaysRowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JLabel lastDaysLabel = new JLabel(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Z_ostatniech"));
		lastDaysLabel.addMouseListener(new RangeLabelMouseListener(this, 3));

		// Three-column field for the day count, parsed with Integer.valueOf; validatePeriod
		// rejects empty text, non-numbers and values above 9999.
		lastDaysField = new JTextField(3);
		final JPanel labelRoomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		labelRoomPanel.add(lastDaysField);
		labelRoomPanel.add(new JLabel(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.dni")));

		if (showShortcuts) {
			lastDaysRowPanel.add(new JLabel("CTR+O"));
		}

		lastDaysRowPanel.add(lastDaysRadio);
		lastDaysRowPanel.add(lastDaysLabel);

		/* Grid */
		timeRangePanel.add(lastDaysRowPanel);
		timeRangePanel.add(labelRoomPanel);
		timeRangePanel.add(new JLabel());

		/* Range option : From date */

		final JPanel fromDatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		if (showShortcuts) {
			fromDatePanel.add(new JLabel("CTR+A"));
		}

		fromDatePanel.add(fromDateRadio);
		final JLabel fromDateLabel = new JLabel(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Od_daty"));
		fromDateLabel.addMouseListener(new RangeLabelMouseListener(this, 4));

		/* Grid */

		fromDateField = new DateSpinnerField(components);
		fromDateField.setMode(DateFieldKind.Date);
		styleButton(fromDateField.getPickerButton());
		// The spinner's default editor text field gets a 2-pixel white line border; the same
		// styling is repeated for both between fields.
		DefaultEditor editor = (JSpinner.DefaultEditor) fromDateField.getSpinner().getEditor();
		JTextField tf = editor.getTextField();
		CompoundBorder borderLine2 = BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.WHITE,
		        2));
		tf.setBorder(borderLine2);

		fromDatePanel.add(fromDateLabel);
		timeRangePanel.add(fromDatePanel);

		final JPanel labelRoomPanelFD = new JPanel(new FlowLayout(FlowLayout.LEFT));
		labelRoomPanelFD.add(fromDateField);

		timeRangePanel.add(labelRoomPanelFD);

		// Third cell of the from-date row, indented 5 pixels from the date field.
		JLabel labelDo = new JLabel(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Do_dzis"));
		labelDo.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		timeRangePanel.add(labelDo);

		/* Range option : Beetwen */

		final JLabel betweenLabel = new JLabel(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Z_okresu_od"));
		betweenLabel.addMouseListener(new RangeLabelMouseListener(this, 5));

		betweenFromField = new DateSpinnerField(components);
		betweenFromField.setMode(DateFieldKind.Date);
		styleButton(betweenFromField.getPickerButton());
		DefaultEditor editor2 = (JSpinner.DefaultEditor) betweenFromField.getSpinner().getEditor();
		JTextField tf2 = editor2.getTextField();
		tf2.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.WHITE, 2)));
		final JPanel betweenDatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		if (showShortcuts) {
			betweenDatePanel.add(new JLabel("CTR+Z"));
		}

		betweenDatePanel.add(betweenRadio);
		betweenDatePanel.add(betweenLabel);
		final JPanel betweenDatePanelF = new JPanel(new FlowLayout(FlowLayout.LEFT));
		betweenDatePanelF.add(betweenFromField);

		final JPanel betweenDatePanelDo = new JPanel(new FlowLayout(FlowLayout.LEFT));
		betweenDatePanelDo.add(new JLabel(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Do")));

		betweenToField = new DateSpinnerField(components);
		betweenToField.setMode(DateFieldKind.Date);
		styleButton(betweenToField.getPickerButton());
		DefaultEditor editor3 = (JSpinner.DefaultEditor) betweenToField.getSpinner().getEditor();
		JTextField tf3 = editor3.getTextField();
		tf3.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.WHITE, 2)));

		betweenDatePanelDo.add(betweenToField);

		/* Grid */

		timeRangePanel.add(betweenDatePanel);
		timeRangePanel.add(betweenDatePanelF);
		timeRangePanel.add(betweenDatePanelDo);

		// Lays out the fifteen option cells as 5 rows by 3 columns; adding or removing a control
		// in any row must keep the total at fifteen.
		SpringLayoutGrid.makeCompactGrid(timeRangePanel, 5, 3, 0, 0, 0, 0);

		/* Later than today option */

		final JPanel parentA = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		final JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		if (showShortcuts) {
			rowPanel.add(new JLabel("CTR+F"));
		}

		// selectPeriod clears and disables this checkbox for the all and between ranges, and its
		// state is copied into the filter's include flag.
		includeLaterCheck = new JCheckBox("");
		rowPanel.add(includeLaterCheck);

		laterLabel = new JLabel(
		        MessagesBundle
		                .getInstance()
		                .getString("TVEDocumentSelectDate.Pokazac_tez_dokumenty_z_data_pozniejsza_niz_dzisiejsza"));
		laterLabel.addMouseListener(new LaterLabelMouseListener(this));

		rowPanel.add(laterLabel);
		parentA.add(rowPanel);

		parentA.add(new JLabel());
		parentA.add(new JLabel());

		// A black 1-pixel top rule separates the include-later row from the range grid.
		parentA.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 0, 0, 10),
		        BorderFactory.createMatteBorder(1, 0, 0, 0, Color.BLACK)));

		timeRangePanelParent.add(timeRangePanel);
		timeRangePanelParent.add(parentA);

		// Stacks the range grid above the include-later row, 10 pixels in from the left.
		SpringLayoutGrid.makeCompactGrid(timeRangePanelParent, 2, 1, 10, 0, 0, 0);
		datesContainer.add(timeRangePanelParent, BorderLayout.CENTER);

		/* Buttons */

		final JPanel btnContainer = new JPanel(new FlowLayout(FlowLayout.CENTER));
		btnContainer.add(getOkButton());
		btnContainer.add(getExitButton());

		// The Save button is always created and binds its shortcut, but it is shown only when
		// there is both a document list and a filter to store.
		KeyboardButton saveBtn = getSaveButton();

		if (documentList != null && filter != null) {
			btnContainer.add(saveBtn);
		}

		btnContainer.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
		        BorderFactory.createEmptyBorder(5, 0, 0, 0)));
		JPanel btnContainerA = new JPanel(new BorderLayout());
		btnContainerA.add(btnContainer, BorderLayout.CENTER);

		datesContainer.add(btnContainerA, BorderLayout.SOUTH);

		/* Adding components */

		if (cashierSelection != null) {
			mainPanel.add(cashierPanel);
		}

		if (recipientSelection != null) {
			mainPanel.add(recipientPanel);
		}

		mainPanel.add(datesContainer);

		/* Registering component */

		dialog.getContainer().add(mainPanel);

		// Must stay last, because it selects radios and fills fields that are built above.
		loadFilter();
	}

	/**
	 * Builds the read-only cashier text field and the button that opens the cashier selection.
	 */
	private JPanel buildCashierPanel() {
		JPanel panelInfo = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
		panelInfo.add(new JLabel(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Wybierz_kasjera")));

		JPanel panelCashierInput = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		cashierField = new JTextField(30);
		// Runs after cashierField is assigned, since it writes that field's text.
		refreshCashierLabel();
		cashierField.setEnabled(false);
		panelCashierInput.add(cashierField);

		KeyboardButton cashierButton = components.createButtonForSize(cashierIcon, IconPosition.ICON_ON_LEFT, 75);
		cashierButton.addActionListener(new CashierPickListener(this));
		panelCashierInput.add(cashierButton);

		JPanel panelCashier = new JPanel(new BorderLayout());
		panelCashier.add(panelInfo, BorderLayout.NORTH);
		panelCashier.add(panelCashierInput, BorderLayout.CENTER);
		return panelCashier;
	}

	/**
	 * Builds the read-only recipient text field, with one button that opens the customer list and
	 * a second that runs RecipientCancelListener.
	 */
	private JPanel buildRecipientPanel() {
		JPanel panelInfo = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
		panelInfo.add(new JLabel(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Wybierz_odbiorce")));

		JPanel panelRecipientInput = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		recipientField = new JTextField(30);
		// Runs after recipientField is assigned, since it writes that field's text.
		refreshRecipientLabel();
		recipientField.setEnabled(false);
		panelRecipientInput.add(recipientField);

		JPanel panelRecipientInput2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		KeyboardButton customerButton = components.createButtonForSize(recipientIcon, IconPosition.ICON_ON_LEFT, 75);
		customerButton.addActionListener(new RecipientPickListener(this));
		panelRecipientInput2.add(customerButton);

		KeyboardButton cancelButton = components.createButtonForSize(exitIcon, IconPosition.ICON_ON_LEFT, 75);
		cancelButton.addActionListener(new RecipientCancelListener(this));
		panelRecipientInput2.add(cancelButton);

		panelRecipientInput.add(panelRecipientInput2);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(panelInfo, BorderLayout.NORTH);
		panel.add(panelRecipientInput, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Copies the filter into the controls and then writes the controls straight back into the
	 * filter, the same way applyFilter does but without serialising. For example, a LastDay filter
	 * with 7 days selects period 3, puts "7" in the field, and writes LastDay and 7 back.
	 */
	private void loadFilter() {
		if (filter != null) {
			// Each case calls selectPeriod with pushRadios true, so the matching radio ends up
			// selected with only its inputs enabled.
			switch (filter.getPeriod()) {
				case All:
					this.selectPeriod(1, true);
				break;
				case Today:
					this.selectPeriod(2, true);
				break;
				case LastDay:
					this.selectPeriod(3, true);
					this.lastDaysField.setText(filter.getLastDays().toString());
				break;
				case FromDate:
					this.selectPeriod(4, true);
					this.fromDateField.setDateValue(filter.getFromDate());
				break;
				case Beetwen:
					this.selectPeriod(5, true);
					this.betweenFromField.setDateValue(filter.getFromDate());
					this.betweenToField.setDateValue(filter.getToDate());
				break;
			}

			// Restores the include-later checkbox from the filter after the range has been
			// selected.
			this.includeLaterCheck.setSelected(filter.isIncludeFlag());
		}

		if (filter == null) {
			return;
		}

		// From here the selected radio decides what is written, so the filter ends up matching the
		// controls.
		if (allRadio.isSelected()) {
			filter.setPeriod(DateRangeType.All);
		} else if (todayRadio.isSelected()) {
			filter.setPeriod(DateRangeType.Today);
		} else if (lastDaysRadio.isSelected()) {
			filter.setPeriod(DateRangeType.LastDay);
			// Parses the text loaded above, which in the LastDay case came from the filter's own
			// day count.
			filter.setLastDays(Integer.valueOf(lastDaysField.getText()));
		} else if (fromDateRadio.isSelected()) {
			CalendarDate v = fromDateField.getDateValue();

			filter.setPeriod(DateRangeType.FromDate);
			filter.setFromDate(v);
		} else if (betweenRadio.isSelected()) {
			CalendarDate v = betweenFromField.getDateValue();
			CalendarDate v2 = betweenToField.getDateValue();

			filter.setPeriod(DateRangeType.Beetwen);
			filter.setFromDate(v);
			filter.setToDate(v2);
		}

		filter.setIncludeFlag(this.includeLaterCheck.isSelected());
	}

	/**
	 * These WindowHandle accessors return fixed values: no size, location or component, always
	 * visible and active, and never enabled.
	 */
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
		return true;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getContentComponent() {
		return null;
	}

	/**
	 * Makes this panel's shortcut registry the keyboard dispatcher, so the range keys and button
	 * keys act on this panel.
	 */
	@Override
	public void refresh() {
		if (this.shortcutRegistry != null) {
			this.components.getKeyboard().setDispatcher(this.shortcutRegistry);
		}
	}

	/**
	 * Resets the keyboard that refresh pointed at this panel's bindings.
	 */
	@Override
	public void close() {
		this.components.getKeyboard().reset();
	}

	@Override
	public void setResizable2(boolean resizable) {
	}

	/**
	 * The argument is ignored; every call simply closes the dialog if one is attached, including
	 * calls made by the OK and Exit buttons.
	 */
	@Override
	public void setModal(boolean modal) {
		if (this.dialog != null) {
			this.dialog.close();
		}
	}

	/**
	 * Created once and cached, so repeated calls neither rebuild the button nor add its listener
	 * twice.
	 */
	private KeyboardButton getSaveButton() {

		if (saveButton == null) {
			saveButton = components.createButton(saveIcon, IconPosition.ICON_ON_LEFT);
			saveButton.setText(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Zapisz"));

			// The Save shortcut is optional; without one, the button has no key binding.
			if (saveShortcut != null) {
				saveButton.bindKeys(saveShortcut.getKey(), shortcutRegistry, saveShortcut.getModifiers());
			}

			saveButton.addActionListener(new SaveActionListener18(this));
		}

		return saveButton;
	}

	/**
	 * Created lazily like the Save button, with the same icon; its listener validates, applies the
	 * filter and sets confirmed.
	 */
	private KeyboardButton getOkButton() {

		if (okButton == null) {
			okButton = components.createButton(saveIcon, IconPosition.ICON_ON_LEFT);
			okButton.setText(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Ok"));

			okButton.bindKeys(okShortcut.getKey(), shortcutRegistry, okShortcut.getModifiers());
			okButton.addActionListener(new OkActionListener6(this));
		}

		return okButton;
	}

	/**
	 * Only the last-days range is checked. Empty text shows the missing-number message and throws.
	 * Text that is not an integer, or is above 9999, shows the invalid-number message and
	 * rethrows. For example, "10000" and "abc" fail and "30" passes. Callers stop on the exception
	 * before applyFilter runs.
	 */
	final void validatePeriod() throws Exception {
		if (lastDaysRadio.isSelected()) {
			if (lastDaysField.getText().length() == 0) {
				components.showInfo(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Blad"),
				        MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Nie_wprowadzono_liczby_dni"));
				throw new Exception();
			}

			try {
				// Sprawdzenie, czy w polu lastDaysField jest podana liczba
				if (Integer.valueOf(lastDaysField.getText()) > 9999) {
					// Thrown inside the try so the catch below shows the same invalid-number
					// message as for unparseable text.
					throw new Exception();
				}
			} catch (Exception e) {
				components.showInfo(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Blad"),
				        MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Wprowadzono_nie_poprawna_liczbe"));
				throw e;
			}
		}
	}

	/**
	 * Writes the selected radio's range, its inputs and the include-later flag into the filter,
	 * then returns filter.serialize(). Callers run validatePeriod first, so the day count parses;
	 * filter must be non-null here.
	 */
	final String applyFilter() {

		if (allRadio.isSelected()) {
			filter.setPeriod(DateRangeType.All);
		} else if (todayRadio.isSelected()) {
			filter.setPeriod(DateRangeType.Today);
		} else if (lastDaysRadio.isSelected()) {
			filter.setPeriod(DateRangeType.LastDay);
			filter.setLastDays(Integer.valueOf(lastDaysField.getText()));
		} else if (fromDateRadio.isSelected()) {
			CalendarDate v = fromDateField.getDateValue();

			filter.setPeriod(DateRangeType.FromDate);
			filter.setFromDate(v);
		} else if (betweenRadio.isSelected()) {
			CalendarDate v = betweenFromField.getDateValue();
			CalendarDate v2 = betweenToField.getDateValue();

			filter.setPeriod(DateRangeType.Beetwen);
			filter.setFromDate(v);
			filter.setToDate(v2);
		}

		// Written for every range, whether or not the checkbox is enabled.
		filter.setIncludeFlag(this.includeLaterCheck.isSelected());

		return filter.serialize();
	}

	/**
	 * Exit button, created once; its listener clears confirmed and closes the dialog.
	 */
	private KeyboardButton getExitButton() {

		if (returnButton == null) {
			returnButton = components.createButton(exitIcon, IconPosition.ICON_ON_LEFT);
			returnButton.setText(MessagesBundle.getInstance().getString("TVEDocumentList.Wyjscie"));

			returnButton.bindKeys(exitShortcut.getKey(), shortcutRegistry, exitShortcut.getModifiers());

			returnButton.addActionListener(new CancelActionListener20(this));
		}

		return returnButton;
	}

	/**
	 * Gives the date picker buttons a 20 by 20 preferred size, with arrow icons requested at twice
	 * that, 40.
	 */
	protected void styleButton(KeyboardButton button) {

		int size = 20;

		button.setPreferredSize(new Dimension(size, size));
		button.setPressedIcon(KeyIcons.keyArrowDown.getIcon(2 * size, true));
		button.setIcon(KeyIcons.keyArrowDown.getIcon(2 * size, false));
	}

	/**
	 * Central range switch used by radios, labels, shortcut keys and loadFilter. With pushRadios
	 * true it also selects the radio. A period outside 1 to 5 leaves every input enabled.
	 */
	final void selectPeriod(int period, boolean pushRadios) {

		// Everything is enabled first and each case then disables what its range does not use, so
		// an earlier choice leaves no input disabled.
		this.enableControls();

		switch (period) {
			case 1:

				if (pushRadios) {
					allRadio.setSelected(true);
				}

				disableLastDaysField();
				disableDateFields();
				disableFromDateField();
				// For the all range the include-later option is cleared and disabled; period 5
				// does the same.
				disableLaterOption();

			break;
			case 2:

				if (pushRadios) {
					todayRadio.setSelected(true);
				}

				disableLastDaysField();
				disableDateFields();
				// Today keeps the include-later option available.
				disableFromDateField();

			break;
			case 3:

				if (pushRadios) {
					lastDaysRadio.setSelected(true);
				}

				// Only the day count stays enabled for period 3.
				disableDateFields();
				disableFromDateField();

			break;
			case 4:

				if (pushRadios) {
					fromDateRadio.setSelected(true);
				}

				// Only the from-date field stays enabled for period 4.
				disableLastDaysField();
				disableDateFields();

			break;
			case 5:

				if (pushRadios) {
					betweenRadio.setSelected(true);
				}

				// Both between fields stay enabled, while the include-later option is cleared and
				// disabled as for period 1.
				disableLastDaysField();
				disableFromDateField();
				disableLaterOption();

			break;
		}
	}

	private void disableLastDaysField() {
		lastDaysField.setEnabled(false);
	}

	private void disableDateFields() {
		betweenFromField.setEnabled(false);
		betweenToField.setEnabled(false);
	}

	private void disableFromDateField() {
		fromDateField.setEnabled(false);
	}

	/**
	 * Re-enables every input and the include-later option, restoring the black label colour that
	 * disableLaterOption turns gray.
	 */
	private void enableControls() {
		lastDaysField.setEnabled(true);
		betweenFromField.setEnabled(true);
		betweenToField.setEnabled(true);
		fromDateField.setEnabled(true);
		laterLabel.setForeground(Color.BLACK);
		laterLabel.setEnabled(true);
		includeLaterCheck.setEnabled(true);
	}

	/**
	 * Unchecks as well as disables, so applyFilter writes false for the include flag unless the
	 * checkbox is set again.
	 */
	private void disableLaterOption() {
		includeLaterCheck.setSelected(false);
		includeLaterCheck.setEnabled(false);
		laterLabel.setForeground(Color.GRAY);
		laterLabel.setEnabled(false);
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Summarises the cashier choice in cashierField. A non-empty list with isValid true shows the
	 * all-cashiers text, and exactly one id shows the single-cashier text plus the first extras
	 * entry. Anything else shows the count: three ids with isValid false give the count text with
	 * 3, and an empty list gives it with 0.
	 */
	final void refreshCashierLabel() {
		if (cashierSelection == null) {
			return;
		}

		LineItemList2 dataset = cashierSelection.getItemList();
		@SuppressWarnings("unchecked")
		List<Object> ids = dataset.getItems();
		boolean allSelected = dataset.isValid();

		if (ids.size() > 0 && allSelected) {
			cashierField.setText(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Wszyscy_kasjerzy"));
		} else if (ids.size() == 1) {
			cashierField.setText(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Wybrany_kasjer")
			        + dataset.getExtras().get(0));
		} else {
			cashierField.setText(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Wybranych_kasjerow")
			        + ids.size());
		}
	}

	/**
	 * Shows the chosen customer's abbreviated name, or the fixed all-recipients text when there is
	 * no selection or no customer.
	 */
	final void refreshRecipientLabel() {
		if (recipientSelection != null && recipientSelection.getDataset().getCustomer() != null) {
			recipientField.setText(recipientSelection.getDataset().getCustomer().getAbbrevName());
		} else {
			recipientField.setText("Wszyscy odbiorcy");
		}
	}
}

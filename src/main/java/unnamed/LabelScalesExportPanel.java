/*
 * Builds and drives the label-scale export dialog: a device checklist, an export type combo, a
 * delay slider and Export, Start, Stop and Close buttons. The constructor reads the stored delay
 * and builds the device model. addListener, called with the dialog view, creates every widget, so
 * the button, combo and table fields stay null until it runs. Export and Start act only when the
 * transmitter is idle: they start a single or continuous run, align the buttons with the
 * transmitter's state and open the transmission panel. setResizable2 starts or stops a 500 ms
 * refresh timer, and closing goes through saveSettings.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class LabelScalesExportPanel implements WindowHandle {

	private boolean debugLayout;

	private PanelView dialog = null;

	/**
	 * Key dispatcher that all four buttons bind their keys to; refresh installs it on the keypad
	 * and close resets the keypad.
	 */
	private ReceiptKeyBindings eventHandler = new ReceiptKeyBindings();

	private JTable table = null;

	/**
	 * Keys and modifiers for the Close button only; Export, Start and Stop all share
	 * buttonKeyboard.
	 */
	private final pl.com.galnolix.keyboard.Key2 closeKeyboard;

	private final pl.com.galnolix.keyboard.Key2 buttonKeyboard;

	private final PosWindow buttonFactory;

	private final DeviceTableModel deviceModel;

	final DeviceController transmitter;

	private final JSlider delaySlider;

	/**
	 * Accessor for the LabelScales config section; the delay is kept there under DelaySec, in
	 * seconds.
	 */
	private SectionParams settings;

	private KeyboardButton closeButton;

	private KeyboardButton exportButton;

	private KeyboardButton startButton;

	private KeyboardButton stopButton;

	private JComboBox typeCombo = null;

	/**
	 * Null while no refresh timer runs; setResizable2 is the only code that sets or clears it.
	 */
	private Timer refreshTimer = null;

	LabelScalesExportPanel(DeviceController transmitter, PosWindow buttonFactory,
			pl.com.galnolix.keyboard.Key2 closeKeyboard,
			pl.com.galnolix.keyboard.Key2 buttonKeyboard) {

		this.debugLayout = ApplicationContext.getSettings().isDebugLayout();
		this.buttonFactory = buttonFactory;
		this.closeKeyboard = closeKeyboard;
		this.buttonKeyboard = buttonKeyboard;
		this.transmitter = transmitter;
		// The model is built before any widget exists, so addListener can create the table
		// straight from it.
		this.deviceModel = new DeviceTableModel(this, this.transmitter);

		this.settings = ConfigFactory.createSectionAccessor(MainApplication
				.getConfiguration(), "LabelScales");

		// delay is stored in seconds, the slider shows minutes
		int t = (int) Math.ceil(this.settings.getIntOr("DelaySec", 30) / 60.0);
		// Rounding is upward, so the default 30 s becomes 1 minute and 90 s becomes 2; the slider
		// range is 1 to 60 minutes.
		this.delaySlider = new JSlider(SwingConstants.HORIZONTAL, 1, 60, t);

	}

	@Override
	public void refresh() {

		MainApplication.getKeypad().setDispatcher(eventHandler);

	}

	@Override
	public void close() {

		MainApplication.getKeypad().reset();

	}

	/**
	 * A true argument starts a timer running ExportStateRefreshTask every 500 ms from now on; false cancels
	 * it. Calling with true twice replaces the field without cancelling the earlier timer.
	 */
	@Override
	public void setResizable2(boolean resizable) {

		if (resizable) {
			refreshTimer = new Timer();
			refreshTimer.scheduleAtFixedRate(new ExportStateRefreshTask(this), 0, 500);
		} else if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}

	}

	@Override
	public boolean isVisibleOnScreen() {
		return true;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public boolean isActive() {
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
	public Point getLocation() {
		return null;
	}

	@Override
	public Component getContentComponent() {
		// The device table, which stays null until addListener has built it.
		return table;
	}

	@Override
	public void setModal(boolean modal) {

		// The modal flag is ignored; every call stores the delay and closes the dialog through
		// saveSettings.
		saveSettings();

	}

	/**
	 * The slider value in minutes is stored back as seconds, e.g. 5 min becomes 300. A config
	 * failure is only printed, and the dialog is still closed afterwards.
	 */
	final void saveSettings() {

		try {

			this.settings.setInt("DelaySec", this.delaySlider.getValue() * 60);

		} catch (ConfigException2 e) {

			e.printStackTrace();

		}

		if (this.dialog != null) {

			this.dialog.close();

		}

	}

	/**
	 * Nothing happens unless the transmitter is idle. The buttons are switched to the
	 * running-single state before the export call, so all three are disabled while it runs.
	 * Afterwards they follow whatever state the transmitter reports. The progress listener is
	 * cleared before the export starts.
	 */
	final void startSingleExport() {

		if (transmitter.getState() == DeviceState.st_Idle) {

			try {

				this.updateButtonStates(DeviceState.st_RunningSingle);
				transmitter.setProgressListener((ProgressListener) null);
				// The checked ids and the combo choice are read at click time; an empty id array
				// is passed on unchanged.
				transmitter.exportDevices(deviceModel.selectedIds(),
						this.selectedUpdateType());
				this.updateButtonStates(transmitter.getState());

				ApplicationContext.getInstance().showTransmissionPanel(transmitter,
						buttonFactory);

			} catch (DeviceException e) {

				// If the start fails, the error is shown and the buttons return to the
				// transmitter's state; the transmission panel is not opened.
				buttonFactory.showError(NonFoodMessages.getInstance().getString(
						"TVELabelScalesExport.Blad_uruchomienia_transmisji_do_wagi"),
						e.getMessage());
				this.updateButtonStates(transmitter.getState());

			}

		}

	}

	/**
	 * Follows the same flow as startSingleExport, but passes the slider delay in seconds, e.g. 5
	 * minutes becomes 300. The device checklist and the export type combo are not read here.
	 */
	final void startContinuousExport() {
		if (transmitter.getState() == DeviceState.st_Idle) {

			try {
				transmitter.setProgressListener((ProgressListener) null);
				this.updateButtonStates(DeviceState.st_RunningContinous);
				transmitter.updateWorkingDevices(this.delaySlider.getValue() * 60);
				this.updateButtonStates(transmitter.getState());

				ApplicationContext.getInstance().showTransmissionPanel(transmitter,
						buttonFactory);

			} catch (DeviceException e) {

				buttonFactory.showError(NonFoodMessages.getInstance().getString(
						"TVELabelScalesExport.Blad_uruchomienia_transmisji_do_wagi"),
						e.getMessage());
				this.updateButtonStates(transmitter.getState());

			}
		}

	}

	final void stopExport() {
		// Button states are not touched here; they change only through updateButtonStates calls
		// elsewhere in this class.
		transmitter.stopExport(false);
	}

	/**
	 * Only Idle enables Export and Start. Continuous running, or idle between continuous runs,
	 * enables only Stop. A single run or stopping a continuous one disables all three. Other
	 * states leave the buttons unchanged. This must run after addListener, because the buttons are
	 * created there.
	 */
	void updateButtonStates(DeviceState newState) {

		switch (newState) {
		case st_Idle:
			this.exportButton.setEnabled(true);
			this.startButton.setEnabled(true);
			this.stopButton.setEnabled(false);
			break;
		case st_IdleContinous:
			this.exportButton.setEnabled(false);
			this.startButton.setEnabled(false);
			this.stopButton.setEnabled(true);
			break;
		case st_RunningContinous:
			this.exportButton.setEnabled(false);
			this.startButton.setEnabled(false);
			this.stopButton.setEnabled(true);
			break;
		case st_RunningSingle:
			this.exportButton.setEnabled(false);
			this.startButton.setEnabled(false);
			this.stopButton.setEnabled(false);
			break;
		case st_StoppingContinous:
			this.exportButton.setEnabled(false);
			this.startButton.setEnabled(false);
			this.stopButton.setEnabled(false);
			break;
		default:
			break;
		}

	}

	/**
	 * Combo positions map to export types in the order of the items built in addListener; reorder
	 * both together. An index outside 0 to 3, such as -1 when nothing is selected, falls back to
	 * update.
	 */
	private ExchangeType selectedUpdateType() {

		switch (this.typeCombo.getSelectedIndex()) {
		case 0:
			return ExchangeType.et_Update;
		case 1:
			return ExchangeType.et_SendAll;
		case 2:
			return ExchangeType.et_ClearAll;
		case 3:
			return ExchangeType.et_ClearPosProductExport;
		default:
			return ExchangeType.et_Update;
		}

	}

	/**
	 * Fills the given view and keeps it so that saveSettings can close it. Export, Start and Stop
	 * are stacked in the east. The hint text, the device table and the slider/type grid run down
	 * the center, and Close sits at the bottom.
	 */
	@Override
	public void addListener(PanelView dialog) {

		this.dialog = dialog;
		this.dialog
				.setTitle(NonFoodMessages.getInstance().getString(
						"TVELabelScalesExport.Transmisja_do_wag_metkujacych"));
		this.dialog.getContainer().setLayout(new BorderLayout(5, 5));

		JTextArea txtArea = new JTextArea(NonFoodMessages.getInstance()
				.getString(
						"TVELabelScalesExport.Wybierz_rodzaj_transmisji_zaznacz_wagi_"));
		Font f = ApplicationContext.getSettings().getTextFont();
		txtArea.setFont(new Font(f.getName(), f.getStyle() | Font.ITALIC, f
				.getSize()));
		txtArea.setLineWrap(true);
		txtArea.setWrapStyleWord(true);
		txtArea.setForeground(Color.BLUE);
		txtArea.setMargin(new Insets(10, 10, 10, 10));
		txtArea.setEditable(false);
		txtArea.setFocusable(false);
		txtArea
				.setBackground(this.dialog.getContainer().getBackground());

		this.exportButton = this.buttonFactory.createButton(
				IconRegistry.scaleExport, IconPosition.ICON_ON_LEFT);
		this.exportButton.setText(NonFoodMessages.getInstance().getString(
				"TVELabelScalesExport.Eksport"));
		// Export, Start and Stop all bind the same buttonKeyboard keys and modifiers to
		// eventHandler.
		this.exportButton.bindKeys(this.buttonKeyboard.getKeys(),
				this.eventHandler, this.buttonKeyboard.getModifiers());
		this.exportButton.addActionListener(new ExportActionListener(this));

		this.startButton = this.buttonFactory.createButton(
				IconRegistry.scaleStart, IconPosition.ICON_ON_LEFT);
		this.startButton.setText(NonFoodMessages.getInstance().getString(
				"TVELabelScalesExport.Start"));
		this.startButton.bindKeys(this.buttonKeyboard.getKeys(),
				this.eventHandler, this.buttonKeyboard.getModifiers());
		this.startButton.addActionListener(new StartActionListener(this));

		this.stopButton = this.buttonFactory.createButton(
				IconRegistry.scaleStop, IconPosition.ICON_ON_LEFT);
		this.stopButton.setText(NonFoodMessages.getInstance().getString(
				"TVELabelScalesExport.Stop"));
		this.stopButton.bindKeys(this.buttonKeyboard.getKeys(),
				this.eventHandler, this.buttonKeyboard.getModifiers());
		this.stopButton.addActionListener(new StopActionListener(this));

		this.closeButton = this.buttonFactory.createButton(
				IconRegistry.close, IconPosition.ICON_ON_LEFT);
		this.closeButton.setText(NonFoodMessages.getInstance().getString(
				"TVELabelScalesExport.Zamknij"));
		this.closeButton.bindKeys(this.closeKeyboard.getKeys(), this.eventHandler,
				this.closeKeyboard.getModifiers());
		this.closeButton
				.addActionListener(new CloseActionListener6(this));

		// setup device table view
		this.table = new JTable(this.deviceModel);
		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.table.setFont(ApplicationContext.getSettings().getTableFont());
		this.table.setRowHeight(ApplicationContext.getSettings().getTableFont()
				.getSize());
		this.table.setPreferredScrollableViewportSize(new Dimension(500,
				this.table.getRowHeight() * 10));
		this.table.getTableHeader().setFont(
				ApplicationContext.getSettings().getTableFont());
		// The first row is preselected only when there is one, since an empty table has no row 0
		// to select.
		if (this.deviceModel.getRowCount() != 0) {

			this.table.addRowSelectionInterval(0, 0);

		}
		// Column 0 keeps JTable's default Boolean checkbox renderer; the others get
		// QueueTableCellRenderer with the model's alignment for that column.
		for (int n = 0; n < this.deviceModel.getColumnCount(); n++) {

			// set cell renderer
			if (n != 0) {

				this.table.getColumnModel().getColumn(n).setCellRenderer(
						new QueueTableCellRenderer(this.deviceModel
								.columnAlignment(n)));

			}
			// odb³ocz zmienianie rozmiaru kolumn
			this.table.getColumnModel().getColumn(n).setResizable(true);
			this.table.getColumnModel().getColumn(n).setPreferredWidth(
					this.deviceModel.columnWidth(n));

		}

		// wrap table in scroll pane
		int w = ApplicationContext.getSettings().getScrollBarExtraSize();
		// Each scroll bar's preferred width and height grow by the configured extra size, e.g. an
		// extra 10 turns a 17 px bar into 27 px.
		JScrollPane tableScroll = new JScrollPane(this.table);
		tableScroll
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		Dimension dim = tableScroll.getVerticalScrollBar()
				.getPreferredSize();
		tableScroll.getVerticalScrollBar().setPreferredSize(
				new Dimension(dim.width + w, dim.height + w));
		dim = tableScroll.getHorizontalScrollBar().getPreferredSize();
		tableScroll.getHorizontalScrollBar().setPreferredSize(
				new Dimension(dim.width + w, dim.height + w));

		JLabel exportTypeLabel = new JLabel(NonFoodMessages.getInstance()
				.getString("TVELabelScalesExport.Rodzaj_transmisji"),
				SwingConstants.RIGHT);
		exportTypeLabel.setFont(ApplicationContext.getSettings().getLabelFont());
		JComboBox types = new JComboBox(
		// combo items
				new DefaultComboBoxModel(
						new String[] {
								NonFoodMessages
										.getInstance()
										.getString(
												"TVELabelScalesExport.aktualizacja_tylko_towary_nowe_i_zmienione"),
								NonFoodMessages.getInstance().getString(
										"TVELabelScalesExport.aktualizacja_wszystkie_towary"),
								NonFoodMessages.getInstance().getString(
										"TVELabelScalesExport.usuwanie_wszystkich_towarow"),
								NonFoodMessages
										.getInstance()
										.getString(
												"TVELabelScalesExport.czyszczenie_nadanych_numerow_PLU_i_flag_eksportu") }));
		// Keep the item order above in step with the index mapping in selectedUpdateType.
		this.typeCombo = types;

		// delay slider
		String delaySliderDesc = NonFoodMessages.getInstance().getString(
				"TVELabelScalesExport.Czas_miedzy_operacjami")
				+ " ("
				+ ((this.delaySlider.getValue() < 10) ? "0" : "")
				+ this.delaySlider.getValue() + "min.):";
		// The initial caption uses the same zero-padded minutes format that DelaySliderListener
		// rebuilds on each change.
		final JLabel delaySliderLabel = new JLabel(delaySliderDesc,
				SwingConstants.RIGHT);
		delaySliderLabel.setFont(ApplicationContext.getSettings().getLabelFont());
		this.delaySlider.addChangeListener(new DelaySliderListener(this,
				delaySliderLabel));

		// panel with buttons
		final JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		// right panel
		JPanel rightPanel = new JPanel(new SpringLayout());

		// left panel
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.PAGE_AXIS));

		JPanel leftTopPanel = new JPanel(new SpringLayout());

		// main panel layout
		rightPanel.add(this.exportButton);
		rightPanel.add(this.startButton);
		rightPanel.add(this.stopButton);
		// One column with a row for each button, so adding a button here adds a grid row by
		// itself.
		SpringLayoutGrid.makeCompactGrid(rightPanel, rightPanel
				.getComponentCount(), 1, 5, 5, 5, 5);

		leftTopPanel.add(delaySliderLabel);
		leftTopPanel.add(this.delaySlider);
		leftTopPanel.add(exportTypeLabel);
		leftTopPanel.add(types);
		// Two columns of label and control, so the row count is the component count halved: 4
		// components give 2 rows. Components must be added in pairs.
		SpringLayoutGrid.makeCompactGrid(leftTopPanel, leftTopPanel
				.getComponentCount() / 2, 2, 5, 5, 5, 5);

		btnPanel.add(this.closeButton);

		leftPanel.add(txtArea);
		leftPanel.add(tableScroll);
		leftPanel.add(leftTopPanel);

		// add panes to framework
		this.dialog.getContainer().add(btnPanel, BorderLayout.SOUTH);
		this.dialog.getContainer().add(leftPanel, BorderLayout.CENTER);
		this.dialog.getContainer().add(rightPanel, BorderLayout.EAST);

		// setup button states
		this.updateButtonStates(this.transmitter.getState());

		if (debugLayout) {
			btnPanel.setBorder(BorderFactory.createTitledBorder("panBtns1"));
			txtArea.setBorder(BorderFactory.createTitledBorder("txtArea"));
			rightPanel.setBorder(BorderFactory
					.createTitledBorder("panBtnsRight"));
			leftPanel.setBorder(BorderFactory.createTitledBorder("panLeft"));
		}

	}

}

/*
 * Progress window for a scale transmission. It receives the transmitter's progress callbacks and
 * shows them as a rolling log of at most 15 entries, beside an animated icon and a Close button.
 * setResizable2(true) registers it as the transmitter's progress listener and false removes it.
 * addListener builds the widgets and starts the animation; done, or closing the window, stops it.
 * LogTableModel reads the log list directly, and every callback that changes the list fires a full
 * table refresh.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class TransmissionProgressTab implements ProgressListener,
		WindowHandle {

	private final ReceiptKeyBindings eventHandler = new ReceiptKeyBindings();

	private final PosWindow buttonFactory;

	private final pl.com.galnolix.keyboard.Key2 keyboard;

	private final DeviceController transmitter;

	private KeyboardButton closeButton;

	private PanelView dialog = null;

	// budowa okna
	private ProgressAnimationWorker progressView = null;

	private JTable table = null;

	private final LogTableModel logModel;

	/**
	 * Newest entry is at the end. Both status callbacks drop the oldest entry once 15 are held, so
	 * the size never exceeds LogTableModel's fixed row count.
	 */
	final LinkedList log = new LinkedList();

	/**
	 * setModal polls this synchronized list and closes only once it is empty.
	 */
	private List pendingOps = Collections
			.synchronizedList(new ArrayList());

	// debuging
	private final boolean debugLayout;

	TransmissionProgressTab(DeviceController transmitter, PosWindow buttonFactory,
			pl.com.galnolix.keyboard.Key2 keyboard) {

		this.debugLayout = ApplicationContext.getSettings().isDebugLayout();
		this.buttonFactory = buttonFactory;
		this.keyboard = keyboard;
		this.transmitter = transmitter;

		// table model
		this.logModel = new LogTableModel(this);

		// The animation context is created in the constructor, so progressView is already set when
		// setModal, done or addListener use it.
		this.progressView = SpriteIcons.createContext();

	}

	@Override
	public void setResizable2(boolean resizable) {

		// True registers this tab as the transmitter's progress listener; false passes null, so
		// the tab stops receiving callbacks.
		this.transmitter.setProgressListener(resizable ? (ProgressListener) this : null);

	}

	@Override
	public Dimension getSize2() {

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
	public Point getLocation() {

		return null;
	}

	@Override
	public boolean isEnabled2() {

		return false;
	}

	@Override
	public Component getComponent2() {

		return null;
	}

	@Override
	public Component getContentComponent() {

		// The Close button, which stays null until addListener creates it.
		return this.closeButton;
	}

	@Override
	public void refresh() {

		if (this.eventHandler != null)
			MainApplication.getKeypad().setDispatcher(eventHandler);
	}

	@Override
	public void close() {

		MainApplication.getKeypad().reset();
	}

	/**
	 * This waits in 100 ms steps until pendingOps is empty, then closes the dialog and drops it, so
	 * a second call does nothing.
	 */
	@Override
	public void setModal(boolean modal) {

		if (this.dialog != null) {

			while (this.pendingOps.size() != 0) {

				StringUtils.sleep(100);

			}

			this.dialog.close();
			this.dialog = null;

			this.progressView.stopAnimation();

		}
	}

	@Override
	public void addListener(PanelView dialog) {

		this.dialog = dialog;
		this.dialog
				.setTitle(NonFoodMessages.getInstance().getString(
						"TVELabelScalesProgress.Komunikacja"));

		// panels
		JPanel mainPanel = new JPanel(new BorderLayout());
		JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		// main panel layout
		this.dialog.getContainer().add(mainPanel);
		mainPanel.add(messagePanel, BorderLayout.NORTH);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		// buttons
		this.closeButton = this.buttonFactory.createButton(IconRegistry.close,
				IconPosition.ICON_ON_LEFT);
		this.closeButton.setText("Zamknij");
		this.closeButton.bindKeys(this.keyboard.getKeys(), this.eventHandler,
				this.keyboard.getModifiers());
		this.closeButton.addActionListener(new ProgressCloseListener(this));

		// messsage table
		this.table = new JTable(this.logModel);
		// Green on black with all selection and focus turned off, so the table serves only as a
		// log display.
		this.table.setForeground(Color.GREEN);
		this.table.setBackground(Color.BLACK);
		this.table.setColumnSelectionAllowed(false);
		this.table.setCellSelectionEnabled(false);
		this.table.setRowSelectionAllowed(false);
		this.table.setFocusable(false);
		this.table.setRowHeight(ApplicationContext.getSettings().getTableFont()
				.getSize());
		// Viewport height matches 15 rows, the log's maximum size.
		this.table.setPreferredScrollableViewportSize(new Dimension(0,
				this.table.getRowHeight() * 15));
		this.table.setFont(new Font("Monospaced", Font.PLAIN, ApplicationContext
				.getBaseFont().getSize()));
		this.table.getTableHeader().setFont(
				new Font("Monospaced", Font.PLAIN, ApplicationContext
						.getBaseFont().getSize()));
		this.table.setShowGrid(false);
		// Column 0 keeps the default renderer and column 1 is left-aligned through
		// QueueTableCellRenderer; both take their widths from the log model.
		for (int n = 0; n < this.logModel.getColumnCount(); n++) {

			// set cell renderer
			if (n != 0) {

				this.table
						.getColumnModel()
						.getColumn(n)
						.setCellRenderer(
								new QueueTableCellRenderer(
										SwingConstants.LEFT));

			}
			// odb³ocz zmienianie rozmiaru kolumn
			this.table.getColumnModel().getColumn(n).setResizable(true);
			this.table.getColumnModel().getColumn(n).setPreferredWidth(
					this.logModel.columnWidth(n));

		}

		// add components
		messagePanel.add(this.progressView.getIconLabel());
		// The table goes straight into the panel rather than into a JScrollPane, so JTable shows
		// no column header.
		messagePanel.add(this.table);
		buttonPanel.add(this.closeButton);

		// debuging
		if (this.debugLayout) {

			mainPanel.setBorder(BorderFactory.createTitledBorder("panMain"));
			messagePanel.setBorder(BorderFactory.createTitledBorder("panInfo"));

		}

		// start animation
		this.progressView.start();

	}

	// interfejs ProgressListener ---------------------------------------------

	@Override
	public void setStatus(String aCaption, PrintViewStatus aMode) {

		// Once 15 entries are held, the oldest is dropped first, so a 16th status pushes out the
		// first and the log stays at 15. This variant passes 100 as the entry's value, where
		// setStatusWithProgress passes the caller's value.
		if (log.size() >= 15) {
			this.log.removeFirst();
		}
		this.log.add(new ProgressLabel(this, aCaption, aMode, 100));
		this.logModel.fireTableDataChanged();

	}

	@Override
	public void setStatusWithProgress(String aCaption, PrintViewStatus aMode,
			int value) {

		if (log.size() >= 15) {
			this.log.removeFirst();
		}
		this.log.add(new ProgressLabel(this, aCaption, aMode, value));
		this.logModel.fireTableDataChanged();

	}

	@Override
	public void setProgress(int value) {

		// Changes only the newest entry; with an empty log the value is dropped.
		if (this.log.size() > 0) {
			((ProgressLabel) this.log.getLast()).setValue(value);
			this.logModel.fireTableDataChanged();

		}
	}

	@Override
	public void setState(PrintViewStatus state) {

		// Like setProgress, this changes only the newest entry and ignores the call when the log
		// is empty.
		if (this.log.size() > 0) {
			((ProgressLabel) this.log.getLast()).setMode(state);
			this.logModel.fireTableDataChanged();
		}
	}

	@Override
	public void reportError(String message, Throwable exception) {

		// An Exception goes to the three-argument showError; any other Throwable, such as an
		// Error, is reported with only its message.
		if (exception instanceof Exception) {
			this.buttonFactory.showError("", message, (Exception) exception);
		} else {

			this.buttonFactory.showError("", message);

		}

	}

	@Override
	public void done() {

		// Only the animation stops; the dialog stays open until Close is pressed.
		this.progressView.stopAnimation();

	}
}

/*
 * Holds one dispenser's state and its button: status, reservation, displayed numbers and texts,
 * and the sub-dispensers shown in a modal dialog under the button. Click listeners on the button
 * call back into this class and into the owner panel, which makes the server calls and handles
 * receipts and locking. Most setters that change what the button shows ask it to revalidate and
 * repaint. Accessors are synchronized so that server updates and Swing events see consistent
 * values.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JDialog;

import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.IDispenserStatus;
import pl.com.galnolix.petrol.common.IDispenserStatus.DispenserStatus;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Pojedynczy dystrybutor: reprezentacja wizualna (przycisk) i jego stan.
 */
class DispenserPanel {

	private final JButton button;
	final int id;
	final String name;
	final boolean queueable;
	final int tankNumber;
	final DispenserPanel2 owner;
	private final Logger2 logger;
	private final boolean queueMode;

	private volatile String infoText = "";
	private volatile String priceText = "";
	private volatile String reservedText = "";
	private volatile String statusText = "";
	volatile Color textColor = Color.BLACK;

	private volatile INumber amountValue = TNumbersFactory.ZERO;
	private volatile INumber volumeValue = TNumbersFactory.ZERO;
	private volatile INumber value = TNumbersFactory.ZERO;

	private volatile int count = 0;

	private volatile IDispenserStatus.DispenserStatus status = IDispenserStatus.DispenserStatus.READY;
	private volatile ReservationHolder reservation = null;

	/**
	 * Raw list of DispenserPanel entries; addSubDispenser links each entry back to this panel
	 * through parentDispenser.
	 */
	volatile ArrayList subDispensers = new ArrayList();
	/**
	 * Non-null only while showQueueDialog is displaying the dialog; ReleaseClickListener hides it
	 * through the parent panel.
	 */
	JDialog queueDialog = null;
	DispenserPanel parentDispenser = null;

	/**
	 * @param number
	 *            - numer dystrybutora
	 * @param name
	 *            - jego nazwa
	 * @param tankNumber
	 *            - numer zbiornika
	 * @param owner
	 *            - panel zarządzający dystrybutorami
	 * @param fcLogger
	 *            - logger uzywany w komunikatach
	 * @param queueMode
	 *            - jesli true, przycisk dostaje ReleaseClickListener zamiast DispenserClickListener
	 */

	DispenserPanel(int number, String name, int tankNumber, DispenserPanel2 owner, boolean queueable, Logger2 fcLogger, boolean queueMode) {
		this.id = number;
		this.owner = owner;
		this.queueable = queueable;
		this.button = new PumpButton(this);
		this.tankNumber = tankNumber;
		this.logger = fcLogger;
		this.queueMode = queueMode;
		this.name = name;
		// In queue mode the button gets ReleaseClickListener, which hides the parent's queueDialog
		// after acting, so such a panel needs parentDispenser set by addSubDispenser before it is
		// clicked.
		if (this.queueMode) {
			this.button.addActionListener(new ReleaseClickListener(this));
		} else {
			this.button.addActionListener(new DispenserClickListener(this));
		}
	}
/**
 * Pokazuje modalne okno z przyciskami podrzędnych tankowań, tuż pod przyciskiem dystrybutora.
 */
	final void showQueueDialog() {
		// With no sub-dispensers, no dialog is shown.
		if (this.subDispensers.size() == 0) {
			return;
		}
		this.queueDialog = new JDialog();
		this.queueDialog.setTitle("Tankowania");
		this.queueDialog.setLayout(new ColumnWrapLayout());
		// Because the dialog is modal, setVisible(true) below blocks until a listener hides it.
		this.queueDialog.setModal(true);
		this.queueDialog.setResizable(false);
		this.queueDialog.setUndecorated(true);
		
		for (DispenserPanel hp : (ArrayList<DispenserPanel>) this.subDispensers) {
			this.queueDialog.add(hp.getButton());
		}
		JButton but = new JButton("Zamknij");
		but.addActionListener(new CloseDialogListener5(this, this.queueDialog));
		but.setPreferredSize(new Dimension(95, 50));
		this.queueDialog.add("", but);
		this.queueDialog.pack();
		// Places the dialog 4 pixels under the button, e.g. a button at screen y=300 with height
		// 60 puts the dialog at y=364.
		Point location = this.button.getLocationOnScreen();
		location.translate(0, this.button.getHeight() + 4);
		this.queueDialog.setLocation(location);
		this.queueDialog.setVisible(true);
		// Runs only after the modal dialog is hidden; disposing it and clearing the field means
		// each call builds a fresh dialog.
		this.queueDialog.dispose();
		this.queueDialog = null;
	}

	/**
	 * Przekazuje dystrybutor właścicielowi w celu dodania pozycji na paragon.
	 */
	final void addToReceipt() {
		// Errors from the owner are logged as warnings and not passed on, and the button is
		// repainted either way.
		try {
			this.owner.dispenserKeyPressed(this);
		} catch (PetrolException ex) {
			this.logger.log(Level.WARNING, "B\u0142\u0105d podczas dodawania pozycji na paragon", ex);
		}
		this.button.revalidate();
		this.button.repaint();
	}

	/**
	 * Zwalnia rezerwację dystrybutora.
	 */
	void release() {
		try {
			// A null reservation makes reserve release the dispenser on the server and clear the
			// local reservation.
			reserve(null);
		} catch (PetrolException ex) {
			this.owner.logger.log(Level.WARNING, ex.getMessage(), ex);
		}
		this.button.revalidate();
		this.button.repaint();
	}

	/**
	 * Ustawia status dystrybutora; przy statusie READY zeruje dane tankowania.
	 * 
	 * @param this_status
	 *            - status przyjęty
	 */
	synchronized void setStatus(IDispenserStatus.DispenserStatus this_status) {

		this.status = this_status;
		// READY clears the sale data: value, amount, status text, text colour, count and
		// reservation. Volume and the info, price and reserved texts keep their values.
		if (this.status == IDispenserStatus.DispenserStatus.READY) {
			// Jeśli status pompy to idle

			this.value = TNumbersFactory.ZERO;
			this.amountValue = TNumbersFactory.ZERO;
			this.statusText = "";
			this.textColor = Color.BLACK;
			this.count = 0;
			this.reservation = null;
		}
		this.button.revalidate();
		this.button.repaint();
	}

	/**
	 * Zwraca status dystrybutora
	 * 
	 * @return Status
	 */
	synchronized IDispenserStatus.DispenserStatus getStatus() {
		return this.status;
	}

	synchronized void setValue(INumber newValue) {
		this.value = newValue;
		this.button.revalidate();
		this.button.repaint();
	}

	synchronized INumber getValue() {
		return this.value;
	}

	synchronized void setAmount(INumber amount) {
		this.amountValue = amount;
		this.button.revalidate();
		this.button.repaint();
	}

	synchronized INumber getAmount() {
		return this.amountValue;
	}

	synchronized void setVolume(INumber amount) {
		this.volumeValue = amount;
		this.button.revalidate();
		this.button.repaint();
	}

	synchronized INumber getVolume() {
		return this.volumeValue;
	}

	synchronized void setStatusText(String text, Color color) {
		this.statusText = text;
		this.textColor = color;
		this.button.revalidate();
		this.button.repaint();
	}

	synchronized String getStatusText() {
		return this.statusText;
	}

	/**
	 * The reserved, info and price text setters request no repaint; new text shows on the button's
	 * next repaint.
	 */
	synchronized void setReservedText(String text) {
		this.reservedText = text;
	}

	synchronized String getReservedText() {
		return this.reservedText;
	}

	synchronized void setInfoText(String text) {
		this.infoText = text;
	}

	synchronized String getInfoText() {
		return this.infoText;
	}

	synchronized void setPriceText(String text) {
		this.priceText = text;
	}

	synchronized String getPriceText() {
		return this.priceText;
	}

	synchronized void setCount(int newCount) {
		this.count = newCount;
		this.button.revalidate();
		this.button.repaint();
	}

	synchronized int getCount() {
		return this.count;
	}

	/**
	 * True when this client holds a reservation or the server status is RESERVED, so a dispenser
	 * reserved at another station also counts.
	 */
	synchronized boolean isReserved() {
		return (this.reservation != null) || (this.status == IDispenserStatus.DispenserStatus.RESERVED);
	}

	synchronized ReservationHolder getReservation() {
		return this.reservation;
	}

	/**
	 * Dokonuje rezerwacji dystrybutora, a dla null ją zwalnia.
	 * 
	 * @param newReservation
	 *            - nowa rezerwacja lub null
	 * @throws PetrolException
	 *             gdy serwer odmówi rezerwacji
	 */
	synchronized void reserve(ReservationHolder newReservation) throws PetrolException {
		try {
			try {
				// An empty name addresses the dispenser by id through connect, otherwise by name
				// through login. The flag is true for a reservation and false for a release.
				if (this.name.length() == 0) {
					this.owner.petrolService.connect(this.owner.title, this.id, newReservation != null);
				} else {
					this.owner.petrolService.login(this.owner.title, this.name, newReservation != null);
				}
			} catch (EPetrolUdrServer ex) {
				throw new PetrolException("Wyst\u0105pi\u0142 problem podczas rezerwacji dystrybutora lub transakcji kolejkowej.\n\nSprawd\u017a, czy ten dystrybutor (transakcja kolejkowa) nie zosta\u0142 zarezerwowany na innym stanowisku.", ex);
			}
			// Reached only when the service call did not throw, so a refused reservation leaves
			// the previous one in place.
			this.reservation = newReservation;
		} finally {
			// Repaints even when the service call fails.
			this.button.revalidate();
			this.button.repaint();
		}
	}

	synchronized DispenserPanel[] getSubDispensers() {
		// Returns an array copied under the lock, so callers can iterate it while the list
		// changes.
		return (DispenserPanel[]) this.subDispensers.toArray(new DispenserPanel[this.subDispensers.size()]);
	}

	synchronized void addSubDispenser(DispenserPanel panel) {
		this.subDispensers.add(panel);
		panel.parentDispenser = this;
	}

	synchronized void removeSubDispenser(DispenserPanel panel) {
		// The removed panel's parentDispenser still points at this panel.
		this.subDispensers.remove(panel);
	}
	/**
	 * @return przycisk obsługi
	 */
	JButton getButton() {
		return button;
	}
/**
 * @return true jeśli któryś z podrzędnych dystrybutorów ma rezerwację
 */
	final boolean hasReservation() {
		// Checks only the sub-dispensers' reservations, not this panel's own reservation or
		// status; an empty list gives false.
		for (DispenserPanel hp : (ArrayList<DispenserPanel>) this.subDispensers) {
			if (hp.getReservation() != null) {
				return true;
			}
		}
		return false;
	}
}

package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

import pl.com.galnolix.petrol.client.IPetrolClientService.PetrolServerMode;
import pl.com.galnolix.petrol.client.OperationTypeRegistry;
import pl.com.galnolix.petrol.common.IDispenserStatus;
import pl.com.galnolix.petrol.common.IDispenserStatus.DispenserStatus;

/**
 * DispenserClickListener przerzucany na dispenser button.
 * Wykonuje akcję adekwatną dla trybu pracy serwera i stanu dystrybutora.
 * 
 */

class DispenserClickListener implements ActionListener {

    /**
	 * Dystrybutor, z którym zdefiniowany listener
	 */
	final DispenserPanel dispenser;

	/**
	 * Klasyczny konstruktor listenera
	 * 
	 * @param dispenser
	 *            - dystrybutor przypisany do tego przycisku
	 */
	DispenserClickListener(DispenserPanel dispenser) {
		this.dispenser = dispenser;
	}

	/**
	 * Metoda wykonywana przy naciśnięciu przycisku. Zależnie od trybu pracy serwera, stanu
	 * dystrybutora i wybranego przełącznika blokuje, odblokowuje dystrybutor, dodaje pozycję na
	 * paragon lub pokazuje okno tankowań. Zarezerwowany dystrybutor usuwa pozycję sprzedaży.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// Rejestracja naciśnięcia klawisza dystrybutora w monitoringu
		MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fuelVisualization, OperationTypeRegistry.dispenserKeyPress, String.valueOf(this.dispenser.id));

		// A reserved dispenser always removes its sale item, whatever the server mode or toggle.
		if (!this.dispenser.isReserved()) {
			// tryb pracy serwera
			PetrolServerMode serverMode = this.dispenser.owner.petrolService.getServerMode();
			IDispenserStatus.DispenserStatus this_status = this.dispenser.getStatus();
			
			// In DAY mode the lock and unlock toggles take priority; without a toggle only LOCK
			// status adds to the receipt.
			if (serverMode == PetrolServerMode.DAY) {
				if (this.dispenser.owner.isLockSelected()) {
					// Blokada dystrybutora
					this.dispenser.owner.lockDispenser(this.dispenser.id, this_status);
				} else if (this.dispenser.owner.isUnlockSelected()) {
					// Odblokowanie dystrybutora
					this.dispenser.owner.unlockDispenser(this.dispenser.id, this_status);
				} else if (this_status == IDispenserStatus.DispenserStatus.LOCK) {
					this.dispenser.addToReceipt();
				}
			} else if (serverMode == PetrolServerMode.NIGHT) {
				// In NIGHT mode FORCE_LOCK is always force-unlocked, ignoring the toggles.
				if (this_status == IDispenserStatus.DispenserStatus.FORCE_LOCK) {
					this.dispenser.owner.unlockDispenser(this.dispenser.id, this_status);
				} else if (this_status == IDispenserStatus.DispenserStatus.LOCK) {
					if (this.dispenser.owner.isUnlockSelected()) {
						this.dispenser.owner.unlockDispenser(this.dispenser.id, this_status);
					} else {
						this.dispenser.addToReceipt();
					}
				} else if ((this_status == IDispenserStatus.DispenserStatus.READY) && this.dispenser.owner.isLockSelected()) {
					this.dispenser.owner.lockDispenser(this.dispenser.id, this_status);
				}
			} else if (serverMode == PetrolServerMode.DAY_SALE_QUEUE) {
				if (this.dispenser.owner.isLockSelected()) {
					this.dispenser.owner.lockDispenser(this.dispenser.id, this_status);
				} else if (this.dispenser.owner.isUnlockSelected()) {
					if (this_status == IDispenserStatus.DispenserStatus.FORCE_LOCK) {
						this.dispenser.owner.unlockDispenser(this.dispenser.id, this_status);
					} else {
						this.dispenser.showQueueDialog();
					}
				} else {
					this.dispenser.showQueueDialog();
				}
			}

		} else {
			this.dispenser.owner.removeSaleItem(this.dispenser);
		}

		// Clears the selected toggle after every click, so lock or unlock applies to one press
		// only.
		this.dispenser.owner.onToggleSelected((JToggleButton) null);
	}
}

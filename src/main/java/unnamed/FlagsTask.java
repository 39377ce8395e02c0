package unnamed;

/**
 * Applies column visibility flags to the cashier shift panel on the event dispatch thread.
 */
class FlagsTask implements Runnable {

	final CashierShiftStatePanel panel;

	final Boolean[] flags;

	FlagsTask(CashierShiftStatePanel panel, Boolean[] flags) {
		this.panel = panel;
		this.flags = flags;
	}

	@Override
	public void run() {
		panel.applyFlags(flags);
	}
}

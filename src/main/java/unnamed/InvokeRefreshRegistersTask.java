/*
 * Carries a registers array onto the event dispatch thread, where run passes it to refreshTables.
 */
package unnamed;

/**
 * A Runnable with parameter
 */
class InvokeRefreshRegistersTask implements Runnable {

	final LineItemData[] registers;

	final PosStateDialog dialog;
	
	InvokeRefreshRegistersTask(PosStateDialog dialog, LineItemData[] registers) {
		this.dialog = dialog;
		this.registers = registers;
	}

	@Override
	public void run() {
		dialog.refreshTables(registers);
	}
}

/*
 * Queued by onAdded off the dispatch thread so that rebuildPanels runs there with the given
 * registers.
 */
package unnamed;

class InvokeSetRegistersTask implements Runnable {

	final LineItemData[] registers;

	final PosStateDialog dialog;
	
	InvokeSetRegistersTask(PosStateDialog dialog, LineItemData[] registers) {
		this.dialog = dialog;
		this.registers = registers;
	}

	@Override
	public void run() {
		dialog.rebuildPanels(registers);
	}
}

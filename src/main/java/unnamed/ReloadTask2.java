/*
 * Runnable that calls refreshButtons on its GastroStatusInfoPanel when run.
 */
package unnamed;

class ReloadTask2 implements Runnable {
	final GastroStatusInfoPanel owner;
	ReloadTask2(GastroStatusInfoPanel owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.refreshButtons();
	}
}

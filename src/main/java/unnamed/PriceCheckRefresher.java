/*
 * Deferred task that re-enables the dialog and lays it out again, reading panel.dialog when it
 * runs; closeDialog sets that field to null.
 */
package unnamed;

	/**
	 * Odœwie¿enie komponentów.
	 * 
	 */
	class PriceCheckRefresher implements Runnable {

		final PriceCheckPanel2 panel;
		
		PriceCheckRefresher(PriceCheckPanel2 panel) {

			this.panel = panel;
		}
		
		@Override
		public void run() {

			this.panel.dialog.setEnabled(true);
			
			this.panel.dialog.relayout();
		}
	}

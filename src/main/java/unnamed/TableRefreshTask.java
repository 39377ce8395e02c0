/*
 * Runnable that revalidates and then repaints the customer table of the header listener's info
 * panel.
 */
package unnamed;

class TableRefreshTask implements Runnable {
	final HeaderRefreshListener panel;
	TableRefreshTask(HeaderRefreshListener panel) {
		this.panel = panel;
	}
	@Override
	public void run() {
		panel.infoPanel.customerTable.revalidate();
		panel.infoPanel.customerTable.repaint();
	}
}

package unnamed;

import pl.com.galnolix.pcpos7.application.main.Item;

/**
 * Refreshes the StockPanel table with a new list of operators on the event dispatch thread.
 */
class OperatorsUpdateTask implements Runnable {
	final StockPanel panel;
	final Item[] operators;

	OperatorsUpdateTask(StockPanel panel, Item[] operators) {
		this.panel = panel;
		this.operators = operators;
	}

	@Override
	public void run() {
		panel.refreshTable(operators);
	}
}

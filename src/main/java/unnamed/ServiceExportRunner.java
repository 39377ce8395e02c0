/*
 * Background thread body that runs the handler's export and prints any exception instead of
 * propagating it.
 */
package unnamed;

class ServiceExportRunner extends ServiceExchangeThread {
	final ServiceExportHandler outer;
	
    ServiceExportRunner(final ServiceExportHandler outer) {
        super();
        this.outer = outer;
    }

	@Override
	protected void performExchange() {
		try {
			outer.runExport();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

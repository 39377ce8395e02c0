/*
 * On its own thread, picks a service through refreshServices, which may block for the operator's
 * choice. It then hands the panel and product to that PrepaidSession and writes a monitoring
 * record.
 */
package unnamed;

class StartPrepaidSessionTask implements Runnable {

    final PrepaidBillPanel host;

    StartPrepaidSessionTask( PrepaidBillPanel billPanel)
    {
        this.host = billPanel;
    }

    @Override
    public void run()
    {
        this.host.refreshServices();
        if (this.host.selectedService != null) {
            ((PrepaidSession)this.host.selectedService).addNextPrepaid(this.host, this.host.context);
            MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, OperationRegistry.acceptPrepaid, "");
        }
    }
}

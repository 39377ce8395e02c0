/*
 * Exposes a fiscal printer as a lockable resource. A request that passes the token check runs on a
 * new thread through a CommandExecutor that PrinterFactory3 builds around the device. Releasing
 * the resource closes the device if it is connected.
 */
package unnamed;

class FiscalPrinterSession extends BaseResource implements LockableResource
  {
    /**
     * Package-visible because RequestRunner reads it directly when a request runs.
     */
    CommandExecutor printer = null;
    private FiscalPrinter3 device = null;

    FiscalPrinterSession(String resourceName,
            String resourceType,
            FiscalPrinter3 printer)
      {
        super.setNameAndType(resourceName, resourceType);
        this.device = printer;
        this.printer = PrinterFactory3.wrapFiscalPrinter(this.device);
      }
    @Override
    public void sendRequest(ResourceSession packet) throws ResourceLockException
      {
        try
          {
            // A missing token is tolerated and the request still runs. Any other lock error goes
            // back to the caller.
            super.checkToken(packet);
          }
        catch (ResourceLockException exception)
          {
            if (!(exception.isNoTokenError()))
              {
                throw exception;
              }
          }
        // One thread per request, so sendRequest returns before the printer finishes. The result
        // reaches the request when RequestRunner sets its packet.
        Thread worker = new Thread(new RequestRunner(this, packet));
        worker.start();
      }
    @Override
    protected void onReleased()
      {
        // A ReceiptHandledException while checking or closing is swallowed, so a failed close does
        // not stop the release.
        try
          {
            if (this.device.isConnected())
              {
                this.device.close();
              }
          }
        catch (ReceiptHandledException exception)
          {
          }
      }
  }

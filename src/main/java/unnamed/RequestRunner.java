/*
 * Runs one resource request on the thread that FiscalPrinterSession starts. It executes the
 * session's printer command with a PrinterCallbackAdapter for status updates, then stores the
 * returned packet in the request.
 */
package unnamed;

class RequestRunner implements Runnable
  {
    final ResourceSession request;
    final FiscalPrinterSession session;

    RequestRunner(FiscalPrinterSession session, ResourceSession request)
      {
        this.session = session;
        this.request = request;
      }
    @Override
    public void run()
      {
        try
          {
            // keeps the TaskException handler valid for the compiler
            if (false)
              {
                throw (TaskException) null;
              }
            // Reads session.printer when the run starts, so it uses whatever executor the session
            // holds at that moment.
            FieldAccessor result = this.session.printer.execute(new PrinterCallbackAdapter(this.request));
            // Skipped when execute throws. A ReceiptException3 or TaskException is only printed,
            // so the request keeps its previous packet.
            this.request.setPacket(result);
          }
        catch (ReceiptException3 exception)
          {
            exception.printStackTrace();
          }
        catch (TaskException exception)
          {
            exception.printStackTrace();
          }
      }
  }

package unnamed;

import pl.com.galnolix.businfo.InfoResult;

class VatCheckListener extends AbstractObjectHandler  {
   VatCheckListener(CustomerPanel panel) {
      this.panel = panel;
   }

   /**
    * Values that are not InfoResult are ignored. A progress indicator is started first, then the
    * status task runs on the calling thread.
    */
   @Override
   public void handle(Object value) {
      if (value instanceof InfoResult) {
         InfoResult status = (InfoResult) value;
         String message = MessageBundle6.getInstance().getString(
               "TVECustomer.Sprawdzanie_statusu_podatnika_VAT");
         EventQueueCallback callback = panel.host.createPanel(message, 0, true,
               true, false, true);
         new VatStatusTask(panel, callback, status).run();
      }
   }

   final CustomerPanel panel;
}

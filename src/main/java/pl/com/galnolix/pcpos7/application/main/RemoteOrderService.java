package pl.com.galnolix.pcpos7.application.main;

import unnamed.ChainOperations;
import unnamed.EventQueueCallback;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;

/**
 * Wysyła jedną część zamówienia od odbiorcy (pakiet z ReceiptDocuments.buildDocument) na serwer
 * sieci sklepów przez zapis dokumentu zdalnego (ChainOperations.saveDocument, polecenie
 * zapiszDokument) i zwraca odpowiedź serwera (docid). Wysyłanie biegnie w osobnym wątku, a okno
 * postępu czeka na nie, jak w pozostałych zadaniach BackgroundTasks; przerwanie w oknie postępu
 * daje odpowiedź z Abort ustawionym na true.
 */
public class RemoteOrderService {

   public static FieldAccessor importOrderPart(FieldAccessor part, ChainOperations orderContext, EventQueueCallback progress) throws Exception {
      PartSender task = new PartSender(part, orderContext, progress);
      new Thread(task).start();
      progress.await();
      if (progress.markFinished()) {
         FieldStruct aborted = new FieldStruct();
         aborted.setBoolean("Abort", true);
         return aborted;
      }
      if (task.error != null) {
         throw task.error;
      }
      return task.result;
   }

   private static class PartSender implements Runnable {

      private final FieldAccessor part;
      private final ChainOperations orderContext;
      private final EventQueueCallback progress;

      FieldAccessor result = null;
      Exception error = null;

      PartSender(FieldAccessor part, ChainOperations orderContext, EventQueueCallback progress) {
         this.part = part;
         this.orderContext = orderContext;
         this.progress = progress;
      }

      @Override
      public void run() {
         try {
            progress.setTitle2("Wysyłanie części zamówienia");
            result = orderContext.saveDocument(part);
         } catch (Throwable e) {
            error = new Exception(e.getMessage(), e);
         } finally {
            progress.end();
         }
      }
   }
}

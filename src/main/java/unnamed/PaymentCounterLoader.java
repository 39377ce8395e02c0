/*
 * When run, builds the payment counters of one document. It reads the document's
 * paymentCounterInfo list, and for each row makes a CountedValue that holds the row's counter and
 * the template service of the payment form named by paymentFormid. counters is filled only when
 * every row succeeds; otherwise it stays null and error is set. The latch ends in finally.
 */
package unnamed;

import java.util.ArrayList;

class PaymentCounterLoader implements Runnable{
    TaxRate2[] counters = null;
    DetailedException error = null;
    private Value2 key;
    private ProgressLogger latch = null;
    final ShiftRepository service;

    PaymentCounterLoader(ShiftRepository service, ProgressLogger latch, Value2 key){
        this.service = service;
        this.latch = latch;
        this.key = key;
    }
    public void run() {
        try{
            // marks DataException as possibly thrown for the handler below
            if (false) {
                throw (DataException) null;
            }
            ArrayList list = new ArrayList();
            final ValueList3 currentPaymentCounterInfo = this.service.backend.getDocumentByKeyAlt(key).getList("paymentCounterInfo");
            for(int i=0;i<currentPaymentCounterInfo.size();i++){
                final FieldAccessor rowView = (FieldAccessor)currentPaymentCounterInfo.getItem(i);
                CountedValue counter = new CountedValue(this.service);
                counter.count = rowView.getInteger("counter");
                // Each row costs one more backend read; a list of three rows means four reads in
                // all, counting the document itself.
                counter.value = ReceiptRefundFactory.getTemplateServiceFor(this.service.backend.getRecord(rowView.getValue("paymentFormid")));
                list.add(counter);
            }
            // An empty list gives a zero-length array rather than null.
            this.counters = (TaxRate2[])list.toArray(new CountedValue[list.size()]);
        }
        catch(DetailedException q){
            this.error = q;
        }
        catch(RuntimeException ex){
            this.error = new DetailedException(ex.getMessage(), ex);
        }
        catch (final DataException f) {
            this.error = new DetailedException(f.getMessage(), f);
        }
        finally{
            this.latch.end();
        }
    }
}

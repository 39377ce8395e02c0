/*
 * When run, reads the detail rows of one record through backend.getRecordDetails and turns each
 * row into a payment line: the row's template service paired with a zero amount. The collected
 * lines replace the empty array in lines, and failures go to error. The reader is closed before
 * the latch ends.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LoadPaymentLinesTask implements Runnable{
    PaymentFormValue[] lines;
    private Value2 key;
    private ProgressLogger latch;
    private RefreshableView reader;
    DetailedException error = null;
    final ShiftRepository service;

    LoadPaymentLinesTask(ShiftRepository service, Value2 key, ProgressLogger latch){
        this.reader = null;
        this.service = service;
        // Starts as an empty array, so after a failure lines holds zero entries rather than null.
        this.lines = new PaymentFormValue[0];
        this.key = key;
        this.latch = latch;
    }
    public void run() {
        try{
            // marks DataException as possibly thrown for the handler below
            if (false) {
                throw (DataException) null;
            }
            this.reader = this.service.backend.getRecordDetails(this.key);
            ArrayList list = new ArrayList();
            while(this.reader.next()){
                PaymentForm3 paymentFormService = ReceiptRefundFactory.getTemplateServiceFor(this.reader.getModel());
                // Only the payment form comes from the row; each amount starts at
                // TNumbersFactory.ZERO.
                PaymentAmount2 entry = new PaymentAmount2(paymentFormService, TNumbersFactory.ZERO);
                list.add(entry);
            }
            this.lines = (PaymentFormValue[])list.toArray(new PaymentFormValue[list.size()]);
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
            // The reader is null when queryPaymentForms itself threw. Close is called only on a
            // reader that was actually obtained.
            if(this.reader != null){
                this.reader.close();
            }
            // Ending the latch after the close means the waiting thread resumes only once the
            // reader is closed.
            this.latch.end();
        }
    }
}

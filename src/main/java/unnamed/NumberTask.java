/*
 * Formats a document number for a type, date, index and count through the remote document service
 * on a worker thread. The string goes to result and any failure to error; waiter is then ended so
 * DocumentService2.nextDocumentNumber can read them.
 */
package unnamed;

class NumberTask implements Runnable {
  String result;
  
  DetailedException error;
  
  DocumentType7 type;
  
  CalendarDate date;
  
  int index;
  
  int count;
  
  private ProgressLogger waiter;
  
  final DocumentService2 service;
  
  NumberTask(DocumentService2 service, DocumentType7 type, CalendarDate date, int index, int count, ProgressLogger waiter) {
    this.service = service;
    // result starts as an empty string rather than null, so a failed call still leaves a readable
    // value.
    this.result = "";
    this.error = null;
    this.waiter = null;
    this.type = type;
    this.date = date;
    this.index = index;
    this.count = count;
    this.waiter = waiter;
  }
  
  @Override
  public void run() {
    try {
      this.result = this.service.remote.formatDocumentNumber(this.type, this.date, this.index, this.count);
    } catch (DetailedException e) {
      this.error = e;
    } catch (RuntimeException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } catch (CauseWrappedException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } finally {
      // This ends the waiter in every case; otherwise the caller blocked in await would never
      // resume.
      this.waiter.end();
    }
  }
}

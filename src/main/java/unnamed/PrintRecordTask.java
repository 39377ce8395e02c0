/*
 * Print job whose record type, text and tag are fixed at construction; done starts false and error
 * starts null.
 */
package unnamed;

class PrintRecordTask {
  final String text;
  final FsRecordType type;
  final String tag;
  boolean done = false;
  private ReceiptHandledException error = null;
  PrintRecordTask(FsRecordType type, String text, String tag) {
    this.type = type;
    this.text = text;
    this.tag = tag;
  }
}

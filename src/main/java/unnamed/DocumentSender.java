/*
 * Prints through PrintService2 with a NoOpCallback3. When a PrintDocument was given, it prints
 * that report; otherwise it prints the format as a template, passing false. getResult returns the
 * constructor's company unchanged.
 */
package unnamed;

public class DocumentSender {
   public DocumentSender(PrintFormat3 format, PrintDocument document,
         PrintService2 service, Company company) {
      this.format = format;
      this.document = document;
      this.service = service;
      this.company = company;
   }

   public void send(DataSource6 dataSource) throws FormatException {
      // The document takes precedence, and the format is used only when the document is null.
      if (document != null)
         service.printReport(document, dataSource, new NoOpCallback3());
      else
         service.printTemplate(format, dataSource, false, new NoOpCallback3());
   }

   public Company getResult() {
      return company;
   }

   private PrintFormat3 format = null;
   private PrintService2 service = null;
   private Company company = null;
   private PrintDocument document = null;
}

/*
 * Provides a document-list action that reads the selected entry's DocId from the source and loads
 * that document from the database. It builds a packaged view of the document and opens it in a new
 * tab of the frame. Any failure along the way is printed and shown to the user as an info message
 * with the exception's text.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class TransferDocumentListAction
extends AbstractDocumentType {

  final BaseMainAppFrame frame;
  
  public TransferDocumentListAction(Processor source, BaseMainAppFrame frame) {
    super(source);
    this.frame = frame;
  }


  @Override
  public String getCode() {
    return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz");
  }


  @Override
  public String getName() {
    return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_przesuniecia_towaru");
  }


  @Override
  public String getDescription() {
    return "Lista dokument\u00f3w: przesuni\u0119cia towaru";
  }


  @Override
  public void setStatus(int status) {
    // status is passed to getIdentifier together with the "DocId" field name to find the document
    // to load.
    try { 
      // Proba odczytania identyfikatora dokumentu
      Value2 docId = source.getIdentifier(status, "DocId");
      
      // Proba wczytania zaznaczonego dokumentu z bazy danych
      DocumentService database = (DocumentService) MainApplication.getDatabase();
      FieldAccessor element = database.loadDocument(docId, null);
      // The document is created with type FORMULA, while the view's column settings are loaded for
      // the PRZESUNIECIE_TOAWRU_PRZECENIONEGO type.
      ReceiptState document = DocumentFactory2.createDocumentFromQuery(element, database, MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.FORMULA);

      // Wczytywanie ustawien widoku dokumentu
      DocumentOptions descriptor = MiniMarketFunctions.loadDocumentTexts(DocumentType7.PRZESUNIECIE_TOAWRU_PRZECENIONEGO);
      
      AbstractDocumentForm view = DocumentViewFactory.createPackagedView(frame, document, false, descriptor.columns, descriptor.enabled);
      frame.addTab(view, true);
      // Selects the tab at the last index; the guard skips selection when the frame reports no
      // tabs.
      if (frame.getTabCount() > 0) {
        frame.selectTab(frame.getTabCount() -1);
      }

    } catch(Exception ex) {
      ex.printStackTrace();
      
      frame.showInfo(
        UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"),
        ex.getMessage()
      );
    }
  }
}

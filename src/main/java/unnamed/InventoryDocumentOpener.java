/*
 * Document type for the inventory document list, named from the UI bundle. setStatus takes the
 * DocId of the selected row and loads that document while a progress panel is shown. It then
 * passes the record to the main window's inventory analysis. Any exception is printed and reported
 * in an info message.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class InventoryDocumentOpener extends AbstractDocumentType {
    final BaseMainAppFrame owner;

public InventoryDocumentOpener(Processor processor, BaseMainAppFrame mainFrame) {
    super(processor);
    owner = mainFrame;
}

@Override
public String getName() {
    return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_remanentu");
}

@Override
public String getDescription() {
    return "Lista dokument\u00f3w: remanentu";
}

@Override
public void setStatus(int selectionIndex) {
    try {
        Value2 documentId = source.getIdentifier(selectionIndex, "DocId");
        AwaitableProgress progress = owner.createPanel(UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_remanentu_z_bazy"), 0, true, true, false, true);

        progress.log(MessageSeverity.INFO, UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_dokumentu_z_bazy"));
        progress.setDescription(UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_dokumentu_z_bazy"));
        // The database object is cast to DocumentService, so a mismatch throws ClassCastException,
        // which the catch below handles like a failed load.
        FieldAccessor documentRecord = ((DocumentService)MainApplication.getDatabase()).loadDocument(documentId, progress);
        ApplicationContext.getMainWindow().showInventoryAnalysis(documentRecord);
    } catch (Exception error) {
        error.printStackTrace();
        // error.getMessage() can be null, for example for some runtime exceptions, and is passed
        // as is.
        owner.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), error.getMessage());
    }
}
}

/*
 * Document-list entry for updating existing documents. The type code given at construction picks
 * the localized title and the description suffix. Choosing a row loads that document from the
 * database, registers it as open, and adds a tab whose view matches the type stored in the record.
 * Because the view follows the record and not the constructor's code, a row of any supported type
 * opens correctly. Any failure during loading is printed and reported as an info message.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class UpdateDocumentListFunction extends AbstractDocumentType
{

   /**
    * Type code chosen by the caller; only getName and getDescription read it.
    */
   final int documentType;
   final BaseMainAppFrame target;

   public UpdateDocumentListFunction(Processor processor, final int documentType, BaseMainAppFrame target)
   {
      super(processor);
      this.documentType = documentType;
      this.target = target;
   }

   @Override
   public String getName()
   {
      switch(this.documentType)
      {
      case 1001:
         return UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Akrualizacji_dokumentu_dostawy_zewnetrznej");
      case 1002:
         return UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Akrualizacji_dokumentu_dostawy_wewnetrznej");
      case 1003:
         return UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Akrualizacji_dokumentu_zamowienia_wewnetrznego");
      case 1005:
         return UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Akrualizacji_remamentu");
      case 1007:
         return UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Akrualizacji_dokumentu_straty");
      case 1016:
         return UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Akrualizacji_dokumentu_obrotu_opakowaniami");
      // Codes other than the six listed get a generic selection title.
      default:
         return UiMessages.getInstance().getString("TMinimarketFunctions.Wybierz_aktualizaje_dokumentu");
      }
   }

   @Override
   public String getDescription()
   {
      // Codes without a case keep this initial value, so only the fixed prefix is returned.
      String kind = "";
      switch(this.documentType)
      {
      case 1001:
         kind = "dostawy zewn\u0119trznej";
         break;
      case 1002:
         kind = "dostawy wewn\u0119trznej";
         break;
      case 1003:
         kind = "zam\u00f3wienia wewn\u0119trznego";
         break;
      case 1005:
         kind = "remanentu";
         break;
      case 1007:
         kind = "straty";
         break;
      case 1016:
         kind = "obrotu opakowaniami";
         break;
      default:
         break;
      }

      return "Lista aktualizacji dokument\u00f3w: " + kind;
   }

   @Override
   public void setStatus(int row)
   {
      try
      {
         // The chosen row's DocId identifies the document both for loading and for the
         // open-documents registry.
         Value2 key = this.source.getIdentifier(row, "DocId");
         // Loads with no progress callback. The database is cast to DocumentService, so a database
         // of another type throws ClassCastException, which is caught below.
         FieldAccessor record = ((DocumentService) MainApplication.getDatabase()).loadDocument(key, (AwaitableProgress)null);
         // The key is registered as open right after loading, before any view is built.
         MainApplication.getDatabase().getOpenDocuments().register(key);
         // checkDescriptions runs on the raw record before any document object is created from it.
         MiniMarketFunctions.checkDescriptions(record);
         Object marker = null;
         Object otherMarker = null;
         ReceiptState document;
         DocumentOptions texts;
         EventQueueCallback progressPanel;
         DocumentView stocktake;
         // Dispatches on the type stored in the record. The default label sits before case 1016
         // but catches only unlisted types, which add no tab.
         switch(record.getInteger("DocumentType"))
         {
         case 1001:
            // Most types build an inactive receipt state from the record and pair it with column
            // texts loaded for the matching document kind.
            document = DocumentFactory2.createDocumentFromQuery(record, (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
            texts = MiniMarketFunctions.loadDocumentTexts(DocumentType7.EXTERNAL_DELIVERY);
            this.target.addTab(DocumentViewFactory.createViewWithTableAndFlags(this.target, document, false, true, false, texts.columns, texts.enabled), true);
            break;
         case 1002:
            document = DocumentFactory2.createDocumentFromQuery(record, (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
            texts = MiniMarketFunctions.loadDocumentTexts(DocumentType7.INTERNAL_DELIVERY);
            this.target.addTab(DocumentViewFactory.createSalesView(this.target, document, false, texts.columns, texts.enabled, false), true);
            break;
         case 1003:
            document = DocumentFactory2.createDocumentFromQuery(record, (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
            // Internal orders are put into update mode before their view is created.
            document.setUpdateMode(true);
            this.target.addTab(DocumentViewFactory.createInternalOrderView(this.target, document, false), true);
            break;
         case 1005:
            // Stocktakes load through a progress panel created on the target frame and use the
            // stock-updating factory instead of the plain query one.
            progressPanel = this.target.createPanel(UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_remanentu_z_bazy"), 0, true, true, false, true);
            stocktake = DocumentFactory2.createDocumentWithStockUpdate(record, (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), progressPanel);
            this.target.addTab(DocumentViewFactory.createInventoryView(this.target, stocktake, false, false), true);
            break;
         case 1006:
            document = DocumentFactory2.createDocumentFromQuery(record, (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
            texts = MiniMarketFunctions.loadDocumentTexts(DocumentType7.RECLAMATION);
            this.target.addTab(DocumentViewFactory.createReclamationView(this.target, document, false, false, false, false, texts.columns, texts.enabled), true);
            break;
         case 1007:
            document = DocumentFactory2.createDocumentFromQuery(record, (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
            texts = MiniMarketFunctions.loadDocumentTexts(DocumentType7.WASTE);
            this.target.addTab(DocumentViewFactory.createGroupedProductView(this.target, document, false, false, texts.columns, texts.enabled), true);
            break;
         default:
            break;
         case 1016:
            document = DocumentFactory2.createDocumentFromQuery(record, (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
            // The report view also receives the document key read from the list row.
            this.target.addTab(DocumentViewFactory.createReportView(this.target, document, false, key, false), true);
            break;
         }

         // Selects the last tab. When no case matched, this is a tab that already existed, and an
         // empty tab set is skipped to avoid index -1.
         if(this.target.getTabCount() > 0)
         {
            this.target.selectTab(this.target.getTabCount() - 1);
         }
      } catch (Exception e)
      {
         // Any exception in the block above, including cast failures, is shown with its message
         // before the stack trace is printed.
         this.target.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), e.getMessage());
         e.printStackTrace();
      }

   }
}

/*
 * Opens the document behind a chosen list entry in a new tab of the owner frame. select loads the
 * document by its identifier and runs checkDescriptions on it. It then registers the identifier as
 * open and switches on the DocumentType field to build a matching view. After the switch the last
 * tab is selected, and any exception is shown in an info dialog and printed.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class DocumentUpdateSelector implements Selectable
{
	private DocumentContainer documentList;
	private BaseMainAppFrame owner;

	public DocumentUpdateSelector(DocumentContainer documentList, BaseMainAppFrame owner)
	{
		this.documentList = documentList;
		this.owner = owner;
	}

	@Override
	public String getName()
	{
		return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz");
	}

	@Override
	public DocumentContainer getDocument()
	{
		return documentList;
	}

	@Override
	public String getCode()
	{
		return UiMessages.getInstance().getString("TMinimarketFunctions.Wybierz_aktualizaje_dokumentu");
	}

	@Override
	public void select(int i)
	{
		try
		{
			// The same identifier loads the document, is registered as open, and in the 1016
			// branch is handed to the report view.
			Value2 value = documentList.getItem(i).getItemId();
			FieldAccessor query;
			query = (((DocumentService) MainApplication.getDatabase()).loadDocument(value, null));
			MiniMarketFunctions.checkDescriptions(query);
			BaseMainAppFrame window = null;

			// Registration comes before the type switch, so it also happens for types that no case
			// handles and when view building later throws.
			MainApplication.getDatabase().getOpenDocuments().register(value);
			
			// Type 33 goes to openCustomerOrder. The other handled types build a ReceiptState
			// through createDocumentFromQuery with INACTIVE_RECEIPT, except 1005, which loads
			// through createDocumentWithStockUpdate. A type with no case adds no tab.
			switch (query.getInteger("DocumentType"))
			{
				case 33:
				{
					MiniMarketFunctions.openCustomerOrder(query, owner, false);
					break;
				}
				case 1002:
				{
					ReceiptState source = DocumentFactory2.createDocumentFromQuery(query, ((DocumentService) MainApplication.getDatabase()), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
					// Column layout and enabled flags for the view come from loadDocumentTexts for
					// the matching document type; the 1003, 1005 and 1016 branches skip this.
					DocumentOptions options = MiniMarketFunctions.loadDocumentTexts(DocumentType7.INTERNAL_DELIVERY);
					owner.addTab(DocumentViewFactory.createSalesView(owner, source, false, options.columns, options.enabled, false), true);
					break;
				}
				case 1003:
				{
					ReceiptState source = DocumentFactory2.createDocumentFromQuery(query, ((DocumentService) MainApplication.getDatabase()), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
					// Only the 1003 branch puts the loaded document into update mode before
					// building its view.
					source.setUpdateMode(true);
					owner.addTab(DocumentViewFactory.createInternalOrderView(owner, source, false), true);
					break;
				}
				case 1001:
				{
					ReceiptState source = DocumentFactory2.createDocumentFromQuery(query, ((DocumentService) MainApplication.getDatabase()), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
					DocumentOptions options = MiniMarketFunctions.loadDocumentTexts(DocumentType7.EXTERNAL_DELIVERY);
					owner.addTab(DocumentViewFactory.createViewWithTableAndFlags(owner, source, false, true, false, options.columns, options.enabled), true);
					break;
				}
				case 1006:
				{
					ReceiptState source = DocumentFactory2.createDocumentFromQuery(query, ((DocumentService) MainApplication.getDatabase()), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
					DocumentOptions options = MiniMarketFunctions.loadDocumentTexts(DocumentType7.RECLAMATION);
					owner.addTab(DocumentViewFactory.createReclamationView(owner, source, false, true, false, false, options.columns, options.enabled), true);
					break;
				}
				case 1007:
				{
					ReceiptState source = DocumentFactory2.createDocumentFromQuery(query, ((DocumentService) MainApplication.getDatabase()), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
					DocumentOptions options = MiniMarketFunctions.loadDocumentTexts(DocumentType7.WASTE);
					owner.addTab(DocumentViewFactory.createGroupedProductView(owner, source, false, false, options.columns, options.enabled), true);
					break;
				}
				case 1005:
				{
					// The panel from createPanel is handed to createDocumentWithStockUpdate as its
					// callback.
					EventQueueCallback callback = owner.createPanel(UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_remanentu_z_bazy"), 0, true, true, false, true);
					DocumentView source = DocumentFactory2.createDocumentWithStockUpdate(query, ((DocumentService) MainApplication.getDatabase()), MainApplication.getLogger(), MainApplication.getDisplayManager(), callback);
					owner.addTab(DocumentViewFactory.createInventoryView(owner, source, false, false), true);
					break;
				}
				case 1016:
				{
					ReceiptState source = DocumentFactory2.createDocumentFromQuery(query, ((DocumentService) MainApplication.getDatabase()), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
					owner.addTab(DocumentViewFactory.createReportView(owner, source, false, value, false), true);
					break;
				}
			}

			// Selects the tab at the highest index; if no tab was added, that is whichever tab was
			// already last, and with zero tabs nothing is selected.
			if(owner.getTabCount() > 0)
				owner.selectTab(owner.getTabCount() - 1);
		}
		catch (Exception ex)
		{
			owner.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), ex.getMessage());
			ex.printStackTrace();
		}
	}
}

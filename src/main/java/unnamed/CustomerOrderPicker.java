/*
 * When row i is chosen, loads a customer order and opens it with
 * MiniMarketFunctions.openCustomerOrder. The order comes either from the local database or from a
 * background lookup by the row's DokId. The fromCustomer and useServer flags are fixed at
 * construction and pick the loading path. Failures are printed and shown as a warning on the owner
 * frame.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.BackgroundTasks;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CustomerOrderPicker extends AbstractDocumentType
{
	/**
	 * Becomes true only after openCustomerOrder returns without throwing; it is never reset to
	 * false.
	 */
	boolean loaded = false;
	final boolean fromCustomer;

	final BaseMainAppFrame owner;
	final boolean useServer;

	public CustomerOrderPicker(Processor page, boolean fromCustomer, BaseMainAppFrame owner, boolean useServer)
	{
		super(page);

		this.fromCustomer = fromCustomer;
		this.owner = owner;
		this.useServer = useServer;
	}

	@Override
	public void setStatus(int i)
	{
		ReceiptState ds = null;
		FieldAccessor query;
		try
		{
			boolean load = false;
			if(fromCustomer)
			{
				// For fromCustomer rows, DokId is first resolved locally; a non-null identifier
				// means the order is already stored, so a warning is shown and the local copy is
				// loaded instead of running the background lookup.
				Value2 value = ((DocumentService) MainApplication.getDatabase()).parseDocumentId(source.getObject(i, "DokId").toString());
				if(value != null)
				{
					owner.showWarning("Zamówienie od odbiorcy", "Wskazane zamówienie od odbiorcy zostało już wcześniej zaimportowane do bazy lokalnej.\nPotwierdź aby je wyświetlić.");
					query = (((DocumentService) MainApplication.getDatabase()).loadDocument(value, null));
					load = true;
				}
				else query = BackgroundTasks.runItemLookupInBackground(1, source.getInteger(i, "DokId"), owner.createPanel("Trwa odczytaj zamówienia", 500, true, false, false, true));
				load = true;
			}
			else
			{
				// Without fromCustomer, useServer picks the background lookup by DokId; otherwise
				// the document is read locally by the row's DocId identifier.
				if(useServer)
					query = BackgroundTasks.runItemLookupInBackground(1, source.getInteger(i, "DokId"), owner.createPanel("Trwa odczytaj zamówienia", 500, true, false, false, true));
				else query = (((DocumentService) MainApplication.getDatabase()).loadDocument(source.getIdentifier(i, "DocId"), null));
				load = true;
			}
			
			if(load)
			{
				MiniMarketFunctions.openCustomerOrder(query, owner, useServer);
				
				loaded = true;
			}
		}
		catch (Exception ex)
		{
			// Errors are logged and shown to the user.
			ex.printStackTrace();
			owner.showWarning("Zamówienie od odbiorcy", "Nie udało się otworzyć zamówienia od odbiorcy.\n" + ex.getMessage());
		}
	}

	@Override
	public String getName()
	{
		return "Wybierz dokument zamówienia od odbiorcy";
	}

	@Override
	public String getDescription()
	{
		return "";
	}
}

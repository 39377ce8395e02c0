/*
 * Handles a choice in a list of external deliveries: row i's DocId identifier and the owner frame
 * go to MiniMarketFunctions.openExternalDeliveryDocument. Any exception is printed and shown in an
 * info dialog on the owner frame.
 */
package unnamed;

class ExternalDeliveryListPicker extends AbstractDocumentType
{
	final BaseMainAppFrame owner;

	public ExternalDeliveryListPicker(Processor page, BaseMainAppFrame c)
	{
		super(page);
		owner = c;
	}

	@Override
	public String getName()
	{
		return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_dostawy_zewnetrznej");
	}

	@Override
	public String getDescription()
	{
		return "Lista dokumentów: dostawy zewnętrzne";
	}

	@Override
	public void setStatus(int i)
	{
		try
		{
			MiniMarketFunctions.openExternalDeliveryDocument(source.getIdentifier(i, "DocId"), owner);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			owner.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), ex.getMessage());
		}
	}
}

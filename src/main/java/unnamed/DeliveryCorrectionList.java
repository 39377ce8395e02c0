/*
 * Lists documents and, when a row is chosen, setStatus opens that row's external delivery
 * correction document in the owning frame, using the row's DocId field. Any failure while looking
 * the document up or opening it is printed and shown as an info message with the exception text,
 * and is not rethrown.
 */
package unnamed;

class DeliveryCorrectionList extends AbstractDocumentType {

	final BaseMainAppFrame owner;

	public DeliveryCorrectionList(Processor page, BaseMainAppFrame frame) {
		super(page);		
		owner = frame;
	}

	@Override
	public String getName() {				
		return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_korekty_dostawy_zewnetrznej");
	}
	
	@Override
	public String getDescription(){
		return "Lista dokumentów: rozbieżność do dostawy zewnętrznej";
	}
	
	@Override
	public void setStatus(int item) {
		try {
			MiniMarketFunctions.openExternalDeliveryCorrectionDocument(source.getIdentifier(item, "DocId"), owner);
		} catch (Exception e) {
			e.printStackTrace();
			owner.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), e.getMessage());			
		}
	}
}

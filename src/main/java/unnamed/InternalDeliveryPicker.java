/*
 * Lists internal delivery documents and opens the chosen row through openInternalDeliveryDocument.
 * Errors are printed and then shown in a dialog.
 */
package unnamed;

class InternalDeliveryPicker extends AbstractDocumentType {
	final BaseMainAppFrame mainFrame;

	public InternalDeliveryPicker(Processor p, BaseMainAppFrame window) {
		super(p);
		this.mainFrame = window;
	}

	@Override
	public String getName() {
		return UiMessages.getInstance()
				.getString("TMiniMarketFunctions.Wybierz_dokument_dostawy_wewnetrznej");
	}

	@Override
	public String getDescription() {
		return "Lista dokumentów: dostawy wewnętrznej";
	}

	@Override
	public void setStatus(int index) {
		try {
			// The row's "DocId" is handed to the open helper together with the frame that receives
			// the new view.
			MiniMarketFunctions.openInternalDeliveryDocument(
					this.source.getIdentifier(index, "DocId"), this.mainFrame);
		} catch (Exception ex) {
			ex.printStackTrace();
			this.mainFrame.showInfo(
					UiMessages.getInstance()
							.getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"),
					ex.getMessage());
		}
	}
}

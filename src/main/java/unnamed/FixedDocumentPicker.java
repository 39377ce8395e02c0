/*
 * Lists documents under a header and caption fixed at construction and opens the chosen row's
 * document as an internal delivery preview in the owning frame.
 */
package unnamed;

class FixedDocumentPicker extends AbstractDocumentType {
	private String header = "";
	private String caption = "";

	final BaseMainAppFrame listDialog;

	public FixedDocumentPicker(Processor processor, String header, String caption, BaseMainAppFrame listDialog) {
		super(processor);
		this.listDialog = listDialog;
		this.header = header;
		this.caption = caption;
	}

	@Override
	public String getCode() {
		return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz");
	}

	@Override
	public String getName() {
		return header;
	}

	@Override
	public String getDescription() {
		return caption;
	}

	@Override
	public void setStatus(int row) {
		try {
			// Any error while reading the id or opening the preview is printed and shown in an
			// info box.
			Value2 docId = source.getIdentifier(row, "DocId");

			MiniMarketFunctions.openInternalDeliveryPreview(listDialog, docId);
		} catch (Exception e) {
			e.printStackTrace();
			listDialog.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), e.getMessage());
		}
	}

}

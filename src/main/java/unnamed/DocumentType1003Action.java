/*
 * Opens the corrected document list for document type 1003.
 */
package unnamed;

class DocumentType1003Action implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame m) {
		MiniMarketFunctions.openCorrectedDocumentList(m, 1003);
	}
}

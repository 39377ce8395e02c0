/*
 * Receipt picker that works on a CommentDocument's pages. getCategory exposes the current page as
 * the list data, and setStatus clears the pages, selects the chosen index and stamps the document
 * with the current date. The fixed getters always report it active and locked, never visible, and
 * never matching any options, and setType does nothing.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainWindow;

/**
 * Lets the user pick a receipt page from the document; isSelected reports whether setStatus succeeded.
 */
class ReceiptSelectionList implements DocumentRecord3 {

	/**
	 * Starts false and turns true only when clear, select and setDate all finish without a
	 * SaleException. It is never reset to false.
	 */
	private boolean selected;
	final CommentDocument document;
	final MainWindow owner;

	ReceiptSelectionList(MainWindow owner, CommentDocument document) {
		this.owner = owner;
		this.document = document;
		selected = false;
	}

	@Override
	public String getCode() {
		return Translations.getInstance().getString("TMainAppFrame.Wybierz_paragon");
	}

	@Override
	public String getName() {
		return Translations.getInstance().getString("TMainAppFrame.Wybierz_paragon_z_listy");
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean isLocked() {
		return true;
	}

	@Override
	public String getDescription() {
		return "Lista dokumentów: paragony";
	}

	@Override
	public Processor getCategory() {
		// The list reads whichever page is current, so after setStatus it reflects the selected
		// index.
		return document.getPages().current();
	}

	@Override
	public void setStatus(int index) {
		try {
			// If any of these three steps throws SaleException, the exception is only printed and
			// selected keeps its previous value.
			document.getPages().clear();
			document.getPages().select(index);
			document.setDate(DateFactory.now());

			selected = true;
		} catch (SaleException ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void setType(int index) {

	}

	@Override
	public String getNote() {
		return null;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public boolean matches(DocumentItem5[] options) {
		return false;
	}

	public boolean isSelected() {
		return selected;
	}

}

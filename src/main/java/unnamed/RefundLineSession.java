package unnamed;

/**
 * Line session over a sale editor: getEditor(split) opens a new line of the editor and
 * getEditor() gives the product side of the line opened last.
 */
class RefundLineSession {

	private final ReceiptEditor2 editor;
	private ScanResultProvider provider = null;

	RefundLineSession(ReceiptEditor2 editor) {
		this.editor = editor;
	}

	/** Opens a new line of the editor, split as ReceiptRepository.newLine takes it. */
	RefundLineSession getEditor(boolean split) throws ReceiptEditingException {
		this.provider = this.editor.getLines().newLine(split).getProvider();
		return this;
	}

	/** Product side of the line opened last; null before any line is opened. */
	ScanResultProvider getEditor() {
		return this.provider;
	}
}

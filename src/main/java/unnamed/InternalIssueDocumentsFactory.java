/*
 * Page template for internal issue documents. It is offered only when menu option 1009 is enabled,
 * builds its option tree from stored lines merged with the default column specs for 1009, and
 * prints with InternalIssueColumnSet. applyChanges does nothing.
 */
package unnamed;

class InternalIssueDocumentsFactory extends PageTemplate {

	final LineSource source;

	InternalIssueDocumentsFactory(boolean age7, boolean blockSecondCopy, boolean confirmSelectedOnly, LineSource source) {
		super(age7, blockSecondCopy, confirmSelectedOnly);
		this.source = source;
	}

	@Override
	public boolean isAvailable() {
		return AppSettings.getMenuConfig().isEnabled(1009);
	}

	@Override
	public String getTitle() {
		// Two trailing spaces are appended to the title.
		return DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wydanie_wewnetrzne") + "  ";
	}

	@Override
	public NodeTree getSource() {
		NodeTree optionList = null;
		// lines is null when nothing is stored or the read failed; optionList then stays null and
		// only the default list carries content into the merge.
		final String[] lines = source.getLines();
		if (lines != null) {
			optionList = VisualElementsFactory.createOptionList("InternalIssue", lines);
		}
		return DocumentViewFactory.mergeColumnDefinitions(optionList, VisualElementsFactory.createOptionList("InternalIssue", DocumentViewFactory.getColumnSpecsByDefault(1009), AppSettings.getMenuConfig()));
	}

	@Override
	public String getLabel() {
		return DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.WYDANIE_WEWNETRZNE");
	}

	@Override
	public PrintFormat3 createPanel(PaperSize2 paperSize) {
		// Each call builds a new column set around this factory, with fixed flags.
		return VisualElementsFactory.createSettingsItem(new InternalIssueColumnSet(this), false,
				false, false, true, true, null, false);
	}

	@Override
	public void applyChanges(DocumentItem item, CalendarDate changeDate, boolean plusChecked) {
	}

	@Override
	public IconProvider getKind() {
		return DocumentTypes.internalIssue;
	}

	@Override
	public String getCode() {
		return "InternalIssue";
	}
}

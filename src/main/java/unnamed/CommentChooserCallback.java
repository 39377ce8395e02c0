/*
 * Selection callback for CommentCellEditor that turns a chosen line index into the editor's
 * selectedComment. It offers the editor's comments array as the lines and a title from the message
 * bundle.
 */
package unnamed;

/**
 * Wybór komentarza z listy.
 */
class CommentChooserCallback
  implements SelectableItems
{
	final AbstractDocumentForm owner;
	final CommentCellEditor editor;

	CommentChooserCallback(CommentCellEditor editor, AbstractDocumentForm ADocumentForm) {
		this.editor = editor;
		owner = ADocumentForm;
	}
	
	@Override
	public boolean isSelectable(int i) {
		// Example: with comments {placeholder, A, B}, index 2 sets B while index 0 sets the empty
		// string rather than the placeholder text; every index is accepted.
		switch(i){
			case 0:
				editor.selectedComment = "";
				break;
			default:
				editor.selectedComment = editor.comments[i];
				break;
		}
		return true;
	}
	
	@Override
	public String getTitle()
	{
		return MessageBundle3.getInstance().getString(
				"AMiniMarketVisualEditor.Lista_Komentarzy");
	}
	
	@Override
	public String[] getLines()
	{
		return editor.comments;
	}
	
	@Override
	public boolean isEnabled() {
		return false;
	}
	@Override
	public String getDescription() {
		return null;
	}
	@Override
	public boolean matches(String text, int ind) {
		return false;
	}
	@Override
	public String getCode() {
		return null;
	}
	@Override
	public Integer getCount() {
		return null;
	}
}

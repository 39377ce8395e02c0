/*
 * Labeled entry that carries a caption, a window, an editor and a logger for SaveDocumentAction,
 * which uses the window for error dialogs and the logger for failures; getSource makes a new
 * action per call.
 */
package unnamed;

class SaveDocumentElement implements Labeled {

    private String caption;
    PosWindow dialogPanel;
    DeliveryVisualEditor editor;
	final Logger2 log;

    SaveDocumentElement(String caption, final PosWindow dialogPanel,
						final DeliveryVisualEditor editor, final Logger2 log) {
		this.log = log;
        this.caption = caption;
        this.dialogPanel = dialogPanel;
        this.editor = editor;
    }

    @Override
    public CommandHandler getSource() {
        return new SaveDocumentAction(this);
    }

    @Override
    public String getLabel() {
        return caption;
    }
}

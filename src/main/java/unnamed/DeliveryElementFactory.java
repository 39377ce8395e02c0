/*
 * Static factory methods that build each menu or panel element and return it as Labeled or
 * PanelView2, so callers need not know the concrete classes. Every call creates a new object, and
 * the factory keeps no state.
 */
package unnamed;

class DeliveryElementFactory {

    public static Labeled openDocumentElement(String caption, String title, final ReceiptState owner, final DeliveryDocumentType documentType) {
        // The argument order changes here: OpenDocumentElement takes the title first and the
        // caption last.
        return new OpenDocumentElement(title, owner, documentType, caption);
    }

    public static Labeled deleteDocumentElement(final String caption, final PanelView documentItem, final AbstractDocumentForm abstractDialog) {
        return new DeleteDocumentElement(caption, documentItem, abstractDialog);
    }

    public static Labeled rowSelectionElement(final String value, final SplitTablePanel scrollTable, final DeliveryVisualEditor editor) {
        return new RowSelectionElement(value, scrollTable, editor);
    }

    public static Labeled cancelDocumentElement(String caption, final PosWindow dialogPanel, final DeliveryVisualEditor editor) {
        return new CancelDocumentElement(caption, dialogPanel, editor);
    }

    public static Labeled saveDocumentElement(String caption, final PosWindow dialogPanel, final DeliveryVisualEditor editor, final Logger2 log) {
        return new SaveDocumentElement(caption, dialogPanel, editor, log);
    }

    /**
     * cr becomes the icon size in DocumentDateFieldElement: the picker button is 2*cr square, for
     * example 24 by 24 for cr 12, and its arrow icons are requested at 5*cr.
     */
    public static PanelView2 documentDateFieldElement(String title, final PosWindow dialogPanel, final LifecycleListener owner, final ReceiptState model, boolean ac, final DeliveryVisualEditor editor, int cr) {
        return new DocumentDateFieldElement(title, dialogPanel, owner, model, ac, editor, cr);
    }

    public static PanelView2 titledDocumentElement(String title, String id, final PosWindow dialogPanel, final LifecycleListener owner, final ReceiptState model, final FontSettings fs) {
        // id moves in TextInputRow's order and comes after the model, before the font settings.
        return new TextInputRow(title, dialogPanel, owner, model, id, fs);
    }
}

package unnamed;

/**
 * Support of a delivery document editor's item columns: the option providers (ItemIdProvider,
 * ItemAttributeProvider) read the document's items through the editor.
 */
class ItemEditorSupport {

    final DeliveryVisualEditor editor;

    ItemEditorSupport( DeliveryVisualEditor editor ) {
        this.editor = editor;
    }
}

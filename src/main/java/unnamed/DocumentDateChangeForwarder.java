/*
 * Date listener that passes each new date from a DocumentDateFieldElement on to the editor's
 * updateVatRates.
 */
package unnamed;

class DocumentDateChangeForwarder implements DateValueListener {

    final DeliveryVisualEditor editor;
    final DocumentDateFieldElement element;

    DocumentDateChangeForwarder(DocumentDateFieldElement element, DeliveryVisualEditor editor) {
        this.element = element;
        this.editor = editor;
    }

    @Override
    public void onDateChanged(CalendarDate newDate) {
        editor.updateVatRates(newDate);
    }
}

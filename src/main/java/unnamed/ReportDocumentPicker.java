/*
 * Gathers documents for a report instead of opening them. Each call to matches replaces the
 * contents of the caller's list with the given items and returns false. Rows are locked, the
 * picker reports itself inactive, and choosing a row does nothing.
 */
package unnamed;

import java.util.List;

class ReportDocumentPicker extends AbstractDocumentType {
    /**
     * The caller's list, held by reference. matches clears and refills it, so the caller sees the
     * latest selection.
     */
    final List selected;

    public ReportDocumentPicker(Processor obj, List list) {
        super(obj);
        this.selected = list;
    }

    @Override
    public String getCode() {
        return "Otwórz";
    }

    @Override
    public String getName() {
        return "Wybierz dokument do raportu ";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public void setStatus(int i) {
    }

    @Override
    public boolean matches(DocumentItem5[] documentItemArr) {
        this.selected.clear();
        for (DocumentItem5 documentItem : documentItemArr) {
            this.selected.add(documentItem);
        }
        // Returns false even after copying the items. An empty array simply leaves the list empty.
        return false;
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}

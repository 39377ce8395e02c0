/*
 * Holds one DocumentRecord2 per row read from a view, and offers indexed access plus in-place
 * sorting by a named column through DocumentComparator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

class PendingDocumentList implements DocumentContainer {

    /**
     * Records stay in view order until setFlag re-sorts them.
     */
    ArrayList documents = new ArrayList();

    /**
     * Drains the view into records while it reports ready; the finally block closes the view
     * even if building a record fails.
     */
    PendingDocumentList(RefreshableView documentList) throws DataException {
        try {
            while (documentList.next()) {
                FieldAccessor dr = documentList.getModel();
                documents.add(new DocumentRecord2(this, dr));

            }
        } finally {
            documentList.close();
        }
    }

    @Override
    public DocumentItem6 getItem(int index) throws ImportException2 {
        // An index at or past the end raises ImportException2 with a message from EdiMessages. A
        // negative index reaches ArrayList.get, which throws IndexOutOfBoundsException.
        if (index >= documents.size()) {
            throw new ImportException2(EdiMessages.getInstance().getString("TEdiPendingDocumentData.indeks_jest_wiekszy_niz_wielkosc_tablicy"));
        }
        return (DocumentItem6) documents.get(index);
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public void setFlag(String Field, boolean asc) {
        // Column names match case-insensitively, and an unknown name leaves the order unchanged.
        // asc is passed to DocumentComparator, which decides the direction.
        if (Field.equalsIgnoreCase("DocNumber")
                || Field.equalsIgnoreCase("ReceiptDate")
                || Field.equalsIgnoreCase("LastUpdate")
                || Field.equalsIgnoreCase("Comment")
                || Field.equalsIgnoreCase("OperatorName")
                || Field.equalsIgnoreCase("CustomerName")
                || Field.equalsIgnoreCase("Additional")
                || Field.equalsIgnoreCase("ShopNumber")
                || Field.equalsIgnoreCase("TotalNetto")
                || Field.equalsIgnoreCase("TotalBrutto")
                || Field.equalsIgnoreCase("TotalVat")) {
            Collections.sort(documents, new DocumentComparator(this, Field, asc));
        }
    }

}

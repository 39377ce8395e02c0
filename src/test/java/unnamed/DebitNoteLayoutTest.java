package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The debit note's print layout (DefaultTemplates.getDebitNoteLayout): the header printed on the
 * pages after the first holds only the document number, not the first page's shop header again.
 */
class DebitNoteLayoutTest {

    @Test
    void nextPageHeaderHoldsOnlyTheDocumentNumber() {
        int headers = 0;
        for (Section section : DefaultTemplates.getDebitNoteLayout().getSections()) {
            if (section.getStyle() == SectionType.NotFirstPageHeader) {
                headers++;
                assertEquals(1, section.getFields().length);
            }
        }
        assertEquals(1, headers);
    }
}

/*
 * Builds the drawer status report in Polish without open bills, then in English with them, and
 * checks that the second layout's static texts follow its own arguments.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The 80 mm drawer status report layout follows the language and open-bills setting it is asked
 * for, as the cashier check-out asks for it (CashierCheckOutDialog).
 */
class DrawerStatusReportTest {

    /**
     * Walks the section tree depth first. It collects the text of every StaticTextItem and
     * descends into the children only when that array is non-null.
     */
    private static void collect(Section[] sections, List<String> texts) {
        for (Section section : sections) {
            for (Element2 element : section.getElements()) {
                if (element instanceof StaticTextItem) {
                    texts.add(((StaticTextItem) element).getStaticText());
                }
            }
            if (section.getChildren() != null) {
                collect(section.getChildren(), texts);
            }
        }
    }

    @Test
    void englishReportWithOpenBillsAfterAPolishOne() {
        // The Polish call comes first, so a layout kept from it would lack the English lines
        // asserted below.
        DrawerStatusReport2.getInstance("pl", false);

        List<String> texts = new ArrayList<>();
        collect(DrawerStatusReport2.getInstance("en", true).getSections(), texts);

        assertTrue(texts.contains("Quantity of invoice VAT: "), texts.toString());
        assertTrue(texts.contains("Quantity of open bills: "), texts.toString());
        assertTrue(texts.contains("Value of open bills: "), texts.toString());
    }
}

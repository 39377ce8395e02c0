package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The A4 card-issue confirmation layout (DefaultTemplates.getCardReceiptA4): the shop name, which
 * ReceiptTemplate3 supplies under ds_General, is printed in the shop box's top row.
 */
class CardReceiptA4Test {

    @Test
    void shopBoxPrintsTheShopName() {
        int names = 0;
        for (Section section : DefaultTemplates.getCardReceiptA4().getSections()) {
            for (Element2 element : section.getFields()) {
                if (element.getElementType() == FieldType.ftDynamicText && "uf_ShopName".equals(element.getText())) {
                    assertEquals("ds_General", section.getName());
                    names++;
                }
            }
        }
        assertEquals(1, names);
    }
}

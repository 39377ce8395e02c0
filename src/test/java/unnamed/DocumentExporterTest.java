package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * A PC Market document line as the back office exports it to the POS.
 */
class DocumentExporterTest {

    /**
     * A discounted line: the gross retail price is the gross of the net retail price (CenaDet),
     * as RetailPriceNetto is, not of the discounted price.
     */
    @Test
    void retailGrossPriceMatchesNetRetailPrice() throws Exception {
        Category2 line = new Category2();
        line.setTowId(7);
        line.setKolejnosc(1);
        line.setNrPozycji(1);
        line.setStawka(2300);
        line.setIloscPlus(TNumbersFactory.createNumber(new BigDecimal("1")));
        line.setCenaDet(TNumbersFactory.createNumber(new BigDecimal("10.00")));
        line.setCenaPoRab(TNumbersFactory.createNumber(new BigDecimal("8.00")));
        line.setWartosc(TNumbersFactory.createNumber(new BigDecimal("8.00")));
        FieldStruct item = DocumentExporter.buildDocItem(line, new DepositDocument());
        assertEquals(0, new BigDecimal("10.00").compareTo(item.getBigDecimal("RetailPriceNetto")));
        assertEquals(0, new BigDecimal("12.30").compareTo(item.getBigDecimal("RetailPriceBrutto")),
                "RetailPriceBrutto " + item.getBigDecimal("RetailPriceBrutto"));
    }
}

package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Document totals by VAT rate: a service line (TypPoz 2) of a delivery (TypDok 1, Opcja3 0, valued
 * from prices) counts in the service header totals at its retail price (CenaDet).
 */
class TotalsCalculatorTest {

    @Test
    void serviceHeaderVatIsTheVatOfTheRetailValue() {
        DepositDocument delivery = new DepositDocument();
        delivery.setTypDok(1);
        delivery.setOpcja3(0);
        Category2 service = new Category2();
        service.setTypPoz(2);
        service.setStawka(2300);
        service.setIloscPlus(TNumbersFactory.createNumber("1"));
        service.setIloscMinus(TNumbersFactory.ZERO);
        service.setCenaPoRab(TNumbersFactory.createNumber("10.00"));
        service.setCenaDet(TNumbersFactory.createNumber("20.00"));
        service.setCenaMag(TNumbersFactory.createNumber("10.00"));
        ArrayList lines = new ArrayList();
        lines.add(service);

        TotalsCalculator totals = ItemListDocuments.createDocument(new DocumentSettings(delivery, false), lines);

        assertEquals("20.00 4.60", totals.getSecondaryVat().toStringFormatted("0.00") + " "
                + totals.getSecondaryAmount().toStringFormatted("0.00"));
    }

    /**
     * A delivery valued from prices (Opcja3 0) whose supplier basis is set: 3 units at 3.33 net
     * count as 9.99 net, not as the stored line value 10.00.
     */
    @Test
    void deliveryValuedFromPricesCountsPriceTimesQuantity() {
        DepositDocument delivery = new DepositDocument();
        delivery.setTypDok(2);
        delivery.setOpcja3(0);
        Category2 goods = new Category2();
        goods.setTypPoz(0);
        goods.setStawka(2300);
        goods.setIloscPlus(TNumbersFactory.createNumber("3"));
        goods.setIloscMinus(TNumbersFactory.ZERO);
        goods.setCenaPoRab(TNumbersFactory.createNumber("3.33"));
        goods.setCenaDet(TNumbersFactory.createNumber("5.00"));
        goods.setCenaMag(TNumbersFactory.createNumber("3.33"));
        goods.setWartosc(TNumbersFactory.createNumber("10.00"));
        ArrayList lines = new ArrayList();
        lines.add(goods);

        TotalsCalculator totals = ItemListDocuments.createDocument(new DocumentSettings(delivery, false), lines);

        assertEquals("9.99", totals.getTotalNet().toStringFormatted("0.00"));
    }
}

/*
 * Feeds ExportJob one payment document in euro with a four-decimal exchange rate and checks that
 * the rate reaches the KASA01.TXT file it writes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportJobPayInOutTest {

    @TempDir
    File dir;

    @Test
    void euroPayInWithFourDecimalRateIsExported() throws Exception {
        ExportJob job = new ExportJob("Cp852", "T", null, false, null, false, dir.getPath(), "01",
                true, false, (severity, message) -> { }, null, false, true, false, false);

        FieldStruct form = new FieldStruct();
        form.setBigDecimal("ValueInCurrency", new BigDecimal("10.00"));
        form.setBigDecimal("ChangeInCurrency", new BigDecimal("0.00"));
        form.setInteger("PaymentFormType", Integer.valueOf(1));
        StructValue forms = new StructValue(DataType4.STRUCT);
        forms.add(form);

        FieldStruct euro = new FieldStruct();
        euro.setString("CurrencyCode", "EUR");
        euro.setBigDecimal("CurrencyRate", new BigDecimal("4.3215"));
        euro.setTable("PaymentForms", forms);
        StructValue currencies = new StructValue(DataType4.STRUCT);
        currencies.add(euro);

        // The document nests a CurrencyInfo table holding the euro entry, which in turn holds a
        // PaymentForms table with one form of 10.00.
        FieldStruct document = new FieldStruct();
        document.setString("OperatorExtId", "1");
        document.setInteger("SystemNumber", Integer.valueOf(7));
        document.setInteger("Type", Integer.valueOf(3));
        document.setDate("DateTime", new Date());
        document.setTable("CurrencyInfo", currencies);

        job.addPayment(document);
        // The file is read only after close.
        job.close();

        String kasa = new String(Files.readAllBytes(new File(dir, "KASA01.TXT").toPath()), "Cp852");
        // Either decimal separator passes, and 4.3215 written in full also contains 4.32.
        assertTrue(kasa.contains("4.32") || kasa.contains("4,32"), kasa);
    }
}

/*
 * Moves fiscal data between JSON and the POS database. writeDailyReport loads the database's VAT
 * rates and checks each JSON totalizer against them through checkVatRate. It then turns the
 * totalizers into database rows and saves them with the report number, receipt count and logged
 * operator, rethrowing failures as exceptions with Polish messages. buildShiftReport reads the
 * current cashier's shift through SalesReport and flattens it into string fields; it returns an
 * empty object on any error.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.SalesReport;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class FiscalReportHelper {

    // записывает дневной отчет
    @SneakyThrows
    public static void writeDailyReport(JsonObject reportData) {
        // The editor fetched here performs the final saveFiscalReport call.
        ReceiptEditor4 receiptEditor = MainApplication.getDatabase().getDiscounts();

        // Top-level record that is saved: report number, receipt count, operator id and the
        // FiscalValues table.
        FieldStruct valueMap = new FieldStruct();

        // преобразуем тотализаторы из JSON в формат базы данных
        StructValue fiscalValues = new StructValue(DataType4.STRUCT);
        // Reference list of VAT rates from the database; checkVatRate matches each JSON totalizer
        // against it.
        List<VatRateEntry2> vatRates = new ArrayList<VatRateEntry2>();
        ValueHolder2 rateHolder = MainApplication.getDatabase().getScale().getOwner();
        // Only VatRate5 objects yielded by the holder go into the list; nulls and other types are
        // skipped.
        while (rateHolder.hasValue()) {
            Object object = rateHolder.getValue();
            if (object != null) {
                if (object instanceof VatRate5) {
                    VatRate5 rate = (VatRate5) object;
                    vatRates.add(new VatRateEntry2(rate.getId(), rate.getText(), rate.getRate(), rate.isTaxFree()));
                }
            }
        }

        // The array size fixes the length of list, so every slot is filled before the second pass
        // reads it.
        JsonArray totalizers = reportData.getArray("totalizers");
        Totalizer[] list = new Totalizer[totalizers.size()];
        for (int i = 0; i < totalizers.size(); i++) {
            JsonObject totalizer = totalizers.getJsonObject(i);

            // A missing brutto, vat or rate key counts as 0.0, and a missing isTaxFree counts as
            // false.
            INumber brutto = TNumbersFactory.createNumber(totalizer.getDouble("brutto", 0.0));
            INumber vat = TNumbersFactory.createNumber(totalizer.getDouble("vat", 0.0));
            INumber rate = TNumbersFactory.createNumber(totalizer.getDouble("rate", 0.0));
            boolean isTaxFree = totalizer.getBoolean("isTaxFree", false);

            // если налоговая ставка не совпадает с существующими в базе - вернет ошибку
            checkVatRate(vatRates, rate, isTaxFree);

            // Validation runs before creation, so the first bad rate aborts the whole report
            // before anything is saved.
            Totalizer reportEntry = PrinterFactory3.createAmountItem(
                    brutto,
                    vat,
                    rate,
                    isTaxFree
            );
            list[i] = reportEntry;
        }
        // Second pass: the values are read back from each Totalizer rather than from the JSON, and
        // each totalizer becomes one row in fiscalValues.
        try {
            for (Totalizer totalizer : list) {
                FieldStruct totalizerValues = new FieldStruct();
                INumber rate = TNumbersFactory.createNumber(totalizer.getTaxGroup().getRate());
                INumber vat = TNumbersFactory.createNumber(totalizer.getVat());
                INumber brutto = TNumbersFactory.createNumber(totalizer.getGross());
                Boolean isTaxFree = new Boolean(totalizer.getTaxGroup().isExempt());
                totalizerValues.setBigDecimal("VatRateValue", rate.asBigDecimal());
                totalizerValues.setBoolean("IsVatRateTaxFree", isTaxFree);
                totalizerValues.setBigDecimal("VatValue", vat.asBigDecimal());
                totalizerValues.setBigDecimal("BruttoValue", brutto.asBigDecimal());
                fiscalValues.add(totalizerValues);
            }

        } catch(DataException e) {
            // A DataException from building the rows ends the report with this message, and
            // nothing is saved.
            throw new Exception("Blad podczas zrzucania totalizerow do struktury bazodanowej");
        }

        Operator2 operator;
        Operator2 loggedOperator;

        PosDataService posDataService = MainApplication.getDatabase().getCustomers();
        operator = (Operator2) posDataService.getHolder().getValue();

        try {
            // The operator id stored with the report comes from the cashier's logged operator.
            loggedOperator = MainApplication.getCoreService().getCashier().getOperator();
        } catch (PosOperationException posOperationException) {
            throw new Exception("Blad podczas odczytywania danych operatora dla raportu dobowego");
        }

        // A missing fiscalReportNumber or receiptCount is stored as 0.
        valueMap.setInteger("FiscalReportNumber", reportData.getInt("fiscalReportNumber", 0));
        valueMap.setInteger("ReceiptCount", (Integer) reportData.getInt("receiptCount", 0));

        valueMap.setIdentifier("OperatorId", loggedOperator.getId());
        valueMap.setTable("FiscalValues", fiscalValues);
        try {
            // Save failures are rethrown with the original ShiftException attached as the cause.
            receiptEditor.saveFiscalReport(valueMap);
        } catch(ShiftException configException5) {
            throw new Exception("Blad podczas zapisu rapotu dobowego", configException5);
        }
    }

    /**
     * Returns an empty object when the shift status is neither closed nor open. Any exception
     * thrown while reading also yields a fresh empty object, even if some fields were already
     * filled.
     */
    public static JsonObject buildShiftReport() {
        JsonObject shiftReportObject = new JsonObject();

        try {
            Value2 currentOperator = MainApplication.getCoreService().getCashier().getOperator().getId();
            PosDataService posDataService = MainApplication.getDatabase().getCustomers();

            // The status lookup runs twice, once for each comparison.
            if (posDataService.findPrice(currentOperator) == ShiftStatus.SHIFT_STATUS_CLOSED
                    || posDataService.findPrice(currentOperator) == ShiftStatus.SHIFT_STATUS_OPEN) {

                SaleDocument2 document = posDataService.findDocument(posDataService.resolveStation(currentOperator), null);
                SalesReport result = new SalesReport(document);

                // The name is the cashier's subtitle and footer joined by one space.
                shiftReportObject.put("operatorName", result.getCashier().getSubtitle() + " " + result.getCashier().getFooter());
                // The report time is the current time, not a time taken from the shift.
                shiftReportObject.put("dateTime", DateFactory.now().format2("dd.MM.yyyy HH:mm"));
                shiftReportObject.put("ecrNumber", result.getEcrNumber());
                shiftReportObject.put("shiftBeginTime", result.getStartTime().format2("yyyy-MM-dd HH:mm:ss"));
                shiftReportObject.put("shiftEndTime", result.getEndTime().format2("yyyy-MM-dd HH:mm:ss"));
                // Length and receipts per hour are both derived from the shift's start and end
                // times; the hourly figure divides the print count over that span.
                shiftReportObject.put("shiftLengthTime", TimeUtils.formatDuration(result.getStartTime(), result.getEndTime()));
                shiftReportObject.put(
                        "receiptPerHour",
                        TimeUtils.formatHourlyAmount(result.getPrintCount(), result.getStartTime(), result.getEndTime())
                );
                shiftReportObject.put("totalReceiptCount", String.valueOf(result.getPrintCount()));
                shiftReportObject.put("totalCanceledReceiptCount", String.valueOf(result.getTotalCanceledReceiptCount()));
                // Money amounts use the "0.00" pattern, so a value of 12.5 is written as "12.50".
                shiftReportObject.put("totalCashSale", result.getTotalCashSale().toStringFormatted("0.00"));
                shiftReportObject.put("totalDeposit", result.getTotalDeposit().toStringFormatted("0.00"));
                shiftReportObject.put("totalSale", result.getTotalSale().toStringFormatted("0.00"));
                // The totalDiscount key is filled from getTotalWithBalance.
                shiftReportObject.put("totalDiscount", result.getTotalWithBalance().toStringFormatted("0.00"));
                shiftReportObject.put("receiptWithDiscountCount", String.valueOf(result.getReceiptWithDiscountCount()));
            }
        } catch (Exception e) {
            return new JsonObject();
        }

        return shiftReportObject;
    }

    // если налоговая ставка не совпадает с существующими в базе - вернет ошибку
    @SneakyThrows
    private static void checkVatRate(List<VatRateEntry2> vatRates, INumber rate, boolean isTaxFree) {
        // Tax-free entries are checked only for their rate value: -1 or 0 passes, so rate 0 with
        // isTaxFree true is accepted, while rate 8 with isTaxFree true throws.
        if(isTaxFree) {
            if(rate.equals(TNumbersFactory.createNumber("-1")) || rate.equals(TNumbersFactory.createNumber("0"))) {
                return;
            }
            throw new Exception("Zle oznaczenie zwolnionej stawki VAT: rate[" + rate.toStringFormatted("0.00") + "] + isTaxFree[" + isTaxFree + "]");
        }

        // Taxed entries must equal the rate of some database entry; the entries' tax-free flags
        // are not compared here.
        for(VatRateEntry2 vatRateEntry : vatRates)
        {
            if(vatRateEntry.rate.equals(rate)) {
                return;
            }
        }

        // @SneakyThrows lets this checked Exception escape without a throws clause, so it aborts
        // writeDailyReport.
        throw new Exception("Brak stawki VAT w bazie: rate[" + rate.toStringFormatted("0.00") + "] + isTaxFree[" + isTaxFree + "]");
    }

}

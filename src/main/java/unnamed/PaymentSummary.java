/*
 * Reduces a document's currency table, in which each currency row carries its own payment forms,
 * to payment totals. buildPaymentSummary takes the net amount and rate from the row whose id
 * matches defaultCurrencyId and sums, by type, the payment forms of rows flagged IsDefault. It
 * passes everything to formatSummary, which writes ten semicolon-separated integers.
 * findDominantPaymentType sums the payment forms of every row, converted by rate, and returns a
 * code for the largest kind.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PaymentSummary {

    /**
     * Each row's CurrencyExtId goes through the context's converter, and a parse failure becomes a
     * DataException. totalSwap is passed on as zero, so any swap value comes from formatSummary
     * adding gift card and voucher.
     */
    public static String buildPaymentSummary(ValueList3 currencies, int defaultCurrencyId, INumber baseCurrencyRate, boolean separateGiftCards, DocumentContext context) throws DataException {

        INumber currencyRate = TNumbersFactory.ZERO;
        INumber currencyAmount = TNumbersFactory.ZERO;
        INumber cash = TNumbersFactory.ZERO;
        INumber charge = TNumbersFactory.ZERO;
        INumber card = TNumbersFactory.ZERO;
        INumber transfer = TNumbersFactory.ZERO;
        INumber voucher = TNumbersFactory.ZERO;
        INumber giftCard = TNumbersFactory.ZERO;
        INumber totalSwap = TNumbersFactory.ZERO;

        for (int i = 0; i < currencies.size(); i++) {
            FieldAccessor thisCurrency = (FieldAccessor) currencies.getItem(i);
            int rmsCurrencyId;
            try {
                rmsCurrencyId = context.getConverter().parseCurrencyExtId(thisCurrency.getString("CurrencyExtId"));
            } catch (SqlParseException ex) {
                throw new DataException("Kodowanie płatności dla tekstdok=27", ex);
            }
            // If several rows match, the last one's rate and amount win, because they are assigned
            // rather than added. The amount is net of change: a total of 100.00 with change of
            // 5.00 gives 95.00.
            if (defaultCurrencyId == rmsCurrencyId) {
                INumber cur_total = TNumbersFactory.createNumber(thisCurrency.getBigDecimal("TotalInCurrency"));
                INumber cur_change = TNumbersFactory.createNumber(thisCurrency.getBigDecimal("ChangeInCurrency"));
                currencyRate = TNumbersFactory.createNumber(thisCurrency.getBigDecimal("CurrencyRate"));
                currencyAmount = cur_total.subtract(cur_change);
            } else {
                // Rows that neither match the id nor carry IsDefault add nothing. Types 1 and 2
                // both go to charge, and any type outside 0 to 6 is ignored.
                if (thisCurrency.getBoolean("IsDefault")) {
                    ValueList3 paymentForms = thisCurrency.getTable("PaymentForms");
                    for (int j = 0; j < paymentForms.size(); j++) {
                        FieldAccessor thisPaymentForm = (FieldAccessor) paymentForms.getItem(j);
                        int type = thisPaymentForm.getInteger("paymentformtype");
                        INumber amount = TNumbersFactory.createNumber(thisPaymentForm.getBigDecimal("Value")).subtract(TNumbersFactory.createNumber(thisPaymentForm.getBigDecimal("Change")));
                        if (type == 0) {
                            cash = cash.add(amount);
                        } else if (type == 1) {
                            charge = charge.add(amount);
                        } else if (type == 2) {
                            charge = charge.add(amount);
                        } else if (type == 3) {
                            card = card.add(amount);
                        } else if (type == 4) {
                            transfer = transfer.add(amount);
                        } else if (type == 5) {
                            voucher = voucher.add(amount);
                        } else if (type == 6) {
                            giftCard = giftCard.add(amount);
                        }

                    }
                }
            }
        }
        // A zero rate, from no matching row or from a row whose rate is 0, falls back to
        // baseCurrencyRate.
        if (currencyRate.isZero()) {
            currencyRate = baseCurrencyRate;
        }
        return formatSummary(separateGiftCards, currencyRate, currencyAmount, cash, charge, card, transfer, voucher, giftCard, totalSwap);
    }

    /**
     * The fields, in order, are cash, transfer, card, charge, rate, swap total, currency amount,
     * that amount times the rate, gift card and voucher. The rate is scaled by 10^4 and the rest
     * by 100 before asInt. Example: cash 12.34 gives 1234, rate 4.3210 gives 43210, and an amount
     * of 10.00 at that rate gives 43.21 and so 4321.
     */
    public static String formatSummary(boolean separateGiftCards, INumber currencyRate, INumber currencyAmount, INumber cash, INumber charge, INumber card, INumber transfer, INumber voucher, INumber giftCard, INumber totalSwap) {

        // With separateGiftCards, the given totalSwap grows by giftCard plus voucher; otherwise it
        // is written as passed.
        if (separateGiftCards) {
            totalSwap = totalSwap.add(giftCard).add(voucher);
        }
        String result = String.format("%d;%d;%d;%d;%d;%d;%d;%d;%d;%d",
                cash.moveDecimalPoint(2).asInt(),
                transfer.moveDecimalPoint(2).asInt(),
                card.moveDecimalPoint(2).asInt(),
                charge.moveDecimalPoint(2).asInt(),
                currencyRate.moveDecimalPoint(4).asInt(),
                totalSwap.moveDecimalPoint(2).asInt(),
                currencyAmount.moveDecimalPoint(2).asInt(),
                currencyRate.multiply(currencyAmount).moveDecimalPoint(2).asInt(),
                giftCard.moveDecimalPoint(2).asInt(),
                voucher.moveDecimalPoint(2).asInt());
        return result;
    }

    /**
     * Sums Value minus Change for each form in every row. Forms in rows not flagged IsDefault are
     * multiplied by their CurrencyRate; those in IsDefault rows are multiplied by 1. The result is
     * a code of its own, not the input type: cash 0, charge (types 1 and 2) 3, card (type 3) 2,
     * transfer 4, voucher 1, and the type 6 total also 4.
     */
    public static int findDominantPaymentType(ValueList3 currencies) throws DataException {
        INumber cashTotal = TNumbersFactory.ZERO;
        INumber chargeTotal = TNumbersFactory.ZERO;
        INumber cardTotal = TNumbersFactory.ZERO;
        INumber transferTotal = TNumbersFactory.ZERO;
        INumber voucherTotal = TNumbersFactory.ZERO;
        INumber debitCardTotal = TNumbersFactory.ZERO;
        for (int i = 0; i < currencies.size(); i++) {
            INumber rate = TNumbersFactory.ONE;
            FieldAccessor thisCurrency = (FieldAccessor) currencies.getItem(i);
            if (!thisCurrency.getBoolean("IsDefault")) {
                rate = TNumbersFactory.createNumber(thisCurrency.getBigDecimal("CurrencyRate"));
            }
            ValueList3 paymentForms = thisCurrency.getTable("PaymentForms");
            for (int j = 0; j < paymentForms.size(); j++) {
                FieldAccessor thisPaymentForm = (FieldAccessor) paymentForms.getItem(j);
                int type = thisPaymentForm.getInteger("paymentformtype");
                INumber amount = TNumbersFactory.createNumber(thisPaymentForm.getBigDecimal("Value")).subtract(TNumbersFactory.createNumber(thisPaymentForm.getBigDecimal("Change"))).multiply(rate);
                if (type == 0) {
                    cashTotal = cashTotal.add(amount);
                } else if (type == 1) {
                    chargeTotal = chargeTotal.add(amount);
                } else if (type == 2) {
                    chargeTotal = chargeTotal.add(amount);
                } else if (type == 3) {
                    cardTotal = cardTotal.add(amount);
                } else if (type == 4) {
                    transferTotal = transferTotal.add(amount);
                } else if (type == 5) {
                    voucherTotal = voucherTotal.add(amount);
                } else if (type == 6) {
                    debitCardTotal = debitCardTotal.add(amount);
                }
            }
        }
        // Only a strictly larger total takes over, so ties keep the earlier kind in the order
        // cash, charge, card, transfer, voucher, type 6, and all-zero totals give 0. Example: cash
        // 50, card 80 and voucher 80 give 2, because the voucher total is not above the card
        // total.
        int paymentFormType = 0;
        INumber largestTotal = cashTotal;
        if (chargeTotal.compareTo(largestTotal) > 0) {
            largestTotal = chargeTotal;
            paymentFormType = 3;
        }
        if (cardTotal.compareTo(largestTotal) > 0) {
            largestTotal = cardTotal;
            paymentFormType = 2;
        }
        if (transferTotal.compareTo(largestTotal) > 0) {
            largestTotal = transferTotal;
            paymentFormType = 4;
        }
        if (voucherTotal.compareTo(largestTotal) > 0) {
            largestTotal = voucherTotal;
            paymentFormType = 1;
        }
        if (debitCardTotal.compareTo(largestTotal) > 0) {
            largestTotal = debitCardTotal;
            paymentFormType = 4;
        }

        return paymentFormType;
    }
}

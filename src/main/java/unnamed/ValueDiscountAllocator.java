package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Utility class for allocation of value discount.
 */
public class ValueDiscountAllocator {

    /**
     * Returns a map from a zero-based item index to that item's new unit brutto value after the
     * document's value discount is spread across the items.
     */
    public static HashMap allocateValueDiscount(FieldAccessor aSrcStruct, RateSource aSrcType) throws DataException {
        HashMap discounts = new HashMap();

        // Processing continues only when hasField reports true for "ValueDiscount"; otherwise the
        // map comes back empty.
        if(!aSrcStruct.hasField("ValueDiscount")) {
            return discounts;
        }

        //przygotowuję kwotę tego czyli ile rabatu powinno zostać przydzielone
        INumber overallDiscount = TNumbersFactory.createNumber(aSrcStruct.getBigDecimal("ValueDiscount"));;

        if(overallDiscount.isZero()) {
            return discounts;
        }

        ValueList3 items = aSrcStruct.getTable("DocItems");

        //policzmy jaka cześc dokumentu podlega rabatowi a jaka nie
        INumber discountExemptValue = TNumbersFactory.ZERO;
        INumber discountAllowedValue = TNumbersFactory.ZERO;
        for (int i = 0; i < items.size(); ++i) {
            FieldAccessor row = (FieldAccessor)items.getItem(i);

            Integer isReturn = isReturnFlag(row, aSrcType);
            boolean valueDiscountExempt = isValueDiscountExempt(row, aSrcType);
            boolean valueDiscountForbidden = isValueDiscountDisallowed(row, aSrcType);
            INumber rowTotalBrutto = TNumbersFactory.createNumber(row.getBigDecimal("TotalBrutto"));

            // Storno and return items are left out of both totals.
            if((getStornoFlag(row, aSrcType) == 0) && (isReturn == 0))  {
                if (valueDiscountExempt == false) {//pozycje nie podlegające opuście pominiemy je już na tym etapie
                    discountAllowedValue = discountAllowedValue.add(rowTotalBrutto);
                } else if (valueDiscountForbidden) {
                    discountExemptValue = discountExemptValue.add(rowTotalBrutto);
                }
            }
        }

        if(discountAllowedValue.isZero()) {//żadna pozycja nie nadaje się do rabatu kwotowego
            return discounts;
        }

        // The discounted items must stay worth at least 0.01 unless exempt items carry value; in
        // that case they may drop to 0.
        INumber minimumRemainingValue = TNumbersFactory.createNumber("0.01");//1 gr
        if (discountExemptValue.isPositive()) {//jeśli w dokumencie są jakieś pozycje niepodlegajace rabatowi
            minimumRemainingValue = TNumbersFactory.ZERO;//kwotowemu to pozostawiamy '0' i tak rozkażemy go rozłożyc
        }
        //teraz na podstawie kwoty do rozłożenia przeliczamy procent
        INumber targetValue = discountAllowedValue.subtract(overallDiscount);
        if (targetValue.compareTo(minimumRemainingValue) < 0) {//nie chcemy by wartość oryginalnego dokumentu zmiejszyła się za duzo
            targetValue = minimumRemainingValue;//więc ograniczmy minimum wartości dokumentu do '1/0'
        }
        // The discount is turned into a percentage of the discountable value. For example, (100 -
        // 70) * 100 / 100 gives 30.00.
        INumber weightedDiscount = (discountAllowedValue.subtract(targetValue)).multiply(TNumbersFactory.HUNDRED).divideStd(discountAllowedValue, 2);//rabat dzielimy przez WARTOSC POZYCJI

        INumber auxAllocatedValueDiscount = TNumbersFactory.ZERO;
        ArrayList<AllocationItem> allocationItems = new ArrayList<AllocationItem>();

        //rozłóżmy teraz opust na poszczególne pozycje
        for (int i = 0; i < items.size(); ++i) {
            FieldAccessor row = (FieldAccessor)items.getItem(i);

            Integer isReturn = isReturnFlag(row, aSrcType);
            boolean valueDiscountExempt = isValueDiscountExempt(row, aSrcType);

            // Storno items are skipped here, as in the totals loop above.
            if((getStornoFlag(row, aSrcType) == 0) && (isReturn == 0) && (valueDiscountExempt == false)) {
                INumber itemDiscountAuxAllocationBrutto = TNumbersFactory.createNumber(row.getBigDecimal("TotalBrutto"));
                INumber itemDiscountAuxAllocation = DiscountCalculator2.calculateValueDiscount(weightedDiscount, itemDiscountAuxAllocationBrutto , DiscountType3.DISCOUNT_IN_VALUE_1).getDiscount();
                INumber discountItemQuantity = TNumbersFactory.createNumber(row.getBigDecimal("Quantity"));

                //ustalamy nową wartosc jednostkową pozycji
                INumber newUnitValue = itemDiscountAuxAllocation.divideStd(discountItemQuantity, 4);

                auxAllocatedValueDiscount = auxAllocatedValueDiscount.add(itemDiscountAuxAllocation);

                Value2 vatRate = getVatRate(row, aSrcType);

                VatRate5 vatRate1 = VatRateFactory.createRate(vatRate, TNumbersFactory.createNumber(row.getBigDecimal("VatRateValue")), isVatTaxFree(row, aSrcType));
                allocationItems.add(new AllocationItem(i, newUnitValue, discountItemQuantity, vatRate1));
            }
        }
        // Sorting in descending order means the one-cent corrections below reach the highest-value
        // items first.
        Collections.sort(allocationItems, new ReverseBruttoComparator());//malejąco wg wartości jednostkowej

        //dorównujemy grosze z zaokrągleń do wartości docelowej, a potem do podsumowania VAT dokumentu
        balanceToTarget(allocationItems, targetValue);
        try {
            adjustToVatSummary(allocationItems, buildVatSummary(aSrcStruct), targetValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < allocationItems.size(); ++i) {
            discounts.put(new Integer(allocationItems.get(i).getIndex()), allocationItems.get(i).getDiscount());//indeksy pozycji liczone od zera
        }
        return discounts;
    }

    //korygujemy wartości jednostkowe o grosz aż suma pozycji osiągnie wartość docelową
    private static boolean balanceToTarget(ArrayList<AllocationItem> items,  INumber targetValue) {
        INumber discountTotal = TNumbersFactory.ZERO;

        int counterlimit = 0;//zabezpiecenie przed zapętleniem
        for (int i = 0; i < items.size(); ++i) {
            discountTotal = discountTotal.add(items.get(i).getDiscount().multiply(items.get(i).getQuantity()).round(2));
        }

        if(discountTotal.compareTo(targetValue) > 0) {//wysokości rozłozonego rabatu sa WYZSZE
            // Each step is -0.01 of the line total, expressed per unit; for a quantity of 3, that
            // is -0.0033 per unit.
            INumber stepMessedValue = TNumbersFactory.ONE.divideStd(TNumbersFactory.HUNDRED, 2).negate();

            do {
                for (int p = 0; p < items.size(); ++p) {//przesuwamy kolejne pozycje o krok aż rezultat zadowala (czyli jest MNIEJSZY lub ROWNY targetValue)
                    INumber discountAux = items.get(p).getDiscount();
                    INumber auxItemQuantity = items.get(p).getQuantity();

                    // Items with zero quantity cannot take a per-unit step and are skipped.
                    if (!auxItemQuantity.isZero()) {
                        discountAux = discountAux.add(stepMessedValue.divideStd(auxItemQuantity, 4));
                    }

                    items.get(p).discount = discountAux;
                    discountTotal = TNumbersFactory.ZERO;
                    for (int u = 0; u < items.size(); ++u) {
                        discountTotal = discountTotal.add(items.get(u).getDiscount().multiply(items.get(u).getQuantity()).round(2));
                    }
                    if(discountTotal.compareTo(targetValue) <= 0) {
                        break;//rezultat satysfakjonuje uciekamy z petli
                    }
                    //jesli nadal rezultat nie satysfakjonuje to kontynuujemy iterowanie
                }
                if(discountTotal.compareTo(targetValue) <= 0) {
                    return true;
                }
            } while((++counterlimit) <= 1000);
        } else if(discountTotal.compareTo(targetValue) < 0) {//wysokosci rozłozonego rabatu sa NIZSZE
            INumber stepMessedValue = TNumbersFactory.ONE.divideStd(TNumbersFactory.HUNDRED, 2);

            do {
                for (int p = 0; p < items.size(); ++p) {//przesuwamy kolejne pozycje o krok aż rezultat zadowala (czyli jest WIEKSZY lub ROWNY targetValue)
                    INumber discountAux = items.get(p).getDiscount();
                    INumber auxItemQuantity = items.get(p).getQuantity();

                    if (!auxItemQuantity.isZero()) {
                        discountAux = discountAux.add(stepMessedValue.divideStd(auxItemQuantity, 4));
                    }

                    items.get(p).discount = discountAux;
                    discountTotal = TNumbersFactory.ZERO;
                    for (int u = 0; u < items.size(); ++u) {
                        discountTotal = discountTotal.add(items.get(u).getDiscount().multiply(items.get(u).getQuantity()).round(2));
                    }
                    if(discountTotal.compareTo(targetValue) >= 0) {
                        break;//rezultat satysfakjonuje uciekamy z petli
                    }
                    //jesli nadal rezultat nie satysfakjonuje to kontynuujemy iterowanie
                }
                if(discountTotal.compareTo(targetValue) >= 0) {
                    return true;
                }
            } while((++counterlimit) <= 1000);
        }

        if(discountTotal.compareTo(targetValue) == 0) {
            return true;
        }

        return false;
    }

    private static VatRateCalculator buildVatSummary(FieldAccessor aDocStruct) throws VatRateException, DataException {
        VatRateCalculator docEntriesGroupedByVat = VatRateFactory.createPlainCalculator();
        ValueList3 docVat = aDocStruct.getTable("VatRateInfo");
        FieldAccessor rowVatStruct;
        for (int i = 0; i < docVat.size(); ++i) {
            rowVatStruct = (FieldAccessor)docVat.getItem(i);
            try {

                // Each VAT rate's document gross is netto plus vat. Rows that fail to read are
                // skipped without notice.
                docEntriesGroupedByVat.addRate(
                    VatRateFactory.createRate(rowVatStruct.getStruct("VatRate")),
                    TNumbersFactory.createNumber(rowVatStruct.getBigDecimal("Netto")).add(
                    TNumbersFactory.createNumber(rowVatStruct.getBigDecimal("Vat"))));
            } catch (DataException e) {}
        }
        return docEntriesGroupedByVat;
    }

    private static VatRateCalculator buildVatSummaryFromItems(ArrayList<AllocationItem> items) throws VatRateException {
        VatRateCalculator calculator = VatRateFactory.createPlainCalculator();
        for (int i = 0; i < items.size(); ++i) {
            AllocationItem item = items.get(i);
            INumber itemBruttoTotal = item.getDiscount().multiply(item.getQuantity()).round(2);
            calculator.addRate(item.getVatRate(), itemBruttoTotal);
        }
        return calculator;
    }

    //wyrównujemy sumy pozycji w stawkach VAT do podsumowania VAT dokumentu
    private static void adjustToVatSummary (ArrayList<AllocationItem> items, VatRateCalculator vatSummaryInfo, INumber targetValue) throws VatRateException {
        int counterlimit = 0;//zabezpiecenie przed zapętleniem

        do {
            VatRateCalculator vatSummaryCurrent = buildVatSummaryFromItems(items);

            //szukamy stawki z niedoborem i stawki z nadmiarem
            VatRate5 vatLowerGrossVatSummary = null;//stawka, której suma jest niższa niż w dokumencie
            VatRate5 vatHigherGrossVatSummary = null;//stawka, której suma jest wyższa niż w dokumencie
            for (int j = 0; j < vatSummaryCurrent.getCount(); ++j) {
                for (int k = 0; k < vatSummaryInfo.getCount(); ++k) {
                    VatRateAmounts vatCurrentInfo = vatSummaryCurrent.getEntry(j);
                    VatRateAmounts vatDocumentInfo = vatSummaryInfo.getEntry(k);

                    // Each rate is compared against the matching rate in the document summary. The
                    // gross amounts were passed in through addRate, even though getNetAmount is
                    // called here.
                    if(vatCurrentInfo.getRate().compareTo(vatDocumentInfo.getRate()) == 0) {//ta sama stawka VAT
                        if (vatCurrentInfo.getNetAmount().compareTo(vatDocumentInfo.getNetAmount()) < 0) {//bieżąca wartość mniejsza
                            if (vatLowerGrossVatSummary == null) {
                                vatLowerGrossVatSummary = vatCurrentInfo.getRate();
                            }
                        }
                        if (vatCurrentInfo.getNetAmount().compareTo(vatDocumentInfo.getNetAmount()) > 0) {//bieżąca wartość większa
                            if (vatHigherGrossVatSummary == null) {
                                vatHigherGrossVatSummary = vatCurrentInfo.getRate();
                            }
                        }
                    }
                    if((vatLowerGrossVatSummary != null) && (vatHigherGrossVatSummary != null)) {
                        break;//wyskakujemy gdy jest juz zestaw do zastosowania
                    }
                }
                if((vatLowerGrossVatSummary != null) && (vatHigherGrossVatSummary != null)) {
                    break;//wyskakujemy gdy jest juz zestaw do zastosowania
                }
            }

            // Stops when no rate is both under and over, meaning no cent can be moved between two
            // rates.
            if((vatLowerGrossVatSummary == null) || (vatHigherGrossVatSummary == null)) {//brak pary stawek do wyrównania
                break;
            }

            //kursor dla wyrownywania na Vat Higher i Lower
            INumber stepEqualValueUP = TNumbersFactory.ONE.divideStd(TNumbersFactory.HUNDRED, 2);//dla vatLower dodajemy brakujący grosz
            INumber stepEqualValueDOWN = TNumbersFactory.ONE.divideStd(TNumbersFactory.HUNDRED, 2).negate();//dla vatHigher odejmujemy nadmiarowy grosz

            //dodajemy grosz pierwszej pozycji w stawce z niedoborem i odejmujemy pierwszej pozycji w stawce z nadmiarem
            boolean alreadyUPDown = false;
            boolean alreadyUPUped = false;
            for (int i = 0; i < items.size(); ++i) {
                INumber discountAux = items.get(i).getDiscount();
                INumber auxItemQuantity = items.get(i).getQuantity();

                // One cent is moved per pass: it is added to the first item in the short rate and
                // taken from the first item in the excess rate.
                if((!auxItemQuantity.isZero()) && (alreadyUPDown == false) && (vatLowerGrossVatSummary.compareTo(items.get(i).getVatRate()) == 0)) {//vat jest VatLower? a vat w pozycji ten sam
                    discountAux = discountAux.add(stepEqualValueUP.divideStd(auxItemQuantity, 4));
                    items.get(i).discount = discountAux;
                    alreadyUPDown = true;
                } else if((!auxItemQuantity.isZero()) && (alreadyUPUped == false) && (vatHigherGrossVatSummary.compareTo(items.get(i).getVatRate()) == 0)) {//vat jest HigherVat? a vat w pozycji ten sam
                    discountAux = discountAux.add(stepEqualValueDOWN.divideStd(auxItemQuantity, 4));
                    items.get(i).discount = discountAux;
                    alreadyUPUped = true;
                }

                if((alreadyUPDown) && (alreadyUPUped)) {//obie korekty wykonane
                    break;
                }
            }

            //ponownie dorównujemy do wartości docelowej
            balanceToTarget(items, targetValue);
        } while((++counterlimit) <= 1000);
    }

    private static Integer isReturnFlag(FieldAccessor aSrcStruct, RateSource aSrcType) throws DataException {
        if(aSrcType == RateSource.Receipt) {
            return aSrcStruct.getInteger("IsReturn");
        } else if(aSrcType == RateSource.DataExchange_Receipt) {
            // A data-exchange receipt flags returns as a boolean; a refund reverses that meaning,
            // so an item in a refund counts as a return unless it is marked isReturn.
            return (aSrcStruct.getBoolean("isReturn") == true) ? 1 : 0;
        } else if(aSrcType == RateSource.DataExchange_Refund) {
            return (aSrcStruct.getBoolean("isReturn") == true) ? 0 : 1;
        }

        return 0;
    }

    private static boolean isValueDiscountExempt(FieldAccessor aSrcStruct, RateSource aSrcType) throws DataException {
        if(aSrcType == RateSource.Receipt || aSrcType == RateSource.DataExchange_Receipt) {
            Integer productTypeNumber = aSrcStruct.getInteger("ProductType");

            switch (ComponentFactory4.categoryFromCode(productTypeNumber.intValue())) {
                case ARTICLE:
                case FUEL:
                case PREPAID:
                case SERVICE:
                case VIGNETTE:
                    // The item is exempt only when hasField reports true for "AllowValueDiscount"
                    // and the flag reads false.
                    if(aSrcStruct.hasField("AllowValueDiscount") && (aSrcStruct.getBoolean("AllowValueDiscount") == false)) {
                        return true;
                    } else {
                        return false;
                    }
                // Package items are always exempt on receipts. Categories not listed fall through
                // to return false.
                case PACKAGE:
                    return true;
            }
        } else if(aSrcType == RateSource.DataExchange_Refund) {
            // In refunds, product type 1 is always exempt.
            if(aSrcStruct.getInteger("ProductType") == 1) {
                return true;
            } else if(aSrcStruct.hasField("AllowValueDiscount") && (aSrcStruct.getBoolean("AllowValueDiscount") == false)) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    private static boolean isValueDiscountDisallowed(FieldAccessor aSrcStruct, RateSource aSrcType) throws DataException {
        if((aSrcType == RateSource.Receipt) || (aSrcType == RateSource.DataExchange_Receipt) || (aSrcType == RateSource.DataExchange_Refund)) {
            if(aSrcStruct.hasField("AllowValueDiscount") && (aSrcStruct.getBoolean("AllowValueDiscount") == false)) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    private static Integer getStornoFlag(FieldAccessor aSrcStruct, RateSource aSrcType) throws DataException {
       if(aSrcType == RateSource.Receipt) {
           return aSrcStruct.getInteger("Storno");
       }

       return 0;
    }

    private static Value2 getVatRate(FieldAccessor aSrcStruct, RateSource aSrcType) throws DataException {
        if(aSrcType == RateSource.Receipt) {
            return aSrcStruct.getValue("VatRateId");
        }

        // Non-receipt sources identify the VAT rate by its external string id instead of a stored
        // id value.
        UdrIdFactory IdFactory = UdrIdFactoryProvider.create();
        return IdFactory.stringId(aSrcStruct.getString("VatRateExtId"));
    }

    private static boolean isVatTaxFree(FieldAccessor aSrcStruct, RateSource aSrcType) throws DataException {
        if(aSrcType == RateSource.Receipt) {
            return aSrcStruct.getInteger("VatRateTaxFree").intValue() != 0;
        }

        return aSrcStruct.getBoolean("VatRateTaxFree");
    }

}

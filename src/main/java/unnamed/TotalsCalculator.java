/*
 * Sums a document's line amounts per VAT rate and derives its net and VAT totals. calculate resets
 * every field, then asks ItemPriceCalculator for three net/VAT pairs for each DocumentWithLines
 * element, using the main, header and simple price bases from DocumentSettings. It groups the
 * pairs by rate into RozbicieDokRecord maps: one for all elements, one for split-payment elements
 * and one for position type 2. A second pass per rate may recompute VAT from the rate and adds the
 * results to the totals. The getters only read what the last calculate left, so calculate must run
 * first, since before it every INumber getter returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Sumy wartości dokumentu w rozbiciu na stawki VAT
 */
public class TotalsCalculator {

    /**
     * Each ...Gross field accumulates VAT amounts, paired with the net in its matching ...Net
     * field.
     */
    private INumber totalNet;
    private INumber totalGross;
    private INumber secondaryNet;
    private INumber secondaryGross;
    private INumber itemsNet;
    private INumber itemsGross;
    private INumber filteredNet;
    private INumber filteredGross;
    /**
     * totalTaxBase and totalVat hold header-basis sums, always rounded to 2 places whatever the
     * document precision.
     */
    private INumber totalTaxBase;
    private INumber totalVat;
    /**
     * secondaryVat receives the secondary header net, and secondaryAmount receives the secondary
     * header VAT.
     */
    private INumber secondaryVat;
    private INumber secondaryAmount;
    /**
     * These are filled only for split-payment documents and otherwise stay zero after calculate.
     */
    private INumber reserveNet;
    private INumber reserveGross;
    /**
     * Holds the corrected per-rate records in HashMap iteration order, which is unspecified. Each
     * calculate replaces the list rather than clearing it, so a list returned earlier keeps its
     * old records.
     */
    private ArrayList entries = new ArrayList();

    /**
     * Runs first in calculate so that repeated runs start from zero instead of adding onto the
     * previous document.
     */
    private void resetTotals() {
        totalNet = TNumbersFactory.ZERO;
        totalGross = TNumbersFactory.ZERO;
        secondaryNet = TNumbersFactory.ZERO;
        secondaryGross = TNumbersFactory.ZERO;
        totalTaxBase = TNumbersFactory.ZERO;
        totalVat = TNumbersFactory.ZERO;
        secondaryVat = TNumbersFactory.ZERO;
        secondaryAmount = TNumbersFactory.ZERO;
        itemsNet = TNumbersFactory.ZERO;
        itemsGross = TNumbersFactory.ZERO;
        filteredNet = TNumbersFactory.ZERO;
        filteredGross = TNumbersFactory.ZERO;
        reserveNet = TNumbersFactory.ZERO;
        reserveGross = TNumbersFactory.ZERO;
        entries = new ArrayList();
    }

    /**
     * lines must hold DocumentWithLines elements, because the raw list is cast and any other
     * element throws ClassCastException in the loop. An empty list leaves every total at zero and
     * entries empty.
     */
    public void calculate(ArrayList lines, DocumentSettings settings) {
        this.resetTotals();

        // Each map is keyed by the line's rate (Stawka), so lines that share a rate accumulate
        // into one RozbicieDokRecord.
        HashMap totalBreakdowns = new HashMap();
        HashMap secondaryBreakdowns = new HashMap();
        HashMap reserveBreakdowns = new HashMap();

        PriceBasis mainVal = settings.buildMainValuation();
        PriceBasis headerVal = settings.buildHeaderValuation();
        PriceBasis simpleVal = settings.buildSimpleValuation();

        int precision = settings.getPrecision();
        // DocumentSettings turns rounding off only for corrections, so this value matches
        // precision: 2 for ordinary documents and 6 for corrections.
        int itemPrecision = settings.getRoundAmounts() ? 2 : 6;

        for (DocumentWithLines documentAndLines: (ArrayList<DocumentWithLines>) lines) {
            Category2 document = documentAndLines.document; 
            // The main and header pairs are always requested with rounding on. Only the simple
            // pair follows the document's rounding setting.
            NumberPair2 numbers = ItemPriceCalculator.computeLineAmounts(document, settings.getDocumentKind(), mainVal, settings.getNetLevel(), true);
            NumberPair2 headerNumbers = ItemPriceCalculator.computeLineAmounts(document, settings.getDocumentKind(), headerVal, settings.getDetailLevel(), true);
            NumberPair2 simpleNumbers = null;

            // For a correction whose record already stores both Netto and Podatek, those stored
            // values become the simple pair. If either is null, the amounts are computed like any
            // other.
            if (settings.getCorrection() && document.getNetto() != null && document.getPodatek() != null) {
                simpleNumbers = new NumberPair2(document.getNetto(), document.getPodatek());
            } else {
                simpleNumbers = ItemPriceCalculator.computeLineAmounts(document, settings.getDocumentKind(), simpleVal, settings.getMagazineLevel(), settings.getRoundAmounts());
            }

            if (totalBreakdowns.containsKey(document.getStawka())) {
                RozbicieDokRecord breakdown = (RozbicieDokRecord) totalBreakdowns.get(document.getStawka());
                // Each addition is rounded immediately, so rounding happens per line. With
                // precision 2, nets 10.004 and 5.003 give 10.00 and then 15.00, where a single
                // rounding of 15.007 would give 15.01.
                breakdown.setNetto(breakdown.getNetto().add(numbers.getNet()).round(precision));
                breakdown.setPodatek(breakdown.getPodatek().add(numbers.getVat()).round(precision));
                breakdown.setNettoDet(breakdown.getNettoDet().add(headerNumbers.getNet()).round(precision));
                breakdown.setPodatekDet(breakdown.getPodatekDet().add(headerNumbers.getVat()).round(precision));
            } else {
                RozbicieDokRecord breakdown = new RozbicieDokRecord();
                breakdown.setStawka(document.getStawka());
                breakdown.setNetto(numbers.getNet().round(precision));
                breakdown.setPodatek(numbers.getVat().round(precision));
                breakdown.setNettoDet(headerNumbers.getNet().round(precision));
                breakdown.setPodatekDet(headerNumbers.getVat().round(precision));
                totalBreakdowns.put(document.getStawka(), breakdown);
            }

            // Only split-payment documents whose text lines include one with Znaczenie 46 feed the
            // reserve map. They receive the same main and header amounts, by rate, as the totals
            // map.
            if (settings.getSplitPayment() && documentAndLines.containsLineOfType(46)) {
                if (reserveBreakdowns.containsKey(document.getStawka())) {
                    RozbicieDokRecord breakdown = (RozbicieDokRecord) reserveBreakdowns.get(document.getStawka());
                    breakdown.setNetto(breakdown.getNetto().add(numbers.getNet()).round(precision));
                    breakdown.setPodatek(breakdown.getPodatek().add(numbers.getVat()).round(precision));
                    breakdown.setNettoDet(breakdown.getNettoDet().add(headerNumbers.getNet()).round(precision));
                    breakdown.setPodatekDet(breakdown.getPodatekDet().add(headerNumbers.getVat()).round(precision));
                } else {
                    RozbicieDokRecord breakdown = new RozbicieDokRecord();
                    breakdown.setStawka(document.getStawka());
                    breakdown.setNetto(numbers.getNet().round(precision));
                    breakdown.setPodatek(numbers.getVat().round(precision));
                    breakdown.setNettoDet(headerNumbers.getNet().round(precision));
                    breakdown.setPodatekDet(headerNumbers.getVat().round(precision));
                    reserveBreakdowns.put(document.getStawka(), breakdown);
                }
            }

            // The items sums take every element's simple pair and round to itemPrecision.
            itemsGross = itemsGross.add(simpleNumbers.getVat()).round(itemPrecision);
            itemsNet = itemsNet.add(simpleNumbers.getNet()).round(itemPrecision);

            // Position type 2 records also feed the filtered sums and the secondary per-rate map.
            if (document.getTypPoz() == 2) {
                filteredGross = filteredGross.add(simpleNumbers.getVat()).round(itemPrecision);
                filteredNet = filteredNet.add(simpleNumbers.getNet()).round(itemPrecision);
                if (secondaryBreakdowns.containsKey(document.getStawka())) {
                    RozbicieDokRecord breakdown = (RozbicieDokRecord) secondaryBreakdowns.get(document.getStawka());
                    breakdown.setNetto(breakdown.getNetto().add(numbers.getNet().round(precision)));
                    breakdown.setPodatek(breakdown.getPodatek().add(numbers.getVat()).round(precision));
                    breakdown.setNettoDet(breakdown.getNettoDet().add(headerNumbers.getNet()).round(precision));
                    breakdown.setPodatekDet(breakdown.getPodatekDet().add(headerNumbers.getVat()).round(precision));
                    // Once this rate's record exists and has been updated, the loop skips creating
                    // a new one.
                    continue;
                }
                RozbicieDokRecord breakdown = new RozbicieDokRecord();
                breakdown.setStawka(document.getStawka());
                breakdown.setNetto(numbers.getNet().round(precision));
                breakdown.setPodatek(numbers.getVat().round(precision));
                breakdown.setNettoDet(headerNumbers.getNet().round(precision));
                breakdown.setPodatekDet(headerNumbers.getVat().round(precision));
                secondaryBreakdowns.put(document.getStawka(), breakdown);
            }
        }

        // For corrections the items and filtered sums were kept at 6 places; here they are cut to
        // 4, so 12.345678 becomes 12.3457.
        if (!settings.getRoundAmounts()) {
            itemsGross = itemsGross.round(4);
            itemsNet = itemsNet.round(4);
            filteredGross = filteredGross.round(4);
            filteredNet = filteredNet.round(4);
        }

        // affectsValue is always true in DocumentSettings, so the header rule depends only on the
        // header basis.
        boolean taxable = settings.getTaxable();
        boolean affectsValue = settings.getAffectsValue();

        // This is the second pass over each rate. The values are rounded again and VAT may be
        // recomputed from the rate. The record is then overwritten with the result before it goes
        // into entries.
        for (Map.Entry entry: (Set<Map.Entry>) totalBreakdowns.entrySet()) {
            RozbicieDokRecord breakdown = (RozbicieDokRecord) entry.getValue();
            int ratePercent = breakdown.getStawka();

            INumber correctedUncontrolledNet = TNumbersFactory.ZERO;
            INumber correctedUncontrolledVat = TNumbersFactory.ZERO;
            INumber correctedHeaderNet = TNumbersFactory.ZERO;
            INumber correctedHeaderVat = TNumbersFactory.ZERO;
            // Main values round to precision, while header detail values always round to 2 places.
            INumber correctedNet = breakdown.getNetto().round(precision);
            INumber correctedVat = breakdown.getPodatek().round(precision);
            INumber correctedHeaderDetailNet = breakdown.getNettoDet().round(2);
            INumber correctedHeaderDetailVat = breakdown.getPodatekDet().round(2);

            // On a net-value basis the summed net is kept. The VAT is replaced by
            // ItemPriceCalculator.vatAmount, computed from the rate and that net.
            if (taxable && mainVal == PriceBasis.jlpOdWartosciNetto) {
                correctedUncontrolledVat = ItemPriceCalculator.vatAmount(TNumbersFactory.createNumber(ratePercent), correctedNet).round(precision);
                correctedUncontrolledNet = correctedNet;
            } else if (taxable && mainVal == PriceBasis.jlpOdWartosciBrutto) {
                correctedUncontrolledVat = ItemPriceCalculator.removeVat(TNumbersFactory.createNumber(ratePercent), correctedNet.add(correctedVat)).round(precision);
                correctedUncontrolledNet = correctedNet.add(correctedVat).subtract(correctedUncontrolledVat);
            } else {
                correctedUncontrolledNet = correctedNet;
                correctedUncontrolledVat = correctedVat;
            }

            // Header amounts follow the same net-basis or gross-basis rule with the header basis,
            // rounded to 2 places.
            if (affectsValue && headerVal == PriceBasis.jlpOdWartosciNetto) {
                correctedHeaderVat = ItemPriceCalculator.vatAmount(TNumbersFactory.createNumber(ratePercent), correctedHeaderDetailNet).round(2);
                correctedHeaderNet = correctedHeaderDetailNet;
            } else if (affectsValue && headerVal == PriceBasis.jlpOdWartosciBrutto) {
                correctedHeaderVat = ItemPriceCalculator.removeVat(TNumbersFactory.createNumber(ratePercent), correctedHeaderDetailNet.add(correctedHeaderDetailVat)).round(2);
                correctedHeaderNet = correctedHeaderDetailNet.add(correctedHeaderDetailVat).subtract(correctedHeaderVat);
            } else {
                correctedHeaderNet = correctedHeaderDetailNet;
                correctedHeaderVat = correctedHeaderDetailVat;
            }

            // The totals are rounded after each rate is added, so a correction keeps six decimals
            // here.
            totalNet = totalNet.add(correctedUncontrolledNet).round(precision);
            totalGross = totalGross.add(correctedUncontrolledVat).round(precision);
            totalTaxBase = totalTaxBase.add(correctedHeaderNet).round(2);
            totalVat = totalVat.add(correctedHeaderVat).round(2);
            // The map record is overwritten in place, so entries holds the corrected figures
            // rather than the raw sums.
            breakdown.setNetto(correctedUncontrolledNet);
            breakdown.setPodatek(correctedUncontrolledVat);
            breakdown.setNettoDet(correctedHeaderNet);
            breakdown.setPodatekDet(correctedHeaderVat);
            entries.add(breakdown);
        }

        // The reserve pass applies only the main-basis rule and keeps no header sums.
        // reserveBreakdowns is empty unless split payment is on.
        if (settings.getSplitPayment()) {
            for (Map.Entry rozbicie: (Set<Map.Entry>) reserveBreakdowns.entrySet()) {
                RozbicieDokRecord breakdown = (RozbicieDokRecord) rozbicie.getValue();
                int ratePercent = breakdown.getStawka();

                INumber correctedUncontrolledNet = TNumbersFactory.ZERO;
                INumber correctedUncontrolledVat = TNumbersFactory.ZERO;
                INumber correctedNet = breakdown.getNetto().round(precision);
                INumber correctedVat = breakdown.getPodatek().round(precision);

                if (taxable && mainVal == PriceBasis.jlpOdWartosciNetto) {
                    correctedUncontrolledVat = ItemPriceCalculator.vatAmount(TNumbersFactory.createNumber(ratePercent), correctedNet).round(precision);
                    correctedUncontrolledNet = correctedNet;
                } else if (taxable && mainVal == PriceBasis.jlpOdWartosciBrutto) {
                    correctedUncontrolledVat = ItemPriceCalculator.removeVat(TNumbersFactory.createNumber(ratePercent), correctedNet.add(correctedVat)).round(precision);
                    correctedUncontrolledNet = correctedNet.add(correctedVat).subtract(correctedUncontrolledVat);
                } else {
                    correctedUncontrolledNet = correctedNet;
                    correctedUncontrolledVat = correctedVat;
                }

                reserveNet = reserveNet.add(correctedUncontrolledNet).round(precision);
                reserveGross = reserveGross.add(correctedUncontrolledVat).round(precision);
            }
        }

        // Secondary sums go through the same per-rate recomputation, but these records are never
        // added to entries.
        for (Map.Entry entry: (Set<Map.Entry>) secondaryBreakdowns.entrySet()) {
            RozbicieDokRecord breakdown = (RozbicieDokRecord) entry.getValue();
            int ratePercent = breakdown.getStawka();

            INumber correctedUncontrolledNet = TNumbersFactory.ZERO;
            INumber correctedUncontrolledVat = TNumbersFactory.ZERO;
            INumber correctedHeaderNet = TNumbersFactory.ZERO;
            INumber correctedHeaderVat = TNumbersFactory.ZERO;
            INumber correctedNet = breakdown.getNetto().round(precision);
            INumber correctedVat = breakdown.getPodatek().round(precision);
            INumber correctedHeaderDetailNet = breakdown.getNettoDet().round(2);
            INumber correctedHeaderDetailVat = breakdown.getPodatekDet().round(2);

            if (taxable && headerVal == PriceBasis.jlpOdWartosciNetto) {
                correctedUncontrolledVat = ItemPriceCalculator.vatAmount(TNumbersFactory.createNumber(ratePercent), correctedNet).round(precision);
                correctedUncontrolledNet = correctedNet;
            } else if (taxable && headerVal == PriceBasis.jlpOdWartosciBrutto) {
                correctedUncontrolledVat = ItemPriceCalculator.removeVat(TNumbersFactory.createNumber(ratePercent), correctedNet.add(correctedVat)).round(precision);
                correctedUncontrolledNet = correctedNet.add(correctedVat).subtract(correctedUncontrolledVat);
            } else {
                correctedUncontrolledNet = correctedNet;
                correctedUncontrolledVat = correctedVat;
            }

            if (affectsValue && headerVal == PriceBasis.jlpOdWartosciNetto) {
                correctedHeaderVat = ItemPriceCalculator.vatAmount(TNumbersFactory.createNumber(ratePercent), correctedHeaderDetailNet).round(2);
                correctedHeaderNet = correctedHeaderDetailNet;
            } else if (affectsValue && headerVal == PriceBasis.jlpOdWartosciBrutto) {
                correctedHeaderVat = ItemPriceCalculator.removeVat(TNumbersFactory.createNumber(ratePercent), correctedHeaderDetailNet.add(correctedHeaderDetailVat)).round(2);
                correctedHeaderNet = correctedHeaderDetailNet.add(correctedHeaderDetailVat).subtract(correctedHeaderVat);
            } else {
                correctedHeaderNet = correctedHeaderDetailNet;
                correctedHeaderVat = correctedHeaderDetailVat;
            }

            // secondaryNet and secondaryGross take the corrected net and VAT at precision, while
            // secondaryVat and secondaryAmount take the header net and VAT at 2 places.
            secondaryNet = secondaryNet.add(correctedUncontrolledNet).round(precision);
            secondaryGross = secondaryGross.add(correctedUncontrolledVat).round(precision);
            secondaryVat = secondaryVat.add(correctedHeaderNet).round(2);
            secondaryAmount = secondaryAmount.add(correctedHeaderVat).round(2);
        }
    }

    /**
     * The corrected main-basis net, summed over all rates.
     */
    public INumber getTotalNet() {
        return totalNet;
    }

    /**
     * The corrected VAT summed at precision, which does not include the net.
     */
    public INumber getTotalGross() {
        return totalGross;
    }

    /**
     * The header-basis net summed over all rates at 2 places.
     */
    public INumber getTotalTaxBase() {
        return totalTaxBase;
    }

    /**
     * The header-basis VAT summed over all rates at 2 places.
     */
    public INumber getTotalVat() {
        return totalVat;
    }

    public INumber getSecondaryNet() {
        return secondaryNet;
    }

    public INumber getSecondaryGross() {
        return secondaryGross;
    }

    public INumber getSecondaryVat() {
        return secondaryVat;
    }

    public INumber getSecondaryAmount() {
        return secondaryAmount;
    }

    /**
     * The sum of every element's simple net, unaffected by the per-rate VAT recomputation.
     */
    public INumber getItemsNet() {
        return itemsNet;
    }

    /**
     * The sum of every element's simple VAT.
     */
    public INumber getItemsGross() {
        return itemsGross;
    }

    /**
     * Built like the items sums, but only from position type 2 records.
     */
    public INumber getFilteredNet() {
        return filteredNet;
    }

    public INumber getFilteredGross() {
        return filteredGross;
    }

    /**
     * Zero unless the document uses split payment.
     */
    public INumber getReserveNet() {
        return reserveNet;
    }

    public INumber getReserveGross() {
        return reserveGross;
    }

    /**
     * Returns the list itself rather than a copy, and it stays valid until the next calculate
     * replaces it.
     */
    public ArrayList getEntries() {
        return entries;
    }
}

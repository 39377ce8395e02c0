/*
 * Derives, once in the constructor, how a deposit document is valued: whether it affects stock,
 * payment and cost, whether it is taxed or paid by split payment, its decimal precision and its
 * three valuation levels. The stock, payment, cost and price flags feed PriceBasisResolver through
 * the three build methods. The getters hand precision, rounding and levels to TotalsCalculator. No
 * field changes after construction.
 */
package unnamed;

/**
 * Ustawienia wyliczania wartości dokumentu
 *
 */
public class DocumentSettings {

    /**
     * Every branch of the constructor's first switch sets the stock, payment and cost flags, and
     * the build methods combine them into price bases.
     */
    private boolean affectsStock = false;
    private boolean affectsPayment = false;
    private boolean affectsCost = false;
    /**
     * This field is never reassigned after initialization, so getAffectsValue always returns true.
     */
    private boolean affectsValue = true;
    private boolean taxable = false;
    private boolean splitPayment = false;
    private boolean correction = false;
    private boolean cashRegister = false;
    private boolean posted = false;
    private int precision = 0;
    private int documentKind = 0;
    private boolean roundAmounts = true;
    /**
     * The base, detail and magazine levels select which line amounts TotalsCalculator asks
     * ItemPriceCalculator for. Only kind 16 switches all three to their Plus variants.
     */
    private ValuationLevel netLevel = ValuationLevel.klpPodst;
    private ValuationLevel detailLevel = ValuationLevel.klpDet;
    private ValuationLevel magazineLevel = ValuationLevel.klpMag;

    public DocumentSettings(DepositDocument document, boolean correctionFlag) {
        correction = correctionFlag;
        documentKind = document.getTypDok();
        // Each price flag is true only when its document field equals exactly 1. Any other value
        // counts as false.
        cashRegister = document.getCenySpBrutto() == 1;
        posted = document.getCenyZakBrutto() == 1;

        // Corrections keep unrounded amounts at six decimals, so getFormat yields 0.000000.
        // Ordinary documents keep two decimals, and rounding stays on.
        if (correctionFlag) {
            roundAmounts = false;
        }
        precision = correctionFlag ? 6 : 2;
        // Each document kind gets its stock, payment and cost flags here. Kinds not listed fall to
        // the default, which affects stock and payment but not cost.
        switch (document.getTypDok()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 26:
            case 50:
                affectsCost = false;
                affectsStock = true;
                // Payment is affected only when Opcja3 is nonzero.
                affectsPayment = document.getOpcja3() != 0;
                break;
            // These kinds affect cost, stock and payment unconditionally.
            case 5:
            case 8:
            case 24:
            case 33:
            case 49:
                affectsCost = true;
                affectsStock = true;
                affectsPayment = true;
                break;
            // Payment form 0 makes the document affect both cost and payment. Any other form
            // affects payment only when Opcja3 is zero, the reverse of the rule for kinds 1 to 4.
            case 6:
            case 7:
            case 80:
                affectsStock = true;
                affectsCost = document.getFormaPlat() == 0;
                if (affectsCost) {
                    affectsPayment = true;
                } else {
                    affectsPayment = false || document.getOpcja3() == 0;
                }
                break;
            // Kind 16 affects cost alone and values lines at the Plus levels.
            case 16:
                affectsCost = true;
                affectsStock = false;
                affectsPayment = false;
                netLevel = ValuationLevel.klpPodstPlus;
                detailLevel = ValuationLevel.klpDetPlus;
                magazineLevel = ValuationLevel.klpMagPlus;
                break;
            default:
                affectsCost = false;
                affectsStock = true;
                affectsPayment = true;
                break;
        }
        // Kinds 2, 3, 4, 26 and 50 are taxed only when Opcja1 is zero. Kind 1 and every other kind
        // are always taxed.
        switch (document.getTypDok()) {
            case 2:
            case 3:
            case 4:
            case 26:
            case 50:
                taxable = !hasSpecialFlag(document);
                break;
            default:
                taxable = true;
        }

        // Only kind 33 can use split payment, and only when its payment form equals the
        // split-payment response code. In every other case the flag stays false.
        if (document.getTypDok() == 33) {
            if (document.getFormaPlat() == ResponseType.rspPodzielnaPlatnosc.getCode()) {
                splitPayment = true;
            }
        }
    }

    private boolean hasSpecialFlag(DepositDocument document) {
        return document.getOpcja1() != 0;
    }

    public boolean getAffectsValue() {
        return affectsValue;
    }

    public boolean getTaxable() {
        return taxable;
    }

    public boolean getSplitPayment() {
        return splitPayment;
    }

    public boolean getRoundAmounts() {
        return roundAmounts;
    }

    /**
     * Document kind (TypDok) handed to ItemPriceCalculator, which values lines of some kinds from
     * the line value.
     */
    public int getDocumentKind() {
        return documentKind;
    }

    public int getPrecision() {
        return precision;
    }

    /** Number pattern (DecimalFormat) with as many decimals as the precision, e.g. 0.00 for 2. */
    public String getFormat() {
        StringBuilder pattern = new StringBuilder("0");
        if (precision > 0) {
            pattern.append('.');
            for (int i = 0; i < precision; i++) {
                pattern.append('0');
            }
        }
        return pattern.toString();
    }

    public boolean getCorrection() {
        return correction;
    }

    /**
     * The main basis combines all five flags. TotalsCalculator uses it for the per-rate amounts
     * and to choose how VAT is recomputed.
     */
    public PriceBasis buildMainValuation() {
        return PriceBasisResolver.resolvePriceBasis(cashRegister, posted, affectsStock, affectsPayment, affectsCost);
    }

    /**
     * The header basis depends only on cashRegister and affectsPayment. It drives the header sums,
     * which are kept at 2 places.
     */
    public PriceBasis buildHeaderValuation() {
        return PriceBasisResolver.resolvePriceBasis(cashRegister, affectsPayment);
    }

    /**
     * The simple basis depends only on affectsStock and values the items sums.
     */
    public PriceBasis buildSimpleValuation() {
        return PriceBasisResolver.resolvePriceBasis(affectsStock);
    }

    public ValuationLevel getNetLevel() {
        return netLevel;
    }

    public ValuationLevel getDetailLevel() {
        return detailLevel;
    }

    public ValuationLevel getMagazineLevel() {
        return magazineLevel;
    }

}

/*
 * Accumulates document lines into per-rate VAT totals and running warehouse totals. Each addLine
 * call adds the line's CenaMag value and its tax to the shared totals record. It then computes net
 * and tax for both the CenaPoRab and CenaDet prices, using a rounding scheme chosen by
 * productVatOption and lineDiscount, and adds them to one RozbicieDokRecord per getStawka value.
 * totals must be assigned before the first addLine, and getRateTotals can be called at any point
 * to read the records built so far.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.Category2;
import unnamed.DepositDocument;
import unnamed.RozbicieDokRecord;

public class VatSummary {
    /**
     * Running document totals; addLine only adds to its NettoMag and PodatekMag, so both must
     * already hold starting values before the first line.
     */
    public DepositDocument totals;
    public int mode;
    /**
     * One RozbicieDokRecord per distinct getStawka value, keyed by the boxed int; lines with a
     * zero or negative stawka also get a record under their own key, with zero tax.
     */
    private HashMap rateTotals = new HashMap();

    /**
     * Copies the records into a new array in HashMap iteration order, which need not match the
     * order lines were added; the elements are the same records that later addLine calls keep
     * updating.
     */
    public RozbicieDokRecord[] getRateTotals() {
        RozbicieDokRecord[] taxRateSummary = new RozbicieDokRecord[rateTotals.size()];
        int count = 0;
        Iterator iter = rateTotals.values().iterator();
        while (iter.hasNext()) {
            taxRateSummary[count++] = (RozbicieDokRecord)iter.next();
        }
        return taxRateSummary;
    }

    /**
     * productVatOption and lineDiscount choose among four rounding schemes; a getStawka of zero or
     * below skips them all and adds only net values.
     */
    public void addLine(Category2 line, int productVatOption, int lineDiscount) {
        INumber netAmount, vatAmount, grossAmount, factor, invFactor, netDet, vatDet;
        // The CenaMag value is kept to four decimals, unlike the two-decimal sales values below.
        grossAmount = line.getCenaMag().multiply(line.netQuantity()).round(4);
        INumber grossDiscAmount = TNumbersFactory.ZERO;
        if (line.getStawka() > 0) {
        	grossDiscAmount = TNumbersFactory.createNumber(line.getStawka()).moveDecimalPoint(-4).multiply(line.getCenaMag()).round(4).multiply(line.netQuantity()).round(4);
        }
        totals.setNettoMag(totals.getNettoMag().add(grossAmount));
        totals.setPodatekMag(totals.getPodatekMag().add(grossDiscAmount));

        // Defaults for a line without a positive stawka: net from prices rounded to two decimals,
        // and zero tax.
        netDet = line.getCenaDet().round(2).multiply(line.netQuantity()).round(2);
        vatDet = TNumbersFactory.ZERO;
        netAmount = line.getCenaPoRab().round(2).multiply(line.netQuantity()).round(2);
        vatAmount = TNumbersFactory.ZERO;
        if (line.getStawka() > 0) {
        	// factor = rate moved by four decimal places, invFactor = 1 + factor
        	factor = TNumbersFactory.createNumber(line.getStawka()).moveDecimalPoint(-4);
        	invFactor = TNumbersFactory.createNumber(line.getStawka()).moveDecimalPoint(-4).add(TNumbersFactory.ONE);
        	// Option 0 computes tax on the unit price and then multiplies by quantity; with no
        	// lineDiscount, a CenaPoRab of 10.00 at factor 0.23 and quantity 3 gives 2.30 per
        	// unit, tax 6.90 and net 30.00.
        	if (productVatOption == 0) {
        		if (lineDiscount == 0) {
        			vatDet = factor.multiply(line.getCenaDet().round(2)).round(2).multiply(line.netQuantity()).round(2);
        			vatAmount = factor.multiply(line.getCenaPoRab().round(2)).round(2).multiply(line.netQuantity()).round(2);
        		} else {
        			// With lineDiscount the net price is first made into a two-decimal gross price
        			// and the tax is taken back out of it, so net plus tax equals the rounded
        			// gross total: 10.00 becomes 12.30, unit tax 0.23 * 12.30 / 1.23 = 2.30, and
        			// for quantity 3 net is 36.90 - 6.90 = 30.00.
        			INumber grossPriceDet = invFactor.multiply(line.getCenaDet()).round(2);
        			vatDet = factor.multiply(grossPriceDet).divideStd(invFactor, 2).multiply(line.netQuantity()).round(2);
        			INumber grossPrice = invFactor.multiply(line.getCenaPoRab()).round(2);
        			vatAmount = factor.multiply(grossPrice).divideStd(invFactor, 2).multiply(line.netQuantity()).round(2);
        			INumber grossAmountDet = grossPriceDet.multiply(line.netQuantity()).round(2);
        			netAmount = grossPrice.multiply(line.netQuantity()).round(2).subtract(vatAmount);
        			netDet = grossAmountDet.subtract(vatDet);
        		}
        	} else if (lineDiscount == 0) {
        		// Any other productVatOption applies the rate to the rounded line total rather
        		// than the unit price, so tax is rounded once per line: 30.00 * 0.23 = 6.90.
        		vatDet = factor.multiply(line.getCenaDet().round(2).multiply(line.netQuantity()).round(2)).round(2);
        		vatAmount = factor.multiply(line.getCenaPoRab().round(2).multiply(line.netQuantity()).round(2)).round(2);
        	} else {
        		// Same gross-based split as the per-unit branch, but on the whole line's rounded
        		// gross total.
        		INumber grossAmountDet = invFactor.multiply(line.getCenaDet()).round(2).multiply(line.netQuantity()).round(2);
        		vatDet = factor.multiply(grossAmountDet).divideStd(invFactor, 2);
        		INumber lineGross = invFactor.multiply(line.getCenaPoRab()).round(2).multiply(line.netQuantity()).round(2);
        		vatAmount = factor.multiply(lineGross).divideStd(invFactor, 2);
        		netAmount = lineGross.subtract(vatAmount);
        		netDet = grossAmountDet.subtract(vatDet);
        	}
        }

        // The first line with a given stawka creates a zeroed record; later lines add to it.
        RozbicieDokRecord summary = (RozbicieDokRecord)rateTotals.get(line.getStawka());
        if (summary == null) {
            summary = new RozbicieDokRecord();
            summary.setStawka(line.getStawka());
            summary.setNetto(TNumbersFactory.ZERO);
            summary.setNettoDet(TNumbersFactory.ZERO);
            summary.setPodatek(TNumbersFactory.ZERO);
            summary.setPodatekDet(TNumbersFactory.ZERO);
            rateTotals.put(line.getStawka(), summary);
        }
        summary.setNetto(summary.getNetto().add(netAmount));
        summary.setPodatek(summary.getPodatek().add(vatAmount));
        summary.setNettoDet(summary.getNettoDet().add(netDet));
        summary.setPodatekDet(summary.getPodatekDet().add(vatDet));
        // Only option 1 re-splits; other non-zero options keep the summed per-line values. Tax is
        // recomputed from the accumulated gross of the rate, e.g. two lines of gross 1.23 at
        // factor 0.23 give gross 2.46, tax 0.23 * 2.46 / 1.23 = 0.46 and net 2.00.
        if (productVatOption == 1 && line.getStawka() > 0) {
            // split the accumulated gross values of this rate again into net and tax
            factor = TNumbersFactory.createNumber(line.getStawka()).moveDecimalPoint(-4);
            invFactor = TNumbersFactory.createNumber(line.getStawka()).moveDecimalPoint(-4).add(TNumbersFactory.ONE);
            grossAmount = summary.getNetto().add(summary.getPodatek());
            grossDiscAmount = summary.getNettoDet().add(summary.getPodatekDet());

            vatDet = factor.multiply(grossDiscAmount).divideStd(invFactor, 2);
            vatAmount = factor.multiply(grossAmount).divideStd(invFactor, 2);

            summary.setNetto(grossAmount.subtract(vatAmount));
            summary.setPodatek(vatAmount);
            summary.setNettoDet(grossDiscAmount.subtract(vatDet));
            summary.setPodatekDet(vatDet);
        }
    }


}

/*
 * Per-VAT-rate running totals from saveCorrection: document net and tax, and cost net and tax.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.Value2;

class VatRateSummary
{
    Value2 vatRateId;
    INumber nettoTotal;
    INumber podatekTotal;
    INumber nettoDetTotal;
    INumber podatekDetTotal;
}

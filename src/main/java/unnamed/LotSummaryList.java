/*
 * Collects LotSummary objects so that each lotSource appears once; a repeated lotSource is folded
 * into the first entry that has it.
 */
package unnamed;

import java.util.ArrayList;

class LotSummaryList
{
    ArrayList summaries;
    final InvoiceFormData context;

    LotSummaryList(InvoiceFormData formData)
    {
        this.context = formData;

        this.summaries = new ArrayList();
    }

    void addSummary(LotSummary summary)
    {
        for (int i = 0; i < this.summaries.size(); i++)
            try
            {
                // On a match, quantity, value, discount and tax are added into the existing entry,
                // and the passed summary is not stored. For example, quantities 2 and 3 give one
                // entry with 5, whose cost and lotNumber stay unchanged.
                if (((LotSummary)this.summaries.get(i)).lotSource.compareTo(summary.lotSource) == 0)
                {
                    LotSummary existing = (LotSummary)this.summaries.get(i);

                    existing.quantity = existing.quantity.add(summary.quantity);
                    existing.value = existing.value.add(summary.value);
                    existing.discount = existing.discount.add(summary.discount);
                    existing.tax = existing.tax.add(summary.tax);

                    this.summaries.set(i, existing);

                    return;
                }
            }
            catch (DataException e)
            {
                // A comparison that throws DataException is printed and the scan moves on, so the
                // summary may still be appended as a new entry.
                e.printStackTrace();
            }
        this.summaries.add(summary);
    }
}

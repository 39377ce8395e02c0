/*
 * Takes three arrays of PromoDetails and keeps two filtered arrays for each. One holds the records
 * whose getFooter is OK_NOT_FULL_USED; the other holds records with any status other than OK or
 * that one. The six getters return these arrays in pairs, one pair per source, and isEnabled
 * reports whether any of them holds a record. All nine fields start as empty arrays, so before
 * setAllRules runs the getters return zero-length arrays and isEnabled is false.
 */
package unnamed;

import java.util.ArrayList;

class RecordSplitter implements RuleSet
{

	/**
	 * The source fields keep the caller's arrays themselves; only setAllRules reads them.
	 */
	private PromoDetails[] sourcePrimary;
	private PromoDetails[] partialPrimary;
	private PromoDetails[] failedPrimary;
	private PromoDetails[] sourceSecondary;
	private PromoDetails[] partialSecondary;
	private PromoDetails[] failedSecondary;
	private PromoDetails[] sourceTertiary;
	private PromoDetails[] partialTertiary;
	private PromoDetails[] failedTertiary;
	final DocumentModel owner;

	RecordSplitter(DocumentModel model)
	{
		this.owner = model;
		this.sourcePrimary = new PromoDetails[0];
		this.partialPrimary = new PromoDetails[0];
		this.failedPrimary = new PromoDetails[0];
		this.sourceSecondary = new PromoDetails[0];
		this.partialSecondary = new PromoDetails[0];
		this.failedSecondary = new PromoDetails[0];
		this.sourceTertiary = new PromoDetails[0];
		this.partialTertiary = new PromoDetails[0];
		this.failedTertiary = new PromoDetails[0];
	}

	// Splits each source array into not fully used and failed records; fully OK records are skipped.
	@Override
	public void setAllRules(PromoDetails[] primary, PromoDetails[] secondary,
			PromoDetails[] tertiary)
	{
		// Each source array and each of its elements must be non-null, or reading length or
		// getFooter throws NullPointerException.
		this.sourcePrimary = primary;
		this.sourceSecondary = secondary;
		this.sourceTertiary = tertiary;
		ArrayList partial = new ArrayList();
		ArrayList failed = new ArrayList();
		PromoDetails[] records = this.sourcePrimary;
		int count = records.length;

		int index;
		PromoDetails record;
		// Input order is kept. Statuses OK, OK_NOT_FULL_USED, another, OK_NOT_FULL_USED give a
		// partial array of the second and fourth records and a failed array of the third.
		for (index = 0; index < count; ++index)
		{
			record = records[index];
			if (record.getFooter() != DiscountResult2.OK)
			{
				if (record.getFooter()
						== DiscountResult2.OK_NOT_FULL_USED)
				{
					partial.add(record);
				}
				else
				{
					failed.add(record);
				}
			}
		}

		this.partialPrimary = (PromoDetails[]) partial.toArray(new PromoDetails[partial.size()]);
		this.failedPrimary = (PromoDetails[]) failed.toArray(new PromoDetails[failed.size()]);
		// Fresh lists for each source keep one source's records out of the next source's arrays.
		partial = new ArrayList();
		failed = new ArrayList();
		records = this.sourceSecondary;
		count = records.length;

		for (index = 0; index < count; ++index)
		{
			record = records[index];
			if (record.getFooter() != DiscountResult2.OK)
			{
				if (record.getFooter()
						== DiscountResult2.OK_NOT_FULL_USED)
				{
					partial.add(record);
				}
				else
				{
					failed.add(record);
				}
			}
		}

		this.partialSecondary = (PromoDetails[]) partial.toArray(new PromoDetails[partial.size()]);
		this.failedSecondary = (PromoDetails[]) failed.toArray(new PromoDetails[failed.size()]);
		partial = new ArrayList();
		failed = new ArrayList();
		records = this.sourceTertiary;
		count = records.length;

		for (index = 0; index < count; ++index)
		{
			record = records[index];
			if (record.getFooter() != DiscountResult2.OK)
			{
				if (record.getFooter()
						== DiscountResult2.OK_NOT_FULL_USED)
				{
					partial.add(record);
				}
				else
				{
					failed.add(record);
				}
			}
		}

		this.partialTertiary = (PromoDetails[]) partial.toArray(new PromoDetails[partial.size()]);
		this.failedTertiary = (PromoDetails[]) failed.toArray(new PromoDetails[failed.size()]);
	}

	@Override
	public boolean isEnabled()
	{
		// True as soon as any of the six arrays is non-empty, checked for primary, then secondary,
		// then tertiary.
		if (this.partialPrimary.length <= 0 && this.failedPrimary.length <= 0)
		{
			if (this.partialSecondary.length > 0 || this.failedSecondary.length > 0)
			{
				return true;
			}
			else
			{
				return this.partialTertiary.length > 0 || this.failedTertiary.length > 0;
			}
		}
		else
		{
			return true;
		}
	}

	@Override
	public PromoDetails[] getBaseRules()
	{
		// The getters return the stored arrays themselves, partial first in each pair: base/group
		// for primary, discount/limit for secondary and excluded/optional for tertiary.
		return this.partialPrimary;
	}

	@Override
	public PromoDetails[] getGroupRules()
	{
		return this.failedPrimary;
	}

	@Override
	public PromoDetails[] getDiscountRules()
	{
		return this.partialSecondary;
	}

	@Override
	public PromoDetails[] getLimitRules()
	{
		return this.failedSecondary;
	}

	@Override
	public PromoDetails[] getExcludedRules()
	{
		return this.partialTertiary;
	}

	@Override
	public PromoDetails[] getOptionalRules()
	{
		return this.failedTertiary;
	}
}

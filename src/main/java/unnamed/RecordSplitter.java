package unnamed;

import java.util.ArrayList;

/**
 * Holds three source arrays and, for each, the records that were partially used or failed. The
 * getter names do not follow that split: getBaseRules returns primary partial records,
 * getGroupRules primary failed, getDiscountRules secondary partial, getLimitRules secondary
 * failed, getExcludedRules tertiary partial and getOptionalRules tertiary failed.
 */
class RecordSplitter implements RecordGroup
{

	private ValidatedRecord[] sourcePrimary;
	private ValidatedRecord[] partialPrimary;
	private ValidatedRecord[] failedPrimary;
	private ValidatedRecord[] sourceSecondary;
	private ValidatedRecord[] partialSecondary;
	private ValidatedRecord[] failedSecondary;
	private ValidatedRecord[] sourceTertiary;
	private ValidatedRecord[] partialTertiary;
	private ValidatedRecord[] failedTertiary;
	final DocumentModel owner;

	RecordSplitter(DocumentModel model)
	{
		this.owner = model;
		// Every array starts empty, so isEnabled is false and the getters never return null before
		// setAllRules runs.
		this.sourcePrimary = new ValidatedRecord[0];
		this.partialPrimary = new ValidatedRecord[0];
		this.failedPrimary = new ValidatedRecord[0];
		this.sourceSecondary = new ValidatedRecord[0];
		this.partialSecondary = new ValidatedRecord[0];
		this.failedSecondary = new ValidatedRecord[0];
		this.sourceTertiary = new ValidatedRecord[0];
		this.partialTertiary = new ValidatedRecord[0];
		this.failedTertiary = new ValidatedRecord[0];
	}

	// Splits each source array into not fully used and failed records; fully OK records are skipped.
	@Override
	public void setAllRules(ValidatedRecord[] primary, ValidatedRecord[] secondary,
			ValidatedRecord[] tertiary)
	{
		// None of the three arrays may be null, and none may contain null records; either causes a
		// NullPointerException in the loops below.
		this.sourcePrimary = primary;
		this.sourceSecondary = secondary;
		this.sourceTertiary = tertiary;
		ArrayList partial = new ArrayList();
		ArrayList failed = new ArrayList();
		ValidatedRecord[] records = this.sourcePrimary;
		int count = records.length;

		int index;
		ValidatedRecord record;
		for (index = 0; index < count; ++index)
		{
			record = records[index];
			// Any status other than OK or OK_NOT_FULL_USED counts as failed.
			if (record.getStatus() != DiscountStatus.OK)
			{
				if (record.getStatus()
						== DiscountStatus.OK_NOT_FULL_USED)
				{
					partial.add(record);
				}
				else
				{
					failed.add(record);
				}
			}
		}

		this.partialPrimary = (ValidatedRecord[]) partial.toArray(new ValidatedRecord[partial.size()]);
		this.failedPrimary = (ValidatedRecord[]) failed.toArray(new ValidatedRecord[failed.size()]);
		// Fresh lists for each source array, so results never carry over between primary,
		// secondary and tertiary.
		partial = new ArrayList();
		failed = new ArrayList();
		records = this.sourceSecondary;
		count = records.length;

		for (index = 0; index < count; ++index)
		{
			record = records[index];
			if (record.getStatus() != DiscountStatus.OK)
			{
				if (record.getStatus()
						== DiscountStatus.OK_NOT_FULL_USED)
				{
					partial.add(record);
				}
				else
				{
					failed.add(record);
				}
			}
		}

		this.partialSecondary = (ValidatedRecord[]) partial.toArray(new ValidatedRecord[partial.size()]);
		this.failedSecondary = (ValidatedRecord[]) failed.toArray(new ValidatedRecord[failed.size()]);
		partial = new ArrayList();
		failed = new ArrayList();
		records = this.sourceTertiary;
		count = records.length;

		for (index = 0; index < count; ++index)
		{
			record = records[index];
			if (record.getStatus() != DiscountStatus.OK)
			{
				if (record.getStatus()
						== DiscountStatus.OK_NOT_FULL_USED)
				{
					partial.add(record);
				}
				else
				{
					failed.add(record);
				}
			}
		}

		this.partialTertiary = (ValidatedRecord[]) partial.toArray(new ValidatedRecord[partial.size()]);
		this.failedTertiary = (ValidatedRecord[]) failed.toArray(new ValidatedRecord[failed.size()]);
	}

	/**
	 * Enabled when at least one partial or failed record exists in any of the three groups. When
	 * every record is OK, it is disabled.
	 */
	@Override
	public boolean isEnabled()
	{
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
	public ValidatedRecord[] getBaseRules()
	{
		return this.partialPrimary;
	}

	@Override
	public ValidatedRecord[] getGroupRules()
	{
		return this.failedPrimary;
	}

	@Override
	public ValidatedRecord[] getDiscountRules()
	{
		return this.partialSecondary;
	}

	@Override
	public ValidatedRecord[] getLimitRules()
	{
		return this.failedSecondary;
	}

	@Override
	public ValidatedRecord[] getExcludedRules()
	{
		return this.partialTertiary;
	}

	@Override
	public ValidatedRecord[] getOptionalRules()
	{
		return this.failedTertiary;
	}
}

/*
 * Creates a release document of the kind named by releaseType through the owner's store and keeps
 * it in document. Failures go to error as a DetailedException, and completionLatch.end() runs in
 * finally.
 */
package unnamed;

class DocumentTypedReleaseTask implements Runnable
{

	FieldAccessor document;
	DetailedException error;
	private FieldAccessor source;
	private FieldAccessor secondary;
	private ProgressLogger completionLatch;
	private DocumentType7 releaseType;
	final PaymentBridge owner;

	DocumentTypedReleaseTask(PaymentBridge owner, FieldAccessor source, FieldAccessor secondary, ProgressLogger completionLatch, DocumentType7 releaseType)
	{
		this.owner = owner;
		this.document = null;
		this.error = null;
		this.completionLatch = null;
		this.source = source;
		this.secondary = secondary;
		this.completionLatch = completionLatch;
		this.releaseType = releaseType;
	}

	@Override
	public void run()
	{
		try
		{
			// Only EXTERNAL_RELEASE passes secondary; each other case uses source alone. A
			// constant with no case here leaves both document and error null. A null releaseType
			// makes the switch throw NullPointerException, which is wrapped into error below.
			switch (this.releaseType)
			{
				case EXTERNAL_RELEASE:
					this.document = this.owner.store.documentRelease(this.source, this.secondary);
					break;
				case RECEIPT_EXTERNAL_RELEASE:
					this.document = this.owner.store.receiptRelease(this.source);
					break;
				case NOTA_OBCIAZENIOWA:
					this.document = this.owner.store.obligationRelease(this.source);
					break;
				case DOMESTIC_RELEASE:
					this.document = this.owner.store.domesticRelease(this.source);
					break;
				case PRZYJECIE_ZUZYTYCH_OPAKOWAN:
					this.document = this.owner.store.returnPackaging(this.source);
					break;
				case WYDANIE_PREZENTU:
					this.document = this.owner.store.giftRelease(this.source);
			}
		}
		catch (DetailedException e)
		{
			// A DetailedException is kept as thrown.
			this.error = e;
		}
		catch (RuntimeException e)
		{
			this.error = new DetailedException(e.getMessage(), e);
		}
		catch (CauseWrappedException e)
		{
			this.error = new DetailedException(e.getMessage(), e);
		}
		finally
		{
			this.completionLatch.end();
		}
	}
}

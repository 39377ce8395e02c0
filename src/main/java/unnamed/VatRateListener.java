/*
 * Reacts to VAT rate format changes by making the given view the data listener of the service's
 * rates. VatRateService attaches it in registerObserver.
 */
package unnamed;

class VatRateListener implements FormatChangeListener
{
	final VatRateService	service;

	VatRateListener( VatRateService service )
	{
		this.service = service;
	}

	@Override
	public DbObjectType2 getType()
	{
		return DbObjectType2.VAT_RATE;
	}

	@Override
	public void onChange( RefreshableView view, boolean isFatal )
	{
		this.service.rates.setDataListener(view);
	}
}

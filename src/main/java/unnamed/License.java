/*
 * Holds licence flags, an expiry date and a key. isValid works out validity from these values.
 */
package unnamed;

/**
 * Parametry licencji.
 */
public class License implements LicenseStatus
{
	
	private CalendarDate	expiryDate		= null;
	private boolean			demo			= false;
	private boolean			serialized		= false;
	private String			key				= "";


	/**
	 * Utwórz License
	 */
	public	License(boolean demo, boolean serialized, 
		CalendarDate expiryDate, String key)
	{
		this.expiryDate = expiryDate;
		this.demo = demo;
		this.serialized = serialized;
		this.key = key;
	}
	

	/**
	 * Zwraca date waznosci licencji
	 * 
	 * @return Data waznosci
	 */
	public CalendarDate getExpiryDate()
	{
		return expiryDate;
	}

	public boolean isDemo()
	{
		return demo;
	}

	public boolean isSerialized()
	{
		return serialized;
	}

	/**
	 * Zwraca klucz<br>
	 * 
	 * @return Klucz
	 */
	public String getKey()
	{
		return key;
	}

	public boolean isValid()
	{
		if (!isSerialized())
		{
			// A licence that is not serialized is valid exactly when it is a demo.
			return demo;
		}
		else
		{
			// A serialized licence must have a non-null expiry date, because the date is
			// dereferenced here. A result of -1 or lower from daysUntil makes the licence invalid;
			// otherwise the demo flag decides.
			if (getExpiryDate().daysUntil(DateFactory.now()) <= (-1))
			{
				return false;
			}
			else
			{
				return demo;
			}
		}
	}
}

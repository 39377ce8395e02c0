/*
 * Read-only view of licence flags, expiry date and the overall validity check.
 */
package unnamed;

public interface LicenseStatus
{
	public boolean isDemo();
	public boolean isSerialized();
	public CalendarDate getExpiryDate();
	public boolean isValid();
	
}

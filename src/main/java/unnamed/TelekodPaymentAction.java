/*
 * Accept or cancel actions, for both telekod and prepaid payments.
 */
package unnamed;

public enum TelekodPaymentAction 
{
	ACCEPT_TELEKOD,
	ACCEPT_PREPAID,
	
	CANCEL_TELEKOD,
	CANCEL_PREPAID;
}

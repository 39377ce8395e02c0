/*
 * VAT mode constants; codes 0 and 1 give YES and NO, and any other code gives CONFIG.
 */
package unnamed;

public enum VatMode{
	YES,
	NO,
	CONFIG;

	public static VatMode fromCode(int code) {
    	switch (code) {
    	case 0:
    		return YES;
    	case 1:
    		return NO;
    	case 2:
    		return CONFIG;
    	default:
    		return CONFIG;
    	}
    }
}

package unnamed;

/**
 * Checks the form of a Polish NIP as the customer panel needs it.
 */
public class NipUtils {

    /**
     * True for a NIP in the Polish format: ten digits, optionally preceded by "PL" in any case;
     * spaces and hyphens between the digits are ignored. The checksum is not verified here.
     */
    public static boolean isFormattedNip(String nip) {
        if (nip == null) {
            return false;
        }
        return nip.replaceAll("[ -]", "").matches("^(?i:PL)?[0-9]{10}$");
    }
}

/*
 * Returns a display label for a status code, choosing the label set by status type. Types 1003 and
 * 33 share bundle keys for statuses 0 to 5, and type 33 adds two fixed texts. Every other type
 * uses a seven-entry set for statuses 0 to 6. Labels come from DbController's bundle, and an
 * unmatched status returns an empty string.
 */
package pl.com.galnolix.pos72db;

/**
 * Interpretacja statusów
 *
 */
public class StatusLabels {
    
    /**
     * Odczytywanie statusów do odpowiedniej etykiety
     * @param statusType typ statusu
     * @param status wartosc statusu
     * @return interpretacja tekstowa statusu
     */
    public static String getStatusText (int statusType, int status) {
        String ret = "";
        switch (statusType) {
            // Default is written first but is still the fallback, because Java tests 1003 and 33
            // before it; for example, type 7 with status 2 reads the key
            // TLibConstans.u_rzeczoznawcu.
            default:
                switch (status) {
                    case 0: ret = DbController.getBundle().getString("TLibConstans.przyjeta"); break;
                    case 1: ret = DbController.getBundle().getString("TLibConstans.w_rozpatrywaniu"); break;
                    case 2: ret = DbController.getBundle().getString("TLibConstans.u_rzeczoznawcu"); break;
                    case 3: ret = DbController.getBundle().getString("TLibConstans.naprawa"); break;
                    case 4: ret = DbController.getBundle().getString("TLibConstans.przyjecie_zwrotu"); break;
                    case 5: ret = DbController.getBundle().getString("TLibConstans.wymiana"); break;
                    case 6: ret = DbController.getBundle().getString("TLibConstans.odrzucona"); break;
                }
                
                // Without this break, control would fall through into the 1003 group and overwrite
                // ret for statuses 0 to 5.
                break;
            case 1003:
                switch (status) {
                    case 0: ret = DbController.getBundle().getString("TLibConstans.oczekujaca"); break;
                    case 1: ret = DbController.getBundle().getString("TLibConstans.odrzucone"); break;
                    case 2: ret = DbController.getBundle().getString("TLibConstans.potwierdzone"); break;
                    case 3: ret = DbController.getBundle().getString("TLibConstans.w_realizacji"); break;
                    case 4: ret = DbController.getBundle().getString("TLibConstans.czesciowo_zrealizowane"); break;
                    case 5: ret = DbController.getBundle().getString("TLibConstans.zrealizowane"); break;
                }
                break;
            case 33:
            	switch (status) {
	                case 0: ret = DbController.getBundle().getString("TLibConstans.oczekujaca"); break;
	                case 1: ret = DbController.getBundle().getString("TLibConstans.odrzucone"); break;
	                case 2: ret = DbController.getBundle().getString("TLibConstans.potwierdzone"); break;
	                case 3: ret = DbController.getBundle().getString("TLibConstans.w_realizacji"); break;
	                case 4: ret = DbController.getBundle().getString("TLibConstans.czesciowo_zrealizowane"); break;
	                case 5: ret = DbController.getBundle().getString("TLibConstans.zrealizowane"); break;
	                // Statuses 6 and 7 exist only for type 33, and they are fixed text rather than
	                // bundle lookups, so they do not change with the bundle.
	                case 6: ret = "Przygotowane"; break;
	                case 7: ret = "Zrealizowane PDF Email"; break;
            	}
                break;
        }
        return ret;
    }
}

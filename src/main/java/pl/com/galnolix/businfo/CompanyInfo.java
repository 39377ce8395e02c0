package pl.com.galnolix.businfo;

/**
 * A foreign company found by its VAT number (ImportManager.lookupForeign); NipEditPanel only
 * checks whether one was found.
 */
public interface CompanyInfo {
}

/*
 * Fiscal failure kinds as bare constants, with NONE meaning no error; no messages are attached
 * here.
 */
package unnamed;

//=====================================================================================================================

public enum FiscalErrorCode {
    NONE,
    FISCAL_DATA_COLLECTION_ERROR,
    FISCAL_REPORT_SAVE_ERROR,
    FISCAL_REPORT_VERIFY_ERROR,
    FISCAL_REPORT_CALCULATE_ON_DB_EMPTY
}

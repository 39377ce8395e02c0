/*
 * Report error kinds; FiscalReportException2 maps PRINT_ERROR to bundle text and NONE to an empty
 * message.
 */
package unnamed;

//=====================================================================================================================

public enum FiscalReportErrorCode {
    NONE,
    FISCAL_REPORT_PRINT_ERROR
}

/*
 * Status kinds passed to ProgressListener along with progress text.
 */
package unnamed;

public enum PrintViewStatus {

    LPV_Ok,
    LPV_Error,
    LPV_Warning,
    LPV_Percent,
    LPV_Value,
    LPV_None
}

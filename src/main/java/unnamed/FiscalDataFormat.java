/*
 * Seven named data formats; ValueStore.exportRecords takes an array of them.
 */
package unnamed;

public enum FiscalDataFormat {

    DF_PC_POS_7,
    DF_PCPP,
    DF_PCPN,
    DF_PCPM,
    DF_PCPG,
    DF_MPOS,
    DF_MPOS_K17
}

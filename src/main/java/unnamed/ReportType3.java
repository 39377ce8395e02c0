/*
 * Ten enum constants naming report types; reordering them changes their ordinal() values and
 * values() order.
 */
package unnamed;

enum ReportType3 {
    TowaryNaMagazynie,
    SprzedazTowarow,
    Godzinowy,
    StatMplatorm,
    RegulyPCLoyalty,
    RegulyMPlatform,
    HotelReceipts,
    ReportProductDiscountedByRulePCL,
    ReportProductDiscountedByRuleMpL,
    ReportUsePromotionRulePCL;
}

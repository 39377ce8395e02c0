/*
 * Device kinds, returned by getType and getGroupType of the station interfaces.
 */
package unnamed;

public enum DeviceType2 {

    LabelScale,

    MinimarketBackOffice,

    PosAdminBackOffice,

    PosPrinter,

    Reserved,

    PriceChecker,

    AndroBiller
}

package pl.com.galnolix.petrol.common;

/**
 * Constant names are sent as command names and parsed back with valueOf, so their exact spelling,
 * "BoookSale" included, must match on both sides.
 */
public enum TPetrolCommonWorker$PSCommandType {

    BookDispenser,
    BoookSale,
    DensityOfFuelInTank,
    Dispensers,
    DispensersTotalizer,
    DispensersStatus,
    ChangeServerMode,
    ForceLockAllDispenser,
    ForceLockDispenser,
    ForceUnlockAllDispenser,
    ForceUnlockDispenser,
    FuelPriceChange,
    FuelPriceChangeManual,
    Fuels,
    FuelTanksTotalizer,
    FreeDispenser,
    FreeSale,
    ProgrammingDispenser,
    Tanks,
    TanksVolumeTables,
    UnbookAll,
    SalesQueueAndStatus
}

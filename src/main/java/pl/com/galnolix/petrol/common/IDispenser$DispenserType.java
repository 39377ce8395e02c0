package pl.com.galnolix.petrol.common;

/**
 * Kind of fuel a dispenser delivers.
 */
public enum IDispenser$DispenserType { GAS, LIQUID();
}

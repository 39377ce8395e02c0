/*
 * Two conversion directions, base to splitting and back, taken by ItemQuantityConverter.convert.
 */
package unnamed;

public enum UnitConversionDirection {
  fromBaseToSplitting,
  fromSplittingToBase
  
}

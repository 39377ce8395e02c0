/*
 * Fills a lookup table from AvailabilityStatus ordinals to fixed case numbers, once, when the
 * class is initialized.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.AvailabilityStatus;

class AvailabilityStatusMap {
  // maps each status ordinal to its switch case number
  static final int[] statusSwitchMap = new int[AvailabilityStatus.values().length];

  static {
    // If a constant is missing from the enum at run time, NoSuchFieldError is swallowed, that slot
    // stays 0, and the remaining entries are still set.
    try {
      statusSwitchMap[AvailabilityStatus.AVAILABLE.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try {
      statusSwitchMap[AvailabilityStatus.AUTORIZATION.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try {
      statusSwitchMap[AvailabilityStatus.UNAAVAILABLEE.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
  }
}

/*
 * Holds the state of one licence option in three values fixed at construction: an enabled flag, a
 * flag saying whether its expiry date is checked, and that date. isValid combines them.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.LicenseStatus;

class FeatureOption implements LicenseStatus {

  private CalendarDate expiryDate = null;
  private boolean enabled = false;
  private boolean dateChecked= false;


  public FeatureOption(TerminalState pOwner, boolean pEnabled, boolean pDateChecked, CalendarDate pExpiryDate){
    expiryDate = pExpiryDate;
    enabled = pEnabled;
    dateChecked = pDateChecked;
  }

  @Override
  public CalendarDate getExpiryDate() {
    return expiryDate;
  }

  @Override
  public boolean isDemo() {
    return enabled;
  }

  @Override
  public boolean isSerialized() {
    return dateChecked;
  }

  @Override
  public boolean isValid() {
    if(isSerialized()) {
      // With a checked date, a daysUntil result of -1 or less from the expiry date to now makes
      // the option invalid. A checked option therefore needs a non-null expiry date.
      if(getExpiryDate().daysUntil(DateFactory.now()) <= -1) {
        return false;
      }
      return enabled;
    }
    return enabled;
  }
}

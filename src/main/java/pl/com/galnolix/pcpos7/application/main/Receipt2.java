package pl.com.galnolix.pcpos7.application.main;

import unnamed.AvailabilityStatus;
import unnamed.Identifiable;
import unnamed.Role2;
import unnamed.ShiftException;
import unnamed.Value2;

/**
 * Receipt with identifier, code and role, and per-item availability that can be changed.
 */
public interface Receipt2 {
  
  public String getTitle();
  
  public Value2 getIdentifier();

  public Value2 getCode();  
  
  public Role2 getRole();
  
  public AvailabilityStatus getAvailability(Identifiable item);
  
  public boolean isAvailable(Identifiable item);
  
  /**
   * Reload can fail with a ShiftException.
   */
  public void reload() throws ShiftException;
  
  public void setAvailability(Identifiable item, AvailabilityStatus availability);
  
  public void setTitle(String title);

  /** Stores the profile's availabilities; like reload, can fail with a ShiftException. */
  public void save() throws ShiftException;

  /** Key under which operators refer to this profile: its identifier. */
  public default Value2 getProfileKey() {
    return getIdentifier();
  }

  /** Privilege level of this profile: its role. */
  public default Role2 getLevel() {
    return getRole();
  }

  /** Tells whether this profile holds an availability for the item. */
  public default boolean supports(Identifiable item) {
    return getAvailability(item) != null;
  }
  
}

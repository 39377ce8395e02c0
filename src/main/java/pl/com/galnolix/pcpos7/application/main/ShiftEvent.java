package pl.com.galnolix.pcpos7.application.main;

/**
 * Outcomes a ShiftResult can report: shift open variants, supervisor login and service login.
 */
public enum ShiftEvent {
  
  SHIFT_OPEN_ACCEPTED,
  SHIFT_OPEN_CANCELLED,
  SHIFT_OPEN_SERVICE,
  SUPERVISOR_LOGIN,
  SERVICE_LOGIN,
  GASTRO_SHIFT_OPEN_ACCEPTED;
  
}

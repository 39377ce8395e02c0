package pl.com.galnolix.mplatform;

/**
 * Stany pracy serwisu M/platform pokazywane we wskaźniku stanu połączeń.
 */
public enum ServiceStatus
{
  OK,
  NO_CONNECTION_WITH_DATABASE,
  NOT_EXIST_SERIAL_MPLATFORM,
  NOT_EXIST_TABLE_REGULA_KOD,
  NO_CONNECTION_WITH_MPL_SERVICE,
  MCUID_PROBLEM
}

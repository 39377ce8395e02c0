package unnamed;

/**
 * Rodzaje obsługiwanych baz danych.
 */
public enum DatabaseType {
  /**
   * Database kinds this layer distinguishes.
   */
  MS_SQL_SERVER,
  POSTGRESQL,
  SYBASE,
  MYSQL
}

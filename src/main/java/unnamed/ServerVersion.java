/*
 * Lists the values DbConnection.getServerVersion can return.
 */
package unnamed;

public enum ServerVersion {
  UNKNOW_VERSION,
  MS_2000,

  MS_2005,

  MS_2010
}

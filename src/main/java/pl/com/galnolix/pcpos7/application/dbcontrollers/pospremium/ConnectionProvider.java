/*
 * Supplies a DbConnection on request; getConnection may fail with DetailedException.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DbConnection;
import unnamed.DetailedException;

/**
 * dostarcza polaczenie z baza
 */
interface ConnectionProvider {
  
  public DbConnection getConnection() throws DetailedException; 
}

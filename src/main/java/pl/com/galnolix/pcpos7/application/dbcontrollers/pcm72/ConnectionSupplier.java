/*
 * Single-method source of a DbConnection, which fails with DetailedException when none can be
 * given.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.DetailedException;
import unnamed.DbConnection;

interface ConnectionSupplier {

  DbConnection getConnection() throws DetailedException;
}

package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ConfigException2;
import unnamed.DbConnection;

interface ConnectionSupplier {

  DbConnection getConnection() throws ConfigException2;
}

package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ConfigException2;
import unnamed.DbSession;

interface ConnectionSupplier {

  DbSession getConnection() throws ConfigException2;
}

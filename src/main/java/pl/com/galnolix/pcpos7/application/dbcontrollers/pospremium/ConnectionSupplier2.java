package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.SQLException;

import unnamed.CodecException;

/**
 * Способ создавать Connection для ПоС PREMIUM.
 */
interface ConnectionSupplier2 {
   /**
    * Each call may open a new connection, and the caller is responsible for closing it.
    */
   Connection openConnection() throws SQLException, CodecException;
}

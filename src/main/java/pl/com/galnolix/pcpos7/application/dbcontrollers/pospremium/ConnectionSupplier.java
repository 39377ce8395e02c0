/*
 * Holds the database address and credentials for a ReceiptService's pooled session, and opens a
 * new connection from them each time the pool calls openConnection.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.SQLException;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

import unnamed.CodecException;
import unnamed.ConnectionFactory;

class ConnectionSupplier implements ConnectionSupplier2
{

	final String url;

	final String user;

	final String password;

	final ReceiptService owner;

	ConnectionSupplier(ReceiptService owner, String url, String user, String password)
	{
		this.owner = owner;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	@Override
	public Connection openConnection() throws SQLException, CodecException
	{
		// The program description from MainApplication is passed along with the credentials, and
		// any SQLException or CodecException from the factory goes straight to the caller.
		return ConnectionFactory.connect(this.url, this.user, this.password, MainApplication.getProgramDescription());
	}
}

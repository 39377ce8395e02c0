/*
 * Checks and encrypts operator codes through ConnectionFactory: resolve encrypts a code with the
 * secret key, and validate compares an entered code with a saved hash.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ConnectionFactory;
import unnamed.OperatorCodeResolver;
import unnamed.Value2;
import unnamed.CodecException;

class CredentialLookup implements OperatorCodeResolver {
	
	@Override
	public String resolve(Value2 operatorId, String operatorCode, String secretKey) throws CodecException {
		return ConnectionFactory.encryptPassword(operatorCode, secretKey);
	}
	
	@Override
	public boolean validate(Value2 operatorId, String operatorCode, String savedHash, String enteredCode) throws CodecException {
		return ConnectionFactory.checkPassword(operatorCode, savedHash, enteredCode, false);
	}
}

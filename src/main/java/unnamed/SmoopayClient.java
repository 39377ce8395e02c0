/*
 * HTTP client for a payment service's POS endpoints that creates payments and refunds, polls
 * payment status and cancels payments. Each public call builds a URL from baseUrl and sends a
 * form-encoded body, or none, through sendRequest. Every request carries a Basic authorization
 * header fixed at construction. The JSON reply is parsed with Gson into SmoopayResponse, and
 * low-level failures are logged and rethrown as TerminalException with a message pointing to the
 * log. The connection and stream fields are reassigned by every request, so one instance serves
 * one request at a time.
 */
package unnamed;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Level;


import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class SmoopayClient
{

	final String baseUrl;
	final SectionParams config;
	final Logger2 logger;
	/**
	 * For example, the default of 35 seconds gives 35000 ms, used for both the connect and the
	 * read timeout.
	 */
	final int timeoutMs;
	private String authHeader;
	HttpURLConnection connection = null;
	DataOutputStream requestStream = null;
	InputStream responseStream = null;
	BufferedReader reader = null;
	Gson gson = new Gson();

	SmoopayClient( SectionParams config, Logger2 logger )
	{
		this.config = config;
		this.logger = logger;

		baseUrl = this.config.getStringOr( "SPay_Host", "https://api.smoopay.com" );
		String login = this.config.getStringOr( "SPay_Login", "" );
		String password = this.config.getStringOr( "SPay_Password", "" );
		timeoutMs = this.config.getIntOr( "SPay_TimeoutSec", 35 ) * 1000;
		try
		{
			// If decryption fails, the warning is logged and the configured value is used
			// unchanged as the password.
			password = Crypto.decryptWithDefaultKey( password );
		}
		catch( CryptoException ex )
		{
			this.logger.log( Level.WARNING, "Błąd podczas deszyfrowania hasła", ex );
		}
		// Encodes "login:password" in Base64, as HTTP Basic authentication requires.
		this.authHeader = "Basic " + TextUtils2.encodeBase64( login + ":" + password );
	}

	SmoopayResponse createPayment( INumber amount, String currency ) throws TerminalException
	{
		// Amounts go out in minor units without decimals; for example, 12.34 becomes "1234".
		String amountInMinor = amount.multiply( TNumbersFactory.HUNDRED )
				.toStringFormattedNoTrailingZeros( 0 ).toString();
		String body = String.format( "amount=%s&currency=%s", amountInMinor, currency );
		try
		{
			URL url = new URL( getCreatePaymentUrl() );
			logger.log( Level.INFO, "Inicjalizacja płatności: " + amount.toStringFormatted( "0.00" ) );
			return sendRequest( "POST", url, body );
		}
		catch( Exception e )
		{
			logger.log( Level.SEVERE, e.getMessage(), e );
			throw new TerminalException( "Błąd podczas inicjalizacji transakcji z Smoopay.\nSzczegóły w logu programu.", e );
		}
	}

	SmoopayResponse createRefund( INumber amount, String currency, String paymentId, String billId ) throws TerminalException
	{
		String amountInMinor = amount.multiply( TNumbersFactory.HUNDRED )
				.toStringFormattedNoTrailingZeros( 0 ).toString();
		String body = String.format( "amount=%s&currency=%s&payment_id=%s&bill_id=%s", amountInMinor, currency, paymentId, billId );
		try
		{
			URL url = new URL( getRefundUrl() );
			logger.log( Level.INFO, "Inicjalizacja zwrotu: " + amount.toStringFormatted( "0.00" ) );
			return sendRequest( "POST", url, body );
		}
		catch( Exception e )
		{
			logger.log( Level.SEVERE, e.getMessage(), e );
			throw new TerminalException( "Błąd podczas wykonania zwrotu do Smoopay.\nSzczegóły w logu programu.", e );
		}
	}

	SmoopayResponse getPaymentStatus( String paymentId ) throws TerminalException
	{
		try
		{
			// A null body makes sendRequest skip the output stream entirely.
			return sendRequest( "GET", new URL( getStatusUrl( paymentId ) ), null );
		}
		catch( Exception e )
		{
			logger.log( Level.SEVERE, e.getMessage(), e );
			throw new TerminalException( "Błąd podczas sprawdzania statusu transakcji z Smoopay.\nSzczegóły w logu programu.", e );
		}
	}

	SmoopayResponse cancelPayment( String paymentId ) throws TerminalException
	{
		try
		{
			// An empty body still opens the output stream, which then receives zero bytes.
			return sendRequest( "PUT", new URL( getCancelUrl( paymentId ) ), "" );
		}
		catch( Exception e )
		{
			logger.log( Level.SEVERE, e.getMessage(), e );
			throw new TerminalException( "Błąd podczas anulowania transakcji z Smoopay.\nSzczegóły w logu programu.", e );
		}
	}

	/**
	 * Only status 200 and 201 read the normal stream; other codes read the error stream, whose
	 * JSON is still parsed so the caller sees its messages and httpCode. Throws IOException when
	 * there is no stream to read or the body is empty.
	 */
	private SmoopayResponse sendRequest( String method, URL url, String body ) throws IOException
	{
		SmoopayResponse result = null;
		try
		{
			connection = ( HttpURLConnection ) url.openConnection();
			// Output is enabled only when there is a body, so a GET sends none.
			connection.setDoOutput( body != null );
			connection.setDoInput( true );
			connection.setConnectTimeout( this.timeoutMs );
			connection.setReadTimeout( this.timeoutMs );
			connection.setRequestMethod( method );
			connection.setRequestProperty( "Authorization", authHeader );

			if( body != null )
			{
				requestStream = new DataOutputStream( connection.getOutputStream() );
				requestStream.writeBytes( body );
				requestStream.flush();
				requestStream.close();
			}

			int responseCode = connection.getResponseCode();

			responseStream = null;
			if( responseCode == 200 || responseCode == 201 )
				responseStream = connection.getInputStream();
			else
				responseStream = connection.getErrorStream();
			if( responseStream == null )
				throw new IOException( "Brak odpowiedzi serwera: HTTP status code (" + responseCode + ")" );
			reader = new BufferedReader( new InputStreamReader( responseStream ) );

			String jsonResponse = new String();
			// Lines are joined without separators, which keeps JSON valid because line breaks
			// there are only whitespace.
			jsonResponse = reader.readLine();
			String line;
			while( ( line = reader.readLine() ) != null )
				jsonResponse += line;
			
			logger.log( Level.INFO, "Odpowiedź serwera: HTTP status code (" + responseCode + ") - JSON (" + jsonResponse + ")" );
			// Gson returns null for a null text, that is, an empty body, and the next check turns
			// that into an IOException.
			result = gson.fromJson( jsonResponse, SmoopayResponse.class );
			if( result == null )
				throw new IOException( "Pusta odpowiedź serwera: HTTP status code (" + responseCode + ")" );
			// httpCode comes from the transport and overwrites any value parsed from the JSON.
			result.setHttpCode( responseCode );
			return result;

		}
		catch( Throwable ex )
		{
			throw ex;
		}
		finally
		{
			// Runs on success and on failure alike, so the connection is released after every
			// request.
			if( reader != null )
				reader.close();
			if( connection != null )
				connection.disconnect();
		}
	}

	private String getCreatePaymentUrl()
	{
		return new String( baseUrl + "/pos/v1/payments/new" );
	}

	private String getRefundUrl()
	{
		return new String( baseUrl + "/pos/v1/refunds/new" );
	}

	private String getStatusUrl( String paymentId )
	{
		// For example, with id "p1" the URL is baseUrl followed by "/pos/v1/payments/p1/status".
		return new String( baseUrl + "/pos/v1/payments/" + paymentId + "/status" );
	}

	private String getCancelUrl( String paymentId )
	{
		return new String( baseUrl + "/pos/v1/payments/" + paymentId + "/cancel" );
	}

}

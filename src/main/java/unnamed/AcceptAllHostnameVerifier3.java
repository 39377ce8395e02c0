/*
 * Hostname check that passes every decision to the platform's default HTTPS hostname verifier, so
 * it accepts exactly the hosts that verifier accepts.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AcceptAllHostnameVerifier3 implements HostnameVerifier
{
	final SmoopayClient client;
	
	AcceptAllHostnameVerifier3( SmoopayClient client )
	{
		this.client = client;
	}

	@Override
	public boolean verify( String string,
		SSLSession ssls )
	{
		return HttpsURLConnection.getDefaultHostnameVerifier().verify( string, ssls );
	}
}

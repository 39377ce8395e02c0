package pl.com.galnolix.cardpayment.mpay;

import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Accepts the terminal's certificate for the host named in the connection's settings (MPY_Host),
 * whose certificate is often issued for another name; any other host is refused.
 */
class MpayHostnameVerifier implements HostnameVerifier {

	final MpayConnection owner;

	MpayHostnameVerifier(MpayConnection owner) {
		this.owner = owner;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		try {
			return hostname != null && hostname.equalsIgnoreCase(new URL(owner.getHost()).getHost());
		} catch (MalformedURLException e) {
			return false;
		}
	}
}

/*
 * JAX-WS service client for the prepaid service. It builds its default WSDL address once, when the
 * class loads, and gives out a proxy for the PrepaidPort interface.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;

public class PrepaidService extends Service {

    private final static URL wsdlLocation;
    private final static WebServiceException wsdlError;
    private final static QName serviceName = new QName("http://ams.com/service/prepaid/2016/06/06/integration", "PrepaidService");

    static {
        // A malformed address is kept as a WebServiceException rather than thrown here. Class
        // loading still succeeds, and the error surfaces only when the no-argument constructor
        // asks for the default location.
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("https://203.0.113.10:58644/ams-service-prepaid/PrepaidService?wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        wsdlLocation = url;
        wsdlError = e;
    }

    public PrepaidService() {
        super(defaultWsdlLocation(), serviceName);
    }

    /**
     * Uses the given WSDL location and never touches the stored default or its error.
     */
    public PrepaidService(URL wsdlLocation) {
        super(wsdlLocation, serviceName);
    }

    /**
     *
     * @return returns PrepaidPort
     */
    public PrepaidPort getPrepaidPort() {
        // The port name must match the port element in the WSDL; the returned proxy implements
        // PrepaidPort.
        return super.getPort(new QName("http://ams.com/service/prepaid/2016/06/06/integration", "PrepaidServiceIntegrationPort"), PrepaidPort.class);
    }

    private static URL defaultWsdlLocation() {
        if (wsdlError != null) {
            throw wsdlError;
        } else {
            return wsdlLocation;
        }
    }
}

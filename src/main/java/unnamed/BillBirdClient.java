/*
 * Wraps the BillBird SOAP port for one terminal. The constructor builds an SSL socket factory from
 * the keystore and truststore files, points the port at the configured address with fixed
 * timeouts, and adds a handler that logs every message. setCredentials must be called before the
 * calls that send a username and password. activate and payWithDialog send a transaction and keep
 * polling while the server answers code 23, asking a sink or a dialog whether to go on after
 * timeouts; the other methods make one call each. Server codes become BillBirdResponseException
 * through check, and other failures become ServiceCommException.
 */
package unnamed;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

import javax.net.ssl.SSLSocketFactory;
import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;

public class BillBirdClient
{
    // Maksymalny czas ponawiania żądania, gdy serwer zwraca kod 23.
    private final int pollTimeoutMillis = 90000;

    private final Logger2 logger;

    private final EposWebservice service;

    private final String posId;
    private final String accountId;

    /**
     * Null until setCredentials is called; sent by doTransaction, doTransactionEx and
     * getAgentInfo.
     */
    private String username;
    private String password;
    /**
     * Set to an empty string in the constructor and not changed anywhere in this class; sent with
     * every call that sends credentials.
     */
    private String operatorPin;

    BillBirdClient(Logger2 logger,
                   String serverAddress,
                   String posId,
                   String accountId,
                   String pathKeystore,
                   String passKeystore,
                   String pathTruststore,
                   String passTruststore)
    {
        this.logger = logger;
        this.posId = posId;
        this.accountId = accountId;
        operatorPin = "";
        SSLSocketFactory sslSocketFactory = null;

        try
        {
            // This factory is handed to the port below through the request context, so the HTTPS
            // connection uses the keystore and truststore given here.
            sslSocketFactory = 
                    StringUtils.createSslSocketFactory(
                    new File(pathKeystore),
                    passKeystore,
                    new File(pathTruststore),
                    passTruststore);
        }
        catch (Exception e)
        {
            logger.log(Level.SEVERE, "Błąd ładowania jks serwisu.", e );
            // sneakyThrow lets the constructor throw a checked Exception without declaring it; the
            // throw keyword in front only tells the compiler that this path ends.
            throw sneakyThrow( new Exception( "Błąd ładowania jks serwisu.", e ) );
        }

        // The WSDL is read from the classpath next to this class. A missing resource is only
        // logged, and construction goes on with a null URL.
        URL url = this.getClass().getResource( "client/eposws.xml" );
        if (url == null)
            logger.log(Level.SEVERE, "Problem z dostępem do wsdl." );

        this.service = EposServiceHolder.getInstance( url ).getService().getPort();

        // charakterystyki połączenia
        BindingProvider provider = (BindingProvider) service;
        // Replaces the endpoint address taken from the WSDL with the configured server address.
        provider.getRequestContext().put( BindingProvider.ENDPOINT_ADDRESS_PROPERTY, serverAddress );
        // JAX-WS RI property names: the SSL factory, a 30 s request timeout and a 5 s connect
        // timeout. These timeouts are the source of the timed-out errors that the retry loops
        // below match on.
        provider.getRequestContext().put( "com.sun.xml.ws.transport.https.client.SSLSocketFactory", sslSocketFactory );
        provider.getRequestContext().put( "com.sun.xml.ws.request.timeout", 30000 );
        provider.getRequestContext().put( "com.sun.xml.ws.connect.timeout", 5000 );

        // zapisywanie komunikatów do logów programu i opcjonalnie na konsolę
        Binding binding = provider.getBinding();
        // getHandlerChain returns a copy, so the changed list must be set back on the binding for
        // the logging handler to take effect.
        List handlerChain = binding.getHandlerChain();
        handlerChain.add( new SoapLoggingHandler(logger) );
        binding.setHandlerChain( handlerChain );
    }

    public void setCredentials( String username, String password )
    {
        this.username = username;
        this.password = password;
    }

    public BillResponse activate( MessageSink sink, String paramList, List products )
            throws ServiceCommException, BillBirdResponseException
    {
        try
        {
            int errorCount = 0;
            // The id is drawn once per call, so every poll and every retry in the loop sends the
            // same cnt.
            int cnt = generateId();
            // The 90 s limit is measured from the first request, not from each poll.
            long startTime = System.currentTimeMillis();
            while (true)
            {
                try
                {
                    // check lets codes 0, 51 and 23 pass and throws on any other code. parseInt
                    // then separates 23, which polls again, from 0 and 51, which return the
                    // response.
                    BillResponse resp = service.doTransaction( posId, username, password, operatorPin, paramList, cnt, products );
                    // kod 23 nie jest traktowany jako błąd
                    BillBirdResponseException.check( resp.getReturnCode(), resp, 23 );
                    // Kod inny niż 23 kończy oczekiwanie.
                    if (Integer.parseInt( resp.getReturnCode() ) != 23)
                        return resp;
                    // Czekamy na czas kalkulowany od żądania operacji. 
                    if ((System.currentTimeMillis() - startTime) >= pollTimeoutMillis)
                    {
                        // The server still answers 23 after 90 s, so the wait ends as a response
                        // error with code 23. With 2.5 s pauses this allows at most about 36
                        // pauses, fewer when calls are slow.
                        throw new BillBirdResponseException( resp.getReturnCode(), resp );
                    }
                    // Jeżeli nie upłynął domyślny czas oczekiwania, to czekamy i 
                    // powtarzamy żądanie.
                    StringUtils.sleep( 2500 );
                }
                catch (Exception e)
                {
                    // Response errors thrown above also land in this catch. Their message holds no
                    // timeout text, so the branches below rethrow them, and the outer catch passes
                    // them on unchanged.
                    errorCount++;
                    // An exception with a null message is checked against the text "null".
                    if (String.valueOf( e.getMessage() ).toLowerCase().contains( "connect timed out" ) && errorCount == 0)
                    {
                        throw e;
                    }
                    // A read timeout is treated as a request that was sent but got no answer. A
                    // yes from the sink leaves the catch and loops, resending the same cnt.
                    if (String.valueOf( e.getMessage() ).toLowerCase().contains( "read timed out" ))
                    {
                        if (sink.askYesNo( "Transakcja przekazana do BillBird jednak brak odpowiedzi (problem z połączeniem lub timeout odpowiedzi).\n"
                                + "Czy próbować dalej?" ))
                        {
                        }
                        else
                        {
                            throw e;
                        }
                    }
                    else
                    {
                        throw e;
                    }
                }
            }
        }
        catch (BillBirdResponseException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            // Every other failure, including a NumberFormatException from parseInt, becomes a
            // ServiceCommException that carries the original exception's toString.
            throw new ServiceCommException( e.toString() );
        }
    }

    /**
     * Wersja pytająca o ponowienie żądania w oknie dialogowym.
     */
    public BillResponse payWithDialog( DialogView dialog, final String paramList, final List products )
            throws ServiceCommException, BillBirdResponseException
    {
        try
        {
            int errorCount = 0;
            int cnt = generateId();
            long startTime = System.currentTimeMillis();
            while (true)
            {
                try
                {
                    // Same polling as activate: codes 0 and 51 return the response, 23 repeats the
                    // call every 2.5 s until the 90 s limit, and other codes throw.
                    BillResponse resp = service.doTransaction( posId, username, password, operatorPin, paramList, cnt, products );
                    // kod 23 nie jest traktowany jako błąd
                    BillBirdResponseException.check( resp.getReturnCode(), resp, 23 );
                    // Kod inny niż 23 kończy oczekiwanie.
                    if (Integer.parseInt( resp.getReturnCode() ) != 23)
                        return resp;

                    // Czekamy na czas kalkulowany od żądania operacji. 
                    if ((System.currentTimeMillis() - startTime) >= pollTimeoutMillis)
                    {
                        throw new BillBirdResponseException( resp.getReturnCode(), resp );
                    }
                    // Jeżeli nie upłynął domyślny czas oczekiwania, to czekamy i 
                    // powtarzamy żądanie.
                    StringUtils.sleep( 2500 );
                }
                catch (Exception e)
                {
                    errorCount++;
                    // Only a connect timeout on the first error asks whether to retry; later
                    // connect timeouts fall through to the else and are rethrown.
                    if (String.valueOf( e.getMessage() ).toLowerCase().contains( "connect timed out" ) && errorCount == 1)
                    {
                        // A dialog result of OK leaves the catch and loops, resending the same
                        // cnt; any other result rethrows the exception.
                        if (dialog.askYesNo( "Błąd nawiązania połączenia, możliwe problmey z siecią.\n"
                                + "Czy próbować dalej?" ).getResult() == DialogResult5.OK)
                        {
                        }
                        else
                        {
                            throw e;
                        }
                    }
                    else
                    {
                        // Unlike the connect case, a read timeout asks every time it happens, with
                        // no limit from the counter.
                        if (String.valueOf( e.getMessage() ).toLowerCase().contains( "read timed out" ))
                        {
                            if (dialog.askYesNo( "Transakcja przekazana do BillBird jednak brak odpowiedzi (problem z połączeniem lub timeout odpowiedzi).\n"
                                    + "Czy próbować dalej?" ).getResult() == DialogResult5.OK)
                            {
                            }
                            else
                            {
                                throw e;
                            }
                        }
                        else
                        {
                            throw e;
                        }
                    }
                }
            }
        }
        catch (BillBirdResponseException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new ServiceCommException( e.toString() );
        }

    }

    public PaymentRequest requestProduct( String paramList, Integer... expected )
            throws ServiceCommException, BillBirdResponseException
    {
        // Passes a fresh empty product list to the full overload.
        return requestProduct( paramList, new ArrayList(), expected );
    }

    public PaymentRequest requestProduct( String paramList, List products, Integer... expected )
            throws ServiceCommException, BillBirdResponseException
    {
        try
        {
            int cnt = generateId();
            // One call with no polling. The expected codes are accepted in addition to 0 and 51,
            // so a caller that wants to accept 23 must list it.
            PaymentRequest resp = service.doTransactionEx( posId, username, password, operatorPin, paramList, cnt, products );
            BillBirdResponseException.check( resp.getReturnCode(), resp, expected );
            return resp;
        }
        catch (BillBirdResponseException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new ServiceCommException( e.toString() );
        }
    }

    public MenuCatalog fetchBalance()
            throws ServiceCommException, BillBirdResponseException
    {
        try
        {
            // Needs only the terminal id and account id, not the credentials. The status goes
            // through check with no extra accepted codes.
            MenuCatalog resp = service.getMenuCatalog( posId, accountId );
            BillBirdResponseException.check( resp.getStatus(), resp );
            return resp;
        }
        catch (BillBirdResponseException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new ServiceCommException( e.toString() );
        }
    }

    public MenuCatalog startRequest()
            throws ServiceCommException, BillBirdResponseException
    {
        try
        {
            // Same pattern as fetchBalance, but calls getProductCatalog.
            MenuCatalog resp = service.getProductCatalog( posId, accountId );
            BillBirdResponseException.check( resp.getStatus(), resp );
            return resp;
        }
        catch (BillBirdResponseException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new ServiceCommException( e.toString() );
        }
    }

    public ServerInfo3 getServerInfo()
            throws ServiceCommException, BillBirdResponseException
    {
        try
        {
            // Sends only the terminal id; the response's code field is what check parses.
            ServerInfo3 resp = service.getConfigurationData( posId );
            BillBirdResponseException.check( resp.getCode(), resp );
            return resp;
        }
        catch (BillBirdResponseException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new ServiceCommException( e.toString() );
        }
    }

    public AgentInfo cancelBill( BillPayment payment )
            throws ServiceCommException, BillBirdResponseException
    {
        try
        {
            // The payment id is sent as the identifier, and the response's name field is the value
            // that check parses as the code.
            AgentInfo resp = service.getAgentInfo( posId, username, password, payment.getId() );
            BillBirdResponseException.check( resp.getName(), resp );
            return resp;
        }
        catch (BillBirdResponseException e)
        {
            // A rejected cancellation keeps the same exception but replaces its description with
            // the product, id, auth code, number and the original reason, so getMessage returns
            // this longer text.
            String msg = "Anulacja nie przebiegła prawidłowo, skontaktuj się z Billbird pod nr telefonu 12 293 34 00\n"
                         + "Nazwa: " + payment.getProductName() + "\n";
            msg += "Kod produktu: " + payment.getId() + "\n";
            msg += "Numer potwierdzenia: " + payment.getAuthCode() + "\n";
            msg += "CNT: " + payment.getNumber() + "\n";
            msg += "Przyczyna odrzucenia: ";
            msg += e.getMessage();
            e.setDescription( msg );
            throw e;
        }
        catch (Exception e)
        {
            // Other failures keep only the product name and the cause's message. The
            // getLocalizedMessage of ServiceCommException still returns its fixed generic text.
            String msg = "Nazwa: " + payment.getProductName() + "\n";
            msg += "Przyczyna błędu: ";
            msg += e.getMessage();
            throw new ServiceCommException( msg );
        }
    }

    private int generateId() throws BillBirdResponseException
    {
        // nextInt(99999) yields 0 to 99998, so the result runs from 1 to 99999.
        return new Random().nextInt( 99999 ) + 1; // losowy numer nie równy zero
    }

    // rzuca wyjątek sprawdzany bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
    {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // checked exception is thrown unchanged.
        throw (T) thrown;
    }

}

package unnamed;

import java.net.SocketTimeoutException;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PepSoapClient {
    
    private final XmlHttpClient client;
    private final String userAgent;
    
    /**
     * Uruchamia klienta usług PeP.
     * 
     * @param address adres serwera PeP (https)
     * @param connectionTimeout czas oczekiwania na połączenie (sekundy)
     * @param readTimeout czas oczekiwania na przetworzenie transakcji (sekundy)
     * @param keyStorePath ścieżka do pliku ze sklepu z kluczem SSL
     * @param password hasło do plliku
     * @param keyStoreType typ sklepu z kluczami
     * @param logger zapisuje logi
     * @param applicationName nazwa aplikacji SI
     * @param applicationVersion wersja aplikacji SI
     */    
    PepSoapClient(String address,
            int connectionTimeout,
            int readTimeout,
            String keyStorePath,
            String password,
            String keyStoreType,
            Logger2 logger,
            String applicationName,
            String applicationVersion) throws ServiceException4{
         try {
            client = new XmlHttpClient(
                    address,
                    connectionTimeout,
                    readTimeout,
                    keyStorePath,
                    password,
                    keyStoreType,
                    logger,
                    new DefaultXmlHandlerFactory());
        } catch (XmlException ex) {
            throw new ServiceException4("Lojalność Polskie ePłatności: błąd uruchomienia klienta komunikacyjnego", ex);
        }
        // Built once and sent as strPosSoftVersion with every product entries request.
        userAgent = String.format(
                "%s ver. %s, JVM: %s %s, OS: %s",
                applicationName,
                applicationVersion,
                System.getProperty("java.vendor"),
                System.getProperty("java.version"),
                System.getProperty("os.name"));
    }       
    
    /**
     * Pobiera klucz sesji prepaida potrzebny do wywołania innych metod
     * SOAP.
     * 
     * @param tid TID terminala PeP (8 znaków)
     * @return uzyskany klucz sesji
     * @throws ServiceException4
     */
    String getPrepaidKey(String tid) throws ServiceException4, ServerRejectedException{
        // The length is checked locally before any request is sent.
        if (tid.length() != 8) throw new ServiceException4("TID musi mieć dokładnie 8 znaków");
        XmlElement xmlElement = buildEnvelope("GetPrepaidKey");
        xmlElement.createChild("strTID", tid);
        XmlNode2 xmlNode = sendRequest(xmlElement, "GetPrepaidKey");
        return getText(xmlNode, "get_prepaid_key_answer", "prepaid_key");
    }
    
    /**
     * Usługa testująca parowanie z serwerem.
     * 
     * @param tid TID terminala PeP (8 znaków)
     * @return testowy telekod
     * @throws ServiceException4
     */
    String getTestTelecode(String tid) throws ServiceException4, ServerRejectedException{
        if (tid.length() != 8) throw new ServiceException4("TID musi mieć dokładnie 8 znaków");
        XmlElement xmlElement = buildEnvelope("PrepareTestTelecode");
        xmlElement.createChild("strTID", tid);
        XmlNode2 xmlNode = sendRequest(xmlElement, "PrepareTestTelecode");
        return getText(xmlNode, "voucher_telecode");
    }

    /**
     * Zwraca katalog nominałów doładowań.
     * 
     * @return katalog nominałów doładowań
     * @throws ServiceException4 
     */
    DenominationList getDenominations() throws ServiceException4, ServerRejectedException{
        XmlElement xmlElement = buildEnvelope("GetPrepaidDenominations");
        XmlNode2 xmlNode = sendRequest(xmlElement, "GetPrepaidDenominations");
        return new DenominationList(xmlNode);
    }

    /**
     * Informuje PeP by zamknąć bierzącą sesję prepaida.
     * 
     * @param sessionKey klucz poprzedniej sesji prepaida
     * @throws ServiceException4
     */
    void finishSession(String sessionKey) throws ServiceException4, ServerRejectedException {
        XmlElement xmlElement = buildEnvelope("FinishPrepaidSession");
        xmlElement.createChild("strSessionKey", sessionKey);
        sendRequest(xmlElement, "FinishPrepaidSession");
    }
           
    /**
     * Sprawdza autorystację kodu doładowania. (GetProductEntries)
     * 
     * @param tid TID terminala PeP
     * @param posNumber numer kasy fiskalnej
     * @param cashierLogin login kasjera lub nazwa kasjera
     * @param barcode zeskanowany kodu
     * @return odpowiedź serwera PeP
     * @throws ServiceException4
     */
    ProductEntries getProductEntries(String tid, String posNumber, String cashierLogin, String barcode) throws ServiceException4, ServerRejectedException{
        XmlElement xmlElement = buildEnvelope("GetPrepaidProductEntries");
        xmlElement.createChild("strTID", tid);
        xmlElement.createChild("strPosNumber", posNumber);
        xmlElement.createChild("strCashierLogin", cashierLogin);
        xmlElement.createChild("strBarcode", barcode);
        xmlElement.createChild("strPosSoftVersion", userAgent);
        XmlNode2 xmlNode = sendRequest(xmlElement, "GetPrepaidProductEntries");
        return new ProductEntries(this, xmlNode);
    }

    /**
     * Przygotowuje autoryzację zakupu kodu doładowania. (PreparePrepaidAuthorisation)
     * 
     * @param sessionKey klucz sesji uzyskany z GetProductEntries
     * @return odpowiedź serwera PeP
     * @throws ServiceException4
     */
    PreparedAuthorization prepareAuthorization(String sessionKey) throws ServiceException4, ServerRejectedException{
        XmlElement xmlElement = buildEnvelope("PreparePrepaidAuthorization");
        xmlElement.createChild("strSessionKey", sessionKey);
        // Entry values are always sent empty.
        xmlElement.createChild("strEntryValues", "");
        XmlNode2 xmlNode = sendRequest(xmlElement, "PreparePrepaidAuthorization");
        return new PreparedAuthorization(this, xmlNode);
    }

    /**
     * Wykonuje autoryzację zakupu kodu doładowania. (PrepaidAuthorization)
     * 
     * @param sessionKey klucz sesji
     * @param paymentType rodzaj płatności
     * @param saleDate data sprzedaży
     * @param receipt podpowiedź dla operatora (np. numer paragonu)
     * @return odpowiedź serwera PeP
     * @throws ServiceException4 
     */
    PrepaidAuthorization authorizePrepaid(String sessionKey,
            PaymentType2 paymentType, CalendarDate saleDate, String receipt) throws ServiceException4, ServerRejectedException{
        XmlElement xmlElement = buildEnvelope("PrepaidAuthorization");
        xmlElement.createChild("strSessionKey", sessionKey);
        xmlElement.createChild("strPaymentType", paymentType.toString());
        xmlElement.createChild("dtTrnSaleDate", formatDate(saleDate));
        xmlElement.createChild("strReceipt", receipt);
        XmlNode2 xmlNode = sendRequest(xmlElement, "PrepaidAuthorization");
        return new PrepaidAuthorization(this, xmlNode);
    }

    /**
     * Potwierdzenie świadczenia usługi przez operatora terminala.
     * 
     * @param sessionKey klucz sesji
     */
    void acknowledgePrepaid(String sessionKey) throws ServiceException4, ServerRejectedException{
        XmlElement xmlElement = buildEnvelope("PrepaidAck");
        xmlElement.createChild("strSessionKey", sessionKey);
        sendRequest(xmlElement, "PrepaidAck");
    }
    
    /**
     * Metoda pomocnicza. Wysyła komunikat SOAP do serwera i zwraca
     * zawartość elementu &lt;data&gt; z jego odpowiedzi.
     * 
     * @param xmlElement element akcji w kopercie SOAP
     * @param action nazwa akcji. Odpowiedź powinna zawierać elementy
     *        &lt;action&gt;Response i &lt;action&gt;Result.
     * @return struktura xml zawierająca wynik akcji
     * @throws ServiceException4 
     */
    private XmlNode2 sendRequest(XmlElement xmlElement, String action) throws ServiceException4, ServerRejectedException{
        try{
            XmlNode2 content = getRoot(xmlElement);
            XmlNode2 response = client.send(
                    content,
                    buildSoapAction(action),
                    new HttpHeader("Content-Encoding", "identity"));
            // Timeouts and XML errors become ServiceException4. Server-reported errors come out as
            // ServerRejectedException.
            return checkResponse(response, action);
        } catch (SocketTimeoutException ex){
            throw new ServiceException4(ex.getMessage(), ex);
        } catch (XmlException ex){
            throw new ServiceException4(ex.getMessage(), ex);
        }
    }

    /**
     * Sprawdza komunikat z odpowiedzią uzysakną z serwera.
     * Jeśli nie zawiera błędu, zwraca zawartość elementu &lt;data&gt;.
     * @param response odpowiedź serwera
     * @param action nazwa akcji
     * @return element &lt;data&gt;
     * @throws ServerRejectedException jeśli serwer zgłosił błąd
     */
    private XmlNode2 checkResponse(XmlNode2 response, String action) throws ServiceException4, ServerRejectedException{
        // Pobierz
        try {
            // Expected path: Body, then actionResponse, then actionResult, then root. Any missing
            // element is reported as a bad structure.
            XmlNode2 answer = response.getDescendant("Body", action + "Response", action + "Result", "root");
            XmlNode2 status = answer.getChild("status");
            if (Boolean.valueOf(status.getAttribute("error"))){
                String errorCode = status.getAttribute("error_code");
                String errorMessage = status.getAttribute("error_message");                                
                // A non-numeric error code becomes -1.
                throw new ServerRejectedException(StringUtils.parseIntOr(errorCode, -1), errorMessage);
            } else {
                return answer.getChild("data");
            }
        }catch (NoSuchFieldException ex){
            throw new ServiceException4("Nieprawidłowa struktura odpowiedzi serwera");
        }
    }    
    
    /** Odpowiednie dla SOAP nagłówki dla żądania. */
    private XmlElement buildEnvelope(String action){
        XmlElement envelope = new XmlElement("soap:Envelope", "");
        envelope.addAttribute2("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        envelope.addAttribute2("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        envelope.addAttribute2("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
        XmlElement soapBody = envelope.createChild("soap:Body", "");
        XmlElement actionNode = soapBody.createChild(action, "");
        actionNode.addAttribute2("xmlns", "http://evoucher.dorlavio.pl/");
        // The action element is returned rather than the envelope, so callers add parameters
        // straight into it. getRoot climbs back up to the envelope before sending.
        return actionNode;        
    }
    
    /** Zwraca korzeń dokumentu. */
    private XmlNode2 getRoot(XmlElement xmlElement){
        XmlNode2 root;
        XmlNode2 node = xmlElement;
        while((root = node.getParent()) != null){
            node = root;
        }    
        return node;
    }

    /**
     * Zwraca naglówek SOAPAction dla żądania.
     * Czyli: SOAPAction: "http://evoucher.dorlavio.pl/&lt;action&gt;"
     * 
     * @param action nazwa akcji
     * @return nagłówek SOAPAction
     */
    private HttpHeader buildSoapAction(String action) {
        String value = String.format("\"http://evoucher.dorlavio.pl/%s\"", action);
        return new HttpHeader("SOAPAction", value);
    }
    
    /**
     * Zwraca zawartość tekstową podanego elementu.
     * 
     * @param path ścieżka elementu
     * @return wartość pola
     * @throws ServiceException4 jeśli serwer PeP nie przysłał tego pola
     */
    private String getText(XmlNode2 xmlNode, String... path) throws ServiceException4{
        try {
            return xmlNode.getDescendant(path).getText();
        }catch (NoSuchFieldException e){
           throw new ServiceException4("Serwer Polskie ePłatności nie przysłał pola \""
                           + path[path.length - 1] + "\"", e);
        }
    }
    
    /**
     * Zwraca wartość liczbową podanego elementu.
     * 
     * @param path ścieżka elementu
     * @return wartość pola
     * @throws ServiceException4 jeśli serwer PeP nie przysłał tego pola
     *         lub wartość nie jest liczbą
     */    
    private INumber getNumber(XmlNode2 xmlNode, String... path) throws ServiceException4{
        try {
            return TNumbersFactory.createNumber(getText(xmlNode, path));
        } catch (NumberFormatException e) {
            throw new ServiceException4("Serwer Polskie ePłatności przysłał nieprawidłową wartość w polu \""
                            + path[path.length - 1] + "\"", e);
        }
    }

    /**
     * Zwraca wartość data podanego elementu.
     * 
     * @param path ścieżka elementu
     * @return wartość daty
     * @throws ServiceException4 jeśli odpowiedź nie zawiera pola wartości
     *         lub wartość nie jest datą
     */
    private CalendarDate getDate(XmlNode2 xmlNode, String... path) throws ServiceException4{
        try {
            return DateFactory.parseDateTime(getText(xmlNode, path));
        }catch (DateException e){
           throw new ServiceException4("Serwer Polskie ePłatności przysłał nieprawidłową datę w polu \""
                           + path[path.length - 1] + "\"", e);
        }
    }
    
    /**
     * Formatuje datę w sposób akceptowany przez PeP.
     * 
     * @param cal data
     * @return sformatowany tekst
     */
    private String formatDate(CalendarDate cal) {
        // Local date and time without a zone or fractional seconds, for example
        // 2000-01-31T14:05:09.
        return cal.format2("yyyy-MM-dd'T'HH:mm:ss");
    }
}

/*
 * Sends requests to one configured base URL through HttpURLConnection and returns replies as
 * XmlNode2 trees or, from executeRequest, as raw text in an HttpResult. For XML calls an
 * XmlExporter from the provider serializes the request, and a 200 reply is parsed by SAX into
 * another exporter, or handed to parseMultipart when it is multipart/related. Each call opens its
 * own connection; on HTTPS with a key store path set, a socket factory built from that JKS file
 * supplies client keys and trusted certificates. Failures surface as XmlException, timeouts pass
 * through unchanged except in executeRequest, and sendUnchecked and get throw them undeclared.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.logging.Level;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLContextBuilder;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class XmlHttpClient {
   /**
    * Base address; paths and appendices are concatenated onto it as plain strings, so any
    * separating slash must be in one of the two parts.
    */
   private final String url;
   /**
    * Passed straight to setConnectTimeout and setReadTimeout, in milliseconds; 0 means wait
    * indefinitely.
    */
   private final int connectTimeout;
   private final int readTimeout;
   /**
    * An empty string turns off the custom SSL setup in every method; for HTTPS URLs it must be
    * non-null, since length() is called on it.
    */
   private final String keyStorePath;
   /**
    * Used both to open the JKS file and to unlock the private keys inside it.
    */
   private final String keyStorePassword;
   private final Logger2 logger;
   /**
    * Asked for an XmlExporter at every serialization or parse step; one exporter writes nodes with
    * writeXml and, as SAX content and error handler, builds the tree returned by getRootNode.
    */
   private final XmlExporterProvider handlerFactory;

   public XmlHttpClient(String url, int connectTimeout, int readTimeout, String keyStorePath, String keyStorePassword, String certificate, Logger2 logger, XmlExporterProvider factory) throws XmlException {
      // Wraps the single certificate in a one-element array and delegates to the array
      // constructor.
      this(url, connectTimeout, readTimeout, keyStorePath, keyStorePassword, new String[]{certificate}, logger, factory);
   }

   public XmlHttpClient(String url, int connectTimeout, int readTimeout, String keyStorePath, String keyStorePassword, String[] certificates, Logger2 logger, XmlExporterProvider factory) throws XmlException {
      this.url = url;
      this.connectTimeout = connectTimeout;
      this.readTimeout = readTimeout;
      this.keyStorePath = keyStorePath;
      this.keyStorePassword = keyStorePassword;
      this.logger = logger;
      this.handlerFactory = factory;
      if (this.url.toLowerCase().startsWith("https") && this.keyStorePath.length() != 0) {
         try {
            TextUtils2.validate(keyStorePath, keyStorePassword, certificates);
         } catch (Exception ex) {
            throw new XmlException("Błąd weryfikacji kluczy/certyfikatów SSL", ex);
         }
      }

   }

   public XmlNode2 send(XmlNode2 request, HttpHeader... headers) throws SocketTimeoutException, XmlException {
      // A null path tells sendToPath to post to the base URL itself.
      return this.sendToPath(request, (String)null, headers);
   }

   /**
    * Serializes the request twice, once into memory for logging and Content-Length and again onto
    * the connection, and returns the parsed root only for status 200; any other status becomes an
    * XmlException with the code and reason phrase.
    */
   public XmlNode2 sendToPath(XmlNode2 request, String path, HttpHeader... headers) throws SocketTimeoutException, XmlException {
      // Sets a JVM-wide system property on every call, so it concerns all TLS connections in the
      // process, not only this client's.
      System.setProperty("sun.security.ssl.allowUnsafeRenegotiation", "true");
      XmlNode2 response = null;

      try {
         XmlExporter requestExporter = this.handlerFactory.getExporter();
         ByteArrayOutputStream requestStream = new ByteArrayOutputStream();
         // Buffered first so the byte size can be declared in Content-Length before the body is
         // written to the connection.
         requestExporter.writeXml(request, requestStream, "UTF-8");
         this.logger.log(Level.FINEST, "->");
         this.logger.log(Level.FINEST, requestStream.toString("UTF-8"));
         URL requestURL;
         if (path != null) {
            requestURL = new URL(this.url + path);
         } else {
            requestURL = new URL(this.url);
         }

         // openConnection does not connect yet; all settings below must be applied before
         // connect().
         URLConnection conn = requestURL.openConnection();
         // Custom SSL is installed only for HTTPS with a non-empty key store path; otherwise the
         // JVM's default socket factory and verifier apply.
         if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection connSSL = (HttpsURLConnection)conn;
            if (this.keyStorePath.length() != 0) {
               connSSL.setHostnameVerifier(new AcceptAllHostnameVerifier(this));
               File keyStoreFile = new File(this.keyStorePath);
               // The key store file is reloaded and a new SSLContext built on every request.
               connSSL.setSSLSocketFactory(this.createSslSocketFactory(keyStoreFile, this.keyStorePassword));
            }
         }

         // The cast holds for http and https URLs; any other scheme throws ClassCastException
         // here, which the generic catch wraps as XmlException.
         HttpURLConnection connHTTP = (HttpURLConnection)conn;
         connHTTP.setConnectTimeout(this.connectTimeout);
         connHTTP.setReadTimeout(this.readTimeout);
         // doOutput must be on for getOutputStream to send a request body.
         connHTTP.setDoOutput(true);
         connHTTP.setDoInput(true);
         connHTTP.setAllowUserInteraction(false);
         connHTTP.setUseCaches(false);
         connHTTP.setRequestMethod("POST");
         connHTTP.setRequestProperty("Cache-Control", "no-cache");
         connHTTP.setRequestProperty("Pragma", "no-cache");
         connHTTP.setRequestProperty("Accept", "text/xml");
         connHTTP.setRequestProperty("From", "client@pos.example");
         connHTTP.setRequestProperty("User-Agent", "PCPOS7");
         connHTTP.setRequestProperty("Content-Type", "text/xml");
         // Byte count of the buffered UTF-8 serialization, e.g. a 120-byte document gives "120".
         connHTTP.setRequestProperty("Content-Length", String.valueOf(requestStream.size()));
         HttpHeader[] headerList = headers;
         int headerCount = headers.length;

         // Caller headers are set last, so one with the same name replaces a default above;
         // calling with no headers gives an empty array and the loop does nothing.
         for(int i = 0; i < headerCount; ++i) {
            HttpHeader header = headerList[i];
            connHTTP.setRequestProperty(header.name, header.value);
         }

         connHTTP.connect();
         DataOutputStream wr = new DataOutputStream(connHTTP.getOutputStream());
         // The second serialization writes the real body; getResponseCode below sends the request
         // and waits for the reply.
         requestExporter.writeXml(request, wr, "UTF-8");
         int httpResponseCode = connHTTP.getResponseCode();
         if (httpResponseCode == 200) {
            // Content-Type is read without a null check; a reply lacking it throws
            // NullPointerException, which the generic catch wraps as XmlException.
            if (connHTTP.getHeaderField("Content-Type").contains("multipart/related")) {
               response = this.parseMultipart(connHTTP.getInputStream());
            } else {
               XmlExporter responseExporter = this.handlerFactory.getExporter();
               XMLReader reader = XMLReaderFactory.createXMLReader();
               // Turning off both external entity features keeps the parser from loading files or
               // URLs named in the reply's DTD.
               reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
               reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
               // The exporter receives both parse events and errors, and its root node is read
               // only after parse returns.
               reader.setContentHandler(responseExporter);
               reader.setErrorHandler(responseExporter);
               reader.parse(new InputSource(connHTTP.getInputStream()));
               response = responseExporter.getRootNode();
            }

            // A fresh exporter serializes the parsed reply solely to produce the logged text.
            XmlExporter responseExporter2 = this.handlerFactory.getExporter();
            ByteArrayOutputStream responseStream = new ByteArrayOutputStream();
            responseExporter2.writeXml(response, responseStream, "UTF-8");
            this.logger.log(Level.FINEST, "<-");
            this.logger.log(Level.FINEST, responseStream.toString("UTF-8"));
            wr.close();
            connHTTP.disconnect();
            return response;
         } else {
            // A null reason phrase becomes an empty string, e.g. a 500 without one gives "500 ".
            String responseMessage = connHTTP.getResponseMessage();
            throw new XmlException(String.format("Serwer zwrócił błąd: \"%d %s\"", httpResponseCode, responseMessage == null ? "" : responseMessage));
         }
      } catch (SocketTimeoutException e) {
         throw e;
      } catch (XmlException e) {
         throw e;
      } catch (Exception e) {
         this.logger.log(Level.SEVERE, e.getMessage(), e);
         throw new XmlException("Błąd podczas odczytu danych z serwera.", e);
      }
   }

   /**
    * Joins the fields with "&" into one body, posts it to the base URL and parses a 200 reply as
    * XML; nothing is URL-encoded here, so the fields go out exactly as given, e.g. {"a=1","b=2"}
    * becomes "a=1&b=2".
    */
   public XmlNode2 postForm(String[] fields, HttpHeader... headers) throws SocketTimeoutException, XmlException {
      String message = new String();
      String[] fieldList = fields;
      int fieldCount = fields.length;

      for(int i = 0; i < fieldCount; ++i) {
         String field = fieldList[i];
         // The separator is chosen by the text built so far, so empty fields add nothing: {"",
         // "b=2"} gives "b=2" with no leading "&".
         if (message.length() == 0) {
            message = message + field;
         } else {
            message = message + "&" + field;
         }
      }

      System.setProperty("sun.security.ssl.allowUnsafeRenegotiation", "true");
      XmlNode2 response = null;

      try {
         this.logger.log(Level.FINEST, "->");
         this.logger.log(Level.FINEST, message);
         URL requestURL = new URL(this.url);
         URLConnection conn = requestURL.openConnection();
         if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection connSSL = (HttpsURLConnection)conn;
            if (this.keyStorePath.length() != 0) {
               connSSL.setHostnameVerifier(new AcceptAllHostnameVerifier(this));
               File keyStoreFile = new File(this.keyStorePath);
               connSSL.setSSLSocketFactory(this.createSslSocketFactory(keyStoreFile, this.keyStorePassword));
            }
         }

         HttpURLConnection connHTTP = (HttpURLConnection)conn;
         connHTTP.setConnectTimeout(this.connectTimeout);
         connHTTP.setReadTimeout(this.readTimeout);
         connHTTP.setDoOutput(true);
         connHTTP.setDoInput(true);
         connHTTP.setAllowUserInteraction(false);
         connHTTP.setUseCaches(false);
         connHTTP.setRequestMethod("POST");
         connHTTP.setRequestProperty("Cache-Control", "no-cache");
         connHTTP.setRequestProperty("Pragma", "no-cache");
         connHTTP.setRequestProperty("User-Agent", "PCPOS7");
         // Content-Length is the char count, and writeBytes sends only the low eight bits of each
         // char, so the two agree only for single-byte text.
         connHTTP.setRequestProperty("Content-Length", Integer.toString(message.length()));
         HttpHeader[] headerList = headers;
         int headerCount = headers.length;

         for(int i = 0; i < headerCount; ++i) {
            HttpHeader header = headerList[i];
            connHTTP.setRequestProperty(header.name, header.value);
         }

         connHTTP.connect();
         DataOutputStream wr = new DataOutputStream(connHTTP.getOutputStream());
         wr.writeBytes(message);
         wr.flush();
         int httpResponseCode = connHTTP.getResponseCode();
         // Any status other than 200 ends here with the code and reason phrase; the body is not
         // read.
         if (httpResponseCode != 200) {
            String responseMessage = connHTTP.getResponseMessage();
            throw new XmlException(String.format("Serwer zwrócił błąd: \"%d %s\"", httpResponseCode, responseMessage == null ? "" : responseMessage));
         } else {
            // Unlike sendToPath, the same exporter that parsed the reply also serializes it for
            // the log.
            XmlExporter responseExporter = this.handlerFactory.getExporter();
            XMLReader reader = XMLReaderFactory.createXMLReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setContentHandler(responseExporter);
            reader.setErrorHandler(responseExporter);
            reader.parse(new InputSource(connHTTP.getInputStream()));
            response = responseExporter.getRootNode();
            ByteArrayOutputStream responseStream = new ByteArrayOutputStream();
            responseExporter.writeXml(response, responseStream, "UTF-8");
            this.logger.log(Level.FINEST, "<-");
            this.logger.log(Level.FINEST, responseStream.toString("UTF-8"));
            wr.close();
            connHTTP.disconnect();
            return response;
         }
      } catch (SocketTimeoutException e) {
         throw e;
      } catch (XmlException e) {
         throw e;
      } catch (Exception e) {
         this.logger.log(Level.SEVERE, e.getMessage(), e);
         throw new XmlException("Błąd podczas odczytu danych z serwera.", e);
      }
   }

   /**
    * Sends any method with a text body and returns status and body as an HttpResult without
    * parsing XML; 200 counts as success, as does each code listed in errorCodes, and any other
    * code raises XmlException carrying the body text.
    */
   public HttpResult executeRequest(String urlAppendix, String requestBody, HttpHeader[] headers, int[] errorCodes, String method) throws XmlException {
      System.setProperty("sun.security.ssl.allowUnsafeRenegotiation", "true");
      Object response = null;
      int httpResponseCode = -1;

      try {
         URL requestURL;
         // A null appendix means the base URL alone; otherwise it is concatenated verbatim.
         if (urlAppendix != null) {
            requestURL = new URL(this.url + urlAppendix);
         } else {
            requestURL = new URL(this.url);
         }

         this.logger.log(Level.FINEST, "-> " + method + " " + requestURL);
         // requestBody must be non-null, since isEmpty and length are called on it; an empty body
         // is not logged and is sent with Content-Length 0.
         if (!requestBody.isEmpty()) {
            this.logger.log(Level.FINEST, requestBody);
         }

         URLConnection conn = requestURL.openConnection();
         if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection connSSL = (HttpsURLConnection)conn;
            if (this.keyStorePath.length() != 0) {
               connSSL.setHostnameVerifier(new AcceptAllHostnameVerifier(this));
               File keyStoreFile = new File(this.keyStorePath);
               connSSL.setSSLSocketFactory(this.createSslSocketFactory(keyStoreFile, this.keyStorePassword));
            }
         }

         HttpURLConnection connHTTP = (HttpURLConnection)conn;
         connHTTP.setConnectTimeout(this.connectTimeout);
         connHTTP.setReadTimeout(this.readTimeout);
         connHTTP.setDoOutput(true);
         connHTTP.setDoInput(true);
         connHTTP.setAllowUserInteraction(false);
         connHTTP.setUseCaches(false);
         // Only the exact upper-case "PATCH" takes the reflective path; any other string goes to
         // setRequestMethod, which throws ProtocolException for names it does not know, later
         // wrapped as XmlException.
         if (method.equals("PATCH")) {
            this.setHttpMethod(connHTTP, method);
         } else {
            connHTTP.setRequestMethod(method);
         }

         connHTTP.setRequestProperty("Cache-Control", "no-cache");
         connHTTP.setRequestProperty("Pragma", "no-cache");
         connHTTP.setRequestProperty("User-Agent", "PCPOS7");
         // Char count of the body; writeBytes below sends one byte per char, so both match only
         // for single-byte text.
         connHTTP.setRequestProperty("Content-Length", Integer.toString(requestBody.length()));
         HttpHeader[] headerList = headers;
         int headerCount = headers.length;

         for(int i = 0; i < headerCount; ++i) {
            HttpHeader header = headerList[i];
            connHTTP.setRequestProperty(header.name, header.value);
         }

         connHTTP.connect();
         DataOutputStream wr = new DataOutputStream(connHTTP.getOutputStream());
         wr.writeBytes(requestBody);
         wr.flush();
         httpResponseCode = connHTTP.getResponseCode();
         // Example: with errorCodes {404}, a 404 reply counts as success and a 500 does not; an
         // empty array leaves 200 as the only success.
         boolean responseIsSuccessful = httpResponseCode == 200 ? true : false;
         if (!responseIsSuccessful) {
            int[] acceptedCodes = errorCodes;
            int codeCount = errorCodes.length;
            int i = 0;

            while(i < codeCount) {
               int errorCode = acceptedCodes[i];
               if (httpResponseCode == errorCode) {
                  responseIsSuccessful = true;
                  break;
               }

               ++i;
            }
         }

         InputStream responseStream;
         // Codes below 400 are read from the input stream and 400 or above from the error stream,
         // since getInputStream throws for those codes.
         if (httpResponseCode < 400) {
            responseStream = connHTTP.getInputStream();
         } else {
            responseStream = connHTTP.getErrorStream();
         }

         StringBuilder sb = new StringBuilder();
         // The error stream is null when the server sent no body.
         if (responseStream != null) {
            BufferedReader br = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));

            String line;
            while((line = br.readLine()) != null) {
               sb.append(line);
            }
         }

         response = sb.toString();
         this.logger.log(Level.FINEST, "<- " + httpResponseCode + ", Body: " + (String)response);
         // A rejected code still has its body read and logged first, so it can be quoted in the
         // exception message.
         if (!responseIsSuccessful) {
            String responseMessage = connHTTP.getResponseMessage();
            throw new XmlException(String.format("Serwer zwrócił błąd: \"%d %s\", Error message: \"%s\"", httpResponseCode, responseMessage == null ? "" : responseMessage, (String)response));
         } else {
            wr.close();
            connHTTP.disconnect();
            // An accepted non-200 code returns normally, e.g. a listed 404 yields statusCode 404
            // with the error-stream body.
            return new HttpResult(this, httpResponseCode, (String)response);
         }
      } catch (SocketTimeoutException e) {
         // Unlike the XML methods, a timeout here is logged at WARNING and wrapped, so callers see
         // only XmlException.
         this.logger.log(Level.WARNING, "SocketTimeoutException");
         throw new XmlException("Timeout oczekiwania na serwer.", e);
      } catch (XmlException e) {
         throw e;
      } catch (UnknownHostException e) {
         this.logger.log(Level.WARNING, "UnknownHostException");
         throw new XmlException("Błąd podczas odczytu danych z serwera.", e);
      } catch (Exception e) {
         this.logger.log(Level.WARNING, "Communication exception");
         throw new XmlException("Błąd podczas odczytu danych z serwera.", e);
      }
   }

   // HttpURLConnection.setRequestMethod does not accept PATCH, so the method field is set directly.
   private void setHttpMethod(HttpURLConnection conn, String method) {
      try {
         Object target;
         // For HTTPS, the value of the field named "delegate" declared on HttpsURLConnection is
         // read and the method is set on that object; plain HTTP connections are changed directly.
         if (conn instanceof HttpsURLConnection) {
            Field delegateField = HttpsURLConnection.class.getDeclaredField("delegate");
            delegateField.setAccessible(true);
            target = delegateField.get(conn);
         } else {
            target = conn;
         }
         // HttpURLConnection keeps the request method in its protected field "method";
         // setAccessible lifts the access check so it can be written.
         Field methodField = HttpURLConnection.class.getDeclaredField("method");
         methodField.setAccessible(true);
         methodField.set(target, method);
      } catch (IllegalAccessException e) {
         // Reflection failures become AssertionError, an Error, so they pass through
         // executeRequest's catch (Exception) blocks unwrapped.
         throw new AssertionError(e);
      } catch (NoSuchFieldException e) {
         throw new AssertionError(e);
      }
   }

   /**
    * Reads the reply line by line, takes a non-blank line starting with "--" as the boundary,
    * collects the XML lines that follow and, on the boundary line, parses them and adds the root
    * as a child of a synthetic "Multipart" element. Example: "--b", "Content-Type: text/xml",
    * "<r>", "</r>", "--b--" sets boundary "--b", skips the header, collects "<r>\r\n</r>\r\n", and
    * on "--b--" adds r as the only child.
    */
   private XmlNode2 parseMultipart(InputStream responseStream) throws IOException, SAXException {
      XmlElement response = new XmlElement("Multipart", "");
      BufferedReader br = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
      boolean tagStarted = false;
      String boundary = "";
      StringBuilder partSb = new StringBuilder();

      String line;
      while((line = br.readLine()) != null) {
         // Blank lines are ignored everywhere, including inside a part's XML.
         if (!line.trim().isEmpty()) {
            if (boundary.isEmpty() && line.trim().startsWith("--")) {
               boundary = line;
            } else {
               // Before a part's first line starting with "<", other lines such as part headers
               // are skipped; once started, each line is kept until the boundary.
               if (!tagStarted && !line.trim().startsWith("<")) {
                  continue;
               }

               // The check uses the trimmed line against the stored boundary, so "--b--" also
               // matches "--b"; afterwards boundary is empty and tagStarted false, so the next
               // "--" line becomes a new boundary.
               if (line.trim().startsWith(boundary)) {
                  boundary = "";
                  tagStarted = false;
                  XmlExporter partResponseReader = this.handlerFactory.getExporter();
                  XMLReader xmlReader = XMLReaderFactory.createXMLReader();
                  xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                  xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                  xmlReader.setContentHandler(partResponseReader);
                  xmlReader.setErrorHandler(partResponseReader);
                  xmlReader.parse(new InputSource(new StringReader(partSb.toString())));
                  // The part's root must be an XmlElement, otherwise the cast throws
                  // ClassCastException.
                  response.addChild((XmlElement)partResponseReader.getRootNode());
                  partSb.setLength(0);
               } else {
                  tagStarted = true;
                  partSb.append(line);
                  // Lines are kept untrimmed and rejoined with CRLF before parsing.
                  partSb.append("\r\n");
               }
            }
         }
      }

      return response;
   }

   /**
    * The same JKS file supplies both the client key managers and the trust anchors, so the
    * server's chain must lead to a certificate in that store; the one password opens the store and
    * unlocks its keys, so key entries must share it.
    */
   private SSLSocketFactory createSslSocketFactory(File keyStoreFile, String sslDevicePassword) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
      KeyStore ks = KeyStore.getInstance("JKS");
      InputStream is = new FileInputStream(keyStoreFile);
      ks.load(is, sslDevicePassword.toCharArray());
      KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
      kmf.init(ks, sslDevicePassword.toCharArray());
      TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
      tmf.init(ks);
      SSLContext sc = SSLContext.getInstance("SSL");
      // A null SecureRandom lets the context use its default source of randomness.
      sc.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
      return sc.getSocketFactory();
   }

   /**
    * Same POST flow as sendToPath, but on HTTPS without a key store it installs a socket factory
    * from SSLContextBuilder with PostTrustStrategy, and the outer catch throws checked exceptions
    * without declaring them.
    */
   public XmlNode2 sendUnchecked(XmlNode2 request, String urlAppendix, HttpHeader... headers) {
      try {
         System.setProperty("sun.security.ssl.allowUnsafeRenegotiation", "true");

         try {
            XmlExporter requestExporter = this.handlerFactory.getExporter();
            ByteArrayOutputStream requestStream = new ByteArrayOutputStream();
            requestExporter.writeXml(request, requestStream, "UTF-8");
            this.logger.log(Level.FINEST, "->");
            this.logger.log(Level.FINEST, requestStream.toString("UTF-8"));
            URL requestURL;
            if (urlAppendix != null) {
               requestURL = new URL(this.url + urlAppendix);
            } else {
               requestURL = new URL(this.url);
            }

            URLConnection conn = requestURL.openConnection();
            if (conn instanceof HttpsURLConnection) {
               HttpsURLConnection connSSL = (HttpsURLConnection)conn;
               if (this.keyStorePath.length() != 0) {
                  connSSL.setHostnameVerifier(new AcceptAllHostnameVerifier(this));
                  File keyStoreFile = new File(this.keyStorePath);
                  connSSL.setSSLSocketFactory(this.createSslSocketFactory(keyStoreFile, this.keyStorePassword));
               } else if (this.url.toLowerCase().startsWith("https")) {
                  SSLContextBuilder builder = new SSLContextBuilder();
                  // A null key store makes SSLContextBuilder use the JVM's default trust material;
                  // PostTrustStrategy returning false leaves each decision to those default trust
                  // managers.
                  builder.loadTrustMaterial((KeyStore)null, new PostTrustStrategy(this));
                  SSLContext sslContext = builder.build();
                  SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                  connSSL.setSSLSocketFactory(sslSocketFactory);
               }
            }

            HttpURLConnection connHTTP = (HttpURLConnection)conn;
            connHTTP.setConnectTimeout(this.connectTimeout);
            connHTTP.setReadTimeout(this.readTimeout);
            connHTTP.setDoOutput(true);
            connHTTP.setDoInput(true);
            connHTTP.setAllowUserInteraction(false);
            connHTTP.setUseCaches(false);
            connHTTP.setRequestMethod("POST");
            connHTTP.setRequestProperty("Cache-Control", "no-cache");
            connHTTP.setRequestProperty("Pragma", "no-cache");
            connHTTP.setRequestProperty("Accept", "text/xml");
            connHTTP.setRequestProperty("From", "client@pos.example");
            connHTTP.setRequestProperty("User-Agent", "PCPOS7");
            connHTTP.setRequestProperty("Content-Type", "text/xml");
            connHTTP.setRequestProperty("Content-Length", String.valueOf(requestStream.size()));
            HttpHeader[] headerList = headers;
            int headerCount = headers.length;

            for(int i = 0; i < headerCount; ++i) {
               HttpHeader header = headerList[i];
               connHTTP.setRequestProperty(header.name, header.value);
            }

            connHTTP.connect();
            DataOutputStream wr = new DataOutputStream(connHTTP.getOutputStream());
            requestExporter.writeXml(request, wr, "UTF-8");
            int httpResponseCode = connHTTP.getResponseCode();
            // Any status other than 200 becomes an XmlException with the code and reason phrase;
            // the body is not read.
            if (httpResponseCode != 200) {
               String responseMessage = connHTTP.getResponseMessage();
               throw new XmlException(String.format("Serwer zwrócił błąd: \"%d %s\"", httpResponseCode, responseMessage == null ? "" : responseMessage));
            } else {
               XmlNode2 response;
               // Content-Type is read without a null check; a reply lacking it throws
               // NullPointerException, wrapped as XmlException below.
               if (connHTTP.getHeaderField("Content-Type").contains("multipart/related")) {
                  response = this.parseMultipart(connHTTP.getInputStream());
               } else {
                  XmlExporter responseExporter = this.handlerFactory.getExporter();
                  XMLReader reader = XMLReaderFactory.createXMLReader();
                  reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                  reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                  reader.setContentHandler(responseExporter);
                  reader.setErrorHandler(responseExporter);
                  reader.parse(new InputSource(connHTTP.getInputStream()));
                  response = responseExporter.getRootNode();
               }

               XmlExporter responseExporter2 = this.handlerFactory.getExporter();
               ByteArrayOutputStream responseStream = new ByteArrayOutputStream();
               responseExporter2.writeXml(response, responseStream, "UTF-8");
               this.logger.log(Level.FINEST, "<-");
               this.logger.log(Level.FINEST, responseStream.toString("UTF-8"));
               wr.close();
               connHTTP.disconnect();
               return response;
            }
         } catch (SocketTimeoutException e) {
            throw e;
         } catch (XmlException e) {
            throw e;
         } catch (Exception e) {
            this.logger.log(Level.SEVERE, e.getMessage(), e);
            throw new XmlException("Błąd podczas odczytu danych z serwera.", e);
         }
      } catch (Throwable t) {
         // sneakyThrow itself throws, so its return value is never used; the throw keyword only
         // satisfies the compiler's flow check.
         throw sneakyThrow(t);
      }
   }

   /**
    * Issues a GET to the base URL plus urlAppendix and parses a 200 reply as XML; no body, caching
    * settings or extra headers are applied.
    */
   public XmlNode2 get(String urlAppendix) {
      try {
         System.setProperty("sun.security.ssl.allowUnsafeRenegotiation", "true");

         try {
            this.logger.log(Level.FINEST, "-> [" + urlAppendix + "]");
            URL requestURL = new URL(this.url + urlAppendix);
            URLConnection conn = requestURL.openConnection();
            if (conn instanceof HttpsURLConnection) {
               HttpsURLConnection connSSL = (HttpsURLConnection)conn;
               if (this.keyStorePath.length() != 0) {
                  connSSL.setHostnameVerifier(new AcceptAllHostnameVerifier(this));
                  File keyStoreFile = new File(this.keyStorePath);
                  connSSL.setSSLSocketFactory(this.createSslSocketFactory(keyStoreFile, this.keyStorePassword));
               } else if (this.url.toLowerCase().startsWith("https")) {
                  SSLContextBuilder builder = new SSLContextBuilder();
                  // A null key store makes SSLContextBuilder use the JVM's default trust material;
                  // GetTrustStrategy returning false leaves each decision to those default trust
                  // managers.
                  builder.loadTrustMaterial((KeyStore)null, new GetTrustStrategy(this));
                  SSLContext sslContext = builder.build();
                  SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                  connSSL.setSSLSocketFactory(sslSocketFactory);
               }
            }

            HttpURLConnection connHTTP = (HttpURLConnection)conn;
            // The method and timeouts must be set before connect(), which is called right after
            // them.
            connHTTP.setRequestMethod("GET");
            connHTTP.setConnectTimeout(this.connectTimeout);
            connHTTP.setReadTimeout(this.readTimeout);
            connHTTP.setAllowUserInteraction(false);
            connHTTP.connect();
            int httpResponseCode = connHTTP.getResponseCode();
            if (httpResponseCode == 200) {
               XmlExporter responseExporter = this.handlerFactory.getExporter();
               XMLReader reader = XMLReaderFactory.createXMLReader();
               reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
               reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
               reader.setContentHandler(responseExporter);
               reader.setErrorHandler(responseExporter);
               reader.parse(new InputSource(connHTTP.getInputStream()));
               XmlNode2 response = responseExporter.getRootNode();
               ByteArrayOutputStream responseStream = new ByteArrayOutputStream();
               // The same exporter that parsed the reply serializes it again only for the FINEST
               // log.
               responseExporter.writeXml(response, responseStream, "UTF-8");
               this.logger.log(Level.FINEST, "<-");
               this.logger.log(Level.FINEST, responseStream.toString("UTF-8"));
               connHTTP.disconnect();
               return response;
            }

            // Reached for any status other than 200; the reply body is not read.
            String responseMessage = connHTTP.getResponseMessage();
            throw new XmlException(String.format("Serwer zwrócił błąd: \"%d %s\"", httpResponseCode, responseMessage == null ? "" : responseMessage));
         } catch (SocketTimeoutException e) {
            throw e;
         } catch (XmlException e) {
            throw e;
         } catch (Exception e) {
            this.logger.log(Level.SEVERE, e.getMessage(), e);
            throw new XmlException("Błąd podczas odczytu danych z serwera.", e);
         }
      } catch (Throwable t) {
         // Timeouts and XmlExceptions from the inner catches, and any Error, leave here unchanged
         // but undeclared.
         throw sneakyThrow(t);
      }
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so no check is made and the original throwable
      // propagates as is; at the call sites T is inferred as RuntimeException, which hides the
      // checked type from the compiler.
      throw (T) thrown;
   }
}

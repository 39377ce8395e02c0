/*
 * Static helpers for the servlets. readBody collects a request stream into a JsonObject,
 * parseQuery and decodeUrl turn a query string into a decoded map, and the describe methods build
 * the "<-" request and "->" response log lines.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

public class ServletUtils {

    protected static JsonObject readBody(Logger2 logger, ServletInputStream stream) {
        // Starts as an empty object, which is what gets returned whenever reading or parsing
        // fails; no exception reaches the caller.
        JsonObject payload = new JsonObject();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            BufferedInputStream bufferInput = new BufferedInputStream(stream);
            int data = bufferInput.read();
            while (data != -1) {
                baos.write((byte) data);
                data = bufferInput.read();
            }
            // The whole body is buffered before UTF-8 decoding, so multibyte characters are never
            // cut apart between reads.
            payload = new JsonObject(baos.toString("UTF-8"));
        } catch (Exception e) {
            try {
                // Logs the collected text in place of the parsed body; any error from this logging
                // is ignored.
                logger.log(Level.FINE, baos.toString("UTF-8"));
            } catch (Exception e2) { }
        }
        return payload;
    }


    /**
     * The query string is split before each key and value is URL-decoded, so an encoded "&" or "="
     * inside a value stays part of that value.
     */
    protected static Map parseQuery(String queryString) {
        Map queryParams = new HashMap();
        try{
            for(String parameter: queryString.split("&")) {
                // a=b=c splits into three parts, so the value is everything after the first '=',
                // giving b=c. Both a and a= split into one part and are skipped.
                String[] keyValueSplit = parameter.split("=");
                String key = "";
                String value = "";
                if (keyValueSplit.length == 2) {
                    key = keyValueSplit[0];
                    value = keyValueSplit[1];
                } else if (keyValueSplit.length > 2){
                    key = keyValueSplit[0];
                    value = parameter.substring(key.length() + 1);
                } else {
                    continue;
                }
                queryParams.put(decodeUrl(key), decodeUrl(value));
            }
        } catch (Exception ex) {
            // A null query string ends up here and gives an empty map. Pairs put before a failure
            // are kept.
            ex.printStackTrace();
        }
        return queryParams;
    }

    public static String decodeUrl(String str) {
        String url = str;
        try {
            // A '%' not followed by two hex digits becomes %25, and '+' becomes %2B, so URLDecoder
            // keeps both literally: 50%+1 decodes to 50%+1 rather than failing or turning '+' into
            // a space.
            url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            url = url.replaceAll("\\+", "%2B");
            url = URLDecoder.decode(url, "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return url;
    }

    protected static String describeRequest(HttpServletRequest request, JsonObject body) {
        String result = "<- " + request.getMethod() + " " + request.getRequestURI();
        if (request.getQueryString() != null) {
            result += "?" + request.getQueryString();
        }
        if (body != null) {
            result += "\n" + body.toString(2);
        }
        return result;
    }
    protected static String describeRequestLine(HttpServletRequest request) {
        return describeRequest(request, null);
    }

    protected static String describeResponse(int Status, JsonObject body) {
        String result = "-> " + Status;
        if (body != null) {
            result += "\n" + body.toString(2);
        }
        return result;
    }


}

/*
 * Holds one RPC request or response as a JSON object. A message is either built from its fields or
 * parsed from UTF-8 bytes, where every failure becomes a ProtocolException. The three create
 * methods build a reply to a received request through reply(), which copies the request's id,
 * method and station and stamps the current time. toJson writes every field back into a
 * JsonObject, with the time in the same pattern the parser reads.
 */
package pl.com.galnolix.retail.loyalty.freebee.comm;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.JsonObject;
import unnamed.ProtocolException;
import unnamed.ResultCode2;

/**
 * Komunikat RPC (żądanie lub odpowiedź) w postaci obiektu JSON
 */
class Message {

    /**
     * No zone and no milliseconds: a parsed time is read in the JVM's default zone, and a written
     * one drops its milliseconds.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    Message(
        MessageType type,
        int version,
        String client,
        String method,
        Calendar time,
        int id,
        String cashier,
        String station,
        JsonObject params,
        ErrorResponse result
    ) {
        this.type = type;
        this.version = version;
        this.client = client;
        this.method = method;
        this.time = time;
        this.id = id;
        this.cashier = cashier;
        this.station = station;
        this.params = params;
        this.result = result;
    }

    /**
     * Reads a message from its UTF-8 JSON text.
     */
    Message(byte[] data) throws ProtocolException {
        try {
            // The bytes are always decoded as UTF-8, whatever the sender declared.
            JsonObject json = new JsonObject(new String(data, StandardCharsets.UTF_8));
            // An unknown type name makes valueOf throw IllegalArgumentException, which is caught
            // below and wrapped like any other parse error.
            type = MessageType.valueOf(json.getString("type"));
            version = json.getInt("version");
            client = json.getStringOr("client", null);
            method = json.getStringOr("method", null);
            // A message without a time, or with a null time, gets the moment of parsing instead.
            time = new GregorianCalendar();
            if (json.has("time") && !json.isNull("time")) {
                // A new SimpleDateFormat is made on each parse because that class is not
                // thread-safe.
                time.setTime(new SimpleDateFormat(TIME_FORMAT).parse(json.getString("time")));
            }
            id = json.getInt("id");
            cashier = json.getStringOr("cashier", null);
            station = json.getStringOr("station", null);
            params = json.has("params") && !json.isNull("params") ? json.getJsonObject("params") : null;
            result = json.has("result") && !json.isNull("result")
                ? new ErrorResponse(json.getJsonObject("result")) : null;
        }
        catch (ParseException | RuntimeException e) {
            // Covers the ParseException from the time and any runtime failure from reading the
            // JSON. Only the message text is kept.
            throw new ProtocolException("Niepoprawny komunikat: " + e.getMessage());
        }
    }

    static Message createResponse(Message request, JsonObject params, String client, String cashier, int version) {
        // A success reply has result code Ok with error number 0 and carries the given params.
        return reply(request, params, new ErrorResponse(ResultCode2.Ok, 0, ""), client, cashier, version);
    }

    static Message createErrorResponse(Message request, FaultException e, String client, String cashier, int version) {
        // A fault reply has no params; its result carries the FaultException's own number and
        // text.
        return reply(request, null, new ErrorResponse(ResultCode2.Error, e.getErrorNo(), e.getMessage()),
            client, cashier, version);
    }

    static Message createExceptionResponse(Message request, CommException e, String client, String cashier, int version) {
        // A communication failure is reported with code Exception and error number 0, because
        // CommException has no number.
        return reply(request, null, new ErrorResponse(ResultCode2.Exception, 0, e.getMessage()),
            client, cashier, version);
    }

    /**
     * The reply keeps the request's id, method and station; an async request gets an async reply.
     */
    private static Message reply(Message request, JsonObject params, ErrorResponse result,
            String client, String cashier, int version) {
        // Only RequestAsync maps to ResponseAsync; any other type, even a response, gets Response.
        return new Message(
            request.type == MessageType.RequestAsync ? MessageType.ResponseAsync : MessageType.Response,
            version,
            client,
            request.method,
            new GregorianCalendar(),
            request.id,
            cashier,
            request.station,
            params,
            result
        );
    }

    /**
     * @param indent liczba spacji wcięcia każdego poziomu (0 - bez wcięć)
     */
    String toJson(int indent) {
        JsonObject json = new JsonObject();
        json.put("type", type.name());
        json.put("version", version);
        json.put("client", client);
        json.put("method", method);
        // Formatting the time with the same pattern lets a written message be parsed again by the
        // byte-array constructor.
        json.put("time", new SimpleDateFormat(TIME_FORMAT).format(time.getTime()));
        json.put("id", id);
        json.put("cashier", cashier);
        json.put("station", station);
        json.put("params", params);
        json.put("result", result);
        return json.toString(indent);
    }

    final MessageType type;
    final int version;
    final String client;
    final String method;
    final Calendar time;
    final int id;
    final String cashier;
    final String station;
    final JsonObject params;
    final ErrorResponse result;
}

/*
 * Holds a result code, an error number and a message, and mirrors them into its own JSON keys
 * code, errorNo and message, so the object can be sent as-is or rebuilt from received JSON. Both
 * constructors set the final fields first and then call populate.
 */
package pl.com.galnolix.retail.loyalty.freebee.comm;

import unnamed.JsonObject;
import unnamed.ResultCode2;

/**
 * Komunikat błędu w odpowiedzi
 */
class ErrorResponse extends JsonObject {

    ErrorResponse(ResultCode2 code, int errorNo, String message) {
        
        this.code = code;
        this.errorNo = errorNo;
        this.message = message;
        populate();
    }

    ErrorResponse(JsonObject json) {
        
        code = parseCode(json.getString("code"));
        errorNo = json.getInt("errorNo");
        message = json.getString("message");
        populate();
    }
    
    final ResultCode2 code;
    final int errorNo;
    final String message;
    
    private void populate() {
        put("code", codeName(code));
        put("errorNo", errorNo);
        put("message", message);
    }

    private String codeName(ResultCode2 resultCode) {
        // Ok, Error and Exception are written as ok, error and exception, and any other code is
        // written as exception.
        switch (resultCode) {
            case Ok: 
                return "ok";
            case Error: 
                return "error";
            case Exception: 
                return "exception";
            default: 
                return "exception";
        }
    }

    /**
     * This is the reverse of codeName. Any name other than the three known ones is read as
     * Exception, which RpcClient turns into a CommException.
     */
    private ResultCode2 parseCode(String name) {
        if (name.equals("ok"))
            return ResultCode2.Ok;
        else if (name.equals("error"))
            return ResultCode2.Error;
        else if (name.equals("exception"))
            return ResultCode2.Exception;
        else
            return ResultCode2.Exception;
    }
    
}

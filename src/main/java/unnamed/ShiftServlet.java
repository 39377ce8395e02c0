/*
 * Handles POST requests whose single path segment is openShift or closeShift, matched without
 * regard to case, after reading and logging the JSON body. openShift passes the body to
 * posService.saveOrder and answers 200 with no body. closeShift passes it to
 * posService.updateOrder and writes back the returned JsonObject. Any other path, or an
 * ApiException2 from the service, is answered with the exception's status and JSON error body.
 */
package unnamed;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ShiftServlet extends HttpServlet {
    private static final String openShiftAction = "openShift".toLowerCase();
    private static final String closeShiftAction = "closeShift".toLowerCase();
    private ApiService2 posService;
    private Logger2 logger;

    ShiftServlet(ApiService2 posService, Logger2 logger) {
        this.posService = posService;
        this.logger = logger;
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        try {
            String[] path = TextUtils2.split(request.getPathInfo(), "/");
            JsonObject body = ServletUtils.readBody(logger, request.getInputStream());
            // Stays null for openShift, so the success log shows only the status and nothing is
            // printed.
            JsonObject data = null;
            logger.log(Level.FINE, ServletUtils.describeRequest(request, body));
            if (path.length == 2 && openShiftAction.equals(path[1].toLowerCase())) {
                posService.saveOrder(body);
            } else if (path.length == 2 && closeShiftAction.equals(path[1].toLowerCase())) {
                data = posService.updateOrder(body);
            } else {
                throw new ApiException2("Zły format zapytania", 400);
            }
            logger.log(Level.FINE, ServletUtils.describeResponse(200, data));
            response.setContentType("application/json");
            response.setStatus(200);
            // Covers the openShift route; a null from updateOrder is likewise sent as an empty
            // 200.
            if (data != null) {
                response.getWriter().print(data.toString());
            }
        } catch (ApiException2 e) {
            logger.log(Level.FINE, ServletUtils.describeResponse(e.getStatus(), e.toErrorBody(request.getRequestURI())));
            response.setContentType("application/json");
            response.setStatus(e.getStatus());
            response.getWriter().print(e.toErrorBody(request.getRequestURI()).toString());
        }
    }

}

/*
 * Handles POST requests routed by one path segment, matched without regard to case. loyaltyCard
 * passes the JSON body to posService.saveContractor and returns no body, while calculate and
 * finalize pass it to updateContractor and createProduct and write back the JsonObject those
 * return. The body is read and logged before routing, so it is logged even for an unmatched path,
 * which gets status 400. An ApiException2 from any step is logged and returned as a JSON error
 * body with its status.
 */
package unnamed;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TransactionServlet extends HttpServlet {
    private static final String loyaltyCardAction = "loyaltyCard".toLowerCase();
    private static final String calculateAction = "calculate".toLowerCase();
    private static final String finalizeAction = "finalize".toLowerCase();
    private ApiService2 posService;
    private Logger2 logger;

    TransactionServlet(ApiService2 posService, Logger2 logger) {
        this.posService = posService;
        this.logger = logger;
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        try {
            String[] path = TextUtils2.split(request.getPathInfo(), "/");
            // readBody does not throw on bad JSON; it returns an empty JsonObject, so the services
            // always receive an object.
            JsonObject body = ServletUtils.readBody(logger, request.getInputStream());
            // Stays null unless calculate or finalize ran, which the null check before printing
            // relies on.
            JsonObject data = null;
            logger.log(Level.FINE, ServletUtils.describeRequest(request, body));
            if (path.length == 2 && loyaltyCardAction.equals(path[1].toLowerCase())) {
                posService.saveContractor(body);
            } else if (path.length == 2 && calculateAction.equals(path[1].toLowerCase())) {
                data = posService.updateContractor(body);
            }
            else if (path.length == 2 && finalizeAction.equals(path[1].toLowerCase())) {
                data = posService.createProduct(body);
            } else {
                throw new ApiException2("Zły format zapytania", 400);
            }
            logger.log(Level.FINE, ServletUtils.describeResponse(200, data));
            response.setContentType("application/json");
            response.setStatus(200);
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

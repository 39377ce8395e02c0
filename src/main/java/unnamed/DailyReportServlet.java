/*
 * Handles POST requests routed by one path segment. The JSON body is read and logged first. For
 * dailyReport, matched without regard to case, the body goes to posService.deleteProduct and the
 * reply is 200 with no body. Any other path raises ApiException2 with status 400, which is logged
 * and sent back as a JSON error body, as is any ApiException2 from the service.
 */
package unnamed;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DailyReportServlet extends HttpServlet {
    /**
     * Stored lower-case so comparing it with the lower-cased path segment ignores case.
     */
    private static final String dailyReportAction = "dailyReport".toLowerCase();
    private ApiService2 posService;
    private Logger2 logger;

    DailyReportServlet(ApiService2 posService, Logger2 logger) {
        this.posService = posService;
        this.logger = logger;
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        try {
            String[] path = TextUtils2.split(request.getPathInfo(), "/");
            JsonObject body = ServletUtils.readBody(logger, request.getInputStream());
            logger.log(Level.FINE, ServletUtils.describeRequest(request, body));
            if (path.length == 2 && dailyReportAction.equals(path[1].toLowerCase())) {
                posService.deleteProduct(body);
            } else {
                throw new ApiException2("Zły format zapytania", 400);
            }
            logger.log(Level.FINE, ServletUtils.describeResponse(200, null));
            response.setContentType("application/json");
            response.setStatus(200);
        } catch (ApiException2 e) {
            logger.log(Level.FINE, ServletUtils.describeResponse(e.getStatus(), e.toErrorBody(request.getRequestURI())));
            response.setContentType("application/json");
            response.setStatus(e.getStatus());
            // The error body is built a second time here, separately from the one that was logged.
            response.getWriter().print(e.toErrorBody(request.getRequestURI()).toString());
        }
    }

}

/*
 * Serves GET lookups chosen by the first path segment, compared without regard to case. Six routes
 * take a third segment, either one key or a comma-separated list, and pass it to posService, while
 * the table route passes the parsed query string instead. Only the request line is logged, since
 * no body is read. The returned JsonObject is logged and written with status 200. An unmatched
 * path, or an ApiException2 from the service, gets the exception's status and JSON error body.
 */
package unnamed;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProductLookupServlet extends HttpServlet {
    /**
     * Each route name is lower-cased once and compared with path[1].toLowerCase(), so ProductId
     * and productid match alike.
     */
    private static final String productIdAction = "productId".toLowerCase();
    private static final String productIdsAction = "productIds".toLowerCase();
    private static final String productExternalIdAction = "productExternalId".toLowerCase();
    private static final String productExternalIdsAction = "productExternalIds".toLowerCase();
    private static final String codeAction = "code".toLowerCase();
    private static final String codesAction = "codes".toLowerCase();
    private static final String tableAction = "table".toLowerCase();

    private ApiService2 posService;
    private Logger2 logger;

    ProductLookupServlet(ApiService2 posService, Logger2 logger) {
        this.posService = posService;
        this.logger = logger;
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        try {
            String[] path = TextUtils2.split(request.getPathInfo(), "/");
            logger.log(Level.FINE, ServletUtils.describeRequestLine(request));
            JsonObject data;
            // Singular routes pass path[2] unchanged, while plural routes first split it on commas
            // with TextUtils2.split and pass the array.
            if (path.length == 3 && productIdAction.equals(path[1].toLowerCase())) {
                data = posService.getProduct(path[2]);
            } else if (path.length == 3 && productIdsAction.equals(path[1].toLowerCase())) {
                data = posService.getContractors(TextUtils2.split(path[2],","));
            } else if (path.length == 3 && productExternalIdAction.equals(path[1].toLowerCase())) {
                data = posService.getOrder(path[2]);
            } else if (path.length == 3 && productExternalIdsAction.equals(path[1].toLowerCase())) {
                data = posService.getProducts(TextUtils2.split(path[2],","));
            } else if (path.length == 3 && codeAction.equals(path[1].toLowerCase())) {
                data = posService.getReport(path[2]);
            } else if (path.length == 3 && codesAction.equals(path[1].toLowerCase())) {
                data = posService.getPrinters(TextUtils2.split(path[2],","));
            } else if (path.length == 2 && tableAction.equals(path[1].toLowerCase())) {
                data = posService.queryOrders(ServletUtils.parseQuery(request.getQueryString()));
            } else {
                throw new ApiException2("Zły format zapytania", 400);
            }
            logger.log(Level.FINE, ServletUtils.describeResponse(200, data));
            response.setContentType("application/json");
            response.setStatus(200);
            // Each service call must return a non-null JsonObject, since its toString is printed
            // here.
            response.getWriter().print(data.toString());
        } catch (ApiException2 e) {
            // Only ApiException2 is caught; any other exception propagates out of doGet.
            logger.log(Level.FINE, ServletUtils.describeResponse(e.getStatus(), e.toErrorBody(request.getRequestURI())));
            response.setContentType("application/json");
            response.setStatus(e.getStatus());
            response.getWriter().print(e.toErrorBody(request.getRequestURI()).toString());
        }
    }

}

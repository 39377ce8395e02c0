/*
 * Answers GET requests for one contractor looked up by the NIP in the path, writing the API's JSON
 * on success or the exception's JSON error body with its status on failure.
 */
package unnamed;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.http.HttpStatus;

public class ContractorServlet extends HttpServlet {

  private static final String NIP_PARAM = "nip".toLowerCase();
  private ApiService2 api;
  private Logger2 logger;

  ContractorServlet(ApiService2 api, Logger2 logger) {
    super();
    this.api = api;
    this.logger = logger;
  }

  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
    try {
      String[] params = StringUtils.split(request.getPathInfo(), "/"); // /nip/{nip}
      logger.log(Level.FINE, ServletUtils.describeRequestLine(request));
      // Only a path that splits into exactly three parts with "nip" (any case) second is accepted;
      // the value after it is passed to the API as is.
      if (params.length != 3 || !NIP_PARAM.equals(params[1].toLowerCase()))
        throw new ApiException2("Zły format zapytania", HttpStatus.BAD_REQUEST_400);

      JsonObject contractor = api.getContractor(params[2]);
      logger.log(Level.FINE, ServletUtils.describeResponse(HttpStatus.OK_200, contractor));

      response.setContentType("application/json");
      response.setStatus(HttpStatus.OK_200);
      response.getWriter().print(contractor.toString());
    } catch (ApiException2 ex) {
      logger.log(Level.FINE,
          ServletUtils.describeResponse(ex.getStatus(), ex.toErrorBody(request.getRequestURI())));

      response.setContentType("application/json");
      response.setStatus(ex.getStatus());
      response.getWriter().print(ex.toErrorBody(request.getRequestURI()).toString());
    }
  }

}

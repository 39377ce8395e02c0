/*
 * Catches every HTTP method on paths that no other servlet maps and answers each with a 405 JSON
 * error, after reading and logging the request body.
 */
package unnamed;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.http.HttpStatus;

public class RootServlet extends HttpServlet {

  private Logger2 logger;

  RootServlet(Logger2 logger) {
    super();
    this.logger = logger;
  }

  /**
   * Every do-method override forwards to handle, replacing HttpServlet's defaults, including the
   * Allow header that OPTIONS would otherwise report.
   */
  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
      throws IOException {
    handle(request, response);
  }

  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response)
      throws IOException {
    handle(request, response);
  }

  @Override
  protected void doOptions(HttpServletRequest request, HttpServletResponse response)
      throws IOException {
    handle(request, response);
  }

  @Override
  protected void doPut(HttpServletRequest request, HttpServletResponse response)
      throws IOException {
    handle(request, response);
  }

  @Override
  protected void doHead(HttpServletRequest request, HttpServletResponse response)
      throws IOException {
    handle(request, response);
  }

  @Override
  protected void doTrace(HttpServletRequest request, HttpServletResponse response)
      throws IOException {
    handle(request, response);
  }

  @Override
  protected void doDelete(HttpServletRequest request, HttpServletResponse response)
      throws IOException {
    handle(request, response);
  }

  protected void handle(HttpServletRequest request, HttpServletResponse response)
      throws IOException {
    try {
      // The body is read only so it can be logged together with the request.
      JsonObject json = ServletUtils.readBody(logger, request.getInputStream());
      logger.log(Level.FINE, ServletUtils.describeRequest(request, json));
      // The throw always happens and lands in the catch below, which shares the error-writing path
      // used by the other servlets.
      throw new ApiException2("Niewspierany rozkaz", HttpStatus.METHOD_NOT_ALLOWED_405);
    } catch (ApiException2 ex) {
      // toErrorBody is called twice, once to log and once to send; both show the same timestamp
      // because the exception fixes it at construction.
      logger.log(Level.FINE,
          ServletUtils.describeResponse(ex.getStatus(), ex.toErrorBody(request.getRequestURI())));

      response.setContentType("application/json");
      response.setStatus(ex.getStatus());
      response.getWriter().print(ex.toErrorBody(request.getRequestURI()).toString());
    }
  }

}

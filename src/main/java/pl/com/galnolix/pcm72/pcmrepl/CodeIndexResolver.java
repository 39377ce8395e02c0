/*
 * Resolves assortment codes and names to identifiers through Asort lookups on the session's
 * connection.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import unnamed.Asort;
import unnamed.CodeResolver;

class CodeIndexResolver implements CodeResolver {

  final ProductReplicator session;

  CodeIndexResolver(ProductReplicator session) {
    this.session = session;
  }

  @Override
  public int resolveCode(int code) {
    // Each lookup takes the connection from the session's provider; -1 marks a code or name with
    // no match.
    Integer id = Asort.findByCentrAsId(session.connectionProvider.getConnection(), code, true);
    if (id == null)
      return -1;
    else
      return id;
  }

  @Override
  public int resolveName(String name){
    Integer id = Asort.findByNazwa(session.connectionProvider.getConnection(), name, true);
    if (id == null)
      return -1;
    else
      return id;
  }
}

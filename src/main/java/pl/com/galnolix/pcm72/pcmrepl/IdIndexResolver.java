/*
 * Converts an id into an index by looking it up as a code in CodeRepository over the session's
 * connection; it returns -1 when the lookup finds nothing.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import unnamed.CodeRepository;
import unnamed.IndexConverter;

class IdIndexResolver implements IndexConverter {

  final ProductReplicator session;

  IdIndexResolver(ProductReplicator session) {
    this.session = session;
  }

  @Override
  public int convert(int id) {
    Integer idx = CodeRepository.findByCode(session.connectionProvider.getConnection(), id, true);
    if (idx == null)
      return -1;
    else
      return idx;
  }
}

/*
 * Holds the settings of one named entry bound to a RemoteConnection2: its FieldAccessor, path, and
 * read-only and hidden flags.
 */
package unnamed;

class ConnectionConfig {
  final RemoteConnection2 handler;

  String name = "";
  String path = "";
  FieldAccessor struct = null;
  boolean readOnly = false;
  boolean hidden = false;


  ConnectionConfig(RemoteConnection2 handler, String name, FieldAccessor struct, boolean readOnly, String path) {
    this.handler = handler;

    this.name = name;
    this.struct = struct;
    this.readOnly = readOnly;
    this.path = path;
  }

  /**
   * Same as the other constructor but also sets hidden, which otherwise stays false.
   */
  ConnectionConfig(RemoteConnection2 handler, String name, FieldAccessor struct, boolean readOnly, String path, boolean hidden) {
    this.handler = handler;

    this.name = name;
    this.struct = struct;
    this.readOnly = readOnly;
    this.path = path;
    this.hidden = hidden;
  }
}

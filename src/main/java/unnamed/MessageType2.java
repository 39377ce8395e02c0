/*
 * Kinds of message on the remote resource channel. RemoteMessages maps each kind to a wire name
 * and parses names back to kinds.
 */
package unnamed;

public enum MessageType2
  {
    None,
    RegisterResource,
    PingRequest,
    PingResponse,
    LockResource,
    ReleaseResource,
    UdrData,
    CloseConnection,
    Result,
    Response,
    Message,
    IteratorData,
    NextIteratorData,
    IteratorResponse,
    StopServer
  }

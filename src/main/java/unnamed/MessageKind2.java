/*
 * Package-private tags for the kinds of message: request, response and event.
 */
package unnamed;

enum MessageKind2
{
    REQ, RESP, EVENT;
}

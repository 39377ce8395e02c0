/*
 * States of NumberRequestHandler's pending input; LOCKED means a request is still waiting for an
 * answer.
 */
package unnamed;

enum InputState {

    VOID, LOCKED, ACCEPTED, CANCELLED
}

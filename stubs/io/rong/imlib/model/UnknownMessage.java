// Stand-in for the IM SDK (io.rong.*): the content of a message of a type the client has not registered.
package io.rong.imlib.model;

/** Content of a type the client does not know; such a message reaches no listener. */
public class UnknownMessage extends MessageContent {
    public UnknownMessage(String objectName, byte[] data) {
        super(objectName, data);
    }
}

// Stand-in for the IM SDK (io.rong.*): a message's content.
package io.rong.imlib.model;

import java.nio.charset.StandardCharsets;

/** A message's content: its type (object name) and its payload. */
public class MessageContent {
    /** The object name of a text message; the client knows this type from the start. */
    public static final String TEXT = "RC:TxtMsg";
    private final String objectName;
    private final byte[] data;

    public MessageContent(String objectName, byte[] data) {
        this.objectName = objectName;
        this.data = data == null ? new byte[0] : data;
    }

    public static MessageContent text(String text) {
        return new MessageContent(TEXT, text.getBytes(StandardCharsets.UTF_8));
    }

    public String getObjectName() { return objectName; }

    /**
     * Copies the stored bytes; in the SDK MessageContent is abstract and each subclass encodes
     * itself.
     */
    public byte[] encode() { return data.clone(); }

    /** The payload as UTF-8 text (a text message's text). */
    public String getText() { return new String(data, StandardCharsets.UTF_8); }
}

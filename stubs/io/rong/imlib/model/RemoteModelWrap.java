// Stand-in for the IM SDK (io.rong.*): a model handed to a remote-style callback.
package io.rong.imlib.model;

/** Wraps a model (chat-room info, a discussion, a list of messages, ...) for IResultCallback. */
public class RemoteModelWrap {
    private final Object content;

    public RemoteModelWrap(Object content) { this.content = content; }

    public Object getContent() { return content; }
}

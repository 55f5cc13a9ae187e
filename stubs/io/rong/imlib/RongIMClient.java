// Stand-in for RongCloud IM's RongIMClient (service): never connected, so sending and fetching report an error.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {
    public enum ErrorCode {
        IPC_DISCONNECT
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The message is neither stored nor sent. */
    public void sendMessage(Message message, String pushContent, String pushData, SendMessageCallback callback,
            ResultCallback<Message> resultCallback) {
        resultCallback.onError(ErrorCode.IPC_DISCONNECT);
    }

    /**
     * Always fails here; the SDK reads the message from its local store.
     */
    public void getMessage(int messageId, ResultCallback<Message> callback) {
        callback.onError(ErrorCode.IPC_DISCONNECT);
    }
}

/*
 * Callback contract for the socket client: raw messages arrive through onMessage, and connection
 * changes arrive through onStatus with a code from the single StatusCodes instance exposed as
 * statusCodes.
 */
package com.quareza.zhuawawa.play.netty;

public interface MessageListener {
    MessageListener.StatusCodes statusCodes = StatusCodes.instance;

    void onMessage(byte[] data);

    void onStatus(int code, String message);

    /**
     * The codes are 1 for connected, 0 for disconnected and -1 for error; the static block assigns
     * the same values the field initialisers already set.
     */
    public static final class StatusCodes {
        private static int connectedCode = 1;
        private static final int disconnectedCode = 0;
        private static int errorCode = -1;
        static final StatusCodes instance = new StatusCodes();

        public final int getConnectedCode() {
            return connectedCode;
        }

        public final int getDisconnectedCode() {
            return disconnectedCode;
        }

        public final int getErrorCode() {
            return errorCode;
        }

        private StatusCodes() {
        }

        static {
            connectedCode = 1;
            errorCode = -1;
        }
    }
}

package com.selrobex.riderapp.base;

/**
 * NetworkPresenter drives these calls. Disconnect may be reported repeatedly, while connect is
 * reported only after a disconnect.
 */
public interface NetworkView {

    /**
     * Message that should be shown for user when network gets disconnected.
     *
     * @param message
     *         message.
     */
    void showDisconnectedMessage(String message);

    /**
     * Message that should be shown for user when network gets connected or reconnected.
     *
     * @param message
     *         message.
     */
    void showConnectedMessage(String message);
}

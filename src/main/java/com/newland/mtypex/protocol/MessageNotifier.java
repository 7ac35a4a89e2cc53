/*
 * Runnable that delivers a raw payload to a MessageListener. Any exception the listener throws is
 * logged at info level and swallowed, so it never escapes run.
 */
package com.newland.mtypex.protocol;

class MessageNotifier implements Runnable {
    final byte[] payload;
    final MessageListener receiver;
    final DeviceConnection connection;

    MessageNotifier(DeviceConnection connection, MessageListener receiver, byte[] payload) {
        this.connection = connection;
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public void run() {
        try {
            receiver.onMessage(payload);
        } catch (Exception e) {
            DeviceConnection.LOGGER.info("notify msg meet error!", e);
        }
    }
}

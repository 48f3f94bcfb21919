package com.torrodor.ble;

/**
 * Takes the remote's notifications for the manager and decodes each on the UI thread.
 */
final class PacketReceiver implements PacketCallback {
    final BluetoothDockManager owner;

    PacketReceiver(BluetoothDockManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPacket(byte[] packet) {
        owner.activity.runOnUiThread(new ResponsePacketHandler(this, packet));
    }
}

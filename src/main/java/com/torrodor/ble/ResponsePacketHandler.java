/*
 * Handles one notification packet from the remote. Packets that are null, empty or not exactly six
 * bytes are dropped. The rest are compared in order against BleProtocol constants, mostly as whole
 * packets but by their first three bytes for the version and ISP packet branches, and the first
 * match wins. A match forwards a numeric code to the manager's remoteListener, stores version data
 * on the manager, or drives the remote firmware update through remoteFirmwareUpdater and a
 * per-address preference flag.
 */
package com.torrodor.ble;

import com.torrodor.integration.PreferenceUtils;

import java.util.Arrays;

final class ResponsePacketHandler implements Runnable {

    private final byte[] data;
    final PacketReceiver owner;

    ResponsePacketHandler(PacketReceiver owner, byte[] data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void run() {
        // Only the ISP branches fill this, reading the saved remote address to build the flag key
        // remoteISPisUpdate followed by that address.
        String remoteAddress = "";
        if (this.data != null && this.data.length > 0) {
            // A packet of any other length is ignored without notifying anyone.
            if (this.data.length != 6) {
                return;
            }

            // Only the VERSION_HEADER and ISP_PACKET_HEADER branches use these first three bytes;
            // whole-packet branches above them take priority, since the else-if chain is checked
            // top to bottom.
            byte[] header = Arrays.copyOf(this.data, 3);
            // Every branch that dispatches calls remoteListener unchecked, so setRemoteListener
            // must have run before packets are handled.
            if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_92)) {
                BluetoothDockManager.logDebug();
                // The remote gets sendPresetD before listeners hear code 92. ResetWaitTask then
                // follows after 1 s on mainHandler and ResetDelayTask after 3 s on delayHandler;
                // both are new instances, so cancelPendingTasks cannot remove them.
                owner.owner.remoteState.sendPresetD();
                owner.owner.remoteListener.dispatchCode(92);
                owner.owner.delayHandler.postDelayed(new ResetDelayTask(this), 3000L);
                owner.owner.mainHandler.postDelayed(new ResetWaitTask(this), 1000L);
            } else if (Arrays.equals(this.data, BleProtocol.ISP_UPDATE_STARTED)) {
                BluetoothDockManager.logDebug();
                // Sets the update flag for the saved remote address before code 101 is dispatched,
                // so later ISP packets for that address also dispatch code 102.
                remoteAddress = owner.owner.preferences.getString("Select_Remote_Address", "");
                PreferenceUtils.putPreference(this.owner.owner.activity, "FieBot_Integration", "remoteISPisUpdate" + remoteAddress, true);
                owner.owner.remoteListener.dispatchCode(101);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_70)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(70);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_71)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(71);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_72)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(72);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_73)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(73);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_74)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(74);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_75)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(75);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_76)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(76);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_77)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(77);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_78)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(78);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_10)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(10);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_20)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(20);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_40)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(40);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_30)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(30);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_41)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(41);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_31)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(31);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_50)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(50);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_60)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(60);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_61)) {
                BluetoothDockManager.logDebug();
                owner.owner.remoteListener.dispatchCode(61);
            } else if (Arrays.equals(header, BleProtocol.VERSION_HEADER)) {
                BluetoothDockManager.logDebug();
                // Byte 3 is kept raw as remoteFirmwareType and as a two-digit upper-case hex
                // string in remoteFid.
                owner.owner.remoteFirmwareType = this.data[3];
                owner.owner.remoteFid = String.format("%02X", this.data[3]);
                // Formatting a byte with %02X gives its unsigned value, so the parsed revision is
                // 0 to 255. For example, 0x2A gives "2A" and 42, while 0xAF, negative as a Java
                // byte, gives "AF" and 175.
                String revisionHex = String.format("%02X", this.data[4]);
                owner.owner.remoteRevision = Integer.parseInt(revisionHex, 16);
                StringBuilder sb = new StringBuilder("16(Hex):").append(revisionHex).append("  10(Dec)=").append(owner.owner.remoteRevision);
                BluetoothDockManager.logDebug();
                sb = new StringBuilder("FID_Remo:").append(owner.owner.remoteFid);
                BluetoothDockManager.logDebug();
                sb = new StringBuilder("R_Ver:").append(owner.owner.remoteRevision);
                BluetoothDockManager.logDebug();
                // Code 90 is dispatched only for FID "FD" with a revision below 176: revision 175
                // triggers it and 176 does not.
                if (owner.owner.remoteFid.equals("FD") && owner.owner.remoteRevision >= 0 && owner.owner.remoteRevision < 176) {
                    owner.owner.remoteListener.dispatchCode(90);
                }
                BluetoothDockManager.logDebug();
            } else if (Arrays.equals(header, BleProtocol.ISP_PACKET_HEADER)) {
                // The packet goes to the updater only if a remote update was started. Code 102
                // follows only while the per-address flag is true, so packets arriving after
                // ISP_UPDATE_FINISHED has cleared it produce no 102.
                if (owner.owner.remoteFirmwareUpdater != null) {
                    owner.owner.remoteFirmwareUpdater.onResponse(this.data);
                }
                remoteAddress = owner.owner.preferences.getString("Select_Remote_Address", "");
                if (owner.owner.preferences.getBoolean("remoteISPisUpdate" + remoteAddress, false)) {
                    owner.owner.remoteListener.dispatchCode(102);
                }
            } else if (Arrays.equals(this.data, BleProtocol.ISP_UPDATE_FINISHED)) {
                BluetoothDockManager.logDebug();
                // The flag is cleared under the address saved now; if the saved address changed
                // since code 101, the older key stays true.
                remoteAddress = owner.owner.preferences.getString("Select_Remote_Address", "");
                PreferenceUtils.putPreference(this.owner.owner.activity, "FieBot_Integration", "remoteISPisUpdate" + remoteAddress, false);
                // This uses the firmware type from the latest version packet, or 0 if none has
                // arrived since the manager was created.
                owner.owner.remoteState.sendOffsetCommand(owner.owner.remoteFirmwareType);
                // RemoteRestartReconnectTask runs 1.5 s after the update finishes, on delayHandler.
                owner.owner.delayHandler.postDelayed(new RemoteRestartReconnectTask(this), 1500L);
            } else if (Arrays.equals(this.data, BleProtocol.REMOTE_EVENT_91)) {
                BluetoothDockManager.logDebug();
                // This is the last branch, so a six-byte packet matching none of the constants
                // falls through with no effect.
                owner.owner.remoteListener.dispatchCode(91);
            }
        }
    }
}

/*
 * Interprets one notification frame from the dock on behalf of a DockController and acts on its
 * manager. The whole frame, or its first three bytes, is compared against BleProtocol constants in
 * a single if-else chain, so the first match wins and later branches never see that frame. A match
 * can dispatch a numeric event code through dockListener, set dockVersion or the dock firmware
 * fields, or store or clear the per-dock ISP flag in preferences. It can also hand ISP replies to
 * dockFirmwareUpdater, or send a reply through dockState and schedule a follow-up task.
 */
package com.torrodor.ble;

import com.torrodor.integration.DeviceInfo;
import com.torrodor.integration.PreferenceUtils;

import java.util.Arrays;

final class DockResponseTask implements Runnable {
    private final byte[] data;
    final DockController owner;

    DockResponseTask(DockController owner, byte[] data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        // Only frames of exactly 6 bytes are handled; null, empty and other lengths leave
        // everything unchanged.
        if (data != null && data.length > 0 && data.length == 6) {

            // Prefix branches compare these three bytes, so any frame whose start matches is
            // accepted whatever bytes 3 to 5 hold, unless an earlier full-frame branch already
            // took it.
            byte[] header = Arrays.copyOf(data, 3);

            if (Arrays.equals(data, BleProtocol.DOCK_CONNECTED_PACKET)) {
                BluetoothDockManager.logDebug();
            } else if (Arrays.equals(header, BleProtocol.DOCK_STATUS_HEADER)) {
                BluetoothDockManager.logDebug();
                // Schedules DockResetTask after 1000 ms and answers the status right away.
                owner.manager.mainHandler.postDelayed(new DockResetTask(this), 1000);
                BluetoothDockManager.logDebug();
                owner.manager.dockState.answerDockStatus();
            } else if (Arrays.equals(data, BleProtocol.ISP_UPDATE_STARTED)) {
                BluetoothDockManager.logDebug();
                // The ISP flag key is "dockISPisUpdate" followed by the selected dock address, so
                // each dock has its own flag. GattCallback reads the same key after discovery, and
                // the ISP_PACKET_HEADER branch checks it before reporting 250.
                String dockAddress = owner.manager.preferences.getString(
                        "Select_Dock_Address", "");
                PreferenceUtils.putPreference(owner.manager.activity,
                        "FieBot_Integration", "dockISPisUpdate" + dockAddress,
                        true);
                // Code 240 is dispatched only after the flag has been stored.
                owner.manager.dockListener.dispatchCode(240);
            } else if (Arrays.equals(data, BleProtocol.packetReady)) {
                BluetoothDockManager.logDebug();
                owner.manager.dockListener.dispatchCode(200);

            } else if (Arrays.equals(data, BleProtocol.packetN)) {

                BluetoothDockManager.logDebug();
            } else if (Arrays.equals(data, BleProtocol.packetO)) {

                BluetoothDockManager.logDebug();
            } else if (Arrays.equals(data, BleProtocol.packetP)) {

                BluetoothDockManager.logDebug();
            } else if (Arrays.equals(data, BleProtocol.packetT)) {

                BluetoothDockManager.logDebug();
            } else if (Arrays.equals(data, BleProtocol.packetD)) {
                owner.manager.dockListener.dispatchCode(210);
            } else if (Arrays.equals(data, BleProtocol.packetE)) {
                BluetoothDockManager.logDebug();
            } else if (Arrays.equals(data, BleProtocol.packetF)) {
                BluetoothDockManager.logDebug();
            } else if (Arrays.equals(data, BleProtocol.packetH)) {
                BluetoothDockManager.logDebug();
            } else if (Arrays.equals(data, BleProtocol.packetI)) {
                // dockVersion becomes 1 for packetI, 2 for packetJ, and 0 for any frame starting
                // with packetPrefixK.
                BluetoothDockManager.logDebug();
                owner.manager.dockVersion = 1;
            } else if (Arrays.equals(data, BleProtocol.packetJ)) {
                BluetoothDockManager.logDebug();
                owner.manager.dockVersion = 2;
            } else if (Arrays.equals(header, BleProtocol.packetPrefixK)) {
                BluetoothDockManager.logDebug();
                owner.manager.dockVersion = 0;

            } else if (Arrays.equals(header, BleProtocol.VERSION_HEADER)) {
                BluetoothDockManager.logDebug();
                // Code 260 is dispatched before the firmware fields below are refreshed.
                owner.manager.dockListener.dispatchCode(260);
                // Byte 3 is kept as the firmware type and is echoed back by sendOffsetCommand when
                // ISP_UPDATE_FINISHED arrives.
                owner.manager.dockFirmwareType = data[3];
                // %02X on a byte prints its unsigned value as two uppercase hex digits, so data[3]
                // = (byte) 0xFD gives "FD".
                owner.manager.dockFirmwareName = String.format("%02X", data[3]);
                // data[4] is formatted the same way and parsed back below, so dockFirmwareVersion
                // always lies between 0 and 255. For example, 0x0C gives "0C" and then 12.
                String dockVersion16 = String.format("%02X", data[4]);
                // 16 進位字串轉為 10 進位數值
                owner.manager.dockFirmwareVersion = Integer.parseInt(dockVersion16, 16);

                new StringBuilder("16(Hex):").append(dockVersion16);

                new StringBuilder("  10(Dec)=").append(owner.manager.dockFirmwareVersion);

                BluetoothDockManager.logDebug();

                new StringBuilder("FID_Dock:")
                        .append(owner.manager.dockFirmwareName);
                BluetoothDockManager.logDebug();
                new StringBuilder("D_Ver:").append(owner.manager.dockFirmwareVersion);
                BluetoothDockManager.logDebug();
                // For firmware FD version 12, info becomes "FID_Dock:FD" and "D_Ver:12", each
                // followed by a newline.
                String info = "";
                info = info + "FID_Dock:" + owner.manager.dockFirmwareName
                        + "\n";
                info = info + "D_Ver:" + owner.manager.dockFirmwareVersion + "\n";
                DeviceInfo.setInfo(info);

                BluetoothDockManager.logDebug();
                // Since the version is never negative, only firmware named FD with a version from
                // 0 to 15 triggers code 220. For example, 12 qualifies and 16 does not.
                if (owner.manager.dockFirmwareName.equals("FD")
                        && owner.manager.dockFirmwareVersion >= 0
                        && owner.manager.dockFirmwareVersion < 0x10) {

                    owner.manager.dockListener.dispatchCode(220);

                }

            } else if (Arrays.equals(header, BleProtocol.ISP_PACKET_HEADER)) {
                // ISP replies reach the updater only while one is attached. Code 250 is reported
                // in either case whenever the ISP flag for the selected dock is set.
                if (owner.manager.dockFirmwareUpdater != null) {
                    owner.manager.dockFirmwareUpdater.onResponse(data);
                }

                String dockAddress = owner.manager.preferences.getString(
                        "Select_Dock_Address", "");
                if (owner.manager.preferences.getBoolean("dockISPisUpdate"
                        + dockAddress, false)) {

                    owner.manager.dockListener.dispatchCode(250);
                }
            } else if (Arrays.equals(data, BleProtocol.ISP_UPDATE_FINISHED)) {

                BluetoothDockManager.logDebug();

                String dockAddress = owner.manager.preferences.getString(
                        "Select_Dock_Address", "");
                // The flag is cleared before the firmware type is echoed, and DockRestartReconnectTask
                // follows 1500 ms later.
                PreferenceUtils.putPreference(owner.manager.activity,
                        "FieBot_Integration", "dockISPisUpdate" + dockAddress,
                        false);

                // Echoes in a 9F offset frame the firmware type that the VERSION_HEADER branch
                // last stored.
                owner.manager.dockState.sendOffsetCommand(
                        owner.manager.dockFirmwareType);

                owner.manager.delayHandler.postDelayed(new DockRestartReconnectTask(this),
                        1500);
            } else if (Arrays.equals(data, BleProtocol.packetAo)) {
                BluetoothDockManager.logDebug();
                owner.manager.dockListener.dispatchCode(230);

            } else if (Arrays.equals(header, BleProtocol.packetPrefixAu)) {
                owner.manager.dockListener.dispatchCode(1000);

            } else if (Arrays.equals(header, BleProtocol.packetPrefixAw)) {
                owner.manager.dockListener.dispatchCode(1010);

            } else if (Arrays.equals(header, BleProtocol.packetPrefixAy)) {
                owner.manager.dockListener.dispatchCode(1020);

            } else if (Arrays.equals(header, BleProtocol.packetPrefixAz)) {
                // Byte 3 picks the code: 0x00 gives 1030, and any other value gives 1035.
                if (data[3] == 0x00) {
                    owner.manager.dockListener.dispatchCode(1030);
                } else {
                    owner.manager.dockListener.dispatchCode(1035);
                }
            } else if (Arrays.equals(data, BleProtocol.packetAJ)) {
                owner.manager.dockListener.dispatchCode(1040);
            }
        }
    }
}

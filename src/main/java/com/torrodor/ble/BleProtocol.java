package com.torrodor.ble;

/**
 * Every frame the app sends to or matches from the dock and the remote. Each frame is 6 bytes:
 * 05 AF, a command byte, then three parameter bytes. A "prefix" is the first 3 bytes, compared
 * when the last three carry a payload.
 *
 * Phone to device: the presets below (command 0x10 to 0x27), 05 AF cc 0A 00 0A/vv (sendByteCommand,
 * sendByteValueCommand), 05 AF cc a1 a2 01/02 (sendByteArgsCommand, sendModeCommand), 05 AF 9F 00 tt
 * 00 (firmware type echoed once the update ends), commands 0x21/0x23 (panorama steps).
 * Dock motions (BleClient): presetE/G tilt up/down, presetF/H rotate left/right, presetI/J pitch
 * up/down, presetC stop, MOVE with trailer 01/02 move forward/backward, presetA starts a panorama
 * (the dock answers packetReady), presetO/P mark the dock started and the remote ready.
 * Device to phone: 05 AF 40 00 00 01/02 dock/remote connected (sent once notifications are
 * enabled), 05 AF 41 .. dock status (the phone answers DOCK_STATUS_ANSWER), 05 AF 50 tt vv 00
 * firmware type and version (answer to DOCK_VERSION_REQUEST on the dock, REMOTE_VERSION_REQUEST on
 * the remote), 05 AF 70 00 00 nn remote key event nn.
 *
 * Firmware update (ISP): the phone writes ISP_BEGIN with the file length in bytes 3 to 5 (big
 * endian), then the file in raw writes of ISP_CHUNK bytes (the last one shorter), one write per
 * acknowledgement. The device answers ISP_BEGIN with ISP_UPDATE_STARTED then 05 AF 91 00 00 00, and
 * every chunk with 05 AF 91 00 00 00; any other 05 AF 91 frame is a refusal. After the last chunk
 * it sends ISP_UPDATE_FINISHED.
 */
public final class BleProtocol {
    static final int ISP_CHUNK = 20;
    static final byte[] ISP_BEGIN = frame(0x90, 0, 0, 0);

    // Phone to device
    static final byte MOVE = 0x28;
    static final byte[] presetA = frame(0x10, 0, 0, 0);
    static final byte[] presetC = frame(0x11, 0, 0, 0);
    static final byte[] presetD = frame(0x12, 0, 0, 0);
    static final byte[] presetE = frame(0x13, 1, 0, 2);
    static final byte[] presetF = frame(0x14, 0, 2, 2);
    static final byte[] presetG = frame(0x15, 1, 0, 2);
    static final byte[] presetH = frame(0x16, 0, 2, 2);
    static final byte[] presetI = frame(0x17, 0, 2, 1);
    static final byte[] presetJ = frame(0x18, 0, 2, 1);
    static final byte[] presetK = frame(0x19, 0, 0, 0);
    static final byte[] presetL = frame(0x1A, 0, 0, 0);
    static final byte[] DOCK_VERSION_REQUEST = frame(0x1B, 0, 0, 0);
    static final byte[] presetN = frame(0x1C, 0, 0, 0);
    static final byte[] presetO = frame(0x1D, 0, 0, 0);
    static final byte[] presetP = frame(0x1E, 0, 0, 0);
    static final byte[] presetQ = frame(0x1F, 0, 0, 0);
    static final byte[] presetR = frame(0x20, 0, 0, 0);
    static final byte[] presetS = frame(0x22, 0, 0, 0);
    static final byte[] DOCK_STATUS_ANSWER = frame(0x24, 0, 0, 0);
    static final byte[] REMOTE_VERSION_REQUEST = frame(0x25, 0, 0, 0);
    static final byte[] configTemplate = frame(0x26, 0, 0, 0);
    static final byte[] configTemplateB = frame(0x27, 0, 0, 0);

    // Dock to phone (the ISP and version frames come from the remote too)
    public static final byte[] DOCK_CONNECTED_PACKET = frame(0x40, 0, 0, 1);
    public static final byte[] DOCK_STATUS_HEADER = prefix(0x41);
    static final byte[] ISP_UPDATE_STARTED = frame(0x42, 0, 0, 0);
    static final byte[] packetReady = frame(0x43, 0, 0, 0);
    static final byte[] packetN = frame(0x44, 0, 0, 0);
    static final byte[] packetO = frame(0x45, 0, 0, 0);
    static final byte[] packetP = frame(0x46, 0, 0, 0);
    static final byte[] packetT = frame(0x47, 0, 0, 0);
    static final byte[] packetD = frame(0x48, 0, 0, 0);
    static final byte[] packetE = frame(0x49, 0, 0, 0);
    static final byte[] packetF = frame(0x4A, 0, 0, 0);
    static final byte[] packetH = frame(0x4B, 0, 0, 0);
    static final byte[] packetI = frame(0x4C, 0, 0, 0);
    static final byte[] packetJ = frame(0x4D, 0, 0, 0);
    static final byte[] packetPrefixK = prefix(0x4E);
    static final byte[] VERSION_HEADER = prefix(0x50);
    static final byte[] ISP_UPDATE_FINISHED = frame(0x51, 0, 0, 0);
    static final byte[] packetAo = frame(0x52, 0, 0, 0);
    static final byte[] packetPrefixAu = prefix(0x53);
    static final byte[] packetPrefixAw = prefix(0x54);
    static final byte[] packetPrefixAy = prefix(0x55);
    static final byte[] packetPrefixAz = prefix(0x56);
    static final byte[] packetAJ = frame(0x57, 0, 0, 0);
    static final byte[] ISP_PACKET_HEADER = prefix(0x91);

    // Remote to phone
    public static final byte[] REMOTE_CONNECTED_PACKET = frame(0x40, 0, 0, 2);
    static final byte[] REMOTE_EVENT_10 = key(10);
    static final byte[] REMOTE_EVENT_20 = key(20);
    static final byte[] REMOTE_EVENT_30 = key(30);
    static final byte[] REMOTE_EVENT_31 = key(31);
    static final byte[] REMOTE_EVENT_40 = key(40);
    static final byte[] REMOTE_EVENT_41 = key(41);
    static final byte[] REMOTE_EVENT_50 = key(50);
    static final byte[] REMOTE_EVENT_60 = key(60);
    static final byte[] REMOTE_EVENT_61 = key(61);
    static final byte[] REMOTE_EVENT_70 = key(70);
    static final byte[] REMOTE_EVENT_71 = key(71);
    static final byte[] REMOTE_EVENT_72 = key(72);
    static final byte[] REMOTE_EVENT_73 = key(73);
    static final byte[] REMOTE_EVENT_74 = key(74);
    static final byte[] REMOTE_EVENT_75 = key(75);
    static final byte[] REMOTE_EVENT_76 = key(76);
    static final byte[] REMOTE_EVENT_77 = key(77);
    static final byte[] REMOTE_EVENT_78 = key(78);
    static final byte[] REMOTE_EVENT_91 = key(91);
    static final byte[] REMOTE_EVENT_92 = key(92);

    private BleProtocol() {}

    private static byte[] frame(int cmd, int p1, int p2, int p3) {
        return new byte[] {0x05, (byte) 0xAF, (byte) cmd, (byte) p1, (byte) p2, (byte) p3};
    }

    private static byte[] prefix(int cmd) {
        return new byte[] {0x05, (byte) 0xAF, (byte) cmd};
    }

    private static byte[] key(int code) {
        return frame(0x70, 0, 0, code);
    }
}

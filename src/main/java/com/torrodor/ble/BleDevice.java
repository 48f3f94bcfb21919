package com.torrodor.ble;

/**
 * One scanned device as the lists show it. type is "1" for a dock and "2" for a remote.
 */
public final class BleDevice {
    public String type;
    public String address;
    public String name;
    public boolean selected;

    public String getName() {
        return name;
    }

    /**
     * The address, which the saved selection is compared with.
     */
    public String getId() {
        return address;
    }
}

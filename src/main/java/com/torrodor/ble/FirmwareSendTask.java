/*
 * Blocks the calling thread on each write until the updater's sending flag turns true, sharing
 * sentBytes, sendIndex, pendingData, retryCount and stream with FirmwareUpdater.
 */
package com.torrodor.ble;

import java.io.IOException;
import java.util.Arrays;

/**
 * Writes the firmware as BleProtocol describes: ISP_BEGIN with the length, then one chunk per
 * acknowledgement. A write left unanswered for 3 s is sent again, at most 3 times.
 */
final class FirmwareSendTask implements Runnable {
    final FirmwareUpdater owner;

    FirmwareSendTask(FirmwareUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        byte[] begin = BleProtocol.ISP_BEGIN.clone();
        // Big-endian 24-bit length: 1000 bytes (0x0003E8) fills bytes 3 to 5 with 00 03 E8.
        begin[3] = (byte) (owner.totalLength >> 16);
        begin[4] = (byte) (owner.totalLength >> 8);
        begin[5] = (byte) owner.totalLength;
        byte[] buffer = new byte[BleProtocol.ISP_CHUNK];
        try {
            send(begin);
            owner.notifyUpdateStart();
            while (owner.sentBytes < owner.totalLength) {
                // Reads at most one chunk, less for the tail: a 45-byte file goes out as 20, 20
                // and 5 bytes.
                int n = owner.stream.read(buffer, 0,
                        Math.min(buffer.length, owner.totalLength - owner.sentBytes));
                // A stream that ends before totalLength stops the task without touching sending.
                if (n <= 0) {
                    return;
                }
                owner.sentBytes += n;
                owner.sendIndex++;
                send(Arrays.copyOf(buffer, n));
            }
        } catch (InterruptedException | IOException e) {
            // An interrupt, a cleared stream or a fourth timeout all land here.
            owner.sending = false;
        }
    }

    private void send(byte[] data) throws InterruptedException {
        owner.pendingData = data;
        owner.retryCount = 0;
        // Cleared before the write so that a true left from the previous acknowledgement cannot
        // end this wait.
        owner.sending = false;
        owner.bleClient.sendBytes(data, data.length);
        long sentAt = System.currentTimeMillis();
        while (!owner.sending) {
            if (Thread.interrupted() || owner.stream == null) {
                throw new InterruptedException();
            }
            // Once the last chunk is out, send returns without waiting; sendIndex > 0 keeps
            // ISP_BEGIN waiting even for an empty file.
            if (owner.sentBytes == owner.totalLength && owner.sendIndex > 0) {
                return;
            }
            // retryCount restarts for each write: resends at 3, 6 and 9 s, then giving up at about
            // 12 s.
            if (System.currentTimeMillis() - sentAt > 3000) {
                if (++owner.retryCount > 3) {
                    throw new InterruptedException();
                }
                owner.bleClient.sendBytes(data, data.length);
                sentAt = System.currentTimeMillis();
            }
            Thread.sleep(5);
        }
    }
}

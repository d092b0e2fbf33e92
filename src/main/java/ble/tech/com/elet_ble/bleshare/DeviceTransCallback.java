package ble.tech.com.elet_ble.bleshare;

/**
 * Told of a file send's running total: bytes sent so far out of the file's size.
 */
public interface DeviceTransCallback {
    void TransProgess(int progress, long total_size);
}

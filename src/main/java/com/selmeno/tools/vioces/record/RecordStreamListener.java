/*
 * Callback handed a byte array with two int bounds, begin and end, for recorded data.
 */
package com.selmeno.tools.vioces.record;

public interface RecordStreamListener {
    public void recordOfByte(byte[] data, int begin, int end);
}

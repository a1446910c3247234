/*
 * Pair of int sizes, origin and channel_len, carried inside TestPackReqBody as its spec.
 */
package com.ixredex.user.Waveform;

public class Spec {
    public int origin;
    public int channel_len;

    public Spec(int origin, int channel_len) {
        this.origin = origin;
        this.channel_len = channel_len;
    }
}

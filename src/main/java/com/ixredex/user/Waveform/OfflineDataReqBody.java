/*
 * Upload body that keeps OfflineData readings in a string-keyed map, together with session and
 * channel fields. The constructor stores the map reference it is given, so later changes the
 * caller makes to that map appear in the body.
 */
package com.ixredex.user.Waveform;

import java.util.Map;

public class OfflineDataReqBody {
    public int session_id;
    public String channel_id;
    public String channel_secret;
    public String name;
    public String secret;
    public Map<String, OfflineData> data;

    public OfflineDataReqBody(int session_id, String channel_id, String channel_secret, String name, String secret, Map<String, OfflineData> data) {
        this.session_id = session_id;
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.secret = secret;
        this.data = data;
    }
}

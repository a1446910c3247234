/*
 * Request body for a history query. Its fields are private and have no getters, so only reflection
 * can read them, and a reflection-based JSON serializer would emit keys spelled exactly as the
 * field names, such as channel_id. client_id serializes as a number, and start_time and period as
 * strings.
 */
package com.ixredex.user.Waveform;

public class HistoryReqBody {
    private String service;
    private String channel_id;
    private String channel_secret;
    private String name;
    private String secret;
    private int client_id;
    private String device_id;
    private String start_time;
    private String period;

    public HistoryReqBody(String service, String channel_id, String channel_secret, String name, String secret, int client_id, String device_id, String start_time, String period) {
        this.service = service;
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.secret = secret;
        this.client_id = client_id;
        this.device_id = device_id;
        this.start_time = start_time;
        this.period = period;
    }
}

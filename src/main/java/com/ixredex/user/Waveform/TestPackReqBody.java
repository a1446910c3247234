/*
 * Upload body for a test pack. The constructor copies each argument into a private field, except
 * channel_len, which it turns into a nested Spec. With no getters, only reflection can read the
 * fields, and the first field's key would be spelled Device_id with a capital D.
 */
package com.ixredex.user.Waveform;

public class TestPackReqBody {
    private String Device_id;
    private String format;
    private String session_id;
    private int client_id;
    private int model_no;
    private String channel_id;
    private String channel_secret;
    private String start_time;
    private Spec spec;
    private String finished;
    private String data;
    private String name;
    private int age;
    private int sex;
    private int height;
    private int weight;

    public TestPackReqBody(String Device_id, String format, String session_id, int client_id, int model_no, String channel_id, String channel_secret, String start_time, int channel_len, String finished, String data, String name, int age, int sex, int height, int weight) {
        this.Device_id = Device_id;
        this.format = format;
        this.session_id = session_id;
        this.client_id = client_id;
        this.model_no = model_no;
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.start_time = start_time;
        // Both Spec values grow in step with channel_len: 2 gives origin 8064 and channel_len
        // 6144, and 0 gives both 0. A channel_len above 532610 makes origin overflow int.
        this.spec = new Spec(channel_len * 4032, channel_len * 3072);
        this.finished = finished;
        this.data = data;
        this.name = name;
        this.age = age;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
    }
}

/*
 * Plain holder for a code string and a message string, with no logic.
 */
package com.ixredex.user.Waveform;

public class BaseResponse {
    public String code;
    public String message;
}

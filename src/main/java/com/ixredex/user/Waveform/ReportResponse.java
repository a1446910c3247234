/*
 * A BaseResponse with one extra report string; getReportHistory parses its replies into this type.
 */
package com.ixredex.user.Waveform;

public class ReportResponse extends BaseResponse {
    public String report;
}

/*
 * Retrofit interface whose four calls each POST a caller-built RequestBody to the same
 * "/waveform/getData" path; they differ only in the response type parsed and, for
 * postBluetoothData, in explicit JSON headers.
 */
package com.ixredex.user.Waveform;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface DataService {
    // 表明请求的格式为Json
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/waveform/getData")
    Call<BaseResponse> postBluetoothData(@Body RequestBody requestBody);

    /**
     * Without a Headers annotation, these calls take their content type from the RequestBody
     * passed in.
     */
    @POST("/waveform/getData")
    Call<ReportResponse> getReportHistory(@Body RequestBody requestBody);

    @POST("/waveform/getData")
    Call<BaseResponse> postOfflineData(@Body RequestBody requestBody);

    @POST("/waveform/getData")
    Call<BaseResponse> register(@Body RequestBody requestBody);
}

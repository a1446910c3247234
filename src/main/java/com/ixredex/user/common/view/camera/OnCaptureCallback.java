package com.ixredex.user.common.view.camera;

/**
 * Receives the capture result: whether it succeeded, and the image path.
 */
public interface OnCaptureCallback {
	/***
	 * 拍摄回调
	 * @param success 是否成功
	 * @param filePath  图片路径
	 */
	public void onCapture(boolean success, String filePath);
}

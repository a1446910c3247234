/*
 * Shows a live camera preview behind whatever else this layout holds, by filling itself with a
 * private SurfaceView. The constructor records the screen size and registers this view with the
 * shared CameraHelper. Each time the surface changes, its size is stored and a background thread
 * asks CameraHelper to open the camera with the surface holder, format, surface size and screen
 * size. When the surface is destroyed the camera is released.
 */
package com.ixredex.user.common.view.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixredex.user.R;
import com.ixredex.user.common.utils.UIUtils;

public class MaskSurfaceView extends FrameLayout {

	private MSurfaceView surfaceView;
	private int screenHeight;
	private int screenWidth;
	private int width;
	private int height;
	
	public MaskSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		surfaceView = new MSurfaceView(context);
		addView(surfaceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// Screen size in pixels is passed to openCamera next to the surface size.
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		
		// Registered during construction, so CameraHelper already holds this view before any
		// surface callback fires.
		CameraHelper.getInstance().setMaskSurfaceView(this);
	}
	
	private class MSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
		
		private SurfaceHolder holder;
		
		public MSurfaceView(Context context) {
			super(context);
			holder = getHolder();
			// Transparent format keeps other children of this layout visible where no preview
			// pixels are drawn.
			holder.setFormat(PixelFormat.TRANSPARENT);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			holder.addCallback(this);
		}
		
		@Override
		public void surfaceChanged(final SurfaceHolder holder, final int format, int w, int h) {
			// Stored in the outer fields because the thread below reads width and height from
			// them. surfaceChanged can fire more than once, and each call starts another thread
			// that calls openCamera.
			MaskSurfaceView.this.width = w;
			MaskSurfaceView.this.height = h;
			
			// Open the camera off the UI thread
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						CameraHelper.getInstance().openCamera(holder, format, width, height, screenWidth, screenHeight);
					} catch (Exception e) {
						e.printStackTrace();
						// Without a camera the preview stays blank: show the tip and close, as CameraActivity does
						UIUtils.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								// The host context must be an Activity, or the cast on the next
								// line throws.
								UIUtils.showToast(getContext().getString(R.string.forbid_camera_tips));
								((Activity) getContext()).finish();
							}
						});
					}
				}
			}).start();
		}
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Pairs with the openCamera call above so the camera is freed once the preview surface
			// is gone.
			CameraHelper.getInstance().releaseCamera();
		}
	}
}

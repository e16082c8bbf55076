/*
 * Lights the camera flash as a torch, using this SurfaceView as the preview display the camera
 * needs. If turnOnTorch runs before the surface exists, it only sets torchPending, and
 * surfaceCreated later opens the camera. turnOffTorch sets the flash off, then stops the preview
 * and releases the camera. surfaceDestroyed also releases it, so the camera is held only while the
 * surface lives. holder, camera and torchPending are shared by these callbacks, and calls are
 * expected on the UI thread that delivers the surface callbacks.
 */
package com.yy.only.lockscreen.secondscreen.tools;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class FlashTorchSurface extends SurfaceView implements SurfaceHolder.Callback {
  /**
   * Non-null only between surfaceCreated and surfaceDestroyed.
   */
  private SurfaceHolder holder = null;
  private Camera camera = null;
  /**
   * Records a turn-on request made before the surface existed; turnOffTorch cancels it.
   */
  private boolean torchPending = false;
  
  public FlashTorchSurface(Context context) {
    super(context);
    setupHolder();
  }

  public FlashTorchSurface(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupHolder();
  }

  public FlashTorchSurface(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setupHolder();
  }
  
  /**
   * Returns true when the request is only deferred, before any camera is opened.
   */
  public final boolean turnOnTorch() {
    // No surface yet: the torch is turned on once the surface is created
    if (holder == null) {
      torchPending = true;
      return true;
    }
    try {
      // Camera.open opens the first back-facing camera and throws if it is unavailable or in use.
      camera = Camera.open();
      camera.setPreviewDisplay(holder);
    } catch (Exception e) {
      // The camera can already be open here when setPreviewDisplay failed, so it is released to
      // free it for other apps.
      if (camera != null) {
        camera.release();
        camera = null;
      }
      return false;
    }

    try {
      camera.startPreview();
      Camera.Parameters params = camera.getParameters();
      params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
      camera.setParameters(params);
      return true;
    } catch (RuntimeException e) {
      e.printStackTrace();
      // turnOffTorch releases the camera after the preview or parameters fail.
      turnOffTorch();
      return false;
    }
  }
  
  /**
   * Clearing torchPending first also cancels a turn-on that is still waiting for the surface.
   */
  public final void turnOffTorch() {
    torchPending = false;
    if (holder != null && camera != null) {
      try {
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
      // Preview stop and release run even if switching the flash off threw.
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }
  
  private void setupHolder() {
    SurfaceHolder holder = getHolder();
    holder.addCallback(this);
    // Push-buffer surfaces are what camera preview needs on older Android versions.
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    this.holder = holder;
    if (torchPending) {
      torchPending = false;
      // The result is ignored, so a failed deferred turn-on leaves the torch off without any
      // report.
      turnOnTorch();
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // The camera is released when the surface goes, and holder is cleared.
    this.holder = null;
    if (camera != null) {
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }
}

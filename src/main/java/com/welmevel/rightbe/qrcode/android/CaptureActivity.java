/*
 * Runs a live camera preview and tries to read a QR code from every preview frame; the first frame
 * that decodes ends the screen with the code's text. The surface drives the camera's life: the
 * camera opens once the surface exists and is let go when the surface is destroyed, when the
 * screen pauses, after a successful decode, or when opening fails. releaseCamera is the one place
 * the camera is released, and its null check lets all these paths call it in any order.
 */
package com.welmevel.rightbe.qrcode.android;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;

/**
 * Scans a QR code with the camera: preview frames are decoded with zxing until one holds a code,
 * whose text goes back to the caller as the "codedContent" extra (RESULT_OK).
 */
public class CaptureActivity extends AppBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback,
        TopBarView.onTitleBarClickListener {
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        TopBarView topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getTitleView().setText("扫一扫");
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        SurfaceView preview = (SurfaceView) findViewById(R.id.capture_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Rotates only what is drawn on screen, for a portrait layout; the frames handed to
            // onPreviewFrame stay in the sensor's orientation, which does not matter because QR
            // decoding works at any rotation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            // Preview bytes begin with a full-size luminance plane, so the source covers the whole
            // frame with no crop; a 640x480 preview gives a 640x480 grey image to decode.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Released before finishing so no further frame arrives and produces a second result.
            releaseCamera();
            Intent intent = new Intent();
            intent.putExtra("codedContent", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            // no code in this frame: wait for the next one
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The frame callback is removed before stopping so no frame is delivered to a camera
            // being released; camera is then nulled so later calls do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }
}

/*
 * Scans a QR code from the camera preview and returns its text. onCreate sets up the title and
 * registers for the preview surface. When the surface exists, the camera is opened, the torch is
 * lit if asked, and each preview frame goes to onPreviewFrame. The first frame that decodes ends
 * the activity with RESULT_OK, and the camera is released then or when the surface goes away.
 */
package com.garrovio.MFPParkingYY.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫一扫: the camera's preview frames are decoded as QR codes; the first text found goes back to the
 * caller as extra "result". Extra "flightMark" says the torch was on before, so it is lit here too.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private BaseTitle titleUi;
	private Camera camera;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	public void setICEContentView(Activity activity) {
		titleUi = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_capture);
		super.setICEContentView(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleUi.setInitialization();
		titleUi.getTxtTitle().setText("扫一扫");
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			if (getIntent().getBooleanExtra("flightMark", false)) {
				Parameters parameters = camera.getParameters();
				parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
			}
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			Toast.makeText(this, "相机不可用", Toast.LENGTH_SHORT).show();
			finish();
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
		// 预览帧为 NV21，前 width*height 个字节即亮度
		Camera.Size size = cam.getParameters().getPreviewSize();
		try {
			// Reads the whole frame's luminance plane, uncropped and unmirrored. A frame without a
			// readable code throws ReaderException and is skipped.
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
					size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
			// Released first so no further frames arrive and decode again after the result is set.
			releaseCamera();
			setResult(RESULT_OK, new Intent().putExtra("result", text));
			finish();
		} catch (ReaderException e) {
			// 这一帧没有二维码，等下一帧
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// The callback is cleared before stopping so frames stop arriving. Nulling camera
			// makes a second call, such as from surfaceDestroyed after a decode, do nothing.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}

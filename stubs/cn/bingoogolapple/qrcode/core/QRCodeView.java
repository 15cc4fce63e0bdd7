// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode, served by no registry): a camera view that scans codes.
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The camera is a device this machine does not have: what it sees is the picture file (PNG or JPG) named by the
 * system property {@value #FRAME_PROPERTY}, read again for every frame (none: the camera sees nothing).
 * startCamera needs the CAMERA permission, else the delegate hears onScanQRCodeOpenCameraError. While spotting, a
 * frame is taken at once and then every {@value #FRAME_INTERVAL_MS} ms of the main looper's clock, and decoded
 * there (processData); the first code found goes to onScanQRCodeSuccess and ends the spotting. (Frames are read
 * on the main thread: Robolectric's native graphics abort when a background thread decodes a bitmap.) The view
 * shows the frame, the scan rectangle and the flashlight's glow.
 */
public abstract class QRCodeView extends View {
    public static final String FRAME_PROPERTY = "qrcode.frame";
    private static final long FRAME_INTERVAL_MS = 300;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private final Runnable frameTask = this::takeFrame;
    private boolean cameraOpen;
    private boolean spotting;
    private Bitmap preview;
    private boolean scanRectShown;
    private boolean flashlight;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The text of the code found in the frame, or null. */
    protected abstract String processData(Bitmap frame);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void showScanRect() {
        scanRectShown = true;
        invalidate();
    }

    public void startCamera() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            main.post(() -> {
                if (delegate != null) {
                    delegate.onScanQRCodeOpenCameraError();
                }
            });
            return;
        }
        cameraOpen = true;
        preview = readFrame();
        invalidate();
        if (spotting) {
            main.removeCallbacks(frameTask);
            main.post(frameTask);
        }
    }

    public void stopCamera() {
        stopSpot();
        cameraOpen = false;
        flashlight = false;
        preview = null;
        invalidate();
    }

    public void startSpot() {
        if (!spotting) {
            spotting = true;
            main.post(frameTask);
        }
    }

    public void stopSpot() {
        spotting = false;
        main.removeCallbacks(frameTask);
    }

    public void openFlashlight() {
        flashlight = cameraOpen;
        invalidate();
    }

    public void closeFlashlight() {
        flashlight = false;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void takeFrame() {
        if (!spotting) {
            return;
        }
        if (cameraOpen) {
            Bitmap frame = readFrame();
            preview = frame;
            invalidate();
            String result = frame == null ? null : processData(frame);
            if (result != null) {
                spotting = false;
                if (delegate != null) {
                    delegate.onScanQRCodeSuccess(result);
                }
                return;
            }
        }
        main.postDelayed(frameTask, FRAME_INTERVAL_MS);
    }

    private static Bitmap readFrame() {
        String path = System.getProperty(FRAME_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!cameraOpen) {
            return;
        }
        canvas.drawColor(Color.BLACK);
        Bitmap frame = preview;
        if (frame != null) {
            float scale = Math.min((float) getWidth() / frame.getWidth(), (float) getHeight() / frame.getHeight());
            int w = Math.round(frame.getWidth() * scale);
            int h = Math.round(frame.getHeight() * scale);
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            canvas.drawBitmap(frame, null, new Rect(left, top, left + w, top + h), paint);
        }
        if (flashlight) {
            canvas.drawColor(Color.argb(0x30, 0xff, 0xff, 0xff));
        }
        if (scanRectShown) {
            float side = Math.min(getWidth(), getHeight()) * 0.6f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            paint.setColor(Color.WHITE);
            canvas.drawRect((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2,
                    (getHeight() + side) / 2, paint);
        }
    }
}

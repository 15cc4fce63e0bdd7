// Stand-in for BGAQRCode's ZXingView (cn.bingoogolapple.qrcode, served by no registry): decodes frames with zxing.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Reads any code zxing knows (QR first of all) from the frame's pixels. */
    @Override
    protected String processData(Bitmap frame) {
        // Decodes the whole ARGB bitmap of the frame, trying every format MultiFormatReader
        // supports with TRY_HARDER, where BGAQRCode's ZXingView decodes the camera's raw preview
        // bytes.
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(image, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}

/*
 * Turns a string into a 300 by 300 QR code bitmap with ZXing, using UTF-8 content, the highest
 * error-correction level and a two-module quiet zone. The encoder's bit matrix is copied pixel by
 * pixel into an opaque black-on-white ARGB bitmap. Any failure while encoding yields null, so
 * callers must check for it. A second helper overlays a logo, scaled to a fifth of the code's
 * width, at the centre of such a bitmap.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class CreateQRCodeUtil {
    /**
     * 生成二维码
     */
    public static Bitmap createQRCode(String info) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");//编码设置
            // 指定纠错等级
            hints.put(EncodeHintType.ERROR_CORRECTION,
                    ErrorCorrectionLevel.H);//值越大，纠错能力越强，二维码表面积越大
            // 设置二维码边的空度，非负数
            hints.put(EncodeHintType.MARGIN, 2);
            // The encoder scales its module grid up to fit the requested 300 by 300 size, and the
            // margin hint is counted in modules, not pixels.
            BitMatrix bm1 = new QRCodeWriter().encode(info,//字符串
                    BarcodeFormat.QR_CODE, //二维码
                    300,//宽度
                    300,//高度
                    hints);

            int width = bm1.getWidth();
            int height = bm1.getHeight();
            // Pixels are stored row-major at index y*width+x. With width 300, the point x=5, y=2
            // lands at index 605.
            int[] pixels = new int[width * height];
            // 所有十六进制颜色(RGB)均设置透明度为不透明
            final int BLACK = 0xFF000000;
            final int WHITE = 0xFFFFFFFF;

            //生产白色背景前景为黑色的图片
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bm1.get(x, y)) {
                        pixels[y * width + x] = BLACK;
                    } else {
                        pixels[y * width + x] = WHITE;
                    }
                }
            }


            // ARGB_8888 keeps the fully opaque black and white values exactly as written, and the
            // stride passed to setPixels equals the row width.
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        // A null source yields null and a null logo returns the source unchanged. A zero-sized
        // source yields null and a zero-sized logo returns the source.
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        //获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        //logo宽度缩放为二维码宽度的1/5
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        // Stays null if drawing throws, so a failure returns null instead of a partly drawn
        // bitmap.
        Bitmap srcCopy = null;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling about the centre keeps the logo centred. For a 300-pixel-wide code and a
            // 120-pixel-wide logo, the factor is 300/5/120 = 0.5, so the logo covers 60 pixels in
            // the middle. The QR code is drawn before the scale is applied, so it is not resized.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            srcCopy = bitmap;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return srcCopy;
    }
}

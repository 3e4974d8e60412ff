/*
 * Encodes text as a QR code with ZXing, using UTF-8 and the highest error-correction level. It
 * paints the bit matrix into a black-and-white ARGB bitmap, draws an optional logo in the centre
 * and writes the result as a JPEG at quality 100 to filePath. The method returns true only when
 * the JPEG compression reports success. Empty or null input, a failed logo overlay or any
 * exception gives false.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 *<p>生成二维码</p>
 */
public class QRCodeUtil {
	
	/**
	 * 生成含有logo的二维码
	 * @param input 二维码 内容
	 * @param width 二维码 宽
	 * @param height 二维码 高
	 * @param logo logo
	 * @param filePath  二维码 图片保存路径
	 * @return 是true,否false
	 */
	public static boolean createQRImage(String input, int width, int height, Bitmap logo, String filePath){
		if (input == null || "".equals(input)) {
			return false;
		}
		try {
			boolean isSuccess = false;
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//二维码纠错度高  
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix bitMatrix = writer.encode(input, BarcodeFormat.QR_CODE, width, height, hints);
			// One int per pixel in row-major order, so pixel (x, y) sits at index y * width + x,
			// which is the layout setPixels expects with stride width.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						// An ARGB value of 0xff000000 is opaque black for a set module, and -1,
						// which is 0xffffffff, is opaque white for an empty one.
						pixels[y * width + x] = -16777216;// 0xff000000;
					} else {
						pixels[y * width + x] = -1;// 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			if (logo != null) {
				bitmap = addLogo(bitmap, logo);
			}
			// A null result from addLogo skips writing, and false is returned.
			if(bitmap != null){
				if(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(filePath))){
					isSuccess = true;
				}
			}
			return isSuccess;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 添加logo到二维码图片重点，生成带logo的二维码
	 */
	private static Bitmap addLogo(Bitmap QRbitmap, Bitmap logo) {
		if (QRbitmap == null) {
			return null;
		}
		if (logo == null) {
			return QRbitmap;
		}
		int QRwidth = QRbitmap.getWidth();
		int QRheight = QRbitmap.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		if (QRwidth == 0 || QRheight == 0) {
			return null;
		}
		if (logoWidth == 0 || logoHeight == 0) {
			return QRbitmap;
		}
		// logo大小为二维码整体大小的1/4
		float scaleSize = 1.0f * QRwidth / 4 / logoWidth;
		
		Bitmap bitmap = Bitmap.createBitmap(QRwidth, QRheight, Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(QRbitmap, 0, 0, null);
			// Scaling about the centre maps the logo's unscaled centred position, ((QRwidth -
			// logoWidth) / 2, ...), to a spot that is still centred, now with size logoWidth *
			// scaleSize.
			canvas.scale(scaleSize, scaleSize, QRwidth / 2, QRheight / 2);
			canvas.drawBitmap(logo, (QRwidth - logoWidth) / 2, (QRheight - logoHeight) / 2, null);
			canvas.save();
			canvas.restore();
		} catch (Exception e) {
			// Null tells createQRImage that the overlay failed.
			bitmap = null;
			e.getStackTrace();
		}
		return bitmap;
	}

}

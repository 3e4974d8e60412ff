/*
 * Captcha view: getValidataAndSetImage makes four random digits from 1 to 9, draws them with noise
 * lines into a bitmap, repaints and returns the same digits as a string for checking user input.
 * generageRadom picks four entries, repeats allowed, from those digits, and that picked array is
 * both drawn and returned, so image and answer match. The bitmap is rebuilt on each call and
 * painted at the view's top-left in draw.
 */
package gnnt.MEBS.FrameWork.zhyh.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class ValidateImageView extends View {
    private Paint paint = new Paint();
    private Bitmap bitmap = null;

    @SuppressLint("Instantiatable")
    public ValidateImageView(Context context) {
        super(context);
    }

    public ValidateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
        super.draw(canvas);
    }

    /**
     * @return 返回验证码, 并且设置图片
     */
    public String getValidataAndSetImage() {
        String[] randoms = this.getRandomInteger();
        String[] chooseRandomText = this.generageRadom(randoms);
        bitmap = this.generateValidate(randoms, chooseRandomText);
        invalidate();
        return getResponseStr(chooseRandomText);
    }

    /**
     * @return 验证码输入到输入框中的字符串
     */
    private String getResponseStr(String[] text) {
        StringBuffer sb = new StringBuffer();
        for (String str : text) {
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * @return 随机的4个数字
     */
    private String[] getRandomInteger() {
        String array[] = new String[4];
        for (int i = 0; i < array.length; i++) {
            // Math.random() * 9 truncates to 0..8, so adding 1 yields digits 1 to 9; zero never
            // appears.
            array[i] = String.valueOf(((int) (Math.random() * 9)) + 1);
        }
        return array;
    }

    /**
     * @return 图片验证码
     */
    private Bitmap generateValidate(String[] randoms, String[] chooseRandomText) {

        float density = getResources().getDisplayMetrics().density;

        int width = (int) (80 * density);
        int height = (int) (25 * density);
        // isStrContent gives 0 only for a null or empty array; then no bitmap is made and draw
        // paints nothing of its own.
        if (isStrContent(randoms) == 0) {
            return null;
        }
        Bitmap img = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(img);
        Paint paint = new Paint();
        // 设置验证码字符大小
        paint.setTextSize(height / 2);
        // 验证码字符 加粗
        paint.setFakeBoldText(true);
        // Example at density 2: a 160 x 50 px bitmap, text size 25, slot width 40 and offset 10,
        // so digits start at x 40, 70, 110 and 144 on baseline 40.
        int splitHolderWidth = width / 4 ;
        float yOffSetUp = 5 * density;

        // Each digit gets a dark random colour; base 10 puts each channel in 10 to 19, base 40 in
        // 40 to 79.
        paint.setColor(getRandColor(10, 10, 10));
        canvas.drawText(chooseRandomText[0], splitHolderWidth, height - yOffSetUp, paint);
        paint.setColor(getRandColor(20, 20, 20));
        canvas.drawText(chooseRandomText[1], splitHolderWidth * 2 - yOffSetUp, height - yOffSetUp, paint);
        paint.setColor(getRandColor(30, 30, 30));
        canvas.drawText(chooseRandomText[2], splitHolderWidth * 3 - yOffSetUp, height - yOffSetUp, paint);
        paint.setColor(getRandColor(40, 40, 40));
        canvas.drawText(chooseRandomText[3], width - density * 8, height - yOffSetUp, paint);

        for (int i = 0; i < 10; i++) {
            int xstart = pointRadom(width);
            int ystart = pointRadom(height);

            int xend = pointRadom(15);
            int yend = pointRadom(15);
            paint.setColor(getRandColor(200, 230, 220));
            // Ten noise lines, each starting at a random point shifted up 20 px and running less
            // than 15 px along each axis.
            canvas.drawLine(xstart, ystart - 20, xstart + xend, ystart + yend
                    - 20, paint);
        }
        canvas.save();
        return img;
    }

    /**
     * @param randoms
     * @return int
     */
    private int isStrContent(String[] randoms) {
        if (randoms == null || randoms.length <= 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * @return 字符串
     */
    private String[] generageRadom(String[] randoms) {
        int size = randoms.length;

        Random rand = new Random();
        // Indices may repeat, so the same digit can appear more than once, for example 7, 7, 3, 7.
        int num1 = rand.nextInt(size);
        int num2 = rand.nextInt(size);
        int num3 = rand.nextInt(size);
        int num4 = rand.nextInt(size);

        String array[] = new String[4];
        array[0] = randoms[num1].toString().trim();
        array[1] = randoms[num2].toString().trim();
        array[2] = randoms[num3].toString().trim();
        array[3] = randoms[num4].toString().trim();

        return array;
    }

    /**
     * @param f
     * @return 点的随机数
     */
    private int pointRadom(int f) {
        Random random = new Random();
        // f must be positive, as Random.nextInt throws for a bound of zero or less; the result
        // lies in 0 to f - 1.
        f = random.nextInt(f);
        return f;
    }

    /**
     * @param fc
     * @param bc
     * @return 颜色
     */
    public int getRandColor(int fc, int bc, int a) {// 给定范围获得随机颜色
        Random random = new Random();
        if (fc > 255) {
            fc = 255;
        }
        if (bc > 255) {
            bc = 255;
        }
        if (a > 255) {
            a = 255;
        }
        // Each channel is base + nextInt(base), giving base up to 2 * base - 1; a base of 0 would
        // throw.
        int r = fc + random.nextInt(fc);
        int g = bc + random.nextInt(bc);
        int b = a + random.nextInt(a);
        return Color.rgb(r, g, b);
    }
}

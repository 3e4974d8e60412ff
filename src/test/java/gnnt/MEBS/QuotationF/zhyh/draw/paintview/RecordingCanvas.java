/*
 * Subclasses Canvas to log each drawText, drawLine and drawRect call before passing it on to the
 * real drawing, so a view still paints its bitmap while tests inspect what it drew. Colors share
 * the float arrays with coordinates and are cast back to int when compared.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.paintview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** A canvas over the view's cache bitmap that also records the texts, lines and rectangles drawn. */
class RecordingCanvas extends Canvas {
    final List<String> texts = new ArrayList<>();
    /** {x1, y1, x2, y2, color} */
    final List<float[]> lines = new ArrayList<>();
    /** {left, top, right, bottom, color} of filled rectangles */
    final List<float[]> filledRects = new ArrayList<>();

    RecordingCanvas(Bitmap bitmap) {
        super(bitmap);
    }

    /**
     * Empties all three logs, so a test can count just the next redraw.
     */
    void clear() {
        texts.clear();
        lines.clear();
        filledRects.clear();
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        texts.add(text);
        super.drawText(text, x, y, paint);
    }

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        lines.add(new float[]{startX, startY, stopX, stopY, paint.getColor()});
        super.drawLine(startX, startY, stopX, stopY, paint);
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        // Only rectangles with a fill style are logged; outlines drawn with STROKE are left out.
        if (paint.getStyle() != Paint.Style.STROKE) {
            filledRects.add(new float[]{left, top, right, bottom, paint.getColor()});
        }
        super.drawRect(left, top, right, bottom, paint);
    }

    /**
     * Counts logged lines whose stored color, cast back to int, equals the given color.
     */
    int countLines(int color) {
        int n = 0;
        for (float[] l : lines) {
            if ((int) l[4] == color) {
                n++;
            }
        }
        return n;
    }
}

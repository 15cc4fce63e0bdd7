// Stand-in for SmartChart's line provider (com.daivd.chart, served by no registry): draws the lines of a LineChart.
package com.daivd.chart.provider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.daivd.chart.data.LineData;
import com.daivd.chart.data.style.PointStyle;
import com.daivd.chart.provider.component.cross.VerticalCross;
import com.daivd.chart.provider.component.mark.IMark;
import com.daivd.chart.provider.component.point.Point;

import java.util.List;

/**
 * Draws each line (straight, or smooth for line model 1), the area below it, a point on each value, and at the
 * picked column the cross and the mark.
 */
public class LineProvider {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private VerticalCross cross;
    private boolean openCross;
    private boolean openMark;
    private IMark<LineData> markView;
    private Point point;
    private boolean area;
    private int selected = -1;

    public void setCross(VerticalCross cross) {
        this.cross = cross;
    }

    public void setOpenCross(boolean openCross) {
        this.openCross = openCross;
    }

    public void setOpenMark(boolean openMark) {
        this.openMark = openMark;
    }

    public void setMarkView(IMark<LineData> markView) {
        this.markView = markView;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public void setArea(boolean area) {
        this.area = area;
    }

    /** The picked column, or -1. */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * @param xs     the x of each column on the canvas
     * @param ys     per line, the y of each value on the canvas
     * @param smooth whether to draw curves
     */
    public void draw(Canvas canvas, RectF content, float[] xs, List<LineData> lines, float[][] ys, boolean smooth,
                     float pointRadius) {
        for (int l = 0; l < lines.size(); l++) {
            float[] y = ys[l];
            if (y.length == 0) {
                continue;
            }
            Path path = new Path();
            path.moveTo(xs[0], y[0]);
            for (int i = 1; i < y.length; i++) {
                if (smooth) {
                    float midX = (xs[i - 1] + xs[i]) / 2;
                    path.cubicTo(midX, y[i - 1], midX, y[i], xs[i], y[i]);
                } else {
                    path.lineTo(xs[i], y[i]);
                }
            }
            paint.setPathEffect(null);
            paint.setColor(lines.get(l).getColor());
            if (area) {
                Path fill = new Path(path);
                fill.lineTo(xs[y.length - 1], content.bottom);
                fill.lineTo(xs[0], content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(0x40);
                canvas.drawPath(fill, paint);
                paint.setAlpha(0xff);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(pointRadius / 2);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; point != null && i < y.length; i++) {
                if (point.getPointStyle().getShape() == PointStyle.CIRCLE) {
                    canvas.drawCircle(xs[i], y[i], pointRadius, paint);
                } else {
                    canvas.drawRect(xs[i] - pointRadius, y[i] - pointRadius, xs[i] + pointRadius,
                            y[i] + pointRadius, paint);
                }
            }
        }
        if (selected < 0 || selected >= xs.length) {
            return;
        }
        if (openCross && cross != null) {
            cross.getCrossStyle().fillPaint(paint);
            canvas.drawLine(xs[selected], content.top, xs[selected], content.bottom, paint);
        }
        for (int l = 0; openMark && markView != null && l < lines.size(); l++) {
            if (selected < ys[l].length) {
                markView.drawMark(canvas, xs[selected], ys[l][selected], lines.get(l), selected);
            }
        }
    }
}

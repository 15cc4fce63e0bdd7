// Stand-in for SmartChart's LineChart (com.daivd.chart, served by no registry): a view that draws lines over x labels.
package com.daivd.chart.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.daivd.chart.component.axis.BaseAxis;
import com.daivd.chart.component.axis.HorizontalAxis;
import com.daivd.chart.component.axis.VerticalAxis;
import com.daivd.chart.data.ChartData;
import com.daivd.chart.data.LineData;
import com.daivd.chart.data.style.FontStyle;
import com.daivd.chart.listener.OnClickColumnListener;
import com.daivd.chart.provider.LineProvider;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Keeps the chart data it is given (getChartData) and draws it: the title (when shown), the legend, the axes on
 * their sides with labels and grids, and the lines through the provider, scaled on the left axis. The plotting
 * width is the view's times the matrix helper's width multiple; a drag scrolls it, a tap picks the nearest column
 * (cross, marks, OnClickColumnListener). The chart never zooms: setZoom is only kept.
 */
public class LineChart extends View {
    public static final int LINE_MODEL = 0;
    public static final int CURVE_MODEL = 1;
    private static final DecimalFormat LABEL_FORMAT = new DecimalFormat("0.##");

    private final VerticalAxis leftAxis = new VerticalAxis(BaseAxis.LEFT);
    private final VerticalAxis rightAxis = new VerticalAxis(BaseAxis.RIGHT);
    private final HorizontalAxis horizontalAxis = new HorizontalAxis();
    private final LineProvider provider = new LineProvider();
    private final ChartTitle chartTitle = new ChartTitle();
    private final Legend legend = new Legend();
    private final MatrixHelper matrixHelper = new MatrixHelper();
    private final FontStyle labelStyle = new FontStyle();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private ChartData<LineData> chartData;
    private OnClickColumnListener<LineData> onClickColumnListener;
    private int lineModel = LINE_MODEL;
    private boolean zoom;
    private boolean showChartName = true;
    private boolean firstAnim;
    private float progress = 1f;
    private float[] columnXs = new float[0];
    private float[][] lineYs = new float[0][];
    private float downX;
    private float lastX;
    private boolean dragged;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The chart's title: drawn at the TOP or BOTTOM, taking a share (percent) of the view's height. */
    public static class ChartTitle {
        private final FontStyle fontStyle = new FontStyle();
        private int direction = BaseAxis.TOP;
        private float percent = 0.1f;

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public void setPercent(float percent) {
            this.percent = percent;
        }

        public FontStyle getFontStyle() {
            return fontStyle;
        }
    }

    /** A row under the chart naming each line in its colour. */
    public static class Legend {
        private boolean display = true;

        public void setDisplay(boolean display) {
            this.display = display;
        }
    }

    /** How many view widths the plotting area spans, and how far it is scrolled. */
    public static class MatrixHelper {
        private float widthMultiple = 1f;
        private float translateX;

        public void setWidthMultiple(float widthMultiple) {
            this.widthMultiple = widthMultiple;
        }
    }

    /** LINE_MODEL (straight lines) or CURVE_MODEL (smooth curves). */
    public void setLineModel(int lineModel) {
        this.lineModel = lineModel;
    }

    public VerticalAxis getLeftVerticalAxis() {
        return leftAxis;
    }

    public VerticalAxis getRightVerticalAxis() {
        return rightAxis;
    }

    public HorizontalAxis getHorizontalAxis() {
        return horizontalAxis;
    }

    public LineProvider getProvider() {
        return provider;
    }

    public ChartTitle getChartTitle() {
        return chartTitle;
    }

    public Legend getLegend() {
        return legend;
    }

    public MatrixHelper getMatrixHelper() {
        return matrixHelper;
    }

    public void setZoom(boolean zoom) {
        this.zoom = zoom;
    }

    public void setShowChartName(boolean showChartName) {
        this.showChartName = showChartName;
    }

    /** Whether the first data given is revealed by a one-second animation. */
    public void setFirstAnim(boolean firstAnim) {
        this.firstAnim = firstAnim;
    }

    public void setChartData(ChartData<LineData> chartData) {
        boolean first = this.chartData == null;
        this.chartData = chartData;
        provider.setSelected(-1);
        if (first && firstAnim) {
            // The animation runs only when the chart held no data before, so later setChartData
            // calls redraw at once at full height.
            startChartAnim(1000);
        }
        invalidate();
    }

    public ChartData<LineData> getChartData() {
        return chartData;
    }

    /** Raises the lines from the bottom of the range to their values over the given time. */
    public void startChartAnim(int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setOnClickColumnListener(OnClickColumnListener<LineData> onClickColumnListener) {
        this.onClickColumnListener = onClickColumnListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (chartData == null || chartData.getCharXDataList().isEmpty()) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        float pad = 8 * dp;
        List<String> labels = chartData.getCharXDataList();
        List<LineData> lines = chartData.getColumnDataList();
        content.set(getPaddingLeft() + pad, getPaddingTop() + pad, getWidth() - getPaddingRight() - pad,
                getHeight() - getPaddingBottom() - pad);
        if (showChartName) {
            float titleHeight = getHeight() * chartTitle.percent;
            chartTitle.fontStyle.fillPaint(paint);
            paint.setTextAlign(Paint.Align.CENTER);
            boolean bottom = chartTitle.direction == BaseAxis.BOTTOM;
            float middle = bottom ? content.bottom - titleHeight / 2 : content.top + titleHeight / 2;
            canvas.drawText(chartData.getChartName(), content.centerX(), middle + paint.getTextSize() / 3, paint);
            if (bottom) {
                content.bottom -= titleHeight;
            } else {
                content.top += titleHeight;
            }
        }
        labelStyle.fillPaint(paint);
        float textSize = paint.getTextSize();
        content.top += textSize / 2;
        if (legend.display) {
            float x = content.left;
            paint.setTextAlign(Paint.Align.LEFT);
            for (LineData line : lines) {
                paint.setColor(line.getColor());
                canvas.drawRect(x, content.bottom - textSize * 0.8f, x + textSize * 0.8f, content.bottom, paint);
                x += textSize + pad / 2;
                canvas.drawText(line.getName(), x, content.bottom, paint);
                x += paint.measureText(line.getName()) + pad;
            }
            content.bottom -= textSize + pad;
        }
        double dataMin = Double.MAX_VALUE;
        double dataMax = -Double.MAX_VALUE;
        for (LineData line : lines) {
            for (Double v : line.getChartYDataList()) {
                dataMin = Math.min(dataMin, v);
                dataMax = Math.max(dataMax, v);
            }
        }
        if (dataMin > dataMax) {
            dataMin = dataMax = 0;
        }
        double[] leftRange = leftAxis.range(dataMin, dataMax);
        double[] rightRange = rightAxis.range(dataMin, dataMax);
        float widest = 0;
        for (String label : labels) {
            widest = Math.max(widest, paint.measureText(label));
        }
        double angle = Math.toRadians(horizontalAxis.getRotateAngle());
        float labelBand = (float) (Math.abs(Math.sin(angle)) * widest + Math.abs(Math.cos(angle)) * textSize) + pad;
        boolean axisOnTop = horizontalAxis.getAxisDirection() == BaseAxis.TOP;
        if (axisOnTop) {
            content.top += labelBand;
        } else {
            content.bottom -= labelBand;
        }
        reserve(leftAxis, leftRange, pad);
        reserve(rightAxis, rightRange, pad);

        int n = labels.size();
        // The width multiple only widens the span, never below one view width. Pinching never
        // changes it, so the multiple set by the caller stays as it is.
        float total = content.width() * Math.max(1f, matrixHelper.widthMultiple);
        matrixHelper.translateX = Math.max(content.width() - total, Math.min(0, matrixHelper.translateX));
        columnXs = new float[n];
        for (int i = 0; i < n; i++) {
            columnXs[i] = content.left + matrixHelper.translateX + (n == 1 ? total / 2 : total * i / (n - 1));
        }
        drawVerticalAxis(canvas, leftAxis, leftRange, pad);
        drawVerticalAxis(canvas, rightAxis, rightRange, pad);
        float axisY = axisOnTop ? content.top : content.bottom;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), 0, content.right + pad, getHeight());
        for (int i = 0; i < n; i++) {
            labelStyle.fillPaint(paint);
            paint.setTextAlign(horizontalAxis.getRotateAngle() == 0 ? Paint.Align.CENTER : Paint.Align.RIGHT);
            float labelY = axisOnTop ? axisY - pad / 2 : axisY + pad / 2 + textSize;
            canvas.save();
            canvas.rotate(horizontalAxis.getRotateAngle(), columnXs[i], labelY);
            canvas.drawText(labels.get(i), columnXs[i], labelY, paint);
            canvas.restore();
        }
        canvas.restore();
        canvas.save();
        canvas.clipRect(content.left - pad, 0, content.right + pad, getHeight());
        for (int i = 0; i < n && horizontalAxis.isDrawGrid(); i++) {
            horizontalAxis.getGridStyle().fillPaint(paint);
            canvas.drawLine(columnXs[i], content.top, columnXs[i], content.bottom, paint);
        }
        lineYs = new float[lines.size()][];
        for (int l = 0; l < lines.size(); l++) {
            List<Double> values = lines.get(l).getChartYDataList();
            lineYs[l] = new float[Math.min(n, values.size())];
            for (int i = 0; i < lineYs[l].length; i++) {
                // Every line is placed by the left axis's range alone; the right axis only
                // reserves room and labels its own range.
                double share = (values.get(i) - leftRange[0]) * progress / (leftRange[1] - leftRange[0]);
                lineYs[l][i] = (float) (content.bottom - share * content.height());
            }
        }
        provider.draw(canvas, content, columnXs, lines, lineYs, lineModel == CURVE_MODEL, 3 * dp);
        canvas.restore();
        horizontalAxis.getAxisStyle().fillPaint(paint);
        canvas.drawLine(content.left, axisY, content.right, axisY, paint);
    }

    private void reserve(VerticalAxis axis, double[] range, float pad) {
        float width = Math.max(paint.measureText(LABEL_FORMAT.format(range[0])),
                paint.measureText(LABEL_FORMAT.format(range[1]))) + pad;
        if (axis.getAxisDirection() == BaseAxis.RIGHT) {
            content.right -= width;
        } else {
            content.left += width;
        }
    }

    private void drawVerticalAxis(Canvas canvas, VerticalAxis axis, double[] range, float pad) {
        boolean right = axis.getAxisDirection() == BaseAxis.RIGHT;
        float x = right ? content.right : content.left;
        // Always five equal steps between the ends of the range, so labels need not be round.
        // Range 0..7 gives 0, 1.4, 2.8, 4.2, 5.6 and 7.
        for (int i = 0; i <= 5; i++) {
            float y = content.bottom - content.height() * i / 5;
            if (axis.isDrawGrid()) {
                axis.getGridStyle().fillPaint(paint);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            labelStyle.fillPaint(paint);
            paint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
            String label = LABEL_FORMAT.format(range[0] + (range[1] - range[0]) * i / 5);
            canvas.drawText(label, right ? x + pad / 2 : x - pad / 2, y + paint.getTextSize() / 3, paint);
        }
        axis.getAxisStyle().fillPaint(paint);
        canvas.drawLine(x, content.top, x, content.bottom, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move counts as a drag only once it strays past the touch slop from the down
                // point; until then an up is taken as a tap.
                if (Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                }
                if (dragged) {
                    matrixHelper.translateX += event.getX() - lastX;
                    invalidate();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    pickColumn(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Picks the column nearest in x even when the tap is outside the plot, then the line whose
     * point in that column is nearest in y. The listener hears nothing when no line has a point
     * there.
     */
    private void pickColumn(float x, float y) {
        int column = -1;
        for (int i = 0; i < columnXs.length; i++) {
            if (column < 0 || Math.abs(columnXs[i] - x) < Math.abs(columnXs[column] - x)) {
                column = i;
            }
        }
        if (column < 0) {
            return;
        }
        provider.setSelected(column);
        invalidate();
        int line = -1;
        for (int l = 0; l < lineYs.length; l++) {
            if (column < lineYs[l].length
                    && (line < 0 || Math.abs(lineYs[l][column] - y) < Math.abs(lineYs[line][column] - y))) {
                line = l;
            }
        }
        if (line >= 0 && onClickColumnListener != null) {
            onClickColumnListener.onClickColumn(chartData.getColumnDataList().get(line), column);
        }
    }
}

/*
 * Draws a horizontal row of page-indicator dots centred in the view. The dot at currentIndex uses
 * currentColor and every other dot uses color. Sizes come from dimension resources in initView and
 * can be changed later through the setters. Each setter stores its value and calls postInvalidate,
 * so onDraw redraws from the current fields. setIndexCount also requests a new layout, and
 * onMeasure may then shrink the dot size to fit the height.
 */
package com.dordafen.btdsp.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dordafen.btdsp.R;

public class IndexerView extends View {

    /**
     * Fraction of the measured width that the dot row may claim when it is centred. It does not
     * change the dot spacing.
     */
    private float widthRatio = 0.8F;
    private Context context;
    private Paint paint;
    private Rect clipRect = new Rect();
    private int indexCount, currentIndex;
    private int color, currentColor;
    /**
     * Diameter in pixels, so onDraw halves it to get the radius. onMeasure may replace it with the
     * measured height.
     */
    private float dotDiameter;
    private int linePadding;
    private int padding;

    public IndexerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public IndexerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    protected void initView() {
        Resources resources = this.context.getResources();
        this.padding = resources.getDimensionPixelSize(R.dimen.padding_tiny);
        // The same tiny padding is applied on all four sides. onMeasure subtracts the top and
        // bottom padding when it checks whether a dot fits.
        this.setPadding(this.padding, this.padding, this.padding, this.padding);

        this.color = resources.getColor(R.color.index_color);
        this.currentColor = resources.getColor(R.color.index_current_color);

        this.currentIndex = 0;
        this.indexCount = 0;

        this.dotDiameter = resources.getDimensionPixelSize(R.dimen.indexer_radius);

        this.linePadding = resources.getDimensionPixelSize(R.dimen.indexer_padding);

        //最终在这里实际生成一个画笔，但是需要注意的是这个构造方法传进去的参数是一个int，代表的是一些状态
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        //这个方法就设置了是空心圆还是实心圆
        this.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 获得未选中状态下的背景颜色
     *
     * @return 未选中状态下的背景颜色
     */
    public int getColor() {
        return this.color;
    }

    /**
     * 获得选中状态下的背景颜色
     *
     * @return 选中状态下的背景颜色
     */
    public int getCurrentColor() {
        return this.currentColor;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * 获得导航栏中圆点的数量
     *
     * @return 圆点的数量
     */
    public int getIndexCount() {
        return this.indexCount;
    }

    public int getLinePadding() {
        return this.linePadding;
    }

    /**
     * 定制实际显示的效果
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //获取剪切区域
        canvas.getClipBounds(this.clipRect);

        //获取所有导航索引显示的宽度
        float indexDisplayWidth = (linePadding + dotDiameter) * indexCount - linePadding;
        //获取剪切区域的最大宽度
        int maxDisplayWidth = (int) (getMeasuredWidth() * this.widthRatio);

        // The cap only changes where the row starts. Dots are still spaced by dotDiameter +
        // linePadding, so a capped row can run past maxDisplayWidth.
        if (indexDisplayWidth > maxDisplayWidth) {
            indexDisplayWidth = maxDisplayWidth;
        }

        // Example: a clip width of 100 and a row width of 58 give left = 21. Circle centres then
        // fall at 21, 37, 53 and 69.
        float left = (this.clipRect.right - this.clipRect.left - indexDisplayWidth) / 2;
        // The clip bounds are ints, so the height is halved with integer division before it
        // becomes a float. A height of 25 gives 12.
        float centerY = (this.clipRect.bottom - this.clipRect.top) / 2;

        for (int index = 0; index < this.indexCount; index++) {
            if (index != this.currentIndex) {
                paint.setColor(this.color);
            } else {
                paint.setColor(this.currentColor);
            }
            // The circle takes a radius, so the diameter is halved here.
            canvas.drawCircle(left, centerY, this.dotDiameter / 2, paint);
            left += this.dotDiameter + this.linePadding;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The check uses the content height, but the replacement uses the full measured height
        // including the padding.
        if (this.dotDiameter > this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom()) {
            this.dotDiameter = this.getMeasuredHeight();
            this.postInvalidate();
        }
    }

    /**
     * 设置未选中状态下的背景颜色
     *
     * @param color 颜色
     */
    public void setColor(int color) {
        this.color = color;
        this.postInvalidate();
    }

    /**
     * 设置选中状态下的背景颜色
     *
     * @param color 颜色
     */
    public void setCurrentColor(int color) {
        this.currentColor = color;
        this.postInvalidate();
    }

    /**
     * 设置当前索引位置
     *
     * @param index 索引位置
     */
    public void setCurrentIndex(int index) {
        // Indexes outside 0..indexCount-1 are silently ignored. With the initial count of 0, call
        // setIndexCount before setCurrentIndex or the call does nothing.
        if (index < this.indexCount && index >= 0) {
            this.currentIndex = index;
            this.postInvalidate();
        }
    }

    /**
     * 设置导航栏中圆点的数量
     *
     * @param indexCount 圆点的数量
     */
    public void setIndexCount(int indexCount) {
        // currentIndex is not clamped here. If the count drops to or below it, no dot is drawn in
        // currentColor.
        this.indexCount = indexCount;
        this.postInvalidate();
        // requestLayout runs onMeasure again, so the diameter check is re-applied.
        this.requestLayout();
    }

    public void setLinePadding(int padding) {
        this.linePadding = padding;
        this.postInvalidate();
    }
}

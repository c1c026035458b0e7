/*
 * A round color picker. In a cached disk bitmap, angle maps to hue and distance from the center
 * maps to saturation, with white at the center, and a ring around the disk is filled with the
 * current color. onSizeChanged computes the radii and builds the bitmap, and onDraw relies on that
 * bitmap. Down and move touches inside the disk rewrite hue and saturation in hsv, report the RGB
 * result and redraw, while value keeps whatever was last set. hsv is carried through the saved
 * instance state.
 */
package com.dordafen.btdsp.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPicker extends View {

    private RectF outerRect;
    private RectF innerRect;

    private Paint huePaint; //画色环用的笔
    private Paint colorPaint;
    private Paint indicatorPaint;
    // 圆环图（一个圆 + 颜色+白色渐变）
    private Bitmap wheelBitmap;
    private RectF indicatorRect;

    /**
     * outerRadius bounds the ring filled with the current color; radius bounds the hue disk, the
     * touch area and the indicator's travel.
     */
    private int outerRadius;
    private int radius; // 色环位置半径

    /** 三个数字分别存储HSV颜色模型的三个量*/
    private float[] hsv = new float[]{0, 0, 1f};

    private ColorChangeListener colorChangeCallback;

    /** 对当前颜色的变化进行监听*/
    public interface ColorChangeListener {
        public void onColorChanged(int r, int g, int b);
    }

    public ColorPicker(Context context) {
        super(context);
        initPaints();
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private Bitmap createWheel(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final int[] colors = new int[13];// 13个颜色，最后一个与第一个相同以闭合色环
        final float[] hsvtmp = {0, 1, 1f}; // h is changed.
        for (int i = 0; i < colors.length; i++) { // 向数组中添加13个颜色
            // Hues start at 180 and step by 30 around the circle, so index 6 wraps to 0 and index
            // 12 comes back to 180, the same as index 0.
            hsvtmp[0] = 180 + 30 * i;
            hsvtmp[0] = hsvtmp[0] % 360;
            colors[i] = Color.HSVToColor(hsvtmp);
        }
        colors[12] = colors[0];
        // 色相扫描渐变与中心白色的径向渐变叠加，得到中心白、边缘纯色的色盘
        final Shader shader = new SweepGradient(width / 2, height / 2, colors, null);               // 色相沿圆周变化
        final Shader shader2 = new RadialGradient(width / 2, height / 2, radius, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP);
        // 由中心白色渐变为透明

        ComposeShader shader3 = new ComposeShader(shader, shader2, PorterDuff.Mode.SRC_OVER);   // SRC_OVER：径向渐变覆盖在色相渐变之上
        huePaint.setShader(shader3);//将渐变笔设置

        Canvas canvas = new Canvas(bitmap);
        // The bitmap is radius*2 square and the circle is centered in it with that radius, so the
        // disk fills it exactly.
        canvas.drawCircle(width / 2, height / 2, // x,y
                radius, huePaint);    // 以色环半径画圆
        return bitmap;
    }

    /** 初始化画笔的配置*/
    private void initPaints() {
        // Runs after the super constructor, so this fixed 5 px padding replaces any padding given
        // in XML attributes.
        setPadding(5, 5, 5, 5);

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setStrokeWidth(2);
        indicatorPaint.setARGB(128, 0, 0, 0);

        huePaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        huePaint.setAntiAlias(true);
        huePaint.setDither(true);

        colorPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        colorPaint.setAntiAlias(true);
        colorPaint.setDither(true);

        outerRect = new RectF();
        innerRect = new RectF();
        indicatorRect = new RectF();
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawARGB(0x33, 0x33, 0x33, 0x33);
        // 计算一些需要画出整个图的参数
        final int aX = getWidth() - getPaddingLeft() - getPaddingRight();
        final int aY = getHeight() - getPaddingTop() - getPaddingBottom();
        // The wheel fits the smaller content side, and the spare space on the longer side is split
        // evenly.
        final int height = Math.min(aX, aY);
        // The drawing center is offset by the padding, so it is the true view center that
        // onTouchEvent uses.
        final int cx = getPaddingLeft() + Math.abs((aX - height) / 2) + height / 2;
        final int cy = getPaddingTop() + (aY - height) / 2 + height / 2;

        colorPaint.setColor(Color.HSVToColor(hsv));
        // Drawn before the bitmap, so only the band between radius and outerRadius keeps the
        // current color.
        canvas.drawCircle(cx, cy, outerRadius, colorPaint);// 用当前颜色画外圆

        canvas.drawBitmap(wheelBitmap, cx - radius, cy - radius, null); // 在中心画色盘
        // 计算出选中标志的坐标
        final float thumb = 0.08f;
        final float rad = (float) Math.toRadians(hsv[0]); // 选中标志的角度，由hsv[0]决定
        // The minus signs mirror the touch formula, which adds 180 degrees. Hue 180 with
        // saturation 1 puts the indicator at cx + radius on the right edge, which is also where a
        // touch returns hue 180.
        final int indicatorX = cx + (int) (-Math.cos(rad) * hsv[1] * radius); //x坐标
        final int indicatorY = cy + (int) (-Math.sin(rad) * hsv[1] * radius);
        // 画选中标志
        float indicatorSize = thumb * radius; // 选中标志的直径
        int l = (int) (indicatorX - indicatorSize / 2);
        int t = (int) (indicatorY - indicatorSize / 2);
        indicatorRect.set(l, t, l + indicatorSize, t + indicatorSize);
        canvas.drawOval(indicatorRect, indicatorPaint);// 画出选中标志
    }

    /*恢复状态*/
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The restored array replaces hsv entirely, and the parent state is taken from the
            // same bundle under the key that onSaveInstanceState wrote.
            hsv = bundle.getFloatArray("color");
            super.onRestoreInstanceState(bundle.getParcelable("super"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putFloatArray("color", hsv);
        state.putParcelable("super", super.onSaveInstanceState());
        return state;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) { //计算了将要画入画面的色环的各个参数
        final int aX = w - getPaddingLeft() - getPaddingRight();
        final int aY = h - getPaddingTop() - getPaddingBottom();
        final int height = Math.min(aX, aY);
        final int cx = height / 2 + Math.abs((aX - height) / 2);
        final int cy = height / 2 + (aY - height) / 2;
        // 计算外圈与内圈的宽度
        final int outLineWidth = height * 5 / 100;
        final int rectLineWidth = height * 3 / 100;

        outerRadius = height / 2 - outLineWidth;
        final int rectWidth = outerRadius - rectLineWidth;
        final int innerRadius = rectWidth - 0;
        radius = innerRadius;
        // 外圆与内圆的矩形
        outerRect.set(cx - outerRadius, cy - outerRadius, cx + outerRadius, cy + outerRadius);
        innerRect.set(cx - rectWidth, cy - rectWidth, cx + rectWidth, cy + rectWidth);
        // Rebuilt on every size change. A zero-sized content area gives radius 0, which
        // Bitmap.createBitmap rejects with an exception.
        wheelBitmap = createWheel(radius * 2, radius * 2);

    }

    /** 屏幕触摸事件监听*/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下与移动同样处理
            case MotionEvent.ACTION_MOVE:
                final int x = (int) event.getX();
                final int y = (int) event.getY();

                // Measured from the view center, which matches the drawing center while left and
                // right padding, and top and bottom padding, are equal, as the fixed padding makes
                // them.
                final int drx = x - getWidth() / 2;
                final int dry = y - getHeight() / 2;
                final double distance = Math.sqrt(drx * drx + dry * dry);
                // Touches outside the disk change nothing but are still consumed, since handle
                // stays true.
                if (distance <= radius) {
                    // atan2 returns -180..180 degrees, so hue lands in 0..360; a touch straight to
                    // the right of center gives 180.
                    hsv[0] = (float) (Math.toDegrees(Math.atan2(dry, drx)) + 180f);// 由手指相对圆心的角度得出色相
                    hsv[1] = Math.max(0f, Math.min(1f, (float) (distance / radius)));// 由手指到圆心的距离得出饱和度
                    final int color = getColor();
                    final int cr = Color.red(color);
                    final int cg = Color.green(color);
                    final int cb = Color.blue(color);
                    if (colorChangeCallback != null) {
                        colorChangeCallback.onColorChanged(cr,
                                cg, cb);  // 通知颜色变化
                    }
                    invalidate();//重绘
                }
                break;
            default:
                handle = super.onTouchEvent(event);
                break;
        }
        return handle;
    }

    public void setColor(int color) {
        // Replaces all three components, including value, but neither redraws nor notifies the
        // listener.
        Color.colorToHSV(color, hsv);
    }

    public void setColorChangeCallback(ColorChangeListener callback) {
        this.colorChangeCallback = callback;
    }
}

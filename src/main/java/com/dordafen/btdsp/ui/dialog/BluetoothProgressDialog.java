/*
 * Shows a Bluetooth status dialog, 90% of the screen width, with a text line and an image. The
 * image is a spinning progress picture or a connected or disconnected picture. The constructor
 * builds the view, starts the progress state and shows the dialog, so callers only switch states
 * afterwards.
 */
package com.dordafen.btdsp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordafen.btdsp.R;

/**
 * 蓝牙进度对话框
 */

public class BluetoothProgressDialog extends Dialog {
    private TextView statusText;
    private ImageView progressImage;
    private Animation animation;

    /**
     * The status argument is a string resource id, and the dialog shows itself here, so callers
     * should not call show() again.
     */
    public BluetoothProgressDialog(Context context, int status) {
        super(context, R.style.dialog);
        initView();
        showProgress(status);
        show();
    }

    private void initView() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // 屏幕宽度（像素）
        int width = dm.widthPixels;
        // The width is taken from the display at creation time: a 1080 px wide screen gives a 972
        // px dialog, and the height wraps the content.
        setContentView(getLayoutInflater().inflate(R.layout.dialog_bluetooth, null),
                new ViewGroup.LayoutParams((int) (width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT));
        statusText = (TextView) findViewById(R.id.txt_bluetooth);
        progressImage = (ImageView) findViewById(R.id.iv_progress);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_bluetooth);
    }

    /**
     * 显示处理中图片
     * @param status 状态 文字 描述
     */
    public void showProgress(int status) {
        // findViewById returns null when the layout has no iv_progress view, and this guard skips
        // the image in that case while still setting the text.
        if (progressImage != null) {
            progressImage.setImageResource(R.drawable.progress);
            progressImage.startAnimation(animation);
        }
        setStatusText(status);
    }

    /**
     * 显示已连接图片
     * @param status 状态文字描述
     */
    public void showSuccess(int status) {
        // Removes the loading animation that showProgress started before the static image replaces
        // the progress picture.
        progressImage.setAnimation(null);
        progressImage.setImageResource(R.drawable.bluecon_1);
        setStatusText(status);
    }

    /**
     * 显示连接断开图片
     * @param status 状态文字描述
     */
    public void showFailure(int status) {
        progressImage.setAnimation(null);
        progressImage.setImageResource(R.drawable.bluecon_0);
        setStatusText(status);
    }

    /**
     * 设置状态文字
     * @param status 状态文字描述
     */
    public void setStatusText(int status) {
        // getString throws Resources.NotFoundException when status is not a valid string resource
        // id.
        statusText.setText(getContext().getString(status));
    }
}

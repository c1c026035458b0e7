/*
 * Shows a message with a spinning image in a dialog 90% of the screen width. The back key and
 * outside touches cannot close it. The constructor shows the dialog at once. show restarts the
 * spin on every display, and dismiss detaches it.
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

public class MessageDialog extends Dialog {
    private TextView messageText;
    private ImageView progressImage;
    private Animation loadingAnimation;

    /**
     * The dialog is already showing when the constructor returns, so setMessage is called
     * afterwards to fill in the text.
     */
    public MessageDialog(Context context) {
        super(context,R.style.dialog);
        initViews();
        show();
    }

    private void initViews() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // 屏幕宽度（像素）
        int width = dm.widthPixels;
        setContentView(getLayoutInflater().inflate(R.layout.dialog_message, null),
                new ViewGroup.LayoutParams((int) (width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT));
        messageText = (TextView) findViewById(R.id.text);
        progressImage = (ImageView) findViewById(R.id.iv_progress);
        progressImage.setImageResource(R.drawable.progress);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.loading_bluetooth);
        // With both flags false, only a call to dismiss() closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * message is a string resource id, resolved against the dialog's context.
     */
    public void setMessage(int message) {
        messageText.setText(getContext().getString(message));
    }

    @Override
    public void dismiss() {
        if(progressImage != null) {
            progressImage.setAnimation(null);
        }
        super.dismiss();
    }

    @Override
    public void show() {
        if(progressImage != null) {
            // Starting the animation on every show makes it spin again after an earlier dismiss
            // removed it.
            progressImage.startAnimation(loadingAnimation);
        }
        super.show();
    }
}

/*
 * Sends LED command frames through the ClassicManager singleton from one screen: an on/off toggle,
 * four effect radio buttons, a brightness bar with plus and minus step buttons, and a color
 * picker. The toggle sets ledOn, which decides whether the effect buttons are enabled and what the
 * rainbow effect leaves in AppState.debugMode. The bar and the step buttons share the brightness
 * field and write its inverse into byte 4 of the static ledColorFrame. Color changes go out in a
 * private copy of that frame. Views are looked up in onViewCreated, so every listener relies on
 * that method having run.
 */
package com.dordafen.btdsp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.R;
import com.dordafen.btdsp.command.CommandFrames;
import com.dordafen.btdsp.classic.ClassicManager;
import com.dordafen.btdsp.ui.widget.ColorPicker;
import com.dordafen.library.ui.base.BaseFragment;

public class LedFragment extends BaseFragment implements ColorPicker.ColorChangeListener {

    private CheckBox onOffCheck;
    private RadioGroup effectGroup;
    private ColorPicker colorPicker;
    private SeekBar brightnessBar;

    /**
     * Effect buttons are enabled only while this is true, and the rainbow effect copies it into
     * AppState.debugMode.
     */
    private boolean ledOn = false;

    /**
     * Ids of the effect radio buttons; after onViewCreated, effectButtons holds the matching view
     * at the same index.
     */
    private static int effectIds[] = {R.id.txt_candle, R.id.txt_flashing, R.id.txt_breathing, R.id.txt_rainbow};
    private RadioButton effectButtons[] = new RadioButton[effectIds.length];

    /**
     * Last level set by the bar listener or the step buttons; the step buttons keep it between 0
     * and AppState.outputCount, and it starts at 0x08.
     */
    int brightness = 0x08;

    ImageButton plusButton, subButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_led;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        effectGroup = (RadioGroup) view.findViewById(R.id.rdoLedFunc);
        brightnessBar = (SeekBar) view.findViewById(R.id.seekBar2);
        colorPicker = (ColorPicker) view.findViewById(R.id.cpv);
        onOffCheck = (CheckBox) view.findViewById(R.id.txt_on_off);
        plusButton = (ImageButton) view.findViewById(R.id.ibtn_plus);
        subButton = (ImageButton) view.findViewById(R.id.ibtn_sub);

        // This runs before the bar's listener is attached below, so moving the bar to its maximum
        // here sends no frame.
        brightnessBar.setProgress(brightnessBar.getMax());
        colorPicker.setColorChangeCallback(this);

        // Every effect button starts disabled while ledOn is false; the toggle's listener enables
        // them later.
        for (int i = 0; i < effectButtons.length; i++) {
            effectButtons[i] = (RadioButton) view.findViewById(effectIds[i]);
            effectButtons[i].setEnabled(ledOn);
        }

        plusButton.setOnClickListener(stepListener);
        subButton.setOnClickListener(stepListener);

        onOffCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppState.debugMode = false;
                ledOn = isChecked;
                // If a button was checked, clearing the group calls effectListener with -1, which
                // hits the default case and sends no effect frame.
                effectGroup.clearCheck();
                refreshButtonsEnabled();
                buttonView.setText(ledOn ? R.string.led_on : R.string.led_off);
                // The on or off frame is written only after the effect buttons and the label have
                // been updated.
                ClassicManager.getInstance().write(ledOn ? CommandFrames.ledOnFrame : CommandFrames.ledOffFrame);
            }
        });

        effectGroup.setOnCheckedChangeListener(effectListener);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brightness = progress;
                // Byte 4 is the inverse of the bar position: with outputCount 10 and progress 3 it
                // becomes 7, and the cast keeps only the low 8 bits.
                CommandFrames.ledColorFrame[4] = (byte) (AppState.outputCount - progress);
                // ledColorFrame is a shared static frame that is edited in place, so byte 4
                // keeps its last value for every later sender.
                ClassicManager.getInstance().write(CommandFrames.ledColorFrame);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * One handler serves all four effect buttons, and each effect id writes its own frame.
     */
    RadioGroup.OnCheckedChangeListener effectListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any id other than rainbow, including -1 after clearCheck, turns debug mode off
            // before a frame is chosen.
            if (checkedId != R.id.txt_rainbow) {
                AppState.debugMode = false;
            }
            switch (checkedId) {
                case R.id.txt_breathing:
                    ClassicManager.getInstance().write(CommandFrames.ledBreathingFrame);
                    break;
                case R.id.txt_candle:
                    ClassicManager.getInstance().write(CommandFrames.ledCandleFrame);
                    break;
                case R.id.txt_flashing:
                    ClassicManager.getInstance().write(CommandFrames.ledFlashingFrame);
                    break;
                case R.id.txt_rainbow:
                    // Rainbow sends ledOffFrame and then ledOnFrame, the off and on frames the toggle
                    // uses, and debugMode then follows ledOn.
                    ClassicManager.getInstance().write(CommandFrames.ledOffFrame);
                    ClassicManager.getInstance().write(CommandFrames.ledOnFrame);
                    AppState.debugMode = ledOn;
                    break;
                default:
                    break;
            }
        }
    };

    public void onColorChanged(int color) {

    }

    @Override
    public void onColorChanged(int r, int g, int b) {
        // Building a 9-byte copy leaves the shared ledColorFrame untouched, including the
        // brightness in its byte 4; arraycopy throws if the shared frame is shorter than 9 bytes.
        byte[] colorFrame = new byte[9];
        System.arraycopy(CommandFrames.ledColorFrame, 0, colorFrame, 0, 9);
        // Bytes 4 to 6 take red, green and blue, and each int keeps only its low 8 bits, so 255
        // becomes the byte -1.
        colorFrame[4] = (byte) r;
        colorFrame[5] = (byte) g;
        colorFrame[6] = (byte) b;

        ClassicManager.getInstance().write(colorFrame);
    }

    /**
     * Each click moves brightness by one step, then updates the bar and writes the frame.
     */
    View.OnClickListener stepListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Plus stops at AppState.outputCount and minus stops at 0, so a minus press at 0
                // leaves brightness at 0.
                case R.id.ibtn_plus:
                    brightness++;
                    if (brightness > AppState.outputCount) brightness = AppState.outputCount;
                    break;
                case R.id.ibtn_sub:
                    brightness--;
                    if (brightness < 0) brightness = 0;
                    break;

            }
            System.out.println(":::::::asadsasd::::::::::" + brightness);
            // setProgress moves the bar; if the value changes, the bar listener also runs and
            // writes the frame with the same byte 4.
            brightnessBar.setProgress(brightness);
            // This is the same inversion the bar listener uses: byte 4 becomes outputCount minus
            // brightness.
            CommandFrames.ledColorFrame[4] = (byte) (AppState.outputCount - brightness);
            ClassicManager.getInstance().write(CommandFrames.ledColorFrame);
        }
    };


    /**
     * Applies ledOn to every effect button; effectButtons must already have been filled by
     * onViewCreated.
     */
    private void refreshButtonsEnabled() {
        for (int i = 0; i < effectButtons.length; i++) {
            effectButtons[i].setEnabled(ledOn);
        }
    }
}

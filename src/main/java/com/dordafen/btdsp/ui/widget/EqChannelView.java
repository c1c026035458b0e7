/*
 * One EQ band strip: a gain bar from 0 to 40, shown and reported as -20..+20, plus and minus step
 * buttons, and three radio buttons for gain, Q and Hz. The three radios are checked together to
 * mark the band as selected. Any gain edit selects the band, which sends CheckListener the page
 * and the tag as band. BandListener gets every live gain and the committed gain at drag end. bind
 * must set an Integer tag before any edit, and updateValues shows values without reporting them.
 */
package com.dordafen.btdsp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.dordafen.btdsp.R;

public class EqChannelView extends FrameLayout {

	/**
	 * Gains arrive already shifted to -20..+20, and band is this view's Integer tag.
	 */
	public interface BandListener {
		void onGainChanged(SeekBar bar, int progress, int band);

		void onGainCommitted(SeekBar bar, int progress, int band);

	}
	public interface CheckListener {
		void onBandSelected(int page, int band, boolean isFromUser);
	}

	private RadioButton qRadio;
	private RadioButton hzRadio;
	 VerticalSeekBar gainBar;
	private ImageButton plusButton;
	private ImageButton subButton;
	private RadioButton valueRadio;
	private BandListener bandListener;
	private CheckListener checkListener;
	/**
	 * Set only by bind and passed on in onBandSelected.
	 */
	private int pageIndex;

	public EqChannelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bindViews(context);
	}

	public EqChannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindViews(context);
	}

	public EqChannelView(Context context) {
		super(context);
		bindViews(context);
	}

	private void bindViews(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.view_eq_channel_bar, this, true);
		valueRadio = (RadioButton) v.findViewById(R.id.txt_value);
		qRadio = (RadioButton) v.findViewById(R.id.txt_q_value);
		plusButton = (ImageButton) v.findViewById(R.id.ibtn_plus);
		subButton = (ImageButton) v.findViewById(R.id.ibtn_sub);
		hzRadio = (RadioButton) v.findViewById(R.id.txt_hz_value);
		gainBar = (VerticalSeekBar) v.findViewById(R.id.vSeekbar);

		valueRadio.setOnCheckedChangeListener(checkChangeListener);
		qRadio.setOnCheckedChangeListener(checkChangeListener);
		hzRadio.setOnCheckedChangeListener(checkChangeListener);

		gainBar.setMax(40);
		// Progress 20 is the center, that is gain 0.
		gainBar.setProgress(20);
		gainBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				// Re-enables the step buttons, which were locked for the length of the drag.
				clickEnabled = true;
				valueRadio.setText(String.valueOf(bar.getProgress() - 20));
				if (bandListener != null) {
					bandListener.onGainCommitted(bar, bar.getProgress() - 20, (Integer) getTag());
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				clickEnabled = false;
				if(!valueRadio.isChecked()){
					// Starting a drag selects the band at once, before any value changes.
					setChecked(true);
				}
			}

			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				valueRadio.setText(String.valueOf(progress - 20));
				// A value shown by updateValues is no edit: it selects no band and reports no gain.
				if (updating) return;
				if (bandListener != null) {
					bandListener.onGainChanged(bar, progress - 20, (Integer) getTag());
				}
				// Button steps select the band as well as drags, since fromUser is not checked.
				if(!valueRadio.isChecked()){
					setChecked(true);
				}
			}
		});
		subButton.setOnClickListener(clickListener);
		plusButton.setOnClickListener(clickListener);
	}

	private boolean clickEnabled = true;
	/**
	 * True only while updateValues runs setProgress.
	 */
	private boolean updating = false;
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (clickEnabled) {
				Log.d("progress",gainBar.getProgress()+"");
				switch (v.getId()) {
					case R.id.ibtn_sub:
						// One step per tap within 0..40; the resulting onProgressChanged reports
						// the gain and selects the band.
						if (gainBar.getProgress() > 0) {
							gainBar.setProgress(gainBar.getProgress() - 1);
						}
						break;
					case R.id.ibtn_plus:
						if (gainBar.getProgress() < gainBar.getMax()) {
							gainBar.setProgress(gainBar.getProgress() + 1);
						}
						break;
				}

			}
		}
	};
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// setChecked(true) re-enters this listener for each radio button. The re-entry ends
			// because a radio that is already checked fires no change. onBandSelected fires only
			// for valueRadio, and reports pageIndex with the tag as band.
			if(isChecked){
				setChecked(true);
				if(valueRadio==buttonView){
					// The third argument is isChecked, which is always true on this path.
					if(checkListener!=null)checkListener.onBandSelected(pageIndex,(Integer)getTag(),isChecked);
				}
			}
		}
	};

	/**
	 * value is gain in -20..+20 and is stored as value + 20. It is only shown: no band gets
	 * selected and no gain is reported.
	 */
	public void updateValues(float q, int value, int hz) {
		if (valueRadio != null) {
			valueRadio.setText(String.valueOf(value));
		}
		setQ(q);
		setHzValue(hz);
		updating = true;
		// Example: value -6 sets progress 14. onProgressChanged rewrites the label as -6 but
		// returns before reporting, because updating is set during this call.
		gainBar.setProgress(value + 20);
		updating = false;
	}

	/**
	 * hz here is the frequency label, not the gain.
	 */
	public void bind(int page,Object tag, int hz, BandListener callbacks) {
		pageIndex = page;
		setTag(tag);
		setHzValue(hz);
		setOnSeekBarCallbacks(callbacks);
	}

	/**
	 * Passing false unchecks all three, and each radio that changes state re-enters
	 * checkChangeListener.
	 */
	public void setChecked(boolean checked) {
		this.valueRadio.setChecked(checked);
		this.qRadio.setChecked(checked);
		this.hzRadio.setChecked(checked);
	}

	public void setCurrentIndex(int initialIndex) {
	}

	/**
	 * Only the child controls change; super.setEnabled is not called.
	 */
	public void setEnabled(boolean enabled) {
		gainBar.setEnabled(enabled);
		plusButton.setEnabled(enabled);
		subButton.setEnabled(enabled);
		valueRadio.setEnabled(enabled);
		hzRadio.setEnabled(enabled);
		qRadio.setEnabled(enabled);
	}
	public void setHzValue(int value) {
		String text = String.valueOf(value);
		hzRadio.setText(text);
	}

	public void setOnCheckChangedCallback(CheckListener checkListener) {
		this.checkListener = checkListener;
	}
	public void setOnSeekBarCallbacks(BandListener callbacks) {
		this.bandListener = callbacks;
	}

	public void setQ(float q) {
		if (qRadio != null) {
			qRadio.setText(String.valueOf(q));
		}
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		// The bar shares the tag, though the listeners read it from this view through getTag().
		gainBar.setTag(tag);
	}

}

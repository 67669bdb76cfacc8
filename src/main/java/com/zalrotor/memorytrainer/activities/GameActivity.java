/*
 * Runs one round of the memory game. It shows the current game's objects as grid cells, and each
 * click is checked through MainData's game. A correct pick marks the cell and either advances or,
 * when the level is won, opens a success or final-win dialog; a wrong pick opens the error dialog.
 * A Handler-driven one-second clock counts elapsed seconds and blinks the counter and time colors.
 * The clock is posted in onResume and removed in onPause, onStop, onDestroy and whenever a result
 * dialog appears, and the elapsed seconds are passed to the success dialog.
 */
package com.zalrotor.memorytrainer.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zalrotor.memorytrainer.MainData;
import com.zalrotor.memorytrainer.R;
import com.zalrotor.memorytrainer.utils.DialogCreator;
import com.zalrotor.memorytrainer.utils.SoundUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class GameActivity extends BaseActivity {
	private TextView txtObjCounter;
	private TextView txtTime;
	/**
	 * The two colors that clockTick alternates between on each second.
	 */
	private int mainColor;
	private int secondColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_layout);
		mTableLayout = (TableLayout) this.findViewById(R.id.tableLayout);

		txtObjCounter = (TextView) findViewById(R.id.txtObjCounter);
		txtObjCounter.setText(MainData.getGame().pendantObjects());
		
		txtTime = (TextView) findViewById(R.id.txtTime);
		
		mainColor = getResources().getColor(R.color.maincolor);
		secondColor = getResources().getColor(R.color.secondcolor);
		
		// Every cell starts with the unselected background, and clickButton decides each cell's
		// later look.
		loadData(MainData.getGame().getObjects(), MainData.getGame().getPrefix(), R.drawable.cell_unselected, clickButton);
	}

	public void loadSuccessDialog() {
		// Below the maximum level the success dialog, which receives the elapsed seconds, is
		// shown; at the last level the win dialog is shown instead.
		if (MainData.getGame().getLevel() < MainData.getMaxLevel()) {
			DialogCreator.createSuccessDialog(this, this, seconds).show();
		} else {
			DialogCreator.createWinDialog(this, this).show();
		}
		// Stops the clock so the time does not keep running behind the dialog.
		clockHandler.removeCallbacks(clockTick);
	}

	public void loadErrorDialog() {
		DialogCreator.createErrorDialog(this, this, densityDpi, maxWidth, maxHeight).show();
		clockHandler.removeCallbacks(clockTick);
	}
	
	private View.OnClickListener clickButton = new View.OnClickListener() {
		@Override
		public void onClick(View v) {			
			// Disabling the view first means the same cell cannot be submitted twice, whether the
			// pick is right or wrong.
			v.setEnabled(false);
			v.setSelected(true);
			// The view's tag must hold integer text; anything else throws NumberFormatException,
			// which reaches the crash handler set in BaseActivity.
			if (MainData.getGame().selectObject(Integer.parseInt(v.getTag().toString()))) {
				v.setBackgroundResource(R.drawable.cell_selected);
				
				if (MainData.getGame().win()) {
					SoundUtil.playNextLevel(v.getContext());
					
					loadSuccessDialog();
				} else {
					SoundUtil.playSuccess(v.getContext());
				}
			} else {
				SoundUtil.playError(v.getContext());
				
				v.setBackgroundResource(R.drawable.cell_wrong);
				
				loadErrorDialog();
			}
			// Actualizamos el contador de objetos
			txtObjCounter.setText(MainData.getGame().pendantObjects());
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        DialogCreator.createExitDialog(this, this).show();
	        // Because super is not called for Back, the default back handling never runs and only
	        // the exit dialog can leave the screen.
	        return false;
	    }
	    
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so the ticks run there and may
	 * touch views.
	 */
	private Handler clockHandler = new Handler();
	private int seconds = 0;
	
	// Ticks every second, updating the elapsed time and blinking the counters
	private Runnable clockTick = new Runnable() {
		public void run() {
			seconds++;
			txtTime.setText(getSecondsToTimeString());
            // Even seconds use the main color and odd seconds the second color; for example,
            // second 3 shows the second color.
            if (seconds % 2 == 0) {
            	txtObjCounter.setTextColor(mainColor);
            	txtTime.setTextColor(mainColor);
            } else {
            	txtObjCounter.setTextColor(secondColor);
            	txtTime.setTextColor(secondColor);
            }
			// The runnable reposts itself, so one post keeps it ticking until removeCallbacks
			// clears the queue.
			clockHandler.postDelayed(clockTick, 1000);
		}
	};
	
	@Override
	public void onResume() {
		// Pairing this post with removeCallbacks in onPause keeps just one tick chain queued at a
		// time.
		super.onResume();
		// seconds is not reset here, so after a pause or a restart the clock continues where it stopped.
		clockHandler.postDelayed(clockTick, 1000);
	}

	private String getSecondsToTimeString() {
		// For example, 125 seconds gives 125000 ms and the text "02:05". Since mm is the minute
		// within the hour, 3661 seconds shows "01:01".
		Date date = new Date(seconds * 1000);
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		// Elapsed time must not be shifted by the device time zone
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		return formatter.format(date);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Removing callbacks when none are queued does nothing, so repeated removal across
		// onPause, onStop and onDestroy is harmless.
		clockHandler.removeCallbacks(clockTick);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		clockHandler.removeCallbacks(clockTick);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		clockHandler.removeCallbacks(clockTick);
	}
}

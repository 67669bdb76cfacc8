/*
 * Shows the preview of a level before play. It displays the level number and the number of objects
 * to remember, and lays out the game's selected items on transparent cells with no click handling.
 * The Start button then opens GameActivity.
 */
package com.zalrotor.memorytrainer.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zalrotor.memorytrainer.MainData;
import com.zalrotor.memorytrainer.R;
import com.zalrotor.memorytrainer.utils.ActivityUtil;

public class LevelActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_layout);
		mTableLayout = (TableLayout) this.findViewById(R.id.tableLayout);
		Button button = (Button) findViewById(R.id.btnStart);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LevelActivity.this.doBtnStart();
			}
		});
		TextView title = (TextView) findViewById(R.id.txtLevel);
		// The level_title string is a format template that receives the level number.
		title.setText(String.format(getResources().getString(R.string.level_title), MainData.getGame().getLevel()));
		
		TextView message = (TextView) findViewById(R.id.txtLevelMessage);
		// The object count is wrapped in bold tags and rendered through Html.fromHtml so it shows
		// in bold inside the translated sentence.
		message.setText(Html.fromHtml(String.format(getResources().getString(R.string.level_text), "<b>" + MainData.getGame().getObjectsLevel() + "</b>")));
		
		// Passing a null listener gives the cells no click handler, so the preview is display
		// only.
		loadData(MainData.getGame().getSelectedItems(), MainData.getGame().getPrefix(), R.drawable.cell_transparent, null);
	}

	public void doBtnStart() {
		ActivityUtil.goTo(this, GameActivity.class);
	}
}

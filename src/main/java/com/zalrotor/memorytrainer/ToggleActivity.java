/*
 * Builds a grid of toggle buttons sized from the screen width and shows a toast whenever one
 * changes state. Each button's background is the drawable named by the current game's prefix plus
 * a running index. The row and column counts, margins and button size are all derived from the
 * display width at creation.
 */
package com.zalrotor.memorytrainer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;
import android.widget.ToggleButton;

public class ToggleActivity extends Activity {
	/**
	 * One listener instance is shared by every button in the grid, so it cannot tell buttons
	 * apart; it only reports the new checked state in a toast.
	 */
	private CompoundButton.OnCheckedChangeListener checkedButton = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
			if (isChecked) {
				Toast.makeText(getApplicationContext(), "Button is checked", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "Button unchecked", Toast.LENGTH_SHORT).show();
			}

		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_layout);

		// Defines a new TableLayout
		TableLayout tableLayout = (TableLayout) this.findViewById(R.id.tableLayout);

		// Display.getWidth and getHeight report raw pixels, not dp, so every size derived below is
		// in pixels.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int maxWidth = display.getWidth();
		int maxHeight = display.getHeight();
		Toast.makeText(getApplicationContext(), maxWidth + "x" + maxHeight, Toast.LENGTH_SHORT).show();
		int squareWidth = 48;
		int maxSquares = 50;
		// Integer columns per row come from the width divided by 68; for example, a 480 px screen
		// gives 7. Rows are then 50 divided by that, rounded, so 50/7 = 7.14 gives 7 rows, or 49
		// buttons rather than exactly 50.
		int maxSquaresByRow = (int) (maxWidth * 1.0f / 68);
		int maxSquaresRow = Math.round(maxSquares * 1.0f / maxSquaresByRow);

		// Spreads the width left over after the square widths as a margin on both sides of each
		// button. With 480 px and 7 columns, 480 % 336 = 144, and 144 / 14 = 10 px per side.
		int marginSize = (maxWidth % (maxSquaresByRow * squareWidth) / (maxSquaresByRow * 2));

		// ******* Table Layout ***********//

		// Start Params
		TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
		TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		rowParams.setMargins(marginSize, marginSize, marginSize, marginSize);

		// The index runs across all rows, so the drawables used are numbered 1 to rows times
		// columns in reading order.
		int resourceId = 1;
		for (int rows = 1; rows <= maxSquaresRow; rows++) {

			// ************* Row Layout ******************************//
			TableRow tableRow = new TableRow(this);
			tableRow.setLayoutParams(tableParams);
			
			for (int cols = 1; cols <= maxSquaresByRow; cols++) {
				ToggleButton btn = new ToggleButton(this);
				// getIdentifier returns 0 when no drawable of that name exists.
				btn.setBackgroundResource(getResources().getIdentifier(MainData.getGame().getPrefix() + resourceId, "drawable",
						getPackageName()));
				btn.setLayoutParams(rowParams);
				btn.setTextOn("");
				btn.setTextOff("");
				btn.setWidth(squareWidth);
				btn.setHeight(squareWidth);
				btn.setChecked(false);
				btn.setGravity(Gravity.CENTER);
				btn.setOnCheckedChangeListener(checkedButton);
				
				tableRow.addView(btn);
				resourceId++;
			}
			tableLayout.addView(tableRow, tableParams);
		}
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 48 dp at density
	 * 1.5 is 72.0 + 0.5, which truncates to 72.
	 */
	public int dpToPixels(int dp) {
		float scale = this.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

}

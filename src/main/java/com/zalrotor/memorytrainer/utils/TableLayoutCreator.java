/*
 * Fills a TableLayout with square image buttons, one per item id, sizing the cells from the
 * available width, then sizes the table and centers it horizontally with FrameLayout parameters.
 * Each button shows the drawable named by the prefix followed by the id, keeps the id as its tag,
 * and gets the given listener and background; with no background given, it is marked against
 * goodItems. Rows are appended after whatever tl already holds.
 */
package com.zalrotor.memorytrainer.utils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zalrotor.memorytrainer.Constants;
import com.zalrotor.memorytrainer.R;

import java.util.ArrayList;

public class TableLayoutCreator implements Constants {

	private static final int BASE_WIDTH = 50;
	private static final int BASE_MARGIN = 5;

	public static void loadTableLayoutData(TableLayout tl,
			Context context,
			int densityDpi,
			int width, int height,
			ArrayList<Integer> items,
			String prefix,
			int backGroundId,
			View.OnClickListener click,
			ArrayList<Integer> goodItems ) {

		int width_tmp = BASE_WIDTH;
		int margin_tmp = BASE_MARGIN;

		// Scales the base icon size and margin by width band. For example, a width of 720 gives an
		// icon of 50*1.2=60 and a margin of 6, while widths of 400 or less keep 50 and 5; the
		// compound assignment truncates back to int.
		if ( width>400 && width<800) {
			width_tmp *= 1.20f;
			margin_tmp *= 1.20f;
		}
		else if ( width >= 800 && width<1200 ) {
			width_tmp *= 1.8f;
			margin_tmp *= 1.8f;
		}
		else if ( width>=1200 ) {
			width_tmp *= 2.4f;
			margin_tmp *= 2.4f;
		}
		Log.d(APP_TAG,"width:"+width_tmp);
		Log.d(APP_TAG,"margin:"+margin_tmp);
		// The padding is half the icon on each side, so an icon of 60 gives a padding of 30 and a
		// square of 120.
		int paddingSize = (int)(width_tmp*0.5f);
		int squareWidth = width_tmp + paddingSize * 2;
		int marginSize = margin_tmp;

		Log.d(APP_TAG,"padding:"+paddingSize);
		Log.d(APP_TAG,"squareWidth:"+squareWidth);
		Log.d(APP_TAG,"marginSize:"+marginSize);

		int objectsCounter = items.size();
		int itemIndex = 0;
		// Counts the squares that fit in a row including both margins; 720/(6*2+120)=5.45
		// truncates to 5. The row count is then rounded up, so 12 items give 3 rows.
		int maxSquaresByRow = (int) (width *1.0f /  (marginSize * 2 + squareWidth));
		int maxSquaresRow = (int) Math.ceil( (objectsCounter*1.0f)/maxSquaresByRow );

		Log.d(APP_TAG,"objectsCounter:"+objectsCounter);
		Log.d(APP_TAG,"maxSquaresByRow:"+maxSquaresByRow);
		Log.d(APP_TAG,"maxSquaresRow:"+maxSquaresRow);

		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(squareWidth * maxSquaresByRow, squareWidth );

		Log.d(APP_TAG,"TableLayout.LayoutParams:"+(squareWidth * maxSquaresByRow));

		TableRow.LayoutParams squareParams = new TableRow.LayoutParams( squareWidth, squareWidth );

		Log.d(APP_TAG,"TableRow.LayoutParams:"+squareWidth);


		squareParams.setMargins(marginSize, marginSize, marginSize, marginSize);

		Log.d(APP_TAG,"squareParams.setMargins:"+marginSize);

		for( int rows=1; rows<=maxSquaresRow; rows++ ) {
			TableRow tableRow = new TableRow(tl.getContext());
			tableRow.setLayoutParams(tableRowParams);
			tableRow.setGravity(Gravity.CENTER);
			// objectsCounter ends the last row early, so 12 items in rows of 5 leave 2 in the
			// third row.
			for( int cols=1; cols<=maxSquaresByRow && objectsCounter!=0; cols++ ) {

				ImageButton btn = new ImageButton(tableRow.getContext());

				int resourceId = items.get(itemIndex);

				int imgId = context.getResources().getIdentifier(prefix + resourceId, "drawable", context.getPackageName());
				btn.setImageDrawable(context.getResources().getDrawable(imgId));
				btn.setSoundEffectsEnabled(false);
				btn.setLayoutParams(squareParams);
				btn.setScaleType(ImageView.ScaleType.FIT_CENTER);

				if ( click!=null )
					btn.setOnClickListener(click);
				// -1 means no background override; then goodItems picks the selected or wrong
				// background, and with neither the button keeps its default.
				if ( backGroundId != -1 )
					btn.setBackgroundResource(backGroundId);
				else if ( goodItems != null ) {
					if ( goodItems.contains( resourceId ) )
						btn.setBackgroundResource(R.drawable.cell_selected);
					else
						btn.setBackgroundResource(R.drawable.cell_wrong );
				}

				// The tag holds the item id, so a click listener can tell which item was pressed.
				btn.setTag( resourceId );

				tableRow.addView(btn);
				objectsCounter--;
				itemIndex++;

			}
			tl.addView(tableRow, tableRowParams);
		}

		// center the table layout horizontally
		int height_mL = (marginSize * 2 + squareWidth)*maxSquaresRow;
		int width_mL = (marginSize * 2 + squareWidth)*maxSquaresByRow;

		int mLayout = (int) ((width-width_mL)/2f);
		FrameLayout.LayoutParams tableLayoutParams = new FrameLayout.LayoutParams(
				width_mL, height_mL
			);
		tableLayoutParams.setMargins(mLayout,0,mLayout,0);
		tl.setLayoutParams( tableLayoutParams );

	}


}

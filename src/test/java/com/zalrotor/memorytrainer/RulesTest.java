/*
 * Robolectric tests of the rules behind the screens, each calling the class or static helper
 * directly with the preferences from AppTest. They cover how Game draws items and counts a run of
 * right picks, and the category limits and saved levels in MainData. They also cover what
 * SharedUtils stores, how TimeUtil formats seconds, and how TableLayoutCreator sizes and marks its
 * grid. Each check is tied to a worked number.
 */
package com.zalrotor.memorytrainer;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zalrotor.memorytrainer.utils.SharedUtils;
import com.zalrotor.memorytrainer.utils.TableLayoutCreator;
import com.zalrotor.memorytrainer.utils.TimeUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The rules that the jobs rest on. */
public class RulesTest extends AppTest {

	/**
	 * Level 3 draws 6 distinct items within 1 to MAX_ANIMALS, while the board holds every animal.
	 */
	@Test
	public void gameDrawsTwoItemsPerLevelAndNeedsAnUnbrokenRun() {
		Game game = new Game(Constants.TAG_ANIMALS, Constants.MAX_ANIMALS, 3);
		ArrayList<Integer> wanted = game.getSelectedItems();
		assertEquals(6, new HashSet<Integer>(wanted).size());
		for (int item : wanted)
			assertTrue(item >= 1 && item <= Constants.MAX_ANIMALS);
		assertEquals(Constants.MAX_ANIMALS, new HashSet<Integer>(game.getObjects()).size());

		// The smallest item not wanted; since only 6 are wanted it is at most 7.
		int wrong = 1;
		while (wanted.contains(wrong))
			wrong++;
		// Five right picks, then a wrong one, then the sixth right one: the wrong pick breaks the
		// run, so progress is only 1 / 6 and the level is not won.
		for (int i = 0; i < 5; i++)
			assertTrue(game.selectObject(wanted.get(i)));
		assertFalse(game.selectObject(wrong));
		assertTrue(game.selectObject(wanted.get(5)));
		assertFalse("a wrong pick resets the streak", game.win());
		assertEquals("1 / 6", game.pendantObjects().trim());

		// Picking the other five again makes six right picks in a row, which wins.
		for (int i = 0; i < 5; i++)
			game.selectObject(wanted.get(i));
		assertTrue(game.win());

		// nextLevel returns 4, draws 8 new items and sets progress back to 0 / 8.
		assertEquals(4, game.nextLevel());
		assertEquals(8, new HashSet<Integer>(game.getSelectedItems()).size());
		assertFalse(game.win());
		assertEquals("0 / 8", game.pendantObjects().trim());
	}

	/**
	 * A saved objects maximum of 7 starts objects at level 7. The limits are 32 levels for
	 * objects, 16 for animals and 64 for flags.
	 */
	@Test
	public void mainDataLimitsAndSavedLevelsFollowTheCategory() {
		SharedUtils.setMaxLevel(prefs(), Constants.TAG_OBJECTS, 7);
		SharedUtils.setMaxLevel(prefs(), Constants.TAG_ANIMALS, 3);

		MainData.startObjects(prefs());
		assertEquals(7, MainData.getGame().getLevel());
		assertEquals(32, MainData.getMaxLevel());
		assertEquals(7, MainData.getMaxLevelCurrent(prefs()));
		MainData.startAnimals(5);
		assertEquals(16, MainData.getMaxLevel());
		assertEquals(3, MainData.getMaxLevelCurrent(prefs()));
		// getMaxLevelCompared gives the larger of the current level and the saved one: 5 over 3,
		// then 3 over 2.
		assertEquals("the current level wins", 5, MainData.getMaxLevelCompared(prefs()));
		MainData.startAnimals(2);
		assertEquals("the saved level wins", 3, MainData.getMaxLevelCompared(prefs()));
		MainData.startFlags(prefs());
		assertEquals(64, MainData.getMaxLevel());
		assertEquals(1, MainData.getMaxLevelCurrent(prefs()));
		assertEquals(Constants.MAX_FLAGS, MainData.getGame().getMaxObjects());

		Game before = MainData.getGame();
		// restartObjects builds a new Game in the current category, flags, at level 1.
		MainData.restartObjects();
		assertNotSame(before, MainData.getGame());
		assertEquals(Constants.TAG_FLAGS, MainData.getGame().getPrefix());
		assertEquals(1, MainData.getGame().getLevel());
	}

	@Test
	public void sharedUtilsKeepsALevelPerCategoryAndTheLanguage() {
		// A category with nothing saved reads 1. Each category keeps its own value, and it is
		// stored as an int in the memory_trainer preferences file.
		assertEquals(1, SharedUtils.getMaxLevel(prefs(), Constants.TAG_FLAGS));
		SharedUtils.setMaxLevel(prefs(), Constants.TAG_FLAGS, 9);
		assertEquals(9, SharedUtils.getMaxLevel(prefs(), Constants.TAG_FLAGS));
		assertEquals(1, SharedUtils.getMaxLevel(prefs(), Constants.TAG_OBJECTS));
		assertEquals(9, app.getSharedPreferences("memory_trainer", 0).getInt("current_max_levelflag", 0));

		// The given default comes back until a language is saved.
		assertEquals("de", SharedUtils.getLanguage(prefs(), "de"));
		SharedUtils.setLanguage(prefs(), "es");
		assertEquals("es", SharedUtils.getLanguage(prefs(), "de"));
	}

	/**
	 * The format is chosen by the largest non-zero unit: 45 uses the seconds form, 65 gives 1m5s,
	 * and 3605 gives 1h0m5s with a zero minute. 90125 keeps only 3725 seconds, or 1h2m5s.
	 */
	@Test
	public void timeUtilPicksTheFormatOfTheLargestUnit() {
		String hms = "%1$dh%2$dm%3$ds", ms = "%1$dm%2$ds", s = "%ds";
		assertEquals("45s", TimeUtil.getSecondsToLiteral(45, hms, ms, s));
		assertEquals("1m5s", TimeUtil.getSecondsToLiteral(65, hms, ms, s));
		assertEquals("1h0m5s", TimeUtil.getSecondsToLiteral(3605, hms, ms, s));
		assertEquals("whole days are dropped", "1h2m5s", TimeUtil.getSecondsToLiteral(86400 + 3725, hms, ms, s));
	}

	@Test
	public void tableLayoutCreatorFitsColumnsToTheWidthAndMarksGoodItems() {
		TableLayout table = new TableLayout(app);
		ArrayList<Integer> items = new ArrayList<Integer>();
		for (int i = 1; i <= 12; i++)
			items.add(i);
		// Width 720 scales the cell to 60 + 2 * 30 = 120 with margins of 6: 720 / 132 = 5 columns.
		TableLayoutCreator.loadTableLayoutData(table, app, 160, 720, 1280, items, Constants.TAG_OBJECTS, -1, null,
				new ArrayList<Integer>(Arrays.asList(2, 7)));
		// 12 items in 5 columns give rows of 5, 5 and 2.
		assertEquals(3, table.getChildCount());
		assertEquals(5, ((TableRow) table.getChildAt(0)).getChildCount());
		assertEquals(2, ((TableRow) table.getChildAt(2)).getChildCount());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) table.getLayoutParams();
		// 5 columns of 132 make 660, centred in 720 with 30 on each side.
		assertEquals(660, params.width);
		assertEquals(30, params.leftMargin);
		FrameLayout frame = new FrameLayout(app);
		frame.addView(table);
		// Measuring and laying out inside a frame 720 wide gives the rows real heights to compare.
		frame.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		frame.layout(0, 0, 720, frame.getMeasuredHeight());
		assertEquals("the grid leaves the last row, margins included, its whole height", table.getChildAt(0).getHeight(), table.getChildAt(2).getHeight());
		// Items in the last list, 2 and 7, get the selected background, and all other items get
		// the wrong one. Each cell's image is its numbered drawable.
		assertEquals(R.drawable.cell_selected, createdFrom(cellOf(table, 7).getBackground()));
		assertEquals(R.drawable.cell_wrong, createdFrom(cellOf(table, 3).getBackground()));
		assertEquals(R.drawable.obj12, createdFrom(((android.widget.ImageButton) cellOf(table, 12)).getDrawable()));

		TableLayout narrow = new TableLayout(app);
		// At width 320, 12 items fill 6 rows, so 2 per row. The given background is used for every
		// cell.
		TableLayoutCreator.loadTableLayoutData(narrow, app, 160, 320, 480, items, Constants.TAG_OBJECTS, R.drawable.cell_unselected, null, null);
		assertEquals(6, narrow.getChildCount());
		assertEquals(R.drawable.cell_unselected, createdFrom(cellOf(narrow, 1).getBackground()));
	}
}

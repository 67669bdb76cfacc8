/*
 * Robolectric tests that drive the activities through their buttons, keys and the main looper, as
 * a player would, and check texts, drawables, dialogs, toasts, started intents and sounds. Each
 * test first sets the shared MainData game with a start method or saved preferences, then builds
 * an activity and acts on it. It reads the results through the shadows and helpers from AppTest.
 * Time passes only when the main looper's clock is advanced, so clocks and delayed work move in
 * whole seconds. nextStarted consumes started intents in order, so each click is checked before
 * the next one.
 */
package com.zalrotor.memorytrainer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalrotor.memorytrainer.activities.ErrorActivity;
import com.zalrotor.memorytrainer.activities.GameActivity;
import com.zalrotor.memorytrainer.activities.LevelActivity;
import com.zalrotor.memorytrainer.activities.MainActivity;
import com.zalrotor.memorytrainer.utils.ActivityUtil;
import com.zalrotor.memorytrainer.utils.SharedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** One test for each job of the app, started the way the player starts it. */
public class JobsTest extends AppTest {

	/**
	 * setup runs create, start, resume and makes the activity visible, so views and listeners are
	 * live before any click.
	 */
	private MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private GameActivity game() {
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	private static TableLayout grid(android.app.Activity screen) {
		return (TableLayout) screen.findViewById(R.id.tableLayout);
	}

	private static TableLayout grid(Dialog dialog) {
		return (TableLayout) dialog.findViewById(R.id.tableLayout);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Runs every task posted to the main looper within the span; the game clock moves only through
	 * here.
	 */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Picks every item to find, the way the player taps them. */
	private static void pickAll(GameActivity game) {
		// Iterates a copy, so whatever the clicks do to the game's list cannot disturb the loop.
		for (int item : new ArrayList<Integer>(MainData.getGame().getSelectedItems()))
			cellOf(grid(game), item).performClick();
	}

	private static int wrongItem() {
		// Returns the first item on the board that is not to be found; fails if every item is
		// wanted.
		for (int item : MainData.getGame().getObjects())
			if (!MainData.getGame().getSelectedItems().contains(item))
				return item;
		throw new AssertionError();
	}

	/** The game now in play is of this category and level, and the level screen opened for it. */
	private void assertLevelScreenFor(String prefix, int level) {
		assertEquals(prefix, MainData.getGame().getPrefix());
		assertEquals(level, MainData.getGame().getLevel());
		assertStarted(LevelActivity.class);
	}

	/**
	 * The language button shows the en flag under the default locale, and setting up the menu is
	 * enough to start the background music.
	 */
	@Test
	public void mainMenuShowsItsButtonsAndStartsMusic() {
		View menu = main().getWindow().getDecorView();
		assertEquals("Objects", text(menu, R.id.btnObjects));
		assertEquals("Flags", text(menu, R.id.btnFlags));
		assertEquals("Animals", text(menu, R.id.btnAnimals));
		assertNotNull(((ImageButton) menu.findViewById(R.id.btnAbout)).getDrawable());
		assertNotNull(((ImageButton) menu.findViewById(R.id.btnRate)).getDrawable());
		assertEquals(R.drawable.en, createdFrom(((ImageButton) menu.findViewById(R.id.btnLanguage)).getDrawable()));
		assertTrue(MainData.getBackgroundMusic().isPlaying());
	}

	@Test
	public void newCategoryStartsLevelOne() {
		main().findViewById(R.id.btnAnimals).performClick();
		assertLevelScreenFor(Constants.TAG_ANIMALS, 1);
	}

	/**
	 * With level 3 saved, the dialog holds one button per level from 1 to 3 inside lvl2, so child
	 * index 1 is level 2.
	 */
	@Test
	public void savedProgressOffersTheLevelsUpToIt() {
		SharedUtils.setMaxLevel(prefs(), Constants.TAG_FLAGS, 3);
		main().findViewById(R.id.btnFlags).performClick();
		Dialog dialog = latestDialog();
		assertEquals("Choose a level", shadowOf(dialog).getTitle().toString());
		LinearLayout levels = (LinearLayout) dialog.findViewById(R.id.lvl2);
		assertEquals(3, levels.getChildCount());
		assertEquals("Level 3", ((Button) levels.getChildAt(2)).getText().toString());
		levels.getChildAt(1).performClick();
		assertLevelScreenFor(Constants.TAG_FLAGS, 2);
	}

	/**
	 * Level 3 asks for 6 items, two per level, and the number is set in bold. The level grid shows
	 * exactly the items to find, in their order, and none of its cells takes clicks.
	 */
	@Test
	public void levelScreenShowsTheItemsToFind() {
		MainData.startObjects(3);
		LevelActivity level = Robolectric.buildActivity(LevelActivity.class).setup().get();
		View screen = level.getWindow().getDecorView();
		assertEquals("Level 3", text(screen, R.id.txtLevel));
		Spanned message = (Spanned) ((TextView) screen.findViewById(R.id.txtLevelMessage)).getText();
		StyleSpan[] bold = message.getSpans(0, message.length(), StyleSpan.class);
		assertEquals(Typeface.BOLD, bold[0].getStyle());
		assertEquals("6", message.subSequence(message.getSpanStart(bold[0]), message.getSpanEnd(bold[0])).toString());
		List<Object> shown = new ArrayList<Object>();
		for (View cell : cells(grid(level))) {
			shown.add(cell.getTag());
			assertFalse(cell.hasOnClickListeners());
		}
		assertEquals(MainData.getGame().getSelectedItems(), shown);
		level.findViewById(R.id.btnStart).performClick();
		assertStarted(GameActivity.class);
	}

	/**
	 * Level 2 needs 4 flags on a board of MAX_FLAGS cells. Two idle seconds show 00:02, and after
	 * pause and resume one more second shows 00:03, so pausing does not reset the clock.
	 */
	@Test
	public void playCountsTimeAndRightPicks() {
		MainData.startFlags(2);
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity game = controller.get();
		assertEquals(Constants.MAX_FLAGS, cells(grid(game)).size());
		TextView counter = game.findViewById(R.id.txtObjCounter);
		TextView time = game.findViewById(R.id.txtTime);
		// trim drops any padding around the counter text.
		assertEquals("0 / 4", counter.getText().toString().trim());
		idle(1);
		assertEquals("00:01", time.getText().toString());
		assertEquals(game.getResources().getColor(R.color.secondcolor), time.getCurrentTextColor());
		idle(1);
		assertEquals("00:02", time.getText().toString());
		assertEquals(game.getResources().getColor(R.color.maincolor), counter.getCurrentTextColor());
		controller.pause().resume();
		idle(1);
		assertEquals("the clock goes on after a pause", "00:03", time.getText().toString());

		View cell = cellOf(grid(game), MainData.getGame().getSelectedItems().get(0));
		// A right pick disables its cell, marks it selected, plays the success sound and moves the
		// counter from 0 / 4 to 1 / 4.
		cell.performClick();
		assertFalse(cell.isEnabled());
		assertEquals(R.drawable.cell_selected, createdFrom(cell.getBackground()));
		assertLastSound(R.raw.success);
		assertEquals("1 / 4", counter.getText().toString().trim());
	}

	/**
	 * Level 1 needs 2 items. After 3 idle seconds both are picked, and the clock still reads 00:03
	 * two seconds later, so it stops at the win. The dialog is read only after that wait.
	 */
	@Test
	public void levelWonOffersTheNextLevel() {
		MainData.startObjects(1);
		GameActivity game = game();
		idle(3);
		pickAll(game);
		assertLastSound(R.raw.nextlevel);
		idle(2);
		assertEquals("00:03", ((TextView) game.findViewById(R.id.txtTime)).getText().toString());
		Dialog dialog = latestDialog();
		assertEquals("On to level 2: you found the 2 items in 3 seconds.", text(dialog.getWindow().getDecorView(), R.id.txtSuccess));

		// Home starts MainActivity. Continue raises the level to 2, saves 2 as the objects maximum
		// and opens the level screen.
		dialog.findViewById(R.id.btnHome).performClick();
		assertStarted(MainActivity.class);
		dialog.findViewById(R.id.btnContinue).performClick();
		assertEquals(2, MainData.getGame().getLevel());
		assertEquals(2, MainData.getMaxLevelObjects(prefs()));
		assertStarted(LevelActivity.class);
	}

	/**
	 * Winning flags level 2 must leave the saved flags maximum of 5 as it is and not touch the
	 * objects maximum of 10.
	 */
	@Test
	public void levelWonKeepsTheCategorysOwnSavedMax() {
		SharedUtils.setMaxLevel(prefs(), Constants.TAG_OBJECTS, 10);
		SharedUtils.setMaxLevel(prefs(), Constants.TAG_FLAGS, 5);
		MainData.startFlags(2);
		pickAll(game());
		latestDialog().findViewById(R.id.btnContinue).performClick();
		assertEquals(5, MainData.getMaxLevelFlags(prefs()));
		assertEquals(10, MainData.getMaxLevelObjects(prefs()));
	}

	/**
	 * Level 16 is the animals limit (see RulesTest), so winning it shows the final title and
	 * offers no continue button.
	 */
	@Test
	public void lastLevelWonShowsTheWinDialog() {
		MainData.startAnimals(16);
		pickAll(game());
		Dialog dialog = latestDialog();
		assertEquals("You have won the game!", shadowOf(dialog).getTitle().toString());
		assertNull(dialog.findViewById(R.id.btnContinue));
		dialog.findViewById(R.id.btnHome).performClick();
		assertStarted(MainActivity.class);
	}

	/**
	 * One right pick, then a wrong one: the error sound plays and the wrong cell is marked. The
	 * clock reads 00:00 because no time passed before the pick.
	 */
	@Test
	public void wrongPickShowsFoundAndMissedItems() {
		MainData.startObjects(1);
		GameActivity game = game();
		int found = MainData.getGame().getSelectedItems().get(0);
		int missed = MainData.getGame().getSelectedItems().get(1);
		cellOf(grid(game), found).performClick();
		View wrong = cellOf(grid(game), wrongItem());
		wrong.performClick();
		assertLastSound(R.raw.error);
		assertEquals(R.drawable.cell_wrong, createdFrom(wrong.getBackground()));
		idle(2);
		assertEquals("00:00", ((TextView) game.findViewById(R.id.txtTime)).getText().toString());

		// The dialog grid shows only the two wanted items: the found one marked selected, the
		// missed one marked wrong.
		Dialog dialog = latestDialog();
		assertEquals(2, cells(grid(dialog)).size());
		assertEquals(R.drawable.cell_selected, createdFrom(cellOf(grid(dialog), found).getBackground()));
		assertEquals(R.drawable.cell_wrong, createdFrom(cellOf(grid(dialog), missed).getBackground()));

		dialog.findViewById(R.id.btnHome).performClick();
		assertStarted(MainActivity.class);
		Game before = MainData.getGame();
		// Again replaces the game with a new Game of the same category and level and opens the
		// level screen.
		dialog.findViewById(R.id.btnAgain).performClick();
		assertNotSame(before, MainData.getGame());
		assertLevelScreenFor(Constants.TAG_OBJECTS, 1);
	}

	/**
	 * Back returns false and opens a confirm dialog. No closes it, starts nothing and leaves the
	 * clock running, so one idle second shows 00:01.
	 */
	@Test
	public void backAsksBeforeLeavingTheGame() {
		MainData.startAnimals(2);
		GameActivity game = game();
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog dialog = latestDialog();
		assertEquals("Leave this game?", shadowOf(dialog).getTitle().toString());
		dialog.findViewById(R.id.btnNo).performClick();
		assertFalse(dialog.isShowing());
		assertNull(nextStarted());
		idle(1);
		assertEquals("00:01", ((TextView) game.findViewById(R.id.txtTime)).getText().toString());

		Game before = MainData.getGame();
		// Yes replaces the game with a new one at animals level 2 and opens that level screen.
		dialog.findViewById(R.id.btnYes).performClick();
		assertNotSame(before, MainData.getGame());
		assertLevelScreenFor(Constants.TAG_ANIMALS, 2);
	}

	/**
	 * Each button starts a chooser, so the intent that carries the mail or share data is read from
	 * its EXTRA_INTENT. Home on a fresh about dialog only dismisses it.
	 */
	@Test
	public void aboutSendsMailSharesAndCloses() {
		main().findViewById(R.id.btnAbout).performClick();
		Dialog dialog = latestDialog();
		dialog.findViewById(R.id.btnSend).performClick();
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "memorytrainer@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Memory Trainer", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Hello,", mail.getStringExtra(Intent.EXTRA_TEXT));

		dialog.findViewById(R.id.btnShare).performClick();
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Constants.PLAY_STORE_SHARE_BASE_PATH + "com.zalrotor.memorytrainer", share.getStringExtra(Intent.EXTRA_TEXT));

		main().findViewById(R.id.btnAbout).performClick();
		dialog = latestDialog();
		dialog.findViewById(R.id.btnHome).performClick();
		assertFalse(dialog.isShowing());
		assertNull(nextStarted());
	}

	/**
	 * The button flips en to es and es to en. Each switch toasts the language name and restarts
	 * MainActivity so the new texts load. A saved language other than these two, fr here, switches
	 * to en.
	 */
	@Test
	public void languageButtonSwitchesAndSavesTheLanguage() {
		main().findViewById(R.id.btnLanguage).performClick();
		assertEquals("es", SharedUtils.getLanguage(prefs(), null));
		assertEquals("Español", ShadowToast.getTextOfLatestToast());
		assertStarted(MainActivity.class);

		View menu = main().getWindow().getDecorView();
		assertEquals("Objetos", text(menu, R.id.btnObjects));
		assertEquals(R.drawable.es, createdFrom(((ImageButton) menu.findViewById(R.id.btnLanguage)).getDrawable()));
		menu.findViewById(R.id.btnLanguage).performClick();
		assertEquals("en", SharedUtils.getLanguage(prefs(), null));
		assertEquals("English", ShadowToast.getTextOfLatestToast());

		SharedUtils.setLanguage(prefs(), "fr");
		main().findViewById(R.id.btnLanguage).performClick();
		assertEquals("en", SharedUtils.getLanguage(prefs(), null));
	}

	/**
	 * Robolectric resolves no activity for the rate intent by default, so the first click starts
	 * nothing. Once a handler is registered for that exact intent, the click starts it.
	 */
	@Test
	public void rateOpensTheStoreOnlyWhenSomethingHandlesIt() {
		MainActivity main = main();
		main.findViewById(R.id.btnRate).performClick();
		assertNull(nextStarted());

		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PLAY_STORE_RATE_BASE_PATH + "com.zalrotor.memorytrainer"));
		ResolveInfo handler = new ResolveInfo();
		handler.activityInfo = new ActivityInfo();
		handler.activityInfo.packageName = "store";
		handler.activityInfo.name = "Store";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, handler);
		main.findViewById(R.id.btnRate).performClick();
		assertEquals(store.getData(), nextStarted().getData());
	}

	/**
	 * A second start call keeps the playing player and requests no new sound.
	 */
	@Test
	public void backgroundMusicPlaysOneRandomPreludeAfterAnother() {
		MainData.startBackgroundMusic(app);
		android.media.MediaPlayer first = MainData.getBackgroundMusic();
		assertTrue(first.isPlaying());
		MainData.startBackgroundMusic(app);
		assertSame(first, MainData.getBackgroundMusic());
		assertEquals(1, sounds.size());

		// After one SOUND_MS the first player completes, is released into the END state, and a new
		// player is playing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SOUND_MS));
		assertNotSame(first, MainData.getBackgroundMusic());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(MainData.getBackgroundMusic().isPlaying());
		for (int i = 1; i <= 24; i++)
			sounds.remove(raw(app.getResources().getIdentifier("prelude" + i, "raw", app.getPackageName())));
		assertTrue(sounds.isEmpty());
	}

	/**
	 * getMainIntent targets MainActivity, sets the error extra to true and includes the clear-top
	 * flag.
	 */
	@Test
	public void crashRestartsTheMainScreenFlaggedWithTheError() {
		Intent intent = main().getMainIntent(new IllegalStateException());
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("error", false));
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/**
	 * The report starts with the exception's own text and holds a frame from this class, where the
	 * exception was built. Sending mails that report unchanged as the body, with the error
	 * subject.
	 */
	@Test
	public void errorScreenShowsAndSendsTheReport() {
		Intent intent = main().getErrorIntent(new IllegalStateException("boom"));
		ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
		String report = ((TextView) screen.findViewById(R.id.txwLastError)).getText().toString();
		assertTrue(report.startsWith("java.lang.IllegalStateException: boom"));
		assertTrue(report.contains("at " + JobsTest.class.getName()));

		screen.findViewById(R.id.btnSend).performClick();
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Memory Trainer error report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(report, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * The toggle grid shows obj1, obj2 and so on in order as backgrounds, and each change of
	 * checked state shows its own toast.
	 */
	@Test
	public void toggleGridToastsEachChange() {
		MainData.startObjects(1);
		ToggleActivity screen = Robolectric.buildActivity(ToggleActivity.class).setup().get();
		List<View> toggles = cells(grid(screen));
		assertEquals(R.drawable.obj1, createdFrom(toggles.get(0).getBackground()));
		assertEquals(R.drawable.obj2, createdFrom(toggles.get(1).getBackground()));
		ToggleButton toggle = (ToggleButton) toggles.get(0);
		toggle.setChecked(true);
		assertEquals("Button is checked", ShadowToast.getTextOfLatestToast());
		toggle.setChecked(false);
		assertEquals("Button unchecked", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Each way starts LevelActivity with clear top as its only flag: goTo with the empty
	 * animations, slide in with slide_3 and slide_4, and slide out with slide_2 and slide_4.
	 */
	@Test
	public void screenChangesClearTopWithTheirTransitions() {
		int[][] expected = { { R.anim.empty, R.anim.empty }, { R.anim.slide_3, R.anim.slide_4 }, { R.anim.slide_2, R.anim.slide_4 } };
		for (int way = 0; way < 3; way++) {
			MainActivity main = main();
			if (way == 0) ActivityUtil.goTo(main, LevelActivity.class);
			if (way == 1) ActivityUtil.goToSlideIn(main, LevelActivity.class);
			if (way == 2) ActivityUtil.goToSlideOut(main, LevelActivity.class);
			Intent intent = nextStarted();
			assertEquals(LevelActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
			ShadowActivity shadow = shadowOf(main);
			assertEquals(expected[way][0], shadow.getPendingTransitionEnterAnimationResourceId());
			assertEquals(expected[way][1], shadow.getPendingTransitionExitAnimationResourceId());
		}
	}
}

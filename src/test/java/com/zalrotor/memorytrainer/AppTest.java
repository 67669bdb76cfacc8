/*
 * Base for the Robolectric tests. Before each test it clears two static fields of MainData by
 * reflection, so no game or music carries over from an earlier test. It also installs a media info
 * provider that records each requested sound and reports a fixed length. After each test it
 * removes the default uncaught exception handler. The helpers turn resource ids into data sources
 * the shadow player can compare, and read the next started activity and the latest dialog. They
 * also walk a TableLayout's rows to find cells by their tag.
 */
package com.zalrotor.memorytrainer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zalrotor.memorytrainer.utils.SharedUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared set-up: MediaPlayer runs as Robolectric's shadow, which decodes no audio, so it is told
 * that every sound lasts two seconds, and the sounds asked for are recorded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final int SOUND_MS = 2000;
	protected final List<DataSource> sounds = new ArrayList<DataSource>();
	protected Application app;

	@Before
	public void setUpApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Reflection sets the fields whatever their access, and must run before any activity reads
		// the game or music.
		setStatic("currentGame", null);
		setStatic("backgroundMusic", null);
		// The shadow player asks this provider for each data source it is given, so the list grows
		// once per sound set. The reported SOUND_MS lets a test reach completion by idling that
		// long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			return new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0);
		});
	}

	@After
	public void tearDownApp() {
		// BaseActivity installs a handler that ends the process; keep it away from the test JVM.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	private static void setStatic(String name, Object value) throws Exception {
		Field field = MainData.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected SharedPreferences prefs() {
		return SharedUtils.getShared(app);
	}

	protected DataSource raw(int resId) {
		// assertLastSound only matches when the app set its sound through this same resource URI
		// form.
		return DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + resId);
	}

	protected void assertLastSound(int resId) {
		// Looks only at the most recent request; with no sound recorded, get(-1) throws.
		assertEquals(raw(resId), sounds.get(sounds.size() - 1));
	}

	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected void assertStarted(Class<? extends Activity> expected) {
		assertEquals(expected.getName(), nextStarted().getComponent().getClassName());
	}

	protected Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static int createdFrom(android.graphics.drawable.Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** The grid's cells, row by row. */
	protected static List<View> cells(TableLayout table) {
		List<View> cells = new ArrayList<View>();
		for (int r = 0; r < table.getChildCount(); r++) {
			TableRow row = (TableRow) table.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++)
				cells.add(row.getChildAt(c));
		}
		return cells;
	}

	protected static View cellOf(TableLayout table, int item) {
		for (View cell : cells(table))
			if (cell.getTag().equals(item))
				return cell;
		throw new AssertionError("no cell for item " + item);
	}
}

/*
 * Main menu. Each of the three category buttons reads the highest stored level for its category
 * from the shared preferences. If that level is at most 1 it starts level 1 and opens
 * LevelActivity; otherwise it offers a level-choice dialog tagged with the category constant. The
 * menu also shows an about dialog, toggles the language between English and Spanish, hooks up a
 * rate button and starts background music.
 */
package com.zalrotor.memorytrainer.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zalrotor.memorytrainer.MainData;
import com.zalrotor.memorytrainer.R;
import com.zalrotor.memorytrainer.utils.ActivityUtil;
import com.zalrotor.memorytrainer.utils.DialogButtonCreator;
import com.zalrotor.memorytrainer.utils.DialogCreator;
import com.zalrotor.memorytrainer.utils.SharedUtils;

public class MainActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		Button button = (Button) findViewById(R.id.btnObjects);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.this.doBtnObjects();
			}
		});

		button = (Button) findViewById(R.id.btnFlags);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.this.doBtnFlags();
			}
		});

		button = (Button) findViewById(R.id.btnAnimals);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.this.doBtnAnimals();
			}
		});
		ImageButton imgButton = (ImageButton) findViewById(R.id.btnAbout);
		imgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.this.doBtnAbout();
			}
		});
		imgButton = (ImageButton) findViewById(R.id.btnLanguage);
		// Looks up a drawable named after the current language code, so the button shows the flag
		// matching the active language; getIdentifier gives 0 if none exists.
		int smallFlag = getResources().getIdentifier(getResources().getConfiguration().locale.getLanguage(), "drawable", getPackageName());
		imgButton.setImageResource(smallFlag);
		imgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.this.doBtnLang();
			}
		});

		imgButton = (ImageButton) findViewById(R.id.btnRate);
		// The listener comes ready-made from DialogButtonCreator, with null as its second
		// argument.
		imgButton.setOnClickListener(DialogButtonCreator.createButtonRateListener(this, null));

		// Runs on every creation, including the relaunch done by doBtnLang.
		MainData.startBackgroundMusic(this);
	}
	
	private void doBtnAbout() {
		DialogCreator.createAboutDialog(this, this).show();
	}

	public void doBtnObjects() {
		int level = MainData.getMaxLevelObjects(getSharedPreferences("memory_trainer", Context.MODE_PRIVATE));
		// Any stored value of 1 or less, including 0, starts directly at level 1 without asking.
		if (level <= 1) {
			MainData.startObjects(1);
			ActivityUtil.goTo(this, LevelActivity.class);
		} else {
			DialogCreator.createLevelsDialog(this, level, TAG_OBJECTS).show();
		}
	}

	/**
	 * Same flow as doBtnObjects, using the flags level and tag.
	 */
	public void doBtnFlags() {
		int level = MainData.getMaxLevelFlags(getSharedPreferences("memory_trainer", Context.MODE_PRIVATE));
		if (level <= 1) {
			MainData.startFlags(1);
			ActivityUtil.goTo(this, LevelActivity.class);
		} else {
			DialogCreator.createLevelsDialog(this, level, TAG_FLAGS).show();
		}
	}

	/**
	 * Same flow as doBtnObjects, using the animals level and tag.
	 */
	public void doBtnAnimals() {
		int level = MainData.getMaxLevelAnimals(getSharedPreferences("memory_trainer", Context.MODE_PRIVATE));
		if (level <= 1) {
			MainData.startAnimals(1);
			ActivityUtil.goTo(this, LevelActivity.class);
		} else {
			DialogCreator.createLevelsDialog(this, level, TAG_ANIMALS).show();
		}
	}

	public void doBtnLang() {
		// Only "en" switches to Spanish; any other current language, not just "es", switches to
		// English.
		if ("en".equalsIgnoreCase(getResources().getConfiguration().locale.getLanguage())) {
			updateLanguageTo("es");
		} else {
			updateLanguageTo("en");
		}
		// Saves the language now in the configuration, which BaseActivity.onCreate reads back
		// through SharedUtils on the next screen.
		SharedUtils.setLanguage(getSharedPreferences("memory_trainer", Context.MODE_PRIVATE), getResources().getConfiguration().locale.getLanguage());
		Toast.makeText(this, getResources().getString(R.string.main_lang), Toast.LENGTH_SHORT).show();
		// Starts MainActivity again so its layout is rebuilt with strings in the new language.
		ActivityUtil.goTo(this, MainActivity.class);
	}
}

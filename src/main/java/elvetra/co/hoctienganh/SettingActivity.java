/*
 * Settings screen for study reminders, game sound and music, the dictionary language and feedback.
 * onCreate binds each row and checkbox, and every checkbox listener writes its value straight to
 * AppPrefs or GamePrefs, so there is no separate save step. refreshViews pulls reminder times,
 * reminder days, the reminder switch and the language from AppPrefs back into the views. It also
 * refills the zero-padded time fields that showTimePicker later parses to preset its dialog. On
 * exit, finish either sends the user back to HomeActivity after a language change or reschedules
 * the reminder alarm.
 */
package elvetra.co.hoctienganh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.net.AppPrefs;
import com.elvetra.libs.translate.PopupDictionaryActivity;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

import java.io.File;

import elvetra.co.hoctienganh.database.TextDatabase;
import elvetra.co.hoctienganh.receiver.AlarmReceiver;
import elvetra.co.hoctienganh.util.AppUtil;

public class SettingActivity extends Activity {
	TextView textTimeInDay, textTimeStart, textTimeEnd;
	TextView languageText;
	/**
	 * Labels of the time-in-day dialog, kept as a field so the click listener can put the chosen
	 * label in its toast.
	 */
	CharSequence[] timeInDayOptions;

	/**
	 * Two-digit strings such as "07", kept in step with AppPrefs by refreshViews and
	 * showTimePicker; showTimePicker parses them back with Integer.parseInt to preset the picker,
	 * so they must stay numeric.
	 */
	String startHour = "00", startMinute = "00", endHour = "00", endMinute = "00";
	CheckBox remindCheck, musicBackgroundCheck, soundCheck, addRemindAutoGameCheck;
	/**
	 * Seven reminder flags, index 0 for Monday through 6 for Sunday as mapped in updateDayButtons;
	 * updateDayButtons and showDateRemindDialog replace the whole array from AppPrefs rather than
	 * only changing it in place.
	 */
	boolean[] dayRemindFlags = null;
	private LinearLayout remindLayout;

	private TextView mondayButton, tuesdayButton, wednesdayButton,
			thursdayButton, fridayButton, saturdayButton, sundayButton;
	/**
	 * Set once the user confirms a language in the dictionary dialog; finish then opens
	 * HomeActivity instead of rescheduling the reminder.
	 */
	boolean returnToHome = false;

	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		findViewById(R.id.header).setBackgroundColor(
				getResources().getColor(R.color.setting_header));
		AdUtils.setStatusBarColor(this, getResources().getColor(R.color.setting_header));
		findViewById(R.id.imgBack).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		((TextView) findViewById(R.id.txtTitle))
				.setText(R.string.setting_local);
		textTimeInDay = (TextView) findViewById(R.id.textTimeInDay);
		textTimeStart = (TextView) findViewById(R.id.textTimeStart);
		textTimeEnd = (TextView) findViewById(R.id.texttimeEnd);
		languageText = (TextView) findViewById(R.id.text_language);

		mondayButton = (TextView) findViewById(R.id.btnMo);
		tuesdayButton = (TextView) findViewById(R.id.btnTu);
		wednesdayButton = (TextView) findViewById(R.id.btnWe);
		thursdayButton = (TextView) findViewById(R.id.btnTh);
		fridayButton = (TextView) findViewById(R.id.btnFr);
		saturdayButton = (TextView) findViewById(R.id.btnSa);
		sundayButton = (TextView) findViewById(R.id.btnSu);

		findViewById(R.id.timeIndaySetting).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showTimeInDayDialog();
					}
				});

		findViewById(R.id.timeStartSetting).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showTimePicker(1);
					}
				});

		findViewById(R.id.timeEndSetting).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showTimePicker(0);
					}
				});

		remindCheck = (CheckBox) findViewById(R.id.checkRemind);
		remindCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// Saves the switch, then refreshViews calls setChecked on this same box;
				// CompoundButton only notifies on a real change, so that call does not fire this
				// listener again and the round trip stops after one pass.
				AppPrefs.setNotifyRemind(SettingActivity.this,
						isChecked);
				refreshViews();
			}
		});
		remindLayout = (LinearLayout) findViewById(R.id.remindLayout);
		// Tapping anywhere on the row flips the box, which runs its listener, so the row and the
		// box save through the same path; the other rows below follow this pattern.
		findViewById(R.id.checkRemindLayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						remindCheck.setChecked(!remindCheck.isChecked());

					}
				});
		dayRemindFlags = AppPrefs.getDateRemindInWeek(this);

		findViewById(R.id.dateRemindSetting).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDateRemindDialog();
					}
				});

		musicBackgroundCheck = (CheckBox) findViewById(R.id.checkMusicBackground);
		musicBackgroundCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				GamePrefs.setBackgroundMusicOn(SettingActivity.this,
						isChecked);
			}
		});
		// The listener is attached before the box is set from GamePrefs, so when the stored value
		// is on, this setChecked writes that same value back.
		musicBackgroundCheck.setChecked(GamePrefs.isBackgroundMusicOn(this));
		findViewById(R.id.checkMusicBackgroundLayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						musicBackgroundCheck.setChecked(!musicBackgroundCheck
								.isChecked());
					}
				});

		soundCheck = (CheckBox) findViewById(R.id.checkSound);
		soundCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				GamePrefs.setSoundGameOn(SettingActivity.this, isChecked);
			}
		});
		soundCheck.setChecked(GamePrefs.isSoundGameOn(this));
		findViewById(R.id.checkSoundLayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						soundCheck.setChecked(!soundCheck.isChecked());
					}
				});

		addRemindAutoGameCheck = (CheckBox) findViewById(R.id.checkAddRemindAutoGame);
		addRemindAutoGameCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				AppPrefs.setAutoAddRemindInGame(
						SettingActivity.this, isChecked);
			}
		});
		addRemindAutoGameCheck.setChecked(AppPrefs.isAutoAddRemindInGame(this));
		findViewById(R.id.lnAddRemindAutoGame).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						addRemindAutoGameCheck
								.setChecked(!addRemindAutoGameCheck.isChecked());
					}
				});

		findViewById(R.id.choose_language).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupDictionaryActivity.showLanguageDialog(SettingActivity.this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Runs after a language is chosen: it shows the new value and marks the
						// screen so finish goes to HomeActivity.
						languageText.setText(AppPrefs.getLanguage(SettingActivity.this));
						returnToHome = true;
					}
				}, true, true);
			}
		});

		findViewById(R.id.fiveStar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.openStoreListing(SettingActivity.this, getPackageName());
			}
		});

		findViewById(R.id.txt_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a subject such as "app name [device appVersion - androidRelease]" so
				// feedback carries device and build details.
				String title = getString(R.string.app_name)
						+ " [" + AdUtils.getDeviceName()
						+ " " + AdUtils.getAppVersion(SettingActivity.this)
						+ " - " + Build.VERSION.RELEASE
						+ "]";
				File dbFile = TextDatabase.getDatabaseFile(SettingActivity.this);

				String dbPath;

				if (dbFile != null) {
					// Body gives the database path, then "#size #available" on a new line; "(-1)"
					// stands in when no database file is returned.
					dbPath = dbFile.getAbsolutePath() + "\n#" +

							dbFile.length() + " #" +
							TextDatabase.isAvailable(SettingActivity.this);
				}
				else {
					dbPath = "(-1)";
				}
				AdUtils.sendFeedbackEmail(title, dbPath, SettingActivity.this);
			}
		});

		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		((TextView) findViewById(R.id.version)).setText(getResources().getString(R.string.version) + " "
				+ pInfo.versionName);

		// Must run after remindCheck, remindLayout, languageText and the day buttons are bound,
		// since it writes to all of them.
		refreshViews();
	}

	@SuppressLint("NewApi")
	protected void showDateRemindDialog() {
		String[] dateList = getResources().getStringArray(
				R.array.dateRemindInWeek);
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.chooseDateRemind);
		// Rereads the flags so the checked items shown match what is stored.
		dayRemindFlags = AppPrefs.getDateRemindInWeek(this);
		b.setMultiChoiceItems(dateList, dayRemindFlags,
				new DialogInterface.OnMultiChoiceClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which,
										boolean isChecked) {
						// Each tap stores the whole seven-flag array at once, with no confirm
						// step; refreshViews then reloads dayRemindFlags from AppPrefs through
						// updateDayButtons, so the next tap edits the freshly saved array.
						if (isChecked == true) {
							dayRemindFlags[which] = true;
							AppPrefs.setDateRemindInWeek(
									SettingActivity.this, dayRemindFlags);
						} else {
							dayRemindFlags[which] = false;
							AppPrefs.setDateRemindInWeek(
									SettingActivity.this, dayRemindFlags);
						}
						refreshViews();
					}
				});

		// The button only refreshes the views; every choice was already saved when it was tapped.
		b.setNegativeButton(getResources().getString(R.string.choose), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				refreshViews();
			}
		});
		b.create().show();
	}

	@SuppressLint("NewApi")
	final void showTimeInDayDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.chooseTime);
		timeInDayOptions = getResources().getStringArray(R.array.timeInDayArray);
		// AppPrefs keeps the value 1-based while the list is 0-based: a stored 3 preselects item
		// 2, and tapping item 0 stores 1.
		b.setSingleChoiceItems(timeInDayOptions, AppPrefs.getTimeInDay(this) - 1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						Toast.makeText(
								SettingActivity.this,
								getResources().getString(R.string.choose_language_toast) +
										" " + timeInDayOptions[item],
								Toast.LENGTH_SHORT).show();

						AppPrefs.setTimeInDay(SettingActivity.this, item + 1);
						textTimeInDay.setText(item + 1 + "");
						AppPrefs.setTimeInDay(SettingActivity.this, item + 1);
						// Closes the dialog after one pick, so a single tap both saves and
						// dismisses.
						dialog.cancel();
					}
				});
		b.show();
	}

	@Override
	public void finish() {
		// Runs on every exit, including the back arrow and the home menu item. After a language
		// change it starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes activities
		// above an existing HomeActivity. Otherwise it reschedules the reminder with the times and
		// days just edited.
		if (returnToHome) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else {
			AdUtils.scheduleReminder(this, AlarmReceiver.class);
		}
		super.finish();
	}

	@SuppressLint("InlinedApi")
	public void showTimePicker(final int timeIn) {
		final TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
			// Only the first callback is handled
			int i = 0;

			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {

				// The counter belongs to this listener, which is built anew on each showTimePicker
				// call, so the one-callback limit applies per dialog.
				if (i != 0) {
					return;
				}
				i++;
				if (timeIn == 1) {
					// A start is kept only if it is strictly before the saved end: with the end at
					// 21:30, 21:15 is stored, while 21:30 or 22:00 raise the error alert and
					// nothing is saved.
					if (hour < AppPrefs.getTimeEndHour(SettingActivity.this)
							|| (hour == AppPrefs.getTimeEndHour(SettingActivity.this)
							&& minute < AppPrefs.getTimeEndMinute(SettingActivity.this))) {
						startHour = hour + "";
						startMinute = minute + "";
						// Pads to two digits, e.g. 7:05 picked as hour 7, minute 5 becomes
						// "07:05", the same form refreshViews builds.
						if (hour < 10)
							startHour = "0" + hour;
						if (minute < 10)
							startMinute = "0" + minute;
						AppPrefs.setTimeStartHour(SettingActivity.this, hour);
						AppPrefs.setTimeStartMinute(SettingActivity.this,
								minute);
						textTimeStart.setText(startHour + ":" + startMinute);
					} else {
						DialogUtils.showAlert(R.string.error_title,
								R.string.error_choose_time,
								SettingActivity.this);
					}
				} else {
					// The end must be strictly after the saved start: with the start at 06:00,
					// 06:00 is rejected and 06:01 is stored.
					if (hour > AppPrefs
							.getTimeStartHour(SettingActivity.this)
							|| (hour == AppPrefs
							.getTimeStartHour(SettingActivity.this) && minute > AppPrefs
							.getTimeStartMinute(SettingActivity.this))) {
						endHour = hour + "";
						endMinute = minute + "";
						if (hour < 10)
							endHour = "0" + hour;
						if (minute < 10)
							endMinute = "0" + minute;
						AppPrefs.setTimeEndHour(SettingActivity.this, hour);
						AppPrefs.setTimeEndMinute(SettingActivity.this, minute);
						textTimeEnd.setText(endHour + ":" + endMinute);
					} else {
						DialogUtils.showAlert(R.string.error_title,
								R.string.error_choose_time,
								SettingActivity.this);
					}
				}
			}
		};
		TimePickerDialog timePickerDialog;
		if (timeIn == 1) {

			// Presets the picker from the padded strings; Integer.parseInt turns "07" back into 7.
			timePickerDialog = new TimePickerDialog(SettingActivity.this,
					mTimeSetListener, Integer.parseInt(startHour),
					Integer.parseInt(startMinute), true);
			timePickerDialog.setTitle(R.string.chooseTimeStart);
		} else {

			timePickerDialog = new TimePickerDialog(SettingActivity.this,
					mTimeSetListener, Integer.parseInt(endHour),
					Integer.parseInt(endMinute), true);
			timePickerDialog.setTitle(R.string.chooseTimeEnd);
		}

		timePickerDialog.show();
	}

	public void refreshViews() {
		// Reloads every reminder field from AppPrefs so the views match storage after any edit;
		// the padded strings it leaves in startHour and the other time fields preset the next time
		// picker.
		textTimeInDay.setText(AppPrefs.getTimeInDay(this) + "");
		startHour = AppPrefs.getTimeStartHour(this) + "";
		if (AppPrefs.getTimeStartHour(this) < 10) {
			startHour = "0" + AppPrefs.getTimeStartHour(this);
		}
		startMinute = AppPrefs.getTimeStartMinute(this) + "";
		if (AppPrefs.getTimeStartMinute(this) < 10) {
			startMinute = "0" + AppPrefs.getTimeStartMinute(this);
		}
		textTimeStart.setText(startHour + ":" + startMinute);

		endHour = AppPrefs.getTimeEndHour(this) + "";
		if (AppPrefs.getTimeEndHour(this) < 10) {
			endHour = "0" + AppPrefs.getTimeEndHour(this);
		}
		endMinute = AppPrefs.getTimeEndMinute(this) + "";
		if (AppPrefs.getTimeEndMinute(this) < 10) {
			endMinute = "0" + AppPrefs.getTimeEndMinute(this);
		}
		textTimeEnd.setText(endHour + ":" + endMinute);

		updateDayButtons();
		// setChecked here fires the remindCheck listener only when the stored value differs from
		// the box; the reminder detail layout is hidden while reminders are off.
		if (AppPrefs.isNotifyRemind(this)) {
			remindCheck.setChecked(true);
			remindLayout.setVisibility(View.VISIBLE);
		} else {
			remindCheck.setChecked(false);
			remindLayout.setVisibility(View.GONE);
		}

		languageText.setText(AppPrefs.getLanguage(SettingActivity.this));
	}

	private void updateDayButtons() {
		// Indexes 0 to 6 map Monday to Sunday, so the stored array needs at least seven entries.
		dayRemindFlags = AppPrefs.getDateRemindInWeek(this);
		if (dayRemindFlags[0] == false) {
			mondayButton.setBackgroundResource(R.color.alarm_off);
		} else {
			mondayButton.setBackgroundResource(R.color.alarm_on);
		}

		if (dayRemindFlags[1] == false) {
			tuesdayButton.setBackgroundResource(R.color.alarm_off);
		} else {
			tuesdayButton.setBackgroundResource(R.color.alarm_on);
		}

		if (dayRemindFlags[2] == false) {
			wednesdayButton.setBackgroundResource(R.color.alarm_off);
		} else {
			wednesdayButton.setBackgroundResource(R.color.alarm_on);
		}

		if (dayRemindFlags[3] == false) {
			thursdayButton.setBackgroundResource(R.color.alarm_off);
		} else {
			thursdayButton.setBackgroundResource(R.color.alarm_on);
		}

		if (dayRemindFlags[4] == false) {
			fridayButton.setBackgroundResource(R.color.alarm_off);
		} else {
			fridayButton.setBackgroundResource(R.color.alarm_on);
		}

		if (dayRemindFlags[5] == false) {
			saturdayButton.setBackgroundResource(R.color.alarm_off);
		} else {
			saturdayButton.setBackgroundResource(R.color.alarm_on);
		}

		if (dayRemindFlags[6] == false) {
			sundayButton.setBackgroundResource(R.color.alarm_off);
		} else {
			sundayButton.setBackgroundResource(R.color.alarm_on);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, so each selection counts as handled; only the home item
		// closes the screen.
		switch (item.getItemId()) {
			case android.R.id.home: {
				finish();
				break;
			}
		}

		return true;
	}

	/**
	 * Puts nothing in the bundle, so after recreation onCreate rebuilds the views from AppPrefs
	 * and GamePrefs, and returnToHome starts false again.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}
}

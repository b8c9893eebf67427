/*
 * Shows the signed-in user's profile, read from preferences under "__PREFS_OBJECT_USER__", and
 * lets the user edit address, gender, mobile, birthday and avatar, or sign out. Each edit updates
 * its text view, changes the one in-memory UserData and writes the whole object back under the
 * same key. Sign-out first asks User to back up posts, then either offers a failure dialog or logs
 * out through User; both paths clear the stored session and open SignInActivity. Avatar changes go
 * from openCamera or openGallery through onActivityResult into the ImagePicker, which calls back
 * onImagePicked, where the file is uploaded through User.
 */
package com.elvetra.libs.account;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.elvetra.libs.ColorRes;
import com.elvetra.libs.DrawableIds;
import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.common.ImageLoader;
import com.elvetra.libs.common.PreferenceUtils;
import com.elvetra.libs.entry_account.BaseBackupController;
import com.elvetra.libs.entry_account.User;
import com.elvetra.libs.entry_account.UserData;
import com.elvetra.libs.imagepicker.ImagePicker;
import com.elvetra.libs.imagepicker.ImagePickerListener;
import com.elvetra.libs.imagepicker.PickedImage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import lib.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import lib.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

/**
 * One onClick handles every registered view by switching on its id, and the ImagePickerListener
 * methods receive the picker's results and messages.
 */
public class AccountActivity extends Activity implements OnClickListener, ImagePickerListener {
	private ScrollView mainScroll;
	View progressView;

	/**
	 * Loaded once in onCreate; every setter mutates this same object and persists it whole, so it
	 * must stay the copy that is saved.
	 */
	UserData userData;
	/**
	 * Built from userData in onCreate and used for backup, logout and avatar upload.
	 */
	User user;

	ImageView avatarView;
	private TextView userNameView, emailView, addressView, genderView,
			mobileView, birthdayView;
	/**
	 * Shared by all custom dialogs: button listeners read this field when clicked, so they act on
	 * whichever builder was assigned last.
	 */
	NiftyDialogBuilder dialog;

	// ---STATE DATA---

	Handler logoutHandler;

	// ------------------------------------------------------------------------
	// <=======>-------------------ACTIVITY LIFE CYCLE----------->
	// ------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestFeature must run before setContentView; the action bar is then hidden, and the
		// layout's own back image and title act as the header.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		if (getActionBar() != null) {
			getActionBar().hide();
		}
		setContentView(LayoutRes.activity_account);

		mainScroll = (ScrollView) findViewById(IdRes.main_fragment);
		mainScroll.setBackgroundColor(getResources().getColor(
				ColorRes.background_color));

		AdUtils.applyStatusBarColor(this);
		findViewById(IdRes.img_back_header).setOnClickListener(this);
		((TextView) findViewById(IdRes.tv_title_header)).setText(StringRes.account);
		avatarView = (ImageView) findViewById(IdRes.img_user);
		avatarView.setOnClickListener(this);
		progressView = findViewById(IdRes.progress);
		userNameView = (TextView) findViewById(IdRes.tv_user_name);
		emailView = (TextView) findViewById(IdRes.tv_email);
		addressView = (TextView) findViewById(IdRes.tv_address);
		genderView = (TextView) findViewById(IdRes.tv_gender);
		mobileView = (TextView) findViewById(IdRes.tv_mobile);
		birthdayView = (TextView) findViewById(IdRes.tv_birthday);
		((TextView) findViewById(IdRes.tv_sign_out)).setOnClickListener(this);
		// The row containers, not the value text views, take the clicks that onClick dispatches by
		// id.
		findViewById(IdRes.ln_email_content).setOnClickListener(this);
		findViewById(IdRes.ln_address_content).setOnClickListener(this);
		findViewById(IdRes.ln_gender_content).setOnClickListener(this);
		findViewById(IdRes.ln_birthday_content).setOnClickListener(this);
		findViewById(IdRes.ln_mobile_content).setOnClickListener(this);

		// With no stored user the activity finishes and returns before showUser, so no later code
		// runs against a null userData from here.
		userData = (UserData) PreferenceUtils.getObject(this,
				"__PREFS_OBJECT_USER__", UserData.class);
		if (userData == null) {
			finish();
			return;
		}
		// createUser is public and not final, so a subclass can return its own User built from the
		// same data.
		user = createUser(userData);
		showUser();

		// The coin report runs only when a network is available, with null as its third argument.
		if (AdUtils.isNetworkAvailable(this)) {
			CoinReporter.reportCoins(this, user, null);
		}
	}
	
	public User createUser(UserData ud) {
		return new User(ud);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Fills every field from userData, then swaps the progress view for the content and fades the
	 * scroll view's alpha from 0 to 1 over 1000 ms.
	 */
	private void showUser() {
		if (userData == null) {
			return;
		}
		if (userData.avatarLink != null && !userData.avatarLink.equals("")) {
			ImageLoader.loadImageSimple(this, userData.avatarLink, avatarView);
		} else {
			ImageLoader.loadImageSimple(this,
					"drawable://" + DrawableIds.ic_user, avatarView);
		}
		userNameView.setText(userData.fullname);
		emailView.setText(userData.email);
		addressView.setText(userData.location);
		// The stored int is turned into a localized label; see getGenderString for the mapping.
		genderView.setText(getGenderString(userData.gender, this));
		birthdayView.setText(userData.birthday);
		mobileView.setText(userData.mobile);

		progressView.setVisibility(View.GONE);
		mainScroll.setVisibility(View.VISIBLE);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(mainScroll, View.ALPHA,
				0f, 1f));
		animatorSet.setDuration(1000).start();
	}

	/**
	 * Without a network it only shows a toast; otherwise it logs out of Facebook, shows progress
	 * and asks User to back up post data, whose reply decides the next step. The Runnable is
	 * invoked with run() directly, so it executes on the calling thread.
	 */
	public void signOut() {
		if (!AdUtils.isNetworkAvailable(this)) {
			DialogUtils.showToast(StringRes.error_no_network, this);
			return;
		}
		LoginManager facebookLogin;
		facebookLogin = LoginManager.getInstance();
		facebookLogin.logOut();
		progressView.setVisibility(View.VISIBLE);
		(new Runnable() {
			@Override
			public void run() {
				user.backupPostData(AccountActivity.this,
						new Handler(new Handler.Callback() {
							@Override
							public boolean handleMessage(Message msg) {
								// Replies can arrive after the user has left the screen; returning
								// early avoids building dialogs or touching views of a finishing
								// activity.
								if (isFinishing()) {
									return false; // Stop if the activity is
													// finishing
								}
								// arg1 of 0 leads to the backup-failure dialog; any other value
								// goes on to the normal logout.
								if (msg.arg1 == 0) {
									dialog = NiftyDialogBuilder
											.getInstance(AccountActivity.this);
									dialog.withTitle(
											getString(StringRes.backup_data_fail))
											.withMessage((CharSequence) null)
											.withIcon((Drawable) null)
											.isCancelableOnTouchOutside(false)
											.withDuration(700)
											.setCustomView(LayoutRes.backup_fail_dialog_content,
													AccountActivity.this)
											.withEffect(Effectstype.Fadein)
											.withButton1Text(getString(StringRes.cancel))
											.withButton2Text(getString(StringRes.btnOK))
											.setButton1Click(new OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.cancel();
												}
											})
											.setButton2Click(new OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.cancel();
													// Choosing OK signs out anyway: mark userStatus 2,
													// persist the user, clear the log-in flag, clear the
													// backup controller if one exists, then open
													// sign-in. The order puts the saved state in place
													// before this activity finishes.
													userData.userStatus = 2;
													PreferenceUtils
															.putObject(
																	AccountActivity.this,
																	"__PREFS_OBJECT_USER__",
																	userData);
													PreferenceUtils
															.putBoolean(
																	AccountActivity.this,
																	"__PREFS_BOOLEAN_LOG_IN__",
																	false);
													BaseBackupController bsc = user
															.getBackupController(
																	AccountActivity.this);
													if (bsc != null) {
														bsc.clearAll();
													}
													goToSignIn();
												}
											}).show();
								} else {
									// Kept in a field and passed to user.logout; its callback
									// repeats the same cleanup as the failure dialog's OK button.
									logoutHandler = new Handler(
											new Handler.Callback() {
												@Override
												public boolean handleMessage(
														Message msg) {
													if (isFinishing()) {
														return false; // Stop
																		// if the
																		// activity
																		// is
																		// finishing
													}
													userData.userStatus = 2;
													PreferenceUtils
															.putObject(
																	AccountActivity.this,
																	"__PREFS_OBJECT_USER__",
																	userData);
													PreferenceUtils
															.putBoolean(
																	AccountActivity.this,
																	"__PREFS_BOOLEAN_LOG_IN__",
																	false);
													BaseBackupController bsc = user
															.getBackupController(
																	AccountActivity.this);
													if (bsc != null) {
														bsc.clearAll();
													}
													goToSignIn();
													return false;
												}
											});
									user.logout(logoutHandler);
								}
								// Runs after either branch once the backup reply is handled, not
								// after the logout reply.
								progressView.setVisibility(View.GONE);
								return false;
							}
						}));
			}
		}).run();
	}

	/**
	 * The extra "type_signin" is set to 1; finishing keeps Back from returning to this signed-out
	 * account screen.
	 */
	public void goToSignIn() {
		Intent intent = new Intent(this, SignInActivity.class);
		intent.putExtra("type_signin", 1);
		startActivity(intent);
		finish();
	}

	// ------------------------------------------------------------------------
	// <=======>-------------------ONCLICK----------->
	// ------------------------------------------------------------------------

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.tv_sign_out) {
			signOut();
		} else if (id == IdRes.img_back_header) {
			finish();
		}
		// ---SHOW DIALOG EDIT ADDRESS----
		else if (id == IdRes.ln_address_content) {
			// The address dialog opens with the current location filled in and the keyboard shown;
			// both buttons hide the keyboard before cancelling.
			dialog = NiftyDialogBuilder
					.getInstance(this);
			dialog.withTitle(getString(StringRes.address))
					.withMessage((CharSequence) null)
					.withIcon((Drawable) null)
					.isCancelableOnTouchOutside(false)
					.withDuration(700)
					.withEffect(Effectstype.Fadein)
					.withButton1Text(getString(StringRes.cancel))
					.withButton2Text(getString(StringRes.btnOK))
					.setCustomView(LayoutRes.edit_address_dialog_content,
							v.getContext())
					.setButton1Click(new OnClickListener() {
						@Override
						public void onClick(View v) { // Cancel
							AdUtils.hideKeyboard(
									AccountActivity.this,
									(EditText) dialog.getCustomView().findViewById(
											IdRes.new_address));
							dialog.cancel();
						}
					})
					.setButton2Click(new OnClickListener() {
						@Override
						public void onClick(View v) { // OK
							AdUtils.hideKeyboard(
									AccountActivity.this,
									(EditText) dialog.getCustomView().findViewById(
											IdRes.new_address));
							// The text is read before cancel, and any string, even an empty one,
							// is stored as the new location.
							String string = ((EditText) dialog.getCustomView()
									.findViewById(IdRes.new_address)).getText()
									.toString();
							dialog.cancel();
							setLocation(string);
						}
					});
			((EditText) dialog.getCustomView().findViewById(IdRes.new_address)).setText(userData.location);
			dialog.show();
			AdUtils.showKeyboard(this, (EditText) dialog
					.getCustomView().findViewById(IdRes.new_address));
		}
		// ---SHOW DIALOG EDIT GENDER----
		else if (id == IdRes.ln_gender_content) {
			dialog = NiftyDialogBuilder
					.getInstance(this);
			dialog.withTitle(getString(StringRes.gender))
					.withMessage((CharSequence) null)
					.withIcon((Drawable) null)
					.isCancelableOnTouchOutside(false)
					.withDuration(700)
					.withEffect(Effectstype.Fadein)
					.withButton1Text(getString(StringRes.cancel))
					.withButton2Text(getString(StringRes.btnOK))
					.setCustomView(LayoutRes.edit_gender_dialog_content,
							v.getContext())
					.setButton1Click(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					})
					.setButton2Click(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							// The chooser's selected int goes straight to setGender, so it must
							// use the same 0, 1, 2 codes that getGenderString maps.
							setGender(((GenderChooserLayout) dialog.getCustomView())
									.getSelected());
						}
					});
			// Preselection compares the displayed label: "male" selects 0 and "female" selects 1,
			// while an "other" or empty label leaves the chooser at its default.
			if (genderView.getText().equals(getString(StringRes.gender_male))
					|| genderView.getText().equals(
							getString(StringRes.gender_female))) {
				((GenderChooserLayout) dialog
						.getCustomView())
						.setSelected(!genderView
								.getText()
								.equals(getString(StringRes.gender_male)) ? 1
								: 0);
			}
			dialog.show();
		}
		// ---SHOW DIALOG EDIT MOBILE----
		else if (id == IdRes.ln_mobile_content) {
			dialog = NiftyDialogBuilder
					.getInstance(this);
			dialog.withTitle(getString(StringRes.mobile))
					.withMessage((CharSequence) null)
					.withIcon((Drawable) null)
					.isCancelableOnTouchOutside(false)
					.withDuration(700)
					.withEffect(Effectstype.Fadein)
					.withButton1Text(getString(StringRes.cancel))
					.withButton2Text(getString(StringRes.btnOK))
					.setCustomView(LayoutRes.edit_mobile_dialog_content,
							v.getContext())
					.setButton1Click(new OnClickListener() {
						@Override
						public void onClick(View v) { // Cancel
							AdUtils.hideKeyboard(
									AccountActivity.this,
									(EditText) dialog.getCustomView().findViewById(
											IdRes.new_mobile));
							dialog.cancel();
						}
					})
					.setButton2Click(new OnClickListener() {
						@Override
						public void onClick(View v) { // OK
							AdUtils.hideKeyboard(
									AccountActivity.this,
									(EditText) dialog.getCustomView().findViewById(
											IdRes.new_mobile));
							String string = ((EditText) dialog.getCustomView()
									.findViewById(IdRes.new_mobile)).getText()
									.toString();
							dialog.cancel();
							setMobile(string);
						}
					});
			((EditText) dialog.getCustomView().findViewById(IdRes.new_mobile)).setText(userData.mobile);
			dialog.show();
			AdUtils.showKeyboard(this, (EditText) dialog
					.getCustomView().findViewById(IdRes.new_mobile));
		}
		// ---SHOW DIALOG EDIT BIRTHDAY----
		else if (id == IdRes.ln_birthday_content) {
			// The picked date is formatted with the same locale pattern used below to parse the
			// stored birthday, so a saved value opens the picker on that date next time.
			// monthOfYear is zero-based like Calendar.MONTH, so picking March gives 2 and
			// calendar.set keeps it.
			OnDateSetListener listener = new OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					Calendar calendar = Calendar.getInstance();
					calendar.set(year, monthOfYear, dayOfMonth);
					SimpleDateFormat sdf = new SimpleDateFormat(
							AdUtils.getDatePattern(Locale.getDefault()),
							Locale.getDefault());
					String dob = sdf.format(calendar.getTime());
					setBirthday(dob);
				}
			};
			SimpleDateFormat sdf = new SimpleDateFormat(
					AdUtils.getDatePattern(Locale.getDefault()),
					Locale.getDefault());
			Calendar cal = Calendar.getInstance();
			// If the stored birthday does not parse in the pattern, the exception is ignored and
			// the picker opens on today's date.
			try {
				cal.setTime(sdf.parse(userData.birthday));
			} catch (Exception e) {
			}
			// This local DatePickerDialog shadows the dialog field, which keeps its previous
			// builder.
			DatePickerDialog dialog = new DatePickerDialog(this, listener,
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DATE));
			dialog.show();
		}
		// ---SHOW DIALOG EDIT PROFILE PICTURE----
		else if (id == IdRes.img_user) {
			// Only a cancel button label is set; the two actions are buttons in the custom view,
			// each closing the dialog before starting its picker.
			dialog = NiftyDialogBuilder
					.getInstance(this);
			dialog.withTitle(getString(StringRes.change_avatar))
					.withMessage((CharSequence) null)
					.withButton1Text(getString(StringRes.cancel))
					.withIcon((Drawable) null)
					.isCancelableOnTouchOutside(false)
					.withDuration(700)
					.withEffect(Effectstype.Fadein)
					.setCustomView(LayoutRes.edit_avatar_dialog_content,
							v.getContext())
					.setButton1Click(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					})
					.setButton2Click(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
			dialog.getCustomView().findViewById(IdRes.btn_take_picture)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							openCamera();
						}
					});
			dialog.getCustomView().findViewById(IdRes.btn_choose_image)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							openGallery();
						}
					});
			dialog.show();
		}
	}

	/**
	 * 0 gives male, 1 female and 2 other; any other value gives null.
	 */
	private static String getGenderString(int gender, Context context) {
		switch (gender) {
		case 0:
			return context.getResources().getString(StringRes.gender_male);
		case 1:
			return context.getResources().getString(StringRes.gender_female);
		case 2:
			return context.getResources().getString(StringRes.gender_other);
		default:
			return null;
		}
	}

	// ------------------------------------------------------------------------
	// <=======>-------------------EDIT USER ATTRIBUTES----------->
	// ------------------------------------------------------------------------

	final void setLocation(final String string) {
		// Each setter does the same three steps: update the view, change userData, and write the
		// whole object to preferences right away.
		addressView.setText(string);
		userData.location = string;
		PreferenceUtils.putObject(this, "__PREFS_OBJECT_USER__", userData);
	}

	private void setGender(final int gender) {
		// The label comes from getGenderString, so a code outside 0 to 2 sets null as the text.
		genderView.setText(getGenderString(gender, this));
		userData.gender = gender;
		PreferenceUtils.putObject(this, "__PREFS_OBJECT_USER__", userData);
	}

	final void setMobile(final String string) {
		mobileView.setText(string);
		userData.mobile = string;
		PreferenceUtils.putObject(this, "__PREFS_OBJECT_USER__", userData);
	}

	final void setBirthday(final String string) {
		birthdayView.setText(string);
		userData.birthday = string;
		PreferenceUtils.putObject(this, "__PREFS_OBJECT_USER__", userData);
	}

	// ------------------------------------------------------------------------
	// <=======>-------------------EDIT IMAGE----------->
	// ------------------------------------------------------------------------

	// Image Picker
	private ImagePicker imagePicker;

	/**
	 * A new picker replaces any earlier one and uses request code 294, which onActivityResult
	 * checks for; progress stays visible until that result comes back.
	 */
	final void openCamera() {
		imagePicker = new ImagePicker(this,
				294, true);
		imagePicker.pickImage(this);
		try {
			progressView.setVisibility(View.VISIBLE);
		} catch (IllegalArgumentException ile) {
			AppLog.logDebug("Error", ile.toString());
		} catch (Exception e) {
			AppLog.logDebug("Error", e.toString());
		}
	}

	/**
	 * Same as openCamera, with request code 291 instead.
	 */
	final void openGallery() {
		imagePicker = new ImagePicker(this,
				291, true);
		imagePicker.pickImage(this);
		try {
			progressView.setVisibility(View.VISIBLE);
		} catch (IllegalArgumentException ile) {
			AppLog.logDebug("Error", ile.toString());
		} catch (Exception e) {
			AppLog.logDebug("Error", e.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results for 291 or 294 reach the picker; the progress view is hidden in
		// every case.
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == 291 || requestCode == 294)) {
			// The picker is null if neither open method ran in this instance, and the result is
			// then dropped.
			if (imagePicker != null) {
				imagePicker.handleResult(requestCode, data);
			}
			progressView.setVisibility(View.GONE);
		}
		else {
			progressView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onImagePicked(final PickedImage file) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				user.postAvatar(file.getFilePath(),
						new Handler(new Handler.Callback() {
							@Override
							public boolean handleMessage(Message msg) {
								if (isFinishing()) {
									return false; // Stop if the activity is
													// finishing
								}
								// A non-null link is stored and persisted, but avatarView keeps
								// showing the local file. A null message or link only shows a
								// toast and leaves the preview in place.
								if (msg != null) {
									String link = ((String) msg.obj);
									if (link != null) {
										userData.avatarLink = link;
										PreferenceUtils
												.putObject(
														AccountActivity.this,
														"__PREFS_OBJECT_USER__",
														userData);
									} else {
										Toast.makeText(
												AccountActivity.this,
												StringRes.upload_avatar_fail,
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(AccountActivity.this,
											StringRes.upload_avatar_fail,
											Toast.LENGTH_SHORT).show();
								}
								return false;
							}
						}));
				ImageLoader.loadImageSimple(AccountActivity.this,
						"file:///" + file.getFilePath(), avatarView);
			}
		});
	}

	@Override
	public void showMessage(final String arg0) {
		// Messages from the picker are shown as long toasts, posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AccountActivity.this, arg0, Toast.LENGTH_LONG)
						.show();
			}
		});
	}
}

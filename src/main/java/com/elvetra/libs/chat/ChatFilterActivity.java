/*
 * Lets the user choose chat partner filters for gender, country, age and member through groups of
 * toggle buttons that act like radio groups. Tapping OK saves the choice to ChatPreferences and
 * returns it as result extras. The "any" option in each group is open to everyone, while each
 * other option needs AppPrefs.isPurchased; without it the tap is undone and an upgrade dialog
 * offers a purchase. Billing is set up in parallel: a successful setup queries the inventory, and
 * a verified "chat_inapp" purchase, found there or bought through the purchase flow, is recorded
 * with AppPrefs.markPurchased. The async callbacks stop once onDestroy has disposed of the helper
 * and set it to null.
 */
package com.elvetra.libs.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ToggleButton;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.net.AppPrefs;

public class ChatFilterActivity extends Activity {

	/**
	 * Created only after the public key check passes, so it stays null if onCreate returns early
	 * and again after onDestroy; onActivityResult and both listeners check for null before using
	 * it.
	 */
	com.purchase.BillingHelper billingHelper;

	/**
	 * Four groups of toggles: gender (3), country (2), age (3) and member (2); each click listener
	 * sets the clicked button and clears the others in its group.
	 */
	ToggleButton genderAnyButton;
	ToggleButton genderMaleButton;
	ToggleButton genderFemaleButton;
	ToggleButton countryAnyButton;
	ToggleButton countryGoodButton;
	ToggleButton ageAnyButton;
	ToggleButton age1Button;
	ToggleButton age2Button;
	ToggleButton memberAnyButton;
	ToggleButton memberGoodButton;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutRes.chat_filter_activity);
		
		// Tapping outside finishes without calling saveFilterState, so no result is set and
		// nothing is saved.
		this.setFinishOnTouchOutside(true);
		
		// Saving comes before finish so that the result set by setResult is in place when the
		// activity closes.
		this.findViewById(IdRes.btnOK).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveFilterState();
				finish();
			}
		});
		
		genderAnyButton = (ToggleButton) this.findViewById(IdRes.btn_gender_any);
		genderMaleButton = (ToggleButton) this.findViewById(IdRes.btn_gender_male);
		genderFemaleButton = (ToggleButton) this.findViewById(IdRes.btn_gender_female);
		countryAnyButton = (ToggleButton) this.findViewById(IdRes.btn_country_any);
		countryGoodButton = (ToggleButton) this.findViewById(IdRes.btn_country_good);
		ageAnyButton = (ToggleButton) this.findViewById(IdRes.btn_age_any);
		age1Button = (ToggleButton) this.findViewById(IdRes.btn_age_1);
		age2Button = (ToggleButton) this.findViewById(IdRes.btn_age_2);
		memberAnyButton = (ToggleButton) this.findViewById(IdRes.btn_member_any);
		memberGoodButton = (ToggleButton) this.findViewById(IdRes.btn_member_good);

		
		// A ToggleButton flips its own state before this runs, so forcing true here keeps a second
		// tap on "any" from leaving the group empty.
		memberAnyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				memberAnyButton.setChecked(true);
				memberGoodButton.setChecked(false);
				
			}
		});
		
		// When not purchased, the button's own flip to checked is undone and the other buttons in
		// the group keep their state.
		memberGoodButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(AppPrefs.isPurchased(ChatFilterActivity.this)){
					memberAnyButton.setChecked(false);
					memberGoodButton.setChecked(true);
				} else{
					showUpgradeDialog();
					memberGoodButton.setChecked(false);
				}

			}
		});
		
		ageAnyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ageAnyButton.setChecked(true);
				age1Button.setChecked(false);
				age2Button.setChecked(false);

			}
		});
		
		age1Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(AppPrefs.isPurchased(ChatFilterActivity.this)){
					ageAnyButton.setChecked(false);
					age1Button.setChecked(true);
					age2Button.setChecked(false);
				} else{
					showUpgradeDialog();
					age1Button.setChecked(false);
				}
				
			}
		});
		
		age2Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(AppPrefs.isPurchased(ChatFilterActivity.this)){
					ageAnyButton.setChecked(false);
					age1Button.setChecked(false);
					age2Button.setChecked(true);
				} else{
					showUpgradeDialog();
					age2Button.setChecked(false);
				}

			}
		});
		
		
		genderAnyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				genderAnyButton.setChecked(true);
				genderMaleButton.setChecked(false);
				genderFemaleButton.setChecked(false);
				
			}
		});
		
		genderMaleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppPrefs.isPurchased(ChatFilterActivity.this)) {
					genderAnyButton.setChecked(false);
					genderMaleButton.setChecked(true);
					genderFemaleButton.setChecked(false);
				} else {
					showUpgradeDialog();
					genderMaleButton.setChecked(false);
				}
			}
		});
		
		genderFemaleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppPrefs.isPurchased(ChatFilterActivity.this)) {
					genderAnyButton.setChecked(false);
					genderMaleButton.setChecked(false);
					genderFemaleButton.setChecked(true);
				} else {
					showUpgradeDialog();
					genderFemaleButton.setChecked(false);
				}
			}
		});
		
		countryAnyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				countryAnyButton.setChecked(true);
				countryGoodButton.setChecked(false);
				
			}
		});
		
		countryGoodButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(AppPrefs.isPurchased(ChatFilterActivity.this)){
					countryAnyButton.setChecked(false);
					countryGoodButton.setChecked(true);
				} else{
					showUpgradeDialog();
					countryGoodButton.setChecked(false);
				}
				
			}
		});
		
		// Runs after the listeners are attached, but setChecked does not call click listeners, so
		// a restored paid option is not checked against the purchase state.
		loadFilterState();
		
		String base64EncodedPublicKey = getString(StringRes.base64EncodedPublicKey);
		
		// With an empty key resource the dialog's OK finishes the activity, and billing is never
		// set up.
		if (base64EncodedPublicKey.equals("")) {
			showDialog("Base64 must not be empty", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			return;
		}

		
		billingHelper = new com.purchase.BillingHelper(this, base64EncodedPublicKey);
		

		// Set up billing; once it is ready the inventory is queried.
		billingHelper.startSetup(new com.purchase.OnSetupFinishedListener() {
			@Override
			public void onSetupFinished(com.purchase.BillingResult result) {
				Log.d("ChatFilterActivity", "Setup finished.");

				// On a setup failure the inventory is not queried, so only an earlier AppPrefs
				// mark grants the paid options.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					showMessage("Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (billingHelper == null)
					return;

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				Log.d("ChatFilterActivity", "Setup successful. Querying inventory.");
				billingHelper.queryInventoryAsync(queryListener);
			}
		});
	}
	
	private void loadFilterState(){
		ChatPreferences preferences = new ChatPreferences(this);
		// Codes match saveFilterState: gender 0 male, 1 female, 2 any; member and country 0 any, 1
		// the other option; age 0 any, 1 and 2 the two ranges. A stored value outside these leaves
		// its group with nothing checked.
		genderAnyButton.setChecked(preferences.getGender()==2);
		genderMaleButton.setChecked(preferences.getGender()==0);
		genderFemaleButton.setChecked(preferences.getGender()==1);
		
		memberAnyButton.setChecked(preferences.getMember()==0);
		memberGoodButton.setChecked(preferences.getMember()==1);
		
		countryAnyButton.setChecked(preferences.getCountry()==0);
		countryGoodButton.setChecked(preferences.getCountry()==1);
		
		ageAnyButton.setChecked(preferences.getAge()==0);
		age1Button.setChecked(preferences.getAge()==1);
		age2Button.setChecked(preferences.getAge()==2);
	}
	
	final void saveFilterState(){
		ChatPreferences preferences = new ChatPreferences(this);
		// Starts from a copy of the caller's extras, so the caller gets its own values back, plus
		// the filter keys, which replace any extras with the same names.
		Intent intent = new Intent();
		// copy local data to intent data
		intent.putExtras(getIntent());
		// collect filter data
		if (genderAnyButton.isChecked()) {
			intent.putExtra("gender", 2); // 0: male / 1: female / 2: any
			preferences.setGender(2);
		} else if (genderMaleButton.isChecked()) {
			intent.putExtra("gender", 0); // 0: male / 1: female / 2: any
			preferences.setGender(0);
		} else {
			intent.putExtra("gender", 1); // 0: male / 1: female / 2: any
			preferences.setGender(1);
		}

		if (memberAnyButton.isChecked()) {
			intent.putExtra("member", 0);
			preferences.setMember(0);
		} else {
			intent.putExtra("member", 1);
			preferences.setMember(1);
		}

		if (countryAnyButton.isChecked()) {
			intent.putExtra("country", 0);
			preferences.setCountry(0);
		} else {
			intent.putExtra("country", 1);
			preferences.setCountry(1);
		}

		// Each age option becomes a range: any gives 0 to 1000, option 1 gives 0 to 20, option 2
		// gives 20 to 1000.
		if (ageAnyButton.isChecked()) {
			intent.putExtra("age_min", 0);
			intent.putExtra("age_max", 1000);
			preferences.setAge(0);
		} else if (age1Button.isChecked()) {
			intent.putExtra("age_min", 0);
			intent.putExtra("age_max", 20);
			preferences.setAge(1);
		} else {
			intent.putExtra("age_min", 20);
			intent.putExtra("age_max", 1000);
			preferences.setAge(2);
		}
		
		// This is the only place RESULT_OK is set; every other way out leaves the default canceled
		// result.
		setResult(RESULT_OK, intent);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("ChatFilterActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// The billing helper handles the result first; the default handling runs only when the
		// helper is null or does not take the result.
		if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	}

	@SuppressLint("NewApi")
	public void showUpgradeDialog() {
		Log.d("ChatFilterActivity", "Upgrade button clicked; launching purchase flow for upgrade.");
		AlertDialog.Builder dialog;
		if (Build.VERSION.SDK_INT < 11) {
			dialog = new AlertDialog.Builder(this);
		} else {
			dialog = new AlertDialog.Builder(this);
		}
		dialog.setTitle(StringRes.chat_subscription_tile);
		dialog.setMessage(StringRes.chat_subscription_mess);
		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The flow starts after the dialog closes, and its outcome arrives through
				// onActivityResult and then purchaseListener.
				launchPurchaseFlow();

			}
		});
		dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	
	final void launchPurchaseFlow(){
		try {
			// Uses request code 10001 and a payload string that verifyPurchase checks later, so
			// the two must stay the same. Any exception from starting the flow is caught, and
			// nothing is shown.
			billingHelper.launchPurchaseFlow(this, "chat_inapp", "inapp", 10001, purchaseListener,
					"abc");
		} catch (Exception e) {

		}
	}
	public void enableMainUi(){
		
	}

	/**
	 * A purchase counts only if its developer payload equals the string passed to
	 * launchPurchaseFlow.
	 */
	boolean verifyPurchase(com.purchase.Purchase ourInventory) {
		// accept only purchases made with the payload sent by this activity
		return ourInventory.getDeveloperPayload().equals("abc");
	}
	
	/**
	 * Assigned as a field initialiser, so it already exists when setup completes in onCreate.
	 */
	com.purchase.QueryInventoryFinishedListener queryListener = new com.purchase.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(com.purchase.BillingResult result, com.purchase.Inventory inventory) {
			Log.d("ChatFilterActivity", "Query inventory finished.");

			if (billingHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				showMessage("Failed to query inventory: " + result);
				return;
			}

			Log.d("ChatFilterActivity", "Query inventory was successful.");
			com.purchase.Purchase ourInventory = inventory.getPurchase("chat_inapp");
			// Needs a chat_inapp purchase with the matching payload. A negative result does not
			// clear an earlier AppPrefs mark.
			boolean vip = ourInventory != null && verifyPurchase(ourInventory);
			Log.d("ChatFilterActivity", "User is " + (vip ? "PREMIUM" : "NOT PREMIUM"));
			if(vip){
				AppPrefs.markPurchased(ChatFilterActivity.this);
			}
			// enableMainUi has an empty body, so this call has no effect.
			enableMainUi();
			Log.d("ChatFilterActivity", "Initial inventory query finished; enabling main UI.");
		}
	};

	com.purchase.OnPurchaseFinishedListener purchaseListener = new com.purchase.OnPurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(com.purchase.BillingResult result, com.purchase.Purchase purchase) {
			Log.d("ChatFilterActivity", "Purchase finished: " + result + ", purchase: " + purchase);

			if (billingHelper == null)
				return;

			if (result.isFailure()) {
				// A failure with response -1005 returns with no message; any other failure shows
				// the result.
				if (result.getResponse() != -1005) {
					showMessage("Error purchasing: " + result);
				}
				return;
			}

			if (!verifyPurchase(purchase)) {
				showMessage("Error purchasing. Authenticity verification failed.");
				return;
			}

			// Only the chat_inapp SKU marks the user as purchased; a verified purchase of another
			// SKU is passed over with no message.
			if (purchase.getSku().equals("chat_inapp")) {
				showMessage("Thank you for upgrading to VIP user!");
				AppPrefs.markPurchased(ChatFilterActivity.this);
				enableMainUi();
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (billingHelper != null) {
			try {
				billingHelper.dispose();
			} catch (Exception e) {

			}

			// Setting the field to null is what makes the pending billing callbacks and
			// onActivityResult skip the helper.
			billingHelper = null;
		}
	}
	
	void showDialog(String mess, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(mess);
		dialog.setNeutralButton(android.R.string.ok, listener);
		// The dialog cannot be cancelled, so it closes only through OK; with a null listener, OK
		// just dismisses it.
		dialog.setCancelable(false);
		dialog.create().show();
	}
	
	void showMessage(String message) {
		showDialog(message, null);
	}
	

}

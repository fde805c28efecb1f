/*
 * Shows camera-related preferences from an XML resource, mirrors three switches into SharedPreUtil
 * booleans, and sends video file format and white balance choices to the connected drone camera
 * through the DJI SDK. onCreate inflates the preferences before intiPreference looks them up by
 * key, then fills listWhiteBalance, whose order the white balance list index is read against.
 * Camera calls answer through SDK callbacks, so each result is posted through mHandler to the main
 * looper before a toast is shown. Clicks route to subscription, rating, account login and store
 * screens.
 */
package mobi.selrorex.drone.ui.setting.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import dji.common.camera.SettingsDefinitions;
import dji.common.camera.WhiteBalance;
import dji.common.error.DJIError;
import dji.common.useraccount.UserAccountState;
import dji.common.util.CommonCallbacks;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdk.useraccount.UserAccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.amplitude.AmplitudeManager;
import mobi.selrorex.drone.billing.BillingBuy;
import mobi.selrorex.drone.billing.BillingPurchaseCallback;
import mobi.selrorex.drone.event.InAppBuyEvent;
import mobi.selrorex.drone.event.LoginEvent;
import mobi.selrorex.drone.hwaccount.HwAccountActivity;
import mobi.selrorex.drone.hwiap.subscription.SubscriptionActivity;
import mobi.selrorex.drone.ui.dialog.ConfirmNotLoginDialog;
import mobi.selrorex.drone.ui.dialog.RateDialog;
import mobi.selrorex.drone.util.EventUtil;
import mobi.selrorex.drone.util.SharedPreUtil;

public class CameraSettingFragment extends PreferenceFragment
		implements Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	private static final String TAG = CameraSettingFragment.class.getSimpleName();
	private ListPreference mVideoFileFormat;
	private SwitchPreference mCameraControl;
	private Handler mHandler;
	private ListPreference mWhiteBalance;
	private SwitchPreference mShootOnPhone;
	/**
	 * Holds the presets in enum declaration order; the index the user picks in the white balance
	 * list selects the preset at the same position, so the XML list entries have to follow that
	 * order.
	 */
	private ArrayList<SettingsDefinitions.WhiteBalancePreset> listWhiteBalance = new ArrayList<>();
	private static final String VIDEO_FILE_FORMAT = "video_file_format";
	private static final String WHITE_BALANCE = "white_balance";
	private static final String CAMERA_CONTROLS_SHOW = "camera_controls_show";
	private static final String CAMERA_SWITCH_SHOW = "camera_switch_show";
	private static final String BUY_VIP_KEY = "vip_key";
	private static final String RATE_KEY = "rate_key";
	private static final String LOGIN_KEY = "login_key";
	private static final String HWLOGIN_KEY = "hw_login_key";
	private Preference mLoginPreference;
	private SwitchPreference mCameraZoom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.camera_setting);
		// Bound to the main looper so SDK callbacks can post their toasts to the UI thread;
		// onDestroyView clears its queue.
		mHandler = new Handler(Looper.getMainLooper());
		intiPreference();
		addListWhiteBalance();
	}

	/**
	 * Looks up each preference by key, restores the switches from stored booleans (camera controls
	 * default on, shooting on phone and zoom default off), and registers this fragment as change
	 * and click listener. It then removes the rating group if the user has already rated, and
	 * finally fills the login summary from the account state.
	 */
	private void intiPreference() {
		mVideoFileFormat = (ListPreference) findPreference(VIDEO_FILE_FORMAT);
		mWhiteBalance = (ListPreference) findPreference(WHITE_BALANCE);
		mCameraControl = (SwitchPreference) findPreference(CAMERA_CONTROLS_SHOW);
		mShootOnPhone = (SwitchPreference) findPreference("shoot_on_phone");
		mCameraZoom = (SwitchPreference) findPreference("show_camera_zoom");
		mCameraControl.setChecked(SharedPreUtil.getBoolean(CAMERA_CONTROLS_SHOW, true));
		mShootOnPhone.setChecked(SharedPreUtil.getBoolean("shot_on_phone", false));
		mCameraZoom.setChecked(SharedPreUtil.getBoolean("show_camera_zoom", false));
		mVideoFileFormat.setOnPreferenceChangeListener(this);
		mWhiteBalance.setOnPreferenceChangeListener(this);
		mCameraControl.setOnPreferenceChangeListener(this);
		mShootOnPhone.setOnPreferenceChangeListener(this);
		mCameraZoom.setOnPreferenceChangeListener(this);
		// Both lists start at their first entry each time the screen is created; no stored or
		// camera value is read back into them.
		mVideoFileFormat.setValueIndex(0);
		mWhiteBalance.setValueIndex(0);
		findPreference(BUY_VIP_KEY).setOnPreferenceClickListener(this);
		findPreference(RATE_KEY).setOnPreferenceClickListener(this);
		boolean hasRate = SharedPreUtil.getBoolean("has_rate", false);
		if (hasRate) {
			// Once has_rate is stored as true, the whole rating group is taken off this screen.
			getPreferenceScreen().removePreference(findPreference("rate_group_key"));
		}

		findPreference(LOGIN_KEY).setOnPreferenceClickListener(this);
		findPreference(HWLOGIN_KEY).setOnPreferenceClickListener(this);
		// The "buy_out" entry may be absent from the XML, so the listener is attached only when it
		// is found.
		Preference buyOutPreference = findPreference("buy_out");
		if (buyOutPreference != null) {
			buyOutPreference.setOnPreferenceClickListener(this);
		}
		mLoginPreference = findPreference(LOGIN_KEY);
		mLoginPreference.setOnPreferenceClickListener(this);
		getLoginState();
	}

	/**
	 * Maps the account state to a summary string, but only after the SDK has registered; any other
	 * state leaves the summary as the XML set it. SDK exceptions are printed and swallowed so the
	 * screen still opens.
	 */
	private void getLoginState() {
		try {
			if (DJISDKManager.getInstance().hasSDKRegistered()) {
				UserAccountState loginState = UserAccountManager.getInstance().getUserAccountState();
				if (loginState == UserAccountState.NOT_LOGGED_IN) {
					mLoginPreference.setSummary(R.string.not_logged_in);
				} else if (loginState == UserAccountState.NOT_AUTHORIZED) {
					mLoginPreference.setSummary(R.string.not_authorized);
				} else if (loginState == UserAccountState.AUTHORIZED) {
					mLoginPreference.setSummary(R.string.authorized);
				} else if (loginState == UserAccountState.TOKEN_OUT_OF_DATE) {
					mLoginPreference.setSummary(R.string.taken_out_of_date);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies every WhiteBalancePreset in declaration order, so position 0 holds the first declared
	 * preset.
	 */
	private void addListWhiteBalance() {
		for (SettingsDefinitions.WhiteBalancePreset mode : SettingsDefinitions.WhiteBalancePreset.values()) {
			listWhiteBalance.add(mode);
		}
	}


	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		switch (preference.getKey()) {
			case VIDEO_FILE_FORMAT:
				int type = getListPreference(preference, newValue);
				// Index 0 of the format list means MOV and any other index means MP4; picking the
				// second entry gives index 1, so MP4 is sent.
				if (type == 0) {
					setVideoFileFormat(SettingsDefinitions.VideoFileFormat.MOV);
				} else {
					setVideoFileFormat(SettingsDefinitions.VideoFileFormat.MP4);
				}
				break;
			case WHITE_BALANCE:
				// The chosen list index is reused directly as the position in listWhiteBalance.
				setWhiteBalance(new WhiteBalance(listWhiteBalance.get(getListPreference(preference, newValue))));
				break;
			case CAMERA_CONTROLS_SHOW:
				// The switch passes a Boolean, so comparing with true stores true only when it is
				// switched on and false otherwise.
				if (newValue.equals(true)) {
					SharedPreUtil.saveBoolean(CAMERA_CONTROLS_SHOW, true);
				} else {
					SharedPreUtil.saveBoolean(CAMERA_CONTROLS_SHOW, false);
				}
				break;
			// The switch key "shoot_on_phone" is stored under "shot_on_phone", the same key
			// intiPreference reads back.
			case "shoot_on_phone":
				if (newValue.equals(true)) {
					SharedPreUtil.saveBoolean("shot_on_phone", true);
				} else {
					SharedPreUtil.saveBoolean("shot_on_phone", false);
				}
				break;
			case "show_camera_zoom":
				if (newValue.equals(true)) {
					SharedPreUtil.saveBoolean("show_camera_zoom", true);
				} else {
					SharedPreUtil.saveBoolean("show_camera_zoom", false);
				}
				break;
		}
		// Returning true for every key lets the framework keep the new value.
		return true;
	}

	/**
	 * Finds newValue's position among the list's values, shows the entry text at that position as
	 * the summary, selects it, and returns the position; the value of the second item gives 1 and
	 * the summary becomes entries[1].
	 */
	private int getListPreference(Preference preference, Object newValue) {
		ListPreference listPreference = (ListPreference) preference;
		CharSequence[] entries = listPreference.getEntries();
		int index = listPreference.findIndexOfValue((String) newValue);
		listPreference.setSummary(entries[index]);
		listPreference.setValueIndex(index);
		return index;
	}


	/**
	 * Requires both a product and a camera instance, otherwise shows the disconnected toast at
	 * once. On completion a null error means success and any error shows the generic failure text.
	 * Exceptions are printed and dropped.
	 */
	private void setWhiteBalance(WhiteBalance mode) {
		try {
			if (RainbowApp.getProductInstance() != null && RainbowApp.getCameraInstance() != null) {
				RainbowApp.getCameraInstance().setWhiteBalance(mode, new CommonCallbacks.CompletionCallback() {
					@Override
					public void onResult(DJIError djiError) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (djiError == null) {
									Toast.makeText(getActivity().getApplicationContext(), R.string.successful, Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(getActivity().getApplicationContext(), R.string.fail, Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				});
			} else {
				Toast.makeText(getActivity().getApplicationContext(), R.string.disconnected, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks the camera and that the product is connected; unlike setWhiteBalance, a failure toast
	 * shows the SDK's own error description.
	 */
	private void setVideoFileFormat(SettingsDefinitions.VideoFileFormat format) {
		try {
			if (RainbowApp.getCameraInstance() != null && RainbowApp.getProductInstance().isConnected()) {
				RainbowApp.getCameraInstance().setVideoFileFormat(format, new CommonCallbacks.CompletionCallback() {
					@Override
					public void onResult(DJIError djiError) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (djiError == null) {
									Toast.makeText(getActivity().getApplicationContext(), R.string.successful, Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(getActivity().getApplicationContext(), djiError.getDescription(), Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				});
			} else {
				Toast.makeText(getActivity().getApplicationContext(), R.string.disconnected, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mHandler != null) {
			// Drops queued result toasts once the view is torn down so none runs afterward.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (TextUtils.equals(preference.getKey(), BUY_VIP_KEY)) {
			// The purchase entry opens the subscription screen.
			hwbuy();
		} else if (TextUtils.equals(preference.getKey(), RATE_KEY)) {
			RateDialog rateDialog = new RateDialog(getActivity());
			rateDialog.show();
		} else if (TextUtils.equals(preference.getKey(), LOGIN_KEY)) {
			loginAccount();
		} else if (TextUtils.equals(preference.getKey(), HWLOGIN_KEY)) {
			HwloginAccount();
		} else if (TextUtils.equals(preference.getKey(), "buy_out")) {
			// Opens the store listing for the pro package, with the intent limited to the Play
			// Store app.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details")
					.buildUpon()
					.appendQueryParameter("id", "com.rainbow.drone.pro")
					.build());
			intent.setPackage("com.android.vending");
			startActivity(intent);
		}
		// Returning false leaves the click unconsumed, so the framework's default handling for the
		// preference still runs.
		return false;
	}

	private void HwloginAccount() {
		startActivity(new Intent(getActivity(), HwAccountActivity.class));
	}

	/**
	 * Starts the SDK account login. On success the stored login_count is incremented and reported,
	 * so a stored 2 becomes 3. On failure the error description is logged, and only "Undefined
	 * Error" opens a confirmation dialog whose callback calls loginAccount again, so the user can
	 * retry as often as needed.
	 */
	private void loginAccount() {
		try {
			UserAccountManager.getInstance().logIntoDJIUserAccount(getActivity(),
					new CommonCallbacks.CompletionCallbackWith<UserAccountState>() {
						public void onSuccess(UserAccountState userAccountState) {
							Log.d(TAG, "loginAccount onSuccess: ");
							LoginEvent.logSuccess();
							int count = SharedPreUtil.getInt("login_count", 0);
							count++;
							SharedPreUtil.saveInt("login_count", count);
							AmplitudeManager.INSTANCE.setUserProperties("loginCount", count);
							EventUtil.INSTANCE.logAtEvent("Login DJI account", null);
						}

						public void onFailure(DJIError error) {
							if (error != null) {
								LoginEvent.logFail(error.getDescription());
								if (TextUtils.equals(error.getDescription(), "Undefined Error")) {
									// The dialog is built through the main-looper handler because
									// the failure callback comes from the SDK.
									mHandler.post(() -> {
										ConfirmNotLoginDialog confirmNotLoginDialog = new ConfirmNotLoginDialog(getActivity());
										confirmNotLoginDialog.setLoginCallback(() -> {
											loginAccount();
											return null;
										});
										confirmNotLoginDialog.show();
									});

								}
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hwbuy() {
		startActivity(new Intent(getActivity(), SubscriptionActivity.class));
	}

	/**
	 * Starts the billing flow tagged "setting" and logs the outcome with the subscription source.
	 */
	private void buy() {
		BillingBuy.Companion.startBuy("setting", getActivity(), new BillingPurchaseCallback() {
			@Override
			public void onPurchase(List<String> orderIds, boolean alreadyPurchased) {
				Log.d(TAG, "purchase success");
				InAppBuyEvent.Companion.logSuccess("purchase");
				Map<String, Object> map = new HashMap<>();
				map.put("Subscription source", "Setting");
				for (int i = 0; i < orderIds.size(); i++) {
					// The first order id goes under "Order ID" and later ones get their index
					// appended, so three ids produce "Order ID", "Order ID 1" and "Order ID 2".
					if (i > 0) {
						map.put("Order ID " + i, orderIds.get(i));
					} else {
						map.put("Order ID", orderIds.get(i));
					}

				}
				// The event name tells an earlier purchase apart from a new one.
				if (alreadyPurchased) {
					EventUtil.INSTANCE.logAtEvent("Purchased", map);
				} else {
					EventUtil.INSTANCE.logAtEvent("Purchase success", map);
				}
			}

			@Override
			public void onPurchaseFail(int code, String msg) {
				Log.d(TAG, "purchase fail" + code + " " + msg);
				Map<String, Object> map = new HashMap<>();
				map.put("Subscription source", "Setting");
				// Code and message are joined by a space, so code 3 with message "busy" is logged
				// as "3 busy".
				map.put("Reason", code + " " + msg);
				EventUtil.INSTANCE.logAtEvent("Purchase fail", map);
			}

		});
	}
}

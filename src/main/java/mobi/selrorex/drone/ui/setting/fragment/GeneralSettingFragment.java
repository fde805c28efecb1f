/*
 * Shows general preferences and stores each choice in SharedPreUtil. Unit and map type are stored
 * as the displayed entry text, not the list value, and are restored by matching that text back to
 * an entry. Language is stored as an index and applied only after the user confirms a dialog that
 * restarts into the connect screen. The two switches mirror into stored booleans.
 */
package mobi.selrorex.drone.ui.setting.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.setting.FeedbackSelectDialog;
import mobi.selrorex.drone.util.LanguageUtil;
import mobi.selrorex.drone.util.SharedPreUtil;

public class GeneralSettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

	/**
	 * Page opened in a viewer app by the privacy policy entry.
	 */
	public static final String PRIVACY_URL = "http://203.0.113.10/dji/rainbowprivate.html";

	private ListPreference mUnitSetting;
	private ListPreference mMapType;
	private ListPreference mLanguageSetting;
	private SwitchPreference mAutomatcMapZooming;
	private SwitchPreference mShowScreenDimmed;
	private Preference mFeedbackSetting;
	private PreferenceScreen mPrivacyPolicy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.general_setting);
		intiPreference();
	}

	private void intiPreference() {
		mUnitSetting = (ListPreference) findPreference("unit_setting");
		mMapType = (ListPreference) findPreference("map_type");
		mLanguageSetting = (ListPreference) findPreference("language_setting");
		mShowScreenDimmed = (SwitchPreference) findPreference("show_screen_dimmed");
		mAutomatcMapZooming = (SwitchPreference) findPreference("automatc_map_zooming");
		mFeedbackSetting = findPreference("feedback_setting");
		mPrivacyPolicy = (PreferenceScreen) findPreference("privacy_policy");
		mUnitSetting.setOnPreferenceChangeListener(this);
		mMapType.setOnPreferenceChangeListener(this);
		mLanguageSetting.setOnPreferenceChangeListener(this);
		mShowScreenDimmed.setOnPreferenceChangeListener(this);
		mAutomatcMapZooming.setOnPreferenceChangeListener(this);
		mPrivacyPolicy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(PRIVACY_URL));
				startActivity(intent);
				// Returning true consumes the click, so only this view intent runs.
				return true;
			}
		});
		mFeedbackSetting.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				FeedbackSelectDialog feedbackSelectDialog = new FeedbackSelectDialog(getActivity());
				feedbackSelectDialog.show();
				// Returning false leaves the click unconsumed after the dialog is shown.
				return false;
			}
		});
		mAutomatcMapZooming.setChecked(SharedPreUtil.getBoolean("automatic_map_zooming", true));
		CharSequence[] entriesUnitSetting = mUnitSetting.getEntries();
		// The unit is stored as entry text and defaults to the first entry; the summary shows that
		// stored text directly.
		String unitType = SharedPreUtil.getString("unit_type", entriesUnitSetting[0].toString());
		mUnitSetting.setSummary(unitType);
		setListPreferenceIndex(mUnitSetting, unitType);
		CharSequence[] entriesMapType = mMapType.getEntries();
		// Map type is restored the same way as the unit, by its stored entry text.
		mMapType.setSummary(SharedPreUtil.getString("map_type", entriesMapType[0].toString()));
		setListPreferenceIndex(mMapType, SharedPreUtil.getString("map_type", entriesMapType[0].toString()));
		CharSequence[] entriesLanguage = mLanguageSetting.getEntries();
		// 100 means no language has been chosen yet
		int index = SharedPreUtil.getInt("language_type", 100);
		if (index == 100) {
			index = LanguageUtil.INSTANCE.getDefault(getActivity());
		}
		// Falls back to the first language when the default lookup also returns 100; with nothing
		// stored and no default, index 0 selects the first entry.
		if (index == 100) {
			index = 0;
		}
		mLanguageSetting.setSummary(entriesLanguage[index]);
		mLanguageSetting.setValueIndex(index);
	}

	/**
	 * Scans every entry and keeps the last one whose text equals type; with no match the first
	 * entry is selected.
	 */
	private void setListPreferenceIndex(ListPreference listPreference, String type) {
		CharSequence[] entriesUnitSetting = listPreference.getEntries();
		int index = 0;
		for (int i = 0; i < entriesUnitSetting.length; i++) {
			if (TextUtils.equals(entriesUnitSetting[i], type)) {
				index = i;
			}
		}
		listPreference.setValueIndex(index);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		switch (preference.getKey()) {
			case "unit_setting":
				setUpUnit(preference, newValue);
				break;
			case "map_type":
				setListPreference(preference, newValue);
				ListPreference listPreference = (ListPreference) preference;
				CharSequence[] listName = listPreference.getEntries();
				int mapIndex = listPreference.findIndexOfValue((String) newValue);
				// Stores the entry text at the chosen index so intiPreference can match it back.
				SharedPreUtil.saveString("map_type", listName[mapIndex].toString());
				break;
			case "language_setting":
				// The new language is selected, saved as its index and applied by restarting into
				// the connect screen only when the user confirms.
				new MaterialDialog.Builder(getActivity())
						.title(R.string.change_language_title)
						.content(R.string.change_language)
						.negativeText(R.string.cancel)
						.positiveText(R.string.ok)
						.onAny((dialog, which) -> {
							if (which == DialogAction.POSITIVE) {
								setListPreference(preference, newValue);
								SharedPreUtil.saveInt("language_type", ((ListPreference) preference).findIndexOfValue((String) newValue));
								LanguageUtil.INSTANCE.startConnectActivity(getActivity());
							}
						})
						.build()
						.show();
				// Rejecting the change here keeps the old language selected if the dialog is
				// cancelled.
				return false;
			case "show_screen_dimmed":
				if (newValue.equals(true)) {
					SharedPreUtil.saveBoolean("show_screen_dimmed", true);
				} else {
					SharedPreUtil.saveBoolean("show_screen_dimmed", false);
				}
				break;
			case "automatc_map_zooming":
				if (newValue.equals(true)) {
					SharedPreUtil.saveBoolean("automatic_map_zooming", true);
				} else {
					SharedPreUtil.saveBoolean("automatic_map_zooming", false);
				}
				break;
			case "evaluation":
				setListPreference(preference, newValue);
				break;
			case "feedback_setting":
				mFeedbackSetting.setSummary(newValue.toString());
				break;
		}
		// True for every other key, so the framework keeps the new value; language is applied
		// only when the dialog is confirmed.
		return true;
	}

	/**
	 * Leaves everything unchanged when the stored unit text already equals the chosen entry;
	 * otherwise it updates the summary and stores the new entry text.
	 */
	private void setUpUnit(Preference preference, Object newValue) {
		ListPreference listPreference = (ListPreference) preference;
		CharSequence[] listName = listPreference.getEntries();
		int index = listPreference.findIndexOfValue((String) newValue);
		if (TextUtils.equals(SharedPreUtil.getString("unit_type", getResources().getStringArray(R.array.map_type_name)[0]), listName[index])) {
			return;
		}
		listPreference.setSummary(listName[index]);
		SharedPreUtil.saveString("unit_type", (String) listName[index]);
	}

	/**
	 * Shows the entry text for newValue as the summary and selects that entry.
	 */
	private void setListPreference(Preference preference, Object newValue) {
		ListPreference listPreference = (ListPreference) preference;
		CharSequence[] listName = listPreference.getEntries();
		int index = listPreference.findIndexOfValue((String) newValue);
		listPreference.setSummary(listName[index]);
		listPreference.setValueIndex(index);
	}
}

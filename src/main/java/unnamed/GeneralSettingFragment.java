/*
 * Shows and edits general app settings on a preference screen backed by SettingsStore. onCreate
 * inflates the preference XML, and then initPreferences finds eight preferences by key, makes this
 * fragment their change listener and seeds each summary and selection from stored values.
 * onPreferenceChange dispatches on the preference key. Unit, map type, GPS format and the two
 * switches are stored at once, while remote-control mode, map and language first ask for
 * confirmation in a dialog whose buttons call the matching on*Confirmed method. A remote-control
 * change is applied to the connected product through switchMappingStyle and is stored only after
 * onModelSwitchResult sees no error.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.widget.Toast;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowAircraftMappingStyle;

import mobi.selrorex.drone.HelperApp;

/**
 设置fragment类
 通用设置fragment，继承android的preferencefragment
 **/
public class GeneralSettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener  {
    public static String logTag = StringDecoder.decode("", 110);
    public ListPreference unitPreference; // 一个列表,用来选择单位类型
    public ListPreference remoteControlPreference; // 一个列表,用来选择遥控器类型
    public ListPreference mapPreference; // 一个列表,用来选择地图类型
    public ListPreference mapTypePreference; // 一个列表,用来选择地图显示类型
    public SwitchPreference screenDimmedPreference; // 屏幕暗化开关
    public SwitchPreference automaticZoomPreference; // 自动缩放开关
    public ListPreference gpsFormatPreference; // 一个列表,用来选择gps格式
    public ListPreference languagePreference; // 一个列表,用来选择语言
    public Activity activity; // 所属的activity
    @Override
    public void onCreate(Bundle savedInstanceState) { // 创建的时候调用
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.general_setting); //R.xml.general_setting这个文件存储了各种按钮
        // Must run after addPreferencesFromResource, because before that findPreference finds
        // nothing and the listener registration in initPreferences would fail on null.
        initPreferences(); // 初始化
        // Assigned after initPreferences, which calls getActivity() itself; the Toasts shown later
        // by the listeners use this field.
        activity = getActivity();
    }
    public final void initPreferences() { // 函数初始化
        unitPreference = (ListPreference) findPreference("unit_setting"); // 单位后面的列表
        remoteControlPreference = (ListPreference) findPreference("remote_control_setting"); // 遥控器模式的列表
        mapPreference = (ListPreference) findPreference("map");// 地图选择的列表
        mapTypePreference = (ListPreference) findPreference("map_type"); // 地图类型选择的列表
        languagePreference = (ListPreference) findPreference("language_setting"); // 语言的列表
        gpsFormatPreference = (ListPreference) findPreference("gps_format_setting");  // gps的列表
        screenDimmedPreference = (SwitchPreference) findPreference("show_screen_dimmed"); // 开关,屏幕暗化
        automaticZoomPreference = (SwitchPreference) findPreference("automatc_map_zooming"); // 开关,自动缩放
        unitPreference.setOnPreferenceChangeListener(this); //单位监听
        remoteControlPreference.setOnPreferenceChangeListener(this); //遥控器监听
        mapPreference.setOnPreferenceChangeListener(this); //地图监听
        mapTypePreference.setOnPreferenceChangeListener(this); //地图类型监听
        languagePreference.setOnPreferenceChangeListener(this); //语言监听
        screenDimmedPreference.setOnPreferenceChangeListener(this); //屏幕暗化监听
        automaticZoomPreference.setOnPreferenceChangeListener(this);//自动缩放监听
        gpsFormatPreference.setOnPreferenceChangeListener(this); //gps监听
        // Auto-zoom defaults to on when nothing has been stored.
        boolean isAutomaticZoom = SettingsStore.getBoolean(StringConstants.KEY_AUTO_MAP_ZOOMING, true);
        automaticZoomPreference.setChecked(isAutomaticZoom);
        CharSequence[] unitnames = unitPreference.getEntries();
        // The unit is stored as the entry's display text, not its value, so the default is the
        // first entry's text and the selection below must be found by text.
        String unitNameToShow = SettingsStore.getString(StringConstants.KEY_UNIT, unitnames[0].toString());
        unitPreference.setSummary(unitNameToShow);
        selectEntryValue(unitPreference, unitNameToShow);
        String remoteControlType = SettingsStore.getString(StringConstants.KEY_REMOTE_MAPPING_STYLE, "AmericanMode");
        String remoteControlmode = "";
        // Maps the stored mode name to a position in remote_control_name, in the same order as the
        // names array in onRemoteControlConfirmed. For example, "ChineseMode" gives index 1, and
        // any unmatched name, including "CustomMode", gives index 3.
        switch (remoteControlType){
            case "AmericanMode":
                remoteControlmode = (getResources().getStringArray(R.array.remote_control_name)[0]);
                break;
            case "ChineseMode":
                remoteControlmode = (getResources().getStringArray(R.array.remote_control_name)[1]);
                break;
            case "JapaneseMode":
                remoteControlmode = (getResources().getStringArray(R.array.remote_control_name)[2]);
                break;
            default:
                remoteControlmode = (getResources().getStringArray(R.array.remote_control_name)[3]);
        }
        remoteControlPreference.setSummary(remoteControlmode);
        // Selects by the display text just looked up, because the stored value is a mode name
        // rather than entry text.
        selectEntryValue(remoteControlPreference, remoteControlmode);
        String gpsFormat = SettingsStore.getString(StringConstants.KEY_GPS_FORMAT, StringDecoder.decode("", 33));
        String gpsFormatToUse = "";
        // Stored formats are fixed names written by onPreferenceChange. The three recognised ones
        // map to positions 0 to 2 of gps_format_name, and anything else maps to position 3.
        switch (gpsFormat){
            case "Decimal Degrees":
                gpsFormatToUse = (getResources().getStringArray(R.array.gps_format_name)[0]);
                break;
            case "Decimal Minutes":
                gpsFormatToUse = (getResources().getStringArray(R.array.gps_format_name)[1]);
                break;
            case "Degrees Minutes Seconds":
                gpsFormatToUse = (getResources().getStringArray(R.array.gps_format_name)[2]);
                break;
            default:
                gpsFormatToUse = (getResources().getStringArray(R.array.gps_format_name)[3]);
        }
        gpsFormatPreference.setSummary(gpsFormatToUse);
        selectEntryValue(gpsFormatPreference, gpsFormatToUse);
        String mapName = (getResources().getStringArray(R.array.map_name)[0]);
        String mapboxName = (getResources().getStringArray(R.array.map_name)[1]);
        String defaultMap = SettingsStore.getString("", "AMap");
        // Any stored map name other than "AMap" shows the second map_name entry; onMapConfirmed
        // stores only "AMap" or "Mapbox".
        if (!defaultMap.equals("AMap")){
            mapName = mapboxName;
        }
        mapPreference.setSummary(mapName);
        selectEntryValue(mapPreference, mapName);
        // Map type, like the unit, is stored as entry text and defaults to the first entry.
        String mapTypeName = SettingsStore.getString(StringConstants.KEY_MAP_TYPE, mapTypePreference.getEntries()[0].toString());
        mapTypePreference.setSummary(mapTypeName);
        selectEntryValue(mapTypePreference, mapTypeName);
        CharSequence[] supportLanguage = languagePreference.getEntries();
        // The code treats 100 as having no stored index: it then asks LocaleHelper, and if that
        // also yields 100 it falls back to entry 0. The result indexes the language entries
        // directly, so it must be below their count; for example, a stored 2 shows and selects the
        // third entry.
        int currentLocale = SettingsStore.getInt("", 100);
        if (currentLocale == 100){
            currentLocale = LocaleHelper.INSTANCE.getLanguageIndex(getActivity());
        }
        if (currentLocale == 100){
            currentLocale = 0;
        }
        languagePreference.setSummary(supportLanguage[currentLocale]);
        languagePreference.setValueIndex(currentLocale);
    }
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) { // 预设按钮改变
        // Keys come from the preference XML loaded in onCreate. "evaluation" is not among the
        // preferences registered in initPreferences, and a key matching no case falls through to
        // return true.
        String key = preference.getKey();
        switch (key){
            case "unit_setting":
                onUnitChanged(preference, newValue);
                break;
            case "remote_control_setting":
                // The confirmation dialog is offered only while a product is connected; otherwise
                // a Toast reports the disconnection.
                if (!ProductHelper.INSTANCE.isProductConnected()) {
                    Toast.makeText(activity, R.string.product_disconnected, Toast.LENGTH_LONG).show();
                } else {
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.confirm_switch)
                            .content(R.string.remote_control_stick_tips)
                            .negativeText(dji.ux.R.string.cancel)
                            .positiveText(dji.ux.R.string.ok)
                            .onAny((dialog, which) -> onRemoteControlConfirmed(preference, newValue, dialog, which))
                            .build()
                            .show();
                }
                break;
            case "map":
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.change_map_title)
                        .content(R.string.change_map)
                        .negativeText(dji.ux.R.string.cancel)
                        .positiveText(dji.ux.R.string.ok)
                        .onAny((dialog, which) -> onMapConfirmed(preference, newValue, dialog, which))
                        .build()
                        .show();
                break;
            case "map_type":
                // The summary and selection are updated first. Then the chosen entry's text, not
                // its value, is stored, which is what initPreferences reads back. newValue must be
                // one of the list's values, because its position indexes the entries array.
                updatePreferenceSummary(preference, newValue);
                ListPreference mapTypePreference = (ListPreference) preference;
                CharSequence[] maptypenames = mapTypePreference.getEntries();
                int mapTypeIndex = mapTypePreference.findIndexOfValue((String) newValue);
                SettingsStore.putString(StringConstants.KEY_MAP_TYPE, maptypenames[mapTypeIndex].toString());
                break;
            case "gps_format_setting":
                updatePreferenceSummary(preference, newValue);
                ListPreference gpsTypePreference = (ListPreference) preference;
                // Fixed format names, aligned by position with the list's values. What gets stored
                // comes from this array rather than from the resource entries, and initPreferences
                // maps these names back to display names.
                String[] formatnames = {StringDecoder.decode("", 34), StringDecoder.decode("", 103), StringDecoder.decode("", 204), ""};
                int formatIndex = gpsTypePreference.findIndexOfValue((String) newValue);
                SettingsStore.putString(StringConstants.KEY_GPS_FORMAT, formatnames[formatIndex]);
                break;
            case "language_setting":
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.change_language_title)
                        .content(R.string.change_language)
                        .negativeText(dji.ux.R.string.cancel)
                        .positiveText(dji.ux.R.string.ok)
                        .onAny((dialog, which) -> onLanguageConfirmed(preference, newValue, dialog, which))
                        .build()
                        .show();
                // Returning false keeps the list's current value. The new value is applied only in
                // onLanguageConfirmed, through updatePreferenceSummary, if the user confirms.
                return false;
            case "show_screen_dimmed":
                // Anything that is not Boolean.TRUE is stored as false.
                boolean isScreenDimmed = newValue.equals(Boolean.TRUE);
                if (isScreenDimmed) {
                    SettingsStore.putBoolean(StringConstants.KEY_SCREEN_DIMMED, true);
                } else {
                    SettingsStore.putBoolean(StringConstants.KEY_SCREEN_DIMMED, false);
                }
                break;
            case "automatc_map_zooming":
                boolean isAutoZoom = newValue.equals(Boolean.TRUE);
                if (isAutoZoom) {
                    SettingsStore.putBoolean(StringConstants.KEY_AUTO_MAP_ZOOMING, true);
                } else {
                    SettingsStore.putBoolean(StringConstants.KEY_AUTO_MAP_ZOOMING, false);
                }
                break;
            case "evaluation":
                updatePreferenceSummary(preference, newValue);
                break;
        }
        // Returning true lets the preference keep the new value it was given.
        return true;
    }
    public final void selectEntryValue(ListPreference listPreference, String value) { // 按条目文字选中对应的值

        // Example: with entries {"km", "mi", "km"}, the value "km" selects index 2, and the value
        // "yd" matches nothing and selects index 0.
        CharSequence[] allValues = listPreference.getEntries();
        int defaultValueIndex = 0;
        int matchedValueIndex = defaultValueIndex; //找不到时选第0项

        for (int i = 0; i < allValues.length; i++) { // 取最后一个文字相同的条目
            if (TextUtils.equals(allValues[i], value)) {
                matchedValueIndex = i;
            }
        }

        listPreference.setValueIndex(matchedValueIndex);
    }


    public final void updatePreferenceSummary(final Preference preference, Object value) {  // 简介更新
        // Used by the map-type, GPS, language, map and remote-control paths. value must be one of
        // the list's entry values, because its position indexes the entries and is passed to
        // setValueIndex.
        ListPreference listPreference = (ListPreference) preference;
        CharSequence[] entries = listPreference.getEntries();
        int index = listPreference.findIndexOfValue((String) value);
        listPreference.setSummary(entries[index]);
        listPreference.setValueIndex(index);
    }

    public final void onLanguageConfirmed(Preference preference, Object newValue, MaterialDialog dialog, DialogAction which) {
        // Acts only on the positive button. The index is stored before the restart so that
        // initPreferences finds it afterwards.
        if (which == DialogAction.POSITIVE) {
            updatePreferenceSummary(preference, newValue);
            ListPreference languagePreference = (ListPreference) preference;
            int languageIndex = languagePreference.findIndexOfValue((String) newValue);
            SettingsStore.putInt("", languageIndex);
            LocaleHelper.INSTANCE.restartApp(getActivity());
        }
    }

    public final void onMapConfirmed(Preference preference, Object newValue, MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            updatePreferenceSummary(preference, newValue);
            ListPreference mapPreference = (ListPreference) preference;
            // Positions 0 and 1 of the list map to these names, and initPreferences compares the
            // stored name with "AMap".
            String[] maps = {"AMap", "Mapbox"};
            int mapPosition = mapPreference.findIndexOfValue((String) newValue);
            SettingsStore.putString("", maps[mapPosition]);
            // The app is restarted right after the choice is stored.
            HelperApp.restartApp(getActivity());
        }
    }
    public final void onRemoteControlConfirmed(Preference preference, Object newValue, MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            ListPreference remoteControlPreference = (ListPreference) preference;
            int controlNum = remoteControlPreference.findIndexOfValue((String) newValue);
            // Names aligned by position with the list values and also matched by
            // switchMappingStyle and initPreferences; for example, the third value gives
            // "JapaneseMode".
            String[] rmcName = {"AmericanMode", "ChineseMode", "JapaneseMode", "CustomMode"};
            // The summary changes now, but the stored mode is written only after a successful
            // switch, in onModelSwitchResult.
            updatePreferenceSummary(preference, newValue);
            switchMappingStyle(rmcName[controlNum].toString());
        }
    }
    public final void onUnitChanged (Preference preference, Object newValue){
        ListPreference unitPreference = (ListPreference) preference;
        CharSequence[] unitEntries = unitPreference.getEntries();
        int unitIndex = unitPreference.findIndexOfValue((String) newValue);
        String key = StringConstants.KEY_UNIT;
        // If the stored text already equals the chosen entry's text, nothing is written; for
        // example, with "km" stored, choosing "km" returns here.
        if (TextUtils.equals(SettingsStore.getString(key, getResources().getStringArray(R.array.map_type_name)[0]), unitEntries[unitIndex])) {
            return;
        }
        unitPreference.setSummary(unitEntries[unitIndex]);
        SettingsStore.putString(key, (String) unitEntries[unitIndex]);
    }
    public final void switchMappingStyle(String newMappingStyle) {
        // Stays null for any name outside the four cases. The only caller here,
        // onRemoteControlConfirmed, passes names from its four-element array.
        RainbowAircraftMappingStyle mappingStyle = null;
        switch (newMappingStyle) {
            case "AmericanMode":
                mappingStyle = RainbowAircraftMappingStyle.USA;
                break;
            case "ChineseMode":
                mappingStyle = RainbowAircraftMappingStyle.CH;
                break;
            case "JapaneseMode":
                mappingStyle = RainbowAircraftMappingStyle.JP;
                break;
            case "CustomMode":
                mappingStyle = RainbowAircraftMappingStyle.CUSTOM;
                break;
        }
        // The connection is checked again at apply time, not only when the dialog was opened.
        if (ProductHelper.INSTANCE.isProductConnected()) {
            // The controller reports back through the lambda, and onModelSwitchResult treats a
            // null error as success.
            MappingStyleController.INSTANCE.applyAircraftMappingStyle(mappingStyle,
                    error -> onModelSwitchResult(newMappingStyle, error));
        } else {
            Toast.makeText(activity, R.string.product_disconnected, Toast.LENGTH_LONG).show();
        }
    }
    public final void onModelSwitchResult(String model, ErrorInfo error) {
        if (error == null) {
            Toast.makeText(activity, R.string.switch_success, Toast.LENGTH_LONG).show();
            // On success, the stick-mapping callback is registered and the mode name is stored, so
            // initPreferences shows it next time; on failure, the stored mode stays unchanged.
            StickMappingSettings.INSTANCE.registerCallback();
            SettingsStore.putString(StringConstants.KEY_REMOTE_MAPPING_STYLE, model);
        } else {
            Toast.makeText(activity, R.string.switch_fail, Toast.LENGTH_LONG).show();
        }
    }
}

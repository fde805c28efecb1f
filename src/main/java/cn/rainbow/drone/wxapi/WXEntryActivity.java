package cn.rainbow.drone.wxapi;

import mobi.selrorex.drone.ui.setting.SettingActivity;

/**
 * The settings screen under the name WeChat returns to: SettingActivity already handles WeChat's
 * intent and its sign-in answer, and opens on the help tab when asked ("openhelp").
 */
public class WXEntryActivity extends SettingActivity {
}

package cn.rainbow.drone.v5.wxapi;

/**
 * The WeChat entry of the v5 build's package; it works as the main build's one.
 */
public class WXEntryActivity extends cn.rainbow.drone.wxapi.WXEntryActivity {
}

// Stand-in for the Huawei analytics client (not served): keeps the user id, profile and the events
// it is given in memory; nothing leaves the device.
package com.huawei.hms.analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HiAnalyticsInstance {
    public final List<String> eventNames = new ArrayList<>();
    public final List<Bundle> eventParams = new ArrayList<>();
    public final Map<String, String> userProfile = new HashMap<>();
    public String userId;

    public void setUserId(String id) {
        userId = id;
    }

    public void setUserProfile(String name, String value) {
        userProfile.put(name, value);
    }

    public void onEvent(String name, Bundle params) {
        eventNames.add(name);
        eventParams.add(params);
    }
}

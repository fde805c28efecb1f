// Stand-in for the phone vendor's in-app purchase service (not served): the ids of the products owned.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> itemList = new ArrayList<>();

    public List<String> getItemList() {
        return itemList;
    }
}

/*
 * Serializable holder of a map from names to LandPatchItemInfo; the default map is a
 * LinkedHashMap, so it keeps insertion order, and the getter returns the live map itself.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class LandPatchMediaInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private HashMap<String, LandPatchItemInfo> landPatchItemInfoHashMap = new LinkedHashMap<>();

    /**
     * 获取项目信息映射表
     * @return 项目信息映射表
     */
    public HashMap<String, LandPatchItemInfo> getItemInfoMap() {
        return landPatchItemInfoHashMap;
    }

    /**
     * 设置项目信息映射表
     * @param itemInfoMap 项目信息映射表
     */
    public void setItemInfoMap(HashMap itemInfoMap) {
        landPatchItemInfoHashMap = itemInfoMap;
    }
}

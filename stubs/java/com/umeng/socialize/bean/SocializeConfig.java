// Stand-in for the old Umeng social SDK share configuration (com.umeng.socialize.bean.SocializeConfig):
// keeps the platforms for the share panel, in the order set last.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

    public void setSsoHandler(UMSsoHandler handler) {
    }

    public void setPlatforms(SHARE_MEDIA... media) {
        platforms.clear();
        platforms.addAll(Arrays.asList(media));
    }

    /** Puts the listed platforms first, in this order. */
    public void setPlatformOrder(SHARE_MEDIA... media) {
        List<SHARE_MEDIA> ordered = new ArrayList<SHARE_MEDIA>();
        for (SHARE_MEDIA m : media) {
            if (platforms.contains(m)) {
                ordered.add(m);
            }
        }
        platforms.removeAll(ordered);
        platforms.addAll(0, ordered);
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }
}

// Stand-in for the old Umeng social SDK share service (com.umeng.socialize.controller.UMSocialService):
// the share content is accepted and sent nowhere; openShare shows a plain list of the configured
// platforms, and picking one reports onStart and then onComplete(platform, 200, entity).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.List;

public class UMSocialService {
    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(UMediaObject media) {
    }

    public void setShareContent(String content) {
    }

    public void setAppWebSite(SHARE_MEDIA platform, String url) {
    }

    public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
        final List<SHARE_MEDIA> platforms = config.getPlatforms();
        String[] labels = new String[platforms.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = platforms.get(i).toString();
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(labels, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onStart();
                listener.onComplete(platforms.get(which), 200, new SocializeEntity(descriptor));
            }
        }).show();
    }
}

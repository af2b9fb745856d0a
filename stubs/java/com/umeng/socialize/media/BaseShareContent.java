// Stand-in for the old Umeng social SDK per-platform share content base
// (com.umeng.socialize.media.BaseShareContent): accepted and sent nowhere.
package com.umeng.socialize.media;

public abstract class BaseShareContent extends UMediaObject {
    public void setShareContent(String content) {
    }

    public void setTitle(String title) {
    }

    public void setTargetUrl(String url) {
    }

    public void setShareMedia(UMImage image) {
    }
}

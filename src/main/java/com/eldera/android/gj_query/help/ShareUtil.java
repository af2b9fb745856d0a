/*
 * Configures the share SDK for one share action. addShare gets the social service for a fixed
 * descriptor and registers WeChat friends, WeChat Moments, QZone, QQ and Sina, giving each
 * platform content built from the same title, content, image and url. It then limits and orders
 * the share panel and opens it with the caller's listener. Each add method registers a platform
 * handler and sets that platform's content on the controller passed in, so all of them must run
 * before openShare. The image is optional everywhere; a null image is simply left out.
 */
package com.eldera.android.gj_query.help;

import android.app.Activity;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareUtil {

    /**
     * WeChat handler credentials, passed to both the friends handler and the Moments handler.
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    /**
     * @功能描述 : 添加微信平台分享
     */
    public static void addWXPlatform(UMSocialService mController, Activity activity, String title, String content, UMImage mUMImgBitmap, String url) {
        //注意：在微信授权的时候，必须传递appSecret
        UMWXHandler wxHandler = new UMWXHandler(activity, APP_ID, APP_SECRET);

        wxHandler.addToSocialSDK();

        //设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        //设置分享文字
        weixinContent.setShareContent(content);
        //设置title
        weixinContent.setTitle(title);
        //设置分享内容跳转URL
        weixinContent.setTargetUrl(url);
        //设置分享图片
        if (mUMImgBitmap != null) {
            weixinContent.setShareMedia(mUMImgBitmap);
        }
        mController.setShareMedia(weixinContent);

    }

    public static void addWXPYQPlatform(UMSocialService mController, Activity activity, String title, String content, UMImage mUMImgBitmap, String url) {
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, APP_ID, APP_SECRET);
        // setToCircle makes this second WeChat handler post to Moments instead of a friend chat.
        // Both handlers use the same credentials.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // 设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        //设置朋友圈title
        circleMedia.setTitle(title);
        if (mUMImgBitmap != null) {
            circleMedia.setShareMedia(mUMImgBitmap);
        }
        circleMedia.setTargetUrl(url);
        mController.setShareMedia(circleMedia);
    }

    public static void addQQShare(UMSocialService mController, Activity activity, String title, String content, UMImage mUMImgBitmap, String url) {
        // QQ and QZone use the credentials from TencentHttps rather than the WeChat ones above.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, TencentHttps.APP_ID, TencentHttps.APP_KEY);
        qqSsoHandler.addToSocialSDK();

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        //设置分享文字
        qqShareContent.setShareContent(content);
        if (mUMImgBitmap != null) {
            qqShareContent.setShareMedia(mUMImgBitmap);
        }
        qqShareContent.setTargetUrl(url);
        mController.setShareMedia(qqShareContent);
    }

    public static void addQZoneShare(UMSocialService mController, Activity activity, String title, String content, UMImage mUMImgBitmap, String url) {
        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, TencentHttps.APP_ID, TencentHttps.APP_KEY);
        qZoneSsoHandler.addToSocialSDK();

        QZoneShareContent qzone = new QZoneShareContent();
        //设置分享文字
        qzone.setShareContent(content);
        //设置点击消息的跳转URL
        qzone.setTargetUrl(url);
        //设置分享内容的标题
        qzone.setTitle(title);
        //设置分享图片
        if (mUMImgBitmap != null) {
            qzone.setShareMedia(mUMImgBitmap);
        }
        mController.setShareMedia(qzone);
    }

    public static void addTencentShare(UMSocialService mController, Activity activity, String title, String content, UMImage mUMImgBitmap, String url) {

        // Tencent Weibo and Sina take plain text on the controller rather than a platform content
        // object. Here the text is content followed directly by url, so content "abc" and url "/p"
        // give "abc/p" with no separator.
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

        mController.setShareContent(content + url);
        mController.setAppWebSite(SHARE_MEDIA.TENCENT, url);
        if (mUMImgBitmap != null) {
            mController.setShareMedia(mUMImgBitmap);
        }
    }

    public static void addSinaShare(UMSocialService mController, Activity activity, String title, String content, UMImage mUMImgBitmap, String url) {


        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        // Sina text is title joined to url, not content, so the title "Bus 5" and the url "/q" are
        // shared as "Bus 5/q".
        mController.setShareContent(title + url);

        mController.setAppWebSite(SHARE_MEDIA.SINA, url);
        if (mUMImgBitmap != null) {
            mController.setShareMedia(mUMImgBitmap);
        }
    }

    /**
     * 功能描述 :注意：如果不调用此方法，不能弹出分享面板，只能直接弹出对应平台的分享
     *
     * @param activity
     * @param title    标题
     * @param content  要分享的文字
     * @param url      点击信息的跳转URL
     * @param bitmap   图片
     */
    public static void addShare(Activity activity, String title, String content, String url, UMImage bitmap, SocializeListeners.SnsPostListener listener) {
        // Every add call below configures the controller obtained here with this descriptor
        // string.
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.eldera.gongjiao", RequestType.SOCIAL);
        addWXPlatform(mController, activity, title, content, bitmap, url);
        addWXPYQPlatform(mController, activity, title, content, bitmap, url);
        addQZoneShare(mController, activity, title, content, bitmap, url);
        addQQShare(mController, activity, title, content, bitmap, url);

        addSinaShare(mController, activity, title, content, bitmap, url);

        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        // Only these five platforms appear in the panel, in this order: Moments, WeChat, QQ,
        // QZone, Sina.
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
        mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
        // The listener receives onStart and onComplete for the chosen platform. The Share*Listener
        // classes save records only on code 200.
        mController.openShare(activity, listener);
    }
}

/*
 * Sends share requests through the social sharing library to QQ, Qzone, WeChat, WeChat Moments and
 * Sina Weibo. shareVideo and shareCategory each target one given platform: they pick a default
 * title and text, override them for particular platforms, then configure a ShareAction and call
 * share. shareApp instead offers the fixed list of five platforms and calls open. All three
 * methods report through the same listener, which only writes log lines.
 */
package com.melverio.android.kuaipai.handler;

import android.app.Activity;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.utils.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 第三方分享接口
 */

public class SocialHandler {

    public static final String  WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String  WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    public static final String  QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String  QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    public static final String  SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public static final String  SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";

    public static final String  WECHAT = "wechat";
    public static final String  QQ = "qq";
    public static final String SINA = "weibo";

    /**
     * QQ、QQ空间、微信好友、微信朋友圈、新浪微博
     */
    final SHARE_MEDIA[] mDisplayList = {SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};

    /**
     * Holds the most recent ShareAction built by shareVideo or shareCategory, and each call
     * replaces it, whereas shareApp uses a local variable instead.
     */
    private ShareAction mShareAction;

    public void shareVideo(Activity activity, SHARE_MEDIA shareMedia, String url, String nickName) {
        LogUtils.d("share url : " + url);
        // The title places the nickname first, and this title and text are used for every platform
        // except SINA.
        String title = nickName + " 用快拍app记录了一段视频";
        String text = "3秒留住精彩瞬间";
        // For Sina the title becomes a fixed string and the nickname moves into the single text
        // line.
        switch (shareMedia) {
            case SINA:
                title = "视频链接";
                text = nickName + " 用快拍app记录了一段视频，3秒留住精彩瞬间。视频链接 @快拍app ";
                break;
            default:
                break;
        }
        mShareAction = new ShareAction(activity);
        mShareAction.setPlatform(shareMedia);
        mShareAction.setCallback(mUMShareListener);
        mShareAction.withTitle(title);
        mShareAction.withText(text);
        mShareAction.withMedia(new UMImage(activity, R.drawable.ic_share_logo));
        mShareAction.withTargetUrl(url);
        // Both single-platform methods configure the action in the same order (platform, callback,
        // title, text, logo image, target URL) and then call share.
        mShareAction.share();
    }

    public void shareCategory(Activity activity, SHARE_MEDIA shareMedia, String classification, String url) {
        LogUtils.d("share url : " + url);
        String title = "视频：" + classification;
        String text = "快拍 app，3秒留住精彩瞬间";
        switch (shareMedia) {
            case SINA:
                title = "视频链接";
                text = "视频：" + classification + "。快拍 app，3秒留住精彩瞬间。视频链接 @快拍app ";
                break;
            // WeChat Moments keeps the default text, but the app name is prefixed to the title, so
            // 视频：X becomes 快拍视频：X.
            case WEIXIN_CIRCLE:
                title = "快拍" + title;
                break;
            default:
                break;
        }
        mShareAction = new ShareAction(activity);
        mShareAction.setPlatform(shareMedia);
        mShareAction.setCallback(mUMShareListener);
        mShareAction.withTitle(title);
        mShareAction.withText(text);
        mShareAction.withMedia(new UMImage(activity, R.drawable.ic_share_logo));
        mShareAction.withTargetUrl(url);
        mShareAction.share();
    }

    public void shareApp(Activity activity, String url) {
        // Instead of fixing one platform, this sets the five-entry display list and calls open,
        // and the same logging listener is attached through setListenerList.
        ShareAction shareAction = new ShareAction(activity).setDisplayList(mDisplayList);
        String title = "快拍 app，3秒留住精彩瞬间";
        String text = "像拍照片一样拍视频";
        shareAction.withTitle(title);
        shareAction.withText(text);
        shareAction.withTargetUrl(url);
        shareAction.withMedia(new UMImage(activity, R.drawable.ic_share_logo));
        shareAction.setListenerList(mUMShareListener);
        shareAction.open();
    }

    /**
     * This listener is shared by all three share methods and only writes log lines, so success,
     * error and cancel never reach the callers.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.d("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.d("分享 Error : ");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.d("分享取消");
        }
    };
}

package com.melverio.android.kuaipai.data.source;

import android.app.Activity;
import android.content.Context;

import com.melverio.android.kuaipai.data.User;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Map;

/**
 * 用户业务逻辑层接口
 */
public interface IUserModel {

    /**
     * 设置是否已经显示引导界面
     */
    void setHadShowGuide();

    /**
     * 判断是否已经显示引导界面
     *
     * @return
     */
    boolean isShowGuide();

    /**
     * 获取第三方平台的用户信息
     *
     * @param activity
     * @param umShareAPI
     * @param share_media
     * @param listener
     */
    void getSocialPlatformInfo(Activity activity, UMShareAPI umShareAPI, SHARE_MEDIA share_media, UMAuthListener listener);

    /**
     * 第三方平台授权
     *
     * @param activity
     * @param umShareAPI
     * @param platform
     * @param listener
     */
    void doOauthVerify(Activity activity, UMShareAPI umShareAPI, SHARE_MEDIA platform, UMAuthListener listener);

    /**
     * 第三方登录
     *
     * @param context
     * @param user
     * @param tag
     * @param onLoginListener
     */
    void socialLogin(Context context, User user, String tag, OnLoginListener onLoginListener);

    /**
     * 普通登录
     *
     * @param context
     * @param user
     * @param tag
     * @param onLoginListener
     */
    void login(Context context, User user, String tag, OnLoginListener onLoginListener);

    /**
     * 判断是否登录
     *
     * @return
     */
    boolean isLogin();

    /**
     * 是否播放过滤的视频
     *
     * @param isNeedFilter
     */
    void setNeedFilterVideos(boolean isNeedFilter);

    /**
     * 获取是否播放过滤的视频
     *
     * @return
     */
    boolean isNeedFilterVideos();

    /**
     * 保存昵称到本地
     *
     * @param nickname
     */
    void saveNickname(String nickname);

    /**
     * 获取本地昵称
     *
     * @return
     */
    String getNickname();

    /**
     * 拼接协议的Url
     *
     * @param protocolType
     * @return
     */
    String getProtocolUrl(int protocolType);

    /**
     * 获取从服务器端查询的wifi开关
     *
     * @return
     */
    boolean getServerWifiSwitch();

    /**
     * 修改本地服务的wifi开关
     *
     * @param isOpen
     */
    void setServerWifiSwitch(boolean isOpen);

    /**
     * 判断是否是新用户
     *
     * @return
     */
    boolean isNewUser();

    /**
     * 设置是否是新用户
     *
     * @param isNewUser
     */
    void setIsNewUser(boolean isNewUser);

    /**
     * 以游客身份登录
     */
    void setHadLoginWithTourist();

    /**
     * 判断是否用游客身份登录过
     *
     * @return
     */
    boolean hadLoginWithTourist();

    /**
     * 设置用户是否是游客,true:游客身份
     *
     * @param isTourist
     */
    void setIsTourist(boolean isTourist);

    /**
     * 判断用户是否是游客,true:游客身份
     *
     * @return
     */
    boolean isTourist();

    /**
     * 更新用户信息
     *
     * @param context
     * @param tag
     * @param user
     * @param listener
     */
    void updateUserInfo(Context context, String tag, User user, OnUpdateUserInfoListener listener);

    /**
     * 从硬盘中取出用户信息
     *
     * @param interfaceName
     * @return
     */
    String getUserInfoFromDisk(String interfaceName);

    /**
     * 保存用户信息到硬盘中
     *
     * @param interfaceName
     * @param json
     */
    void saveUserInfoToDisk(String interfaceName, String json);

    /**
     * 获取本地的wifi开关
     *
     * @return
     */
    boolean getLocalWifiSwitch();

    /**
     * 修改本地的wifi开关
     *
     * @param isOpen
     */
    void changeLocalWifiSwitch(boolean isOpen);

    /**
     * 清除本地的用户信息
     */
    void clearUserInfo();

    /**
     * 获取照片临时文件
     *
     * @return
     */
    File getPhotoTempFile();

    /**
     * 获取Android分享Url
     *
     * @return
     */
    String getAndroidShareUrl();

    /**
     * 修改Android分享Url
     *
     * @param url
     */
    void setAndroidShareUrl(String url);

    /**
     * 获取wifi和自动上传开关是否打开
     *
     * @return true:开启， false： 关闭
     */
    boolean isWifiAndAutoUploadSwitchOpen();

    /**
     * 获取本地的视频清晰度
     *
     * @return
     */
    String getLocalVideoQuality();

    /**
     * 修改本地的视频清晰度
     *
     * @param quality
     */
    void setLocalVideoQuality(String quality);

    /**
     * 获取版本号
     *
     * @return
     */
    String getVersion();

    /**
     * 加载用户信息
     *
     * @param context
     * @param tag
     * @param listener
     */
    void loadUserInfo(Context context, String tag, OnLoadUserInfoListener listener);

    /**
     * 发送刷新事件
     */
    void postRefreshEvent();

    /**
     * Takes the key-value data for the given platform and returns a single string.
     */
    String getSocialLoginData(Map<String, String> data, String platform);


    /**
     * Callback passed to both socialLogin and login.
     */
    interface OnLoginListener {
        void onLoginSuccess();

        void onLoginFailed();

    }

    interface OnLogoutListener {
        void onLogoutSuccess();

        void onLogoutFailed();
    }

    /**
     * Callback of loadUserInfo. onFinal is a separate method from onLoadSuccess.
     */
    interface OnLoadUserInfoListener {
        void onLoadSuccess(User user);

        void onFinal();
    }

    /**
     * Callback of updateUserInfo.
     */
    interface OnUpdateUserInfoListener {
        void onUpdateSuccess();

        void onUpdateFailed();
    }
}

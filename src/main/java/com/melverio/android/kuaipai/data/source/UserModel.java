/*
 * Manages the signed-in user's account: it builds login, social-login, profile-load and
 * profile-update requests, sends them through one shared NetBiz, and reports each outcome to the
 * caller's listener. A successful login stores the token and uid in preferences, and the load and
 * update calls later read that token, so a login has to succeed before either of them can
 * authenticate. Profile responses are cached on disk under their request URL, and a failed load
 * can be answered from that copy. Everything else is local settings kept in preferences, plus two
 * values held only in memory.
 */
package com.melverio.android.kuaipai.data.source;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melverio.android.kuaipai.data.User;
import com.melverio.android.kuaipai.data.request.LoginRequest;
import com.melverio.android.kuaipai.data.request.SocialLoginRequest;
import com.melverio.android.kuaipai.data.request.UpdateUserInfoRequest;
import com.melverio.android.kuaipai.data.response.LoginResponse;
import com.melverio.android.kuaipai.data.response.QueryUserInfoResponse;
import com.melverio.android.kuaipai.data.response.SocialLoginResponse;
import com.melverio.android.kuaipai.event.RefreshUserInfoEvent;
import com.melverio.android.kuaipai.net.BaseRequest;
import com.melverio.android.kuaipai.net.BaseResponse;
import com.melverio.android.kuaipai.net.NetBiz;
import com.melverio.android.kuaipai.net.NetListener;
import com.melverio.android.kuaipai.net.exception.BizErrorInfo;
import com.melverio.android.kuaipai.net.exception.NetErrorInfo;
import com.melverio.android.kuaipai.utils.CacheUtils;
import com.melverio.android.kuaipai.utils.FileUtils;
import com.melverio.android.kuaipai.utils.LogUtils;
import com.melverio.android.kuaipai.utils.NetworkUtils;
import com.melverio.android.kuaipai.utils.PreferenceUtils;
import com.melverio.android.kuaipai.utils.SysUtils;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserModel implements IUserModel {
    /**
     * One NetBiz per model; every request this instance sends goes through it.
     */
    private NetBiz mNetBiz;
    /**
     * Used only to parse the cached profile JSON when loadUserInfo falls back to disk.
     */
    private Gson mGson;
    /**
     * Held only in this instance's memory and not written to preferences, so it stays null until
     * setAndroidShareUrl runs on the same instance.
     */
    private String mAndroidUrl;
    /**
     * In-memory copy of the server's wifi flag, separate from the locally stored
     * "upload_when_wifi_open" switch; it is false until setServerWifiSwitch is called.
     */
    private boolean mWifiSwitchOfServer;

    public UserModel() {
        mNetBiz = new NetBiz();
        mGson = new Gson();
    }

    @Override
    public void login(Context context, final User user, String tag,
                      final OnLoginListener listener) {
        LoginRequest request = new LoginRequest();
        request.setUrl("https://api.service.example/user/login");
        request.setTag(tag);
        // The server receives the tourist flag as an int, 1 for a tourist and 0 otherwise, and
        // only non-tourists send a password.
        request.setIsTourist(user.isTourist() ? 1 : 0);
        request.setUserName(user.getName());
        if (!user.isTourist()) {
            request.setPassword(user.getPassword());
        }

        mNetBiz.sendRequest(context, request, LoginResponse.class, new NetListener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                String token = response.getToken();
                String uid = response.getUid();
                // The uid is saved as both the account and the user id, and the token saved here
                // is what isLogin, loadUserInfo and updateUserInfo read later.
                PreferenceUtils.setAccount(UIUtils.getContext(), uid);
                PreferenceUtils.setToken(UIUtils.getContext(), token);
                PreferenceUtils.setUserId(UIUtils.getContext(), uid);
                // The tourist flag is persisted only after the server accepts the login, so a
                // failed attempt leaves the previous value in place.
                setIsTourist(user.isTourist());

                if (listener != null) {
                    listener.onLoginSuccess();
                }
            }

            @Override
            public boolean onError(NetErrorInfo errorInfo) {
                // A network error and a business error both end in onLoginFailed, so the caller
                // cannot tell the two apart.
                if (listener != null) {
                    listener.onLoginFailed();
                }

                return true;
            }

            @Override
            public boolean onFailed(BizErrorInfo errorInfo) {
                if (listener != null) {
                    listener.onLoginFailed();
                }

                return true;
            }

            @Override
            public void onFinal() {

            }
        });
    }

    @Override
    public boolean isTourist() {
        return PreferenceUtils.getBoolean(UIUtils.getContext(), "is_tourist", false);
    }

    @Override
    public void setIsTourist(boolean isTourist) {
        PreferenceUtils.setBoolean(UIUtils.getContext(), "is_tourist", isTourist, false);
    }

    @Override
    public void setHadLoginWithTourist() {
        PreferenceUtils.setBoolean(UIUtils.getContext(), "had_be_tourist", true, true);
    }

    @Override
    public boolean hadLoginWithTourist() {
        // With nothing stored, this returns false.
        return PreferenceUtils.getBoolean(UIUtils.getContext(), "had_be_tourist", true);
    }


    @Override
    public void socialLogin(Context context, final User user, String tag, final OnLoginListener listener) {
        SocialLoginRequest request = new SocialLoginRequest();
        request.setUrl("https://api.service.example/user/socialLogin");
        // The type and data come from the User; the data is normally the JSON string built by
        // getSocialLoginData.
        request.setType(user.getType());
        request.setData(user.getData());
        request.setTag(tag);

        mNetBiz.sendRequest(context, request, SocialLoginResponse.class, new NetListener<SocialLoginResponse>() {
            @Override
            public void onSuccess(SocialLoginResponse response) {
                String token = response.getToken();
                int newUser = response.getNewUser();
                String uid = response.getUid();

                PreferenceUtils.setAccount(UIUtils.getContext(), uid);
                PreferenceUtils.setToken(UIUtils.getContext(), token);
                PreferenceUtils.setUserId(UIUtils.getContext(), uid);
                // Only a newUser value of exactly 1 marks a new user; 0 or any other number stores
                // false.
                setIsNewUser(newUser == 1);

                LogUtils.d("uid : " + uid);

                if (listener != null) {
                    listener.onLoginSuccess();
                }
            }

            @Override
            public boolean onError(NetErrorInfo errorInfo) {
                if (listener != null) {
                    listener.onLoginFailed();
                }

                return true;
            }

            @Override
            public boolean onFailed(BizErrorInfo errorInfo) {
                if (listener != null) {
                    listener.onLoginFailed();
                }

                return true;
            }

            @Override
            public void onFinal() {

            }
        });

    }


    @Override
    public void setIsNewUser(boolean isNewUser) {
        PreferenceUtils.setBoolean(UIUtils.getContext(), "is_new_user", isNewUser, false);
    }

    @Override
    public boolean isNewUser() {
        return PreferenceUtils.getBoolean(UIUtils.getContext(), "is_new_user", false);
    }

    @Override
    public void doOauthVerify(Activity activity, UMShareAPI umShareAPI, SHARE_MEDIA platform, UMAuthListener listener) {
        umShareAPI.doOauthVerify(activity, platform, listener);
    }

    @Override
    public String getSocialLoginData(Map<String, String> rawData, String platform) {
        String socialLoginData;
        // Builds the JSON by string concatenation, so a key missing from rawData appears as the
        // text null, for example {"accesstoken":"null"}. QQ and WeChat add openid and appid; any
        // other platform sends only the access token.
        if ("qq".equals(platform)) {
            socialLoginData = "{\"accesstoken\":\"" +
                    rawData.get("access_token") + "\",\"openid\":\"" +
                    rawData.get("openid") + "\",\"appid\":\"YOUR_QQ_APP_ID\"}";
        } else if ("wechat".equals(platform)) {
            socialLoginData = "{\"accesstoken\":\"" +
                    rawData.get("access_token") + "\",\"openid\":\"" +
                    rawData.get("openid") + "\",\"appid\":\"YOUR_WECHAT_APP_ID\"}";
        } else {
            socialLoginData = "{\"accesstoken\":\"" +
                    rawData.get("access_token") + "\"}";
        }
        return socialLoginData;
    }

    @Override
    public void getSocialPlatformInfo(Activity activity, UMShareAPI umShareAPI, SHARE_MEDIA platform, UMAuthListener listener) {
        umShareAPI.getPlatformInfo(activity, platform, listener);
    }

    @Override
    public void clearUserInfo() {
        PreferenceUtils.clearLoginInfo(UIUtils.getContext());
    }

    @Override
    public boolean isLogin() {
        String token = PreferenceUtils.getToken(UIUtils.getContext());
        // Any stored token other than the literal "string_default" counts as logged in, including
        // an expired one.
        return !token.equals("string_default");
    }

    @Override
    public void loadUserInfo(Context context, String tag, final OnLoadUserInfoListener listener) {
        // The request is final because the callbacks read its URL, which is the key used both to
        // save and to read the cached profile.
        final BaseRequest request = new BaseRequest();
        request.setToken(PreferenceUtils.getToken(UIUtils.getContext()));
        request.setTag(tag);
        request.setUrl("https://api.service.example/user/getInfo");

        mNetBiz.sendRequest(context, request, QueryUserInfoResponse.class, new NetListener<QueryUserInfoResponse>() {
            @Override
            public void onSuccess(QueryUserInfoResponse response) {
                User userInfo = response.getUserInfo();

                // Each successful load replaces the cached copy, so the disk fallback returns the
                // most recent successful response.
                saveUserInfoToDisk(request.getUrl(), response.toJson());

                if (listener != null) {
                    listener.onLoadSuccess(userInfo);
                }
            }

            @Override
            public boolean onError(NetErrorInfo errorInfo) {
                // fall back to the cached user info
                if (errorInfo.getCode() == -100) {
                    try {
                        String json = getUserInfoFromDisk(request.getUrl());
                        // A missing or unparsable cache entry ends in the catch block, and the
                        // listener is then not told of any outcome, only onFinal.
                        QueryUserInfoResponse response = mGson.fromJson(json, QueryUserInfoResponse.class);
                        if (listener != null) {
                            listener.onLoadSuccess(response.getUserInfo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                return true;
            }

            // A business failure is not passed on to the listener; the caller learns of it only
            // through onFinal.
            @Override
            public boolean onFailed(BizErrorInfo errorInfo) {

                return true;
            }

            @Override
            public void onFinal() {
                // onFinal is the listener's only signal for outcomes that reach neither
                // onLoadSuccess nor the cache fallback.
                if (listener != null) {
                    listener.onFinal();
                }
            }
        });
    }

    @Override
    public void saveUserInfoToDisk(String interfaceName, String json) {
        // The caller's string is the cache key; loadUserInfo passes the request URL.
        CacheUtils.saveDataToDisk(interfaceName, json);
    }

    @Override
    public String getUserInfoFromDisk(String interfaceName) {
        return CacheUtils.getDataFromDisk(interfaceName);
    }

    @Override
    public void setNeedFilterVideos(boolean isNeedFilter) {
        PreferenceUtils.setBoolean(UIUtils.getContext(), "need_filter_videos", isNeedFilter, true);
    }


    @Override
    public void changeLocalWifiSwitch(boolean open) {
        PreferenceUtils.setBoolean(UIUtils.getContext(), "upload_when_wifi_open", open, false);
    }

    @Override
    public boolean getLocalWifiSwitch() {
        // The four-argument getter is given true here, while changeLocalWifiSwitch writes the same
        // key.
        return PreferenceUtils.getBoolean(UIUtils.getContext(), "upload_when_wifi_open", true, false);
    }

    @Override
    public void setLocalVideoQuality(String quality) {
        PreferenceUtils.setString(UIUtils.getContext(), "record_quality", quality, false);
    }

    @Override
    public String getLocalVideoQuality() {
        return PreferenceUtils.getString(UIUtils.getContext(), "record_quality", "normal", false);
    }

    @Override
    public void updateUserInfo(Context context, String tag, User user, final OnUpdateUserInfoListener listener) {
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        request.setToken(PreferenceUtils.getToken(UIUtils.getContext()));
        request.setUrl("https://api.service.example/user/editInfo");
        request.setTag(tag);
        // Only one profile field is sent per call, checked in order: nickname, then record
        // quality, then avatar. A User with both a nickname and a quality sends only the nickname.
        if (!TextUtils.isEmpty(user.getNickname())) {
            request.setNickName(user.getNickname());
        } else if (!TextUtils.isEmpty(user.getRecordQuality())) {
            request.setRecordQuality(user.getRecordQuality());
        } else if (user.getAvatarFile() != null && user.getAvatarFile().length() != 0) {
            request.addUploadFile("avatar", user.getAvatarFile());
        }

        // 参数包含wifi开关
        if (user.isHadSetWiFi()) {
            request.setWifiStatus(user.getWifiStatus());
        } else {
            boolean switchOpen = getLocalWifiSwitch();
            request.setWifiStatus(switchOpen ? 1 : 0);
        }

        // uploadFiles is used even when no avatar was added, so every update goes out the same
        // way.
        mNetBiz.uploadFiles(context, request, BaseResponse.class, new NetListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (listener != null) {
                    listener.onUpdateSuccess();
                }
            }

            @Override
            public boolean onError(NetErrorInfo errorInfo) {
                if (listener != null) {
                    listener.onUpdateFailed();
                }
                return true;
            }

            @Override
            public boolean onFailed(BizErrorInfo errorInfo) {
                if (listener != null) {
                    listener.onUpdateFailed();
                }
                return true;
            }

            @Override
            public void onFinal() {
            }
        });
    }

    @Override
    public boolean isNeedFilterVideos() {
        // With nothing stored, filtering is off.
        return PreferenceUtils.getBoolean(UIUtils.getContext(), "need_filter_videos", true);
    }

    @Override
    public boolean isWifiAndAutoUploadSwitchOpen() {
        String networkStatus = NetworkUtils.getDeviceNetworkStatus(UIUtils.getContext());
        // Returns true only on a network reported as "WIFI" (case ignored) with the local switch
        // also on; mobile data returns false whatever the switch says.
        return "WIFI".equalsIgnoreCase(networkStatus) && getLocalWifiSwitch();
    }

    @Override
    public void postRefreshEvent() {
        // Posts to the default EventBus, so each subscriber registered for RefreshUserInfoEvent is
        // notified.
        EventBus.getDefault().post(new RefreshUserInfoEvent());
    }

    @Override
    public String getVersion() {
        // Adds the prefix "V " to the version name that SysUtils reports.
        return "V " + SysUtils.getAppVersionName(UIUtils.getContext());
    }

    @Override
    public String getNickname() {
        return PreferenceUtils.getNickName(UIUtils.getContext());
    }

    @Override
    public void saveNickname(String nickname) {
        PreferenceUtils.setNickName(UIUtils.getContext(), nickname);
    }

    @Override
    public String getProtocolUrl(int type) {
        String url = null;
        // Type 1 and type 2 map to fixed pages; any other value returns null, so callers must
        // check for null.
        switch (type) {
            case 1:
                url = "http://www.content.example/content/show/574e98627ba0256d688b45ba";
                break;
            case 2:
                url = "http://www.content.example/content/show/574e98287ba0256d688b45b9";
                break;
        }
        return url;
    }

    @Override
    public boolean isShowGuide() {
        return PreferenceUtils.getBoolean(UIUtils.getContext(), "is_show_guide", true);
    }

    @Override
    public void setHadShowGuide() {
        PreferenceUtils.setBoolean(UIUtils.getContext(), "is_show_guide", true, true);
    }

    @Override
    public File getPhotoTempFile() {
        // Every call gives the same fixed path, so a new photo overwrites the previous temp.jpg;
        // this method only builds the File and does not create it on disk.
        return new File(FileUtils.getExternalStoragePath(), "temp.jpg");
    }

    @Override
    public void setAndroidShareUrl(String url) {
        mAndroidUrl = url;
    }

    @Override
    public String getAndroidShareUrl() {
        return mAndroidUrl;
    }

    @Override
    public void setServerWifiSwitch(boolean open) {
        mWifiSwitchOfServer = open;
    }

    @Override
    public boolean getServerWifiSwitch() {
        return mWifiSwitchOfServer;
    }
}

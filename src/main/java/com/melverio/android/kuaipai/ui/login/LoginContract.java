/*
 * Declares the paired presenter and view interfaces for the login screen. The view forwards user
 * actions to the presenter: the three social logins, entering without logging in, and the launch
 * arguments passed to showMode. The presenter answers only through the view's display switches,
 * progress dialog, navigation to the videos screen and the isActive check.
 */
package com.melverio.android.kuaipai.ui.login;

import android.os.Bundle;

import com.melverio.android.kuaipai.base.BasePresenter;
import com.melverio.android.kuaipai.base.BaseView;

public interface LoginContract {

    /**
     * Actions the view hands over; each login call is made after the view has disabled the
     * matching control, so the presenter is the side that turns it back on.
     */
    interface Presenter extends BasePresenter{
        /**
         * QQ登录
         */
        void qqLogin();

        /**
         * 微信登录
         */
        void wechatLogin();

        /**
         * 微博登录
         */
        void sinaLogin();

        /**
         * 不登陆，只体验
         */
        void doNotLoginTryFirst();

        /**
         * 控制要显示的界面
         * @param bundle
         */
        void showMode(Bundle bundle);
    }

    /**
     * Every method here only changes on-screen state or navigates, which lets the presenter run
     * without knowing about widgets.
     */
    interface View extends BaseView<Presenter>{
        /**
         * 是否显示“先体验下”
         * @param visibility
         */
        void setTryFirstVisibility(boolean visibility);

        /**
         * 是否显示“返回”ImageButton
         * @param visibility
         */
        void setBackButtonVisibility(boolean visibility);

        /**
         * 跳转至首页
         */
        void toVideosActivity();

        /**
         * 显示ProgressDialog
         * @param message
         */
        void showDialog(String message);

        /**
         * 隐藏ProgressDialog
         */
        void hideDialog();

        /**
         * 设置其他三方登录按钮是否可以点击，按钮点击之后，只允许一次登录，或者点击登录或者取消点击登录，
         * 登录失败之后，让按钮可以继续使用
         * @param qqLoginEnable
         * @param wechatLoginEnable
         * @param weiboLoginEnable
         */
        void setLoginButtonEnable(boolean qqLoginEnable, boolean wechatLoginEnable, boolean weiboLoginEnable);

        /**
         * 设置“先体验下”是否可点击
         * @param enable
         */
        void setTryFirstEnable(boolean enable);

        /**
         * 判断Fragment是否已经添加到Activity中
         */
        boolean isActive();
    }

}

/*
 * Stand-in for the outside social SDK's platform list: the five platforms the app signs in with
 * and shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}

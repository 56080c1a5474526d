/*
 * Builds the absolute URLs the app uses for images, share pages and video files by joining fixed
 * hosts with ids or query parameters.
 */
package com.melverio.android.kuaipai.utils;

import android.net.Uri;

public class UrlUtils {

    public static String getImageUrl(String imageRelativeUrl) {
        if (StringUtils.isEmpty(imageRelativeUrl) || !imageRelativeUrl.startsWith("http")) {
            imageRelativeUrl = "http://api.app-server.example" + imageRelativeUrl;
        }
        return imageRelativeUrl;
    }

    public static String getVideoShareUrl(String from, String comment, String videoId) {
        // Always carries the stored user id; from picks which extra parameter follows, and an
        // unknown value adds none.
        String videoUrl = "http://www.app-server.example/video/show?"
                + "uid=" + PreferenceUtils.getUserId(UIUtils.getContext());
        if ("intents_from_single".equals(from)) {
            videoUrl += "&vid=" + videoId;
        } else if ("intents_from_title_date".equals(from)) {
            // Date and place text is URI-encoded, while videoId is appended as is.
            videoUrl += "&date=" + Uri.encode(comment);
        } else if ("intents_from_title_place".equals(from)) {
            videoUrl += "&location=" + Uri.encode(comment);
        }
        return videoUrl;
    }

    public static String getCategoryShareUrl(String categoryId, String categoryType, String categoryName) {
        // categoryType is both the type value and the key of the name parameter: type "tag" and
        // name "x" give "&type=tag&tag=x"; nothing is encoded.
        String categoryUrl = "http://www.app-server.example/video/show?" + "cate_id=" + categoryId
                + "&type=" + categoryType
                + "&" + categoryType + "=" + categoryName;
        return categoryUrl;
    }

    public static String getQuPaiVideoUrl(String videoId) {
        // The video file is the id plus ".mp4" on the media host.
        String qupaiVideoUrl = "http://media.video-cdn.example/v/"+videoId+".mp4";
        return qupaiVideoUrl;
    }
}

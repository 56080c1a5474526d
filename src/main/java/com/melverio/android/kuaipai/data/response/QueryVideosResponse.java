package com.melverio.android.kuaipai.data.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.net.BaseResponse;

import java.util.List;

/**
 * Answer of one page of the clips grouped by day or by place.
 */
public class QueryVideosResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Number of clips on this page; 0 means there are no more pages.
         */
        private int total;
        /**
         * Where the next page by day begins.
         */
        private long nextBeginTime;
        /**
         * Number and total length in seconds of all the user's clips, for the list header.
         */
        private int allTotal;
        private float allTimes;
        private List<DataList> dataList;

        public int getTotal() {
            return total;
        }

        public long getNextBeginTime() {
            return nextBeginTime;
        }

        public int getAllTotal() {
            return allTotal;
        }

        public float getAllTimes() {
            return allTimes;
        }

        public List<DataList> getDataList() {
            return dataList;
        }

        /**
         * One group of clips: a day (day set) or a place (day empty). Parcelable, because the
         * play screen receives a group through its Intent.
         */
        public static class DataList implements Parcelable {

            private String title;
            /**
             * The day of a day group; empty for a place group.
             */
            private String day;
            private int count;
            /**
             * Total length of the group's clips in seconds.
             */
            private float secends;
            private List<Video> videoList;
            /**
             * The list menu (0 by day, 1 by place) a list of all clips was taken from; set on
             * the client only.
             */
            private transient int currentMenu;

            public DataList() {
            }

            protected DataList(Parcel in) {
                title = in.readString();
                day = in.readString();
                count = in.readInt();
                secends = in.readFloat();
                videoList = in.createTypedArrayList(Video.CREATOR);
                currentMenu = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(title);
                dest.writeString(day);
                dest.writeInt(count);
                dest.writeFloat(secends);
                dest.writeTypedList(videoList);
                dest.writeInt(currentMenu);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<DataList> CREATOR = new Creator<DataList>() {
                @Override
                public DataList createFromParcel(Parcel in) {
                    return new DataList(in);
                }

                @Override
                public DataList[] newArray(int size) {
                    return new DataList[size];
                }
            };

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDay() {
                return day;
            }

            public int getCount() {
                return count;
            }

            public float getSeconds() {
                return secends;
            }

            public List<Video> getVideoList() {
                return videoList;
            }

            public void setVideoList(List<Video> videoList) {
                this.videoList = videoList;
            }

            public int getCurrentMenu() {
                return currentMenu;
            }

            public void setCurrentMenu(int currentMenu) {
                this.currentMenu = currentMenu;
            }
        }
    }
}

package com.melverio.android.kuaipai.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A clip as the server lists it. The field names are the JSON names of the server's answers.
 * Parcelable, because the play and contribute screens receive clips through their Intents.
 */
public class Video implements Parcelable {

    private String id;
    /**
     * File name of the clip on the recording device, also its name in the local video folder.
     */
    private String localId;
    /**
     * Id of the uploaded clip on the video host. Empty until the clip is uploaded.
     */
    private String remoteId;
    private String thumbnail;
    private String smallImage;
    private String address;
    private String createData;
    /**
     * Length in seconds, one decimal.
     */
    private float time;
    /**
     * Edit-mode selection, kept on the client only.
     */
    private transient boolean isChecked;

    public Video() {
    }

    protected Video(Parcel in) {
        id = in.readString();
        localId = in.readString();
        remoteId = in.readString();
        thumbnail = in.readString();
        smallImage = in.readString();
        address = in.readString();
        createData = in.readString();
        time = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(localId);
        dest.writeString(remoteId);
        dest.writeString(thumbnail);
        dest.writeString(smallImage);
        dest.writeString(address);
        dest.writeString(createData);
        dest.writeFloat(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getLocalId() {
        return localId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public String getAddress() {
        return address;
    }

    public String getCreateDate() {
        return createData;
    }

    public float getTime() {
        return time;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * A clip is the same clip when the server names it by the same id: the edit-mode selection
     * (VideosEditManager) matches the rows of every reload against it.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Video && Objects.equals(id, ((Video) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}

package com.melverio.android.kuaipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A public category of clips. The field names are the JSON names of the server's answers.
 * Parcelable, because the category screen receives it through its Intent.
 */
public class Category implements Parcelable {

    private String id;
    private String name;
    private String coverImg;
    private int videosNum;
    /**
     * Total length of the category's clips in seconds.
     */
    private float videosTimes;
    /**
     * 1 when the user has already contributed to this category.
     */
    private int selected;
    /**
     * Choice in the contribute list, kept on the client only.
     */
    private transient boolean checked;

    public Category() {
    }

    protected Category(Parcel in) {
        id = in.readString();
        name = in.readString();
        coverImg = in.readString();
        videosNum = in.readInt();
        videosTimes = in.readFloat();
        selected = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(coverImg);
        dest.writeInt(videosNum);
        dest.writeFloat(videosTimes);
        dest.writeInt(selected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public int getVideosNum() {
        return videosNum;
    }

    public float getVideosTimes() {
        return videosTimes;
    }

    public int getSelected() {
        return selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

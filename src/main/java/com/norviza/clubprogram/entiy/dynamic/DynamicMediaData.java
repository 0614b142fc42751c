/*
 * Describes one media item, with its path or URL, video and live flags, size, photo id and hide
 * flag. Android can pass it as a Parcel. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, and CREATOR is how the platform rebuilds single instances and
 * arrays.
 */
package com.norviza.clubprogram.entiy.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicMediaData implements Parcelable {
    private String path;
    private boolean isVideo;
    private boolean isLive;
    private int width;
    private int height;
    private String url;
    private String photoId;
    private int isHide;

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public boolean isLive() {
        return isLive;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public DynamicMediaData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: path, isVideo, isLive, width,
     * height, url, photoId, isHide. Adding or reordering a field in only one of the two methods
     * shifts every later read.
     */
    protected DynamicMediaData(Parcel in) {
        path = in.readString();
        // Booleans travel as single bytes, 1 or 0, and any nonzero byte reads back as true.
        isVideo = in.readByte() != 0;
        isLive = in.readByte() != 0;
        width = in.readInt();
        height = in.readInt();
        url = in.readString();
        photoId = in.readString();
        isHide = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeByte((byte) (isLive ? 1 : 0));
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(url);
        dest.writeString(photoId);
        dest.writeInt(isHide);
    }

    public static final Creator<DynamicMediaData> CREATOR = new Creator<DynamicMediaData>() {
        @Override
        public DynamicMediaData createFromParcel(Parcel in) {
            return new DynamicMediaData(in);
        }

        @Override
        public DynamicMediaData[] newArray(int size) {
            return new DynamicMediaData[size];
        }
    };
}

// Working replacement of the lcw ImagePicker fork's MediaFile: one picked image or video, handed back
// to the caller as a Parcelable in the picker's result intent.
package com.lcw.library.imagepicker.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaFile implements Parcelable {

    private final String path;
    private final String mime;
    private final String folderName;
    private final long duration;
    private final long dateToken;
    private final int width;
    private final int height;

    public MediaFile(String path, String mime, String folderName, long duration, long dateToken,
                     int width, int height) {
        this.path = path;
        this.mime = mime;
        this.folderName = folderName;
        this.duration = duration;
        this.dateToken = dateToken;
        this.width = width;
        this.height = height;
    }

    protected MediaFile(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readLong(), in.readLong(), in.readInt(),
                in.readInt());
    }

    public String getPath() {
        return path;
    }

    public String getMime() {
        return mime;
    }

    public String getFolderName() {
        return folderName;
    }

    public long getDuration() {
        return duration;
    }

    public long getDateToken() {
        return dateToken;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isVideo() {
        return mime != null && mime.startsWith("video");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(mime);
        dest.writeString(folderName);
        dest.writeLong(duration);
        dest.writeLong(dateToken);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}

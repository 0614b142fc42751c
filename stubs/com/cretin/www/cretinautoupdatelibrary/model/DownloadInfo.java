// Working replacement of the cretin AutoUpdate v2 DownloadInfo: the release the update screen offers.
package com.cretin.www.cretinautoupdatelibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadInfo implements Parcelable {

    private String apkUrl;
    private int prodVersionCode;
    private String prodVersionName;
    private String updateLog;
    private boolean forceUpdateFlag;
    private String md5Check;

    public DownloadInfo(String apkUrl, int prodVersionCode, String prodVersionName, String updateLog,
                        boolean forceUpdateFlag, String md5Check) {
        this.apkUrl = apkUrl;
        this.prodVersionCode = prodVersionCode;
        this.prodVersionName = prodVersionName;
        this.updateLog = updateLog;
        this.forceUpdateFlag = forceUpdateFlag;
        this.md5Check = md5Check;
    }

    protected DownloadInfo(Parcel in) {
        this(in.readString(), in.readInt(), in.readString(), in.readString(), in.readByte() != 0, in.readString());
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public int getProdVersionCode() {
        return prodVersionCode;
    }

    public String getProdVersionName() {
        return prodVersionName;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public boolean isForceUpdateFlag() {
        return forceUpdateFlag;
    }

    public String getMd5Check() {
        return md5Check;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apkUrl);
        dest.writeInt(prodVersionCode);
        dest.writeString(prodVersionName);
        dest.writeString(updateLog);
        dest.writeByte((byte) (forceUpdateFlag ? 1 : 0));
        dest.writeString(md5Check);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}

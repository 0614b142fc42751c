// Working replacement of the cretin AutoUpdate v2 UpdateConfig: the updater settings the app chains.
package com.cretin.www.cretinautoupdatelibrary.model;

import com.cretin.www.cretinautoupdatelibrary.net.OkHttp3Connection;

public class UpdateConfig {

    private boolean debug = true;
    private int dataSourceType;
    private boolean showNotification = true;
    private int notificationIconRes;
    private int uiThemeType;
    private boolean autoDownloadBackground;
    private Class customActivityClass;
    private boolean needFileMD5Check;
    private OkHttp3Connection.Creator customDownloadConnectionCreator;
    private Object modelClass;

    public UpdateConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public UpdateConfig setDataSourceType(int dataSourceType) {
        this.dataSourceType = dataSourceType;
        return this;
    }

    public int getDataSourceType() {
        return dataSourceType;
    }

    public UpdateConfig setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public UpdateConfig setNotificationIconRes(int notificationIconRes) {
        this.notificationIconRes = notificationIconRes;
        return this;
    }

    public int getNotificationIconRes() {
        return notificationIconRes;
    }

    public UpdateConfig setUiThemeType(int uiThemeType) {
        this.uiThemeType = uiThemeType;
        return this;
    }

    public int getUiThemeType() {
        return uiThemeType;
    }

    /** Downloads start without waiting for the user's tap when set. */
    public UpdateConfig setAutoDownloadBackground(boolean autoDownloadBackground) {
        this.autoDownloadBackground = autoDownloadBackground;
        return this;
    }

    public boolean isAutoDownloadBackground() {
        return autoDownloadBackground;
    }

    public UpdateConfig setCustomActivityClass(Class customActivityClass) {
        this.customActivityClass = customActivityClass;
        return this;
    }

    public Class getCustomActivityClass() {
        return customActivityClass;
    }

    public UpdateConfig setNeedFileMD5Check(boolean needFileMD5Check) {
        this.needFileMD5Check = needFileMD5Check;
        return this;
    }

    public boolean isNeedFileMD5Check() {
        return needFileMD5Check;
    }

    public UpdateConfig setCustomDownloadConnectionCreator(OkHttp3Connection.Creator creator) {
        this.customDownloadConnectionCreator = creator;
        return this;
    }

    public OkHttp3Connection.Creator getCustomDownloadConnectionCreator() {
        return customDownloadConnectionCreator;
    }

    /** An instance of the app's LibraryUpdateEntity class, into which version JSON is parsed. */
    public UpdateConfig setModelClass(Object modelClass) {
        this.modelClass = modelClass;
        return this;
    }

    public Object getModelClass() {
        return modelClass;
    }
}

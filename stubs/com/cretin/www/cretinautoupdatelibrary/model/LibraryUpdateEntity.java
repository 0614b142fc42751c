// Working replacement of the cretin AutoUpdate v2 LibraryUpdateEntity: what the app's version model
// tells the updater about the newest release.
package com.cretin.www.cretinautoupdatelibrary.model;

public interface LibraryUpdateEntity {
    /** 0: optional, 1: forced, 2: forced for the installed version codes listed in getAppHasAffectCodes. */
    int forceAppUpdateFlag();

    String getAppVersionName();

    int getAppVersionCode();

    String getAppApkUrls();

    String getAppHasAffectCodes();

    String getAppUpdateLog();

    String getAppApkSize();

    String getFileMd5Check();
}

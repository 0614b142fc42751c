/*
 * Holds a game's id, icon, name, package size, package digest string, package URL and version
 * code, the same seven fields GameDetailData declares. Each setter overwrites its field without
 * checks and each getter returns it as stored.
 */
package com.norviza.clubprogram.entiy;

public class GameInfoData {

    private long gameId;
    private String icon;
    private String name;
    private long packageBytes;
    private String packageMd5;
    private String packageUrl;
    /**
     * A long compared as a number, so 10 orders after 9; an unset value reads 0, below any
     * positive code.
     */
    private long versionCode;

    public long getGameId() {
        return gameId;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public long getPackageBytes() {
        return packageBytes;
    }

    public String getPackageMd5() {
        return packageMd5;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageBytes(long packageBytes) {
        this.packageBytes = packageBytes;
    }

    public void setPackageMd5(String packageMd5) {
        this.packageMd5 = packageMd5;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }
}

package com.daltelix;

/**
 * onError receives an int code plus text; onProgress passes total as a String.
 */
public interface AdapterCallBack {
    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     *
     * @param code  错误码
     * @param error 错误描述
     */
    void onError(int code, String error);

    /**
     * 进度
     *
     * @param progress 进度
     * @param total    总量
     */
    void onProgress(int progress, String total);

}

package com.elsania.friday.interfacer;

/**
 * 自定义上传照片回调.
 */
public interface sendPhotoProgressInterfacer {
    /**
     * 进度条刷新.
     * @param progress 当前进度
     */
    void refreashProgress(int progress);

    /**
     * 开始上传.
     */
    void startUpload();

    /**
     * 上传失败.
     * @param message 失败信息
     */
    void sendError(String message);

    /**
     * 上传成功.
     * @param message 返回信息
     */
    void sendSuccess(String message);
}

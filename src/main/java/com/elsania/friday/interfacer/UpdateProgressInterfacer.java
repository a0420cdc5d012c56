package com.elsania.friday.interfacer;

/**
 * 下载更新app接口回调.
 */
public interface UpdateProgressInterfacer {
    /**
     * 进度条刷新.
     * @param progress 当前进度
     */
    void refreashProgress(int progress);

    /**
     * 下载error回调.
     */
    void sendError();
}

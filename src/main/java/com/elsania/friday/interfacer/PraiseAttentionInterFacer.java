package com.elsania.friday.interfacer;

/**
 * 点赞、关注、删除或私信回调.
 */
public interface PraiseAttentionInterFacer {
    /**
     * 点赞
     * @param position 列表位置
     */
    void doPraise(int position);

    /**
     * 关注
     * @param position 列表位置
     */
    void doAttention(int position);

    /**
     * 删除，发起私信
     * @param position 列表位置
     */
    void doDeleteOrOpenChat(int position);
}

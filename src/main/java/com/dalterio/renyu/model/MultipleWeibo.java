/*
 * Holds an entry as an untyped Object together with a WeiboType tag that says which of two kinds
 * it is.
 */
package com.dalterio.renyu.model;

/** 聚合微博（关注+推荐）
 */
public class MultipleWeibo {

    public Object getWeibo() {
        return weibo;
    }

    public void setWeibo(Object weibo) {
        this.weibo = weibo;
    }

    public WeiboType getWeiboType() {
        return weiboType;
    }

    public void setWeiboType(WeiboType weiboType) {
        this.weiboType = weiboType;
    }

    private Object weibo;
    private WeiboType weiboType;

    /**
     * Each constant carries a fixed int, 0 for PUB_WEIBO and 1 for STAR, and getVal returns it.
     */
    public enum WeiboType{
        PUB_WEIBO(0),
        STAR(1);
        int val;
        WeiboType(int val){
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

}

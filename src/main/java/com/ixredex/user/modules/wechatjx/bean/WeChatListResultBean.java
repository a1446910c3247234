/*
 * Maps the article-list response. Its top level holds the error code and a nested page object, and
 * the page object holds the page number, total page count and article list. isHttpSuccess is
 * overridden so success comes from error_code instead of the code field used by the shared
 * ResultBean.
 */
package com.ixredex.user.modules.wechatjx.bean;

import com.ixredex.user.common.bean.ResultBean;

import java.util.List;

/**
 * 聚合数据微信精选列表返回: {"reason":..,"result":{"list":[..],"totalPage":n,"ps":20,"pno":p},"error_code":0}
 */
public class WeChatListResultBean extends ResultBean {

    /**
     * An int field nobody sets stays 0, which isHttpSuccess counts as success.
     */
    private int error_code;
    private WeChatJxListBean result;

    /**
     * 聚合接口没有code字段, error_code为0即成功
     */
    @Override
    public boolean isHttpSuccess() {
        // Any nonzero value fails; for example, 10001 returns false.
        return error_code == 0;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public WeChatJxListBean getResult() {
        return result;
    }

    public void setResult(WeChatJxListBean result) {
        this.result = result;
    }

    /**
     * Nested static class, so it can be created without an outer bean, as a parser of the result
     * object needs.
     */
    public static class WeChatJxListBean {
        private int pno;
        private int totalPage;
        private List<WeChatJxDetialListBean> list;

        public int getPno() {
            return pno;
        }

        public void setPno(int pno) {
            this.pno = pno;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public List<WeChatJxDetialListBean> getList() {
            return list;
        }

        public void setList(List<WeChatJxDetialListBean> list) {
            this.list = list;
        }
    }
}

package com.ixredex.user.httpmanager;

/**
 * http状态码管理
 */

    public interface HttpConstant {
        int HTTP_SUCCESS_CODE = 200;//成功
        int  HTTP_ERROR_CODE = 1004;//连接超时没网络
        int  HTTP_TOKEN_EXPIRE_CODE = 1004;//用户信息过期


        String  HTTP_RESULT_STATUS_SUCCESS = "success";//成功
        String  HTTP_RESULT_STATUS_EXCEPTION = "exception";//系统异常
        String  HTTP_RESULT_STATUS_FAIL = "failed";//服务器内部处理过程异常，请再次重试
        String  HTTP_RESULT_STATUS_ERROR = "error";//参数不全或不合法
        String  HTTP_RESULT_STATUS_KICKOUT = "kickout";//被踢出
        String  HTTP_RESULT_STATUS_CUSTOM_ERROR = "custom_error";//自定义异常

        /* 全局维护加载状态id,作为switch语句中的判断id （下列的状态顺序无序） */
         int STATE_UNKNOW = 88;//未知错误
         int STATE_UNLOADING = 100;//未加载
         int STATE_LOADING = 101;//正在加载中
         int STATE_ERROR = 102;//加载失败
         int STATE_EMPTY = 103;//加载成功，但没有数据
         int STATE_SUCCESS = 104;//加载成功，展示成功界面
    }

package com.selveno.caiyunlong.net;

/**
 * 网络请求监听
 */
public interface INetListener {
    /**
     * 请求成功
     *
     * @param type 请求类型
     * @param data 数据
     * @return 是否拦截
     */
    boolean success(String type, Object data);

    /**
     * 请求网络失败 （异步请求的失败 或者 服务器的返回错误码的失败）
     *
     * @param type 请求类型
     * @param data 数据
     * @return 是否拦截
     */
    boolean failure(String type, Object data);


    /**
     * 数据未通过校验
     */
    boolean dataFailure(String type, Object data);


    /**
     * 开始请求
     *
     * @param type 请求类型
     * @param data 数据
     * @return 是否拦截
     */
    boolean start(String type, Object data);

    /**
     * 取消请求
     *
     * @param type 请求类型
     * @param data 数据
     * @return 是否拦截
     */
    boolean cancel(String type, Object data);

    /**
     * 进度更新
     *
     * @param type 请求类型
     * @param data 数据
     * @return 是否拦截
     */
    boolean progress(String type, Object data);

    /**
     * 结束请求
     *
     * @param type 请求类型
     * @param data 数据
     * @return 是否拦截
     */
    boolean finish(String type, Object data);
}

package com.torsatra.shudaxia.bean;

//接口返回的通用结构，T 为 data 的类型
public class BaseResult<T>{
    /**
     * code and status come straight from the server; this class does not interpret them.
     */
    public int code;//返回状态码
    public String status;//返回结果
    /**
     * Null when the response carries no data.
     */
    public T data;//返回数据
}

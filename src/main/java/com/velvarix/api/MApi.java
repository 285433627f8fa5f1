package com.velvarix.api;

/**
 * Mobile App Api 手机客户端接口封装
 */
public class MApi {
}

package com.velvarix.api;

/**
 * 消息中心相关接口
 */
public class MApiMessageCenter extends MApi {

}

package com.velvarix.api;

/**
 * 用户相关 API
 */
public class MApiUser extends MApi {

}

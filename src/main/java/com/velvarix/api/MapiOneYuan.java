package com.velvarix.api;

/**
 * 一元吧相关 API
 */
public class MapiOneYuan extends MApi {

}

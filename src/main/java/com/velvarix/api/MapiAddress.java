package com.velvarix.api;

/**
 * 地址簿相关 API
 */
public class MapiAddress extends MApi {
}

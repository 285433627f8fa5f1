package com.velvarix.api;

/**
 * 一些公用的API封装
 */
public class MapiCommon extends MApi {
}

package com.velvarix.api;

/**
 * 代购相关api
 */
public class MApiWm extends MApi {

}

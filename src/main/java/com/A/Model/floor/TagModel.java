/*
 * Empty class with no fields; its instances carry no data.
 */
package com.A.Model.floor;

public class TagModel {
}

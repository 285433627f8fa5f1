/*
 * Tags naming the fragments a FragmentListener can switch between or replace.
 */
package com.velvarix.oneyuan.fragment;

public enum FragmentEnum {
    main ,
    baseins ,
    wish,
    mime,
}

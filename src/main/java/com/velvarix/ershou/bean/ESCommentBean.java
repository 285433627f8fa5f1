/*
 * Holds one comment on an item, filled from a JSON object by parse. Parse reads the comment's
 * numbers and text, turns createTime into a Date, builds the author from the nested user object,
 * and builds reply details only when a nested replyInfo object carries a userId. The remaining
 * members are plain accessors.
 */
package com.velvarix.ershou.bean;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ESCommentBean {

    private int id;

    private int itemId;

    private int userId;

    private String content;

    private int isDel;

    private Date createTime;

    private SimpleUserBean user;

    private RepliedInfoBean replyInfo;

    public void parse(JSONObject jsonObj) {

        // id, itemId and isDel are unboxed from getInteger, so each key must be present and hold a
        // number.
        this.id = jsonObj.getInteger("id");
        this.itemId = jsonObj.getInteger("itemId");
        this.content = jsonObj.getString("content");
        this.isDel = jsonObj.getInteger("isDel");

        try {
            // The text must match the pattern down to seconds; if parsing fails, the exception is
            // dropped and createTime keeps its earlier value, which is null on a fresh bean.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            this.createTime = sdf.parse(jsonObj.getString("createTime"));
        } catch (ParseException e) {
        }
        
        // A new author object is made on every parse; the nested user object must be present,
        // since each of its fields is read through it.
        user = new SimpleUserBean();

        user.setHeadImage(jsonObj.getJSONObject("user").getString("headImage"));
        user.setNickname(jsonObj.getJSONObject("user").getString("nickname"));
        user.setUserId(jsonObj.getJSONObject("user").getString("userId"));

        // If there is no replyInfo object, or it has no userId, replyInfo is left untouched and
        // stays null on a fresh bean.
        if (null != jsonObj.getJSONObject("replyInfo")
                && null != jsonObj.getJSONObject("replyInfo").getString(
                        "userId")) {
            replyInfo = new RepliedInfoBean();
            replyInfo.setContent(jsonObj.getJSONObject("replyInfo")
                    .getString("content"));
            replyInfo.setNickname(jsonObj.getJSONObject("replyInfo")
                    .getString("nickname"));
            replyInfo.setUserId(jsonObj.getJSONObject("replyInfo").getString(
                    "userId"));

        }

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public SimpleUserBean getUser() {
        return user;
    }

    public void setUser(SimpleUserBean user) {
        this.user = user;
    }

    public RepliedInfoBean getReplyInfo() {
        return replyInfo;
    }

    public void setReplyInfo(RepliedInfoBean replyInfo) {
        this.replyInfo = replyInfo;
    }

}

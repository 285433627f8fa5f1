/*
 * Carries version-update data (a download URL, an update mode number, the current version as a
 * double and a message), each with a getter and setter.
 */
package com.velvarix.entity;

/**
 * @description 版本信息
 * @class MBBVersionDataBean
 * 
 */
public class MBBVersionDataBean
{
    /**
     * 更新的下载地址
     */
    private String downloadURL;
    /**
     * 更新方式
     */
    private int updatemethod;
    /**
     * 当前的版本信息
     */
    private double currentVersion;

    /**
     * 更新的消息
     */
    private String updateMessage;

    public String getDownloadURL()
    {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL)
    {
        this.downloadURL = downloadURL;
    }

    /**
     * The lower-case m in getUpdatemethod makes the bean property name "updatemethod", not
     * "updateMethod".
     */
    public int getUpdatemethod()
    {
        return updatemethod;
    }

    public void setUpdatemethod(int updatemethod)
    {
        this.updatemethod = updatemethod;
    }

    /**
     * A primitive double, so an unset version reads 0.0, never null.
     */
    public double getCurrentVersion()
    {
        return currentVersion;
    }

    public void setCurrentVersion(double currentVersion)
    {
        this.currentVersion = currentVersion;
    }

    public String getUpdateMessage()
    {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage)
    {
        this.updateMessage = updateMessage;
    }
}

/*
 * Mutable record of one download. The tag and url are fixed at construction, and only the save
 * path can change later.
 */
package com.dranonia.tonglite.util;

/**
 * AsyncDownLoader 한 건: 구분 tag, 받을 url, 저장 경로 (실패하면 null 로 바뀐다)
 */
public class AsyncDownLoaderTag {

    private String mTag;
    private String mUrl;
    /**
     * Holds the value passed as savePath, despite its name.
     */
    private String mSaveUrl;

    public AsyncDownLoaderTag(String tag, String url, String savePath) {
        mTag = tag;
        mUrl = url;
        mSaveUrl = savePath;
    }

    public String getTag() {
        return mTag;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getSaveUrl() {
        return mSaveUrl;
    }

    /**
     * The only setter, and so the only field that can change after construction.
     */
    public void setSaveUrl(String saveUrl) {
        mSaveUrl = saveUrl;
    }

    @Override
    public String toString() {
        return "AsyncDownLoaderTag [tag=" + mTag + ", url=" + mUrl + ", saveUrl=" + mSaveUrl + "]";
    }
}

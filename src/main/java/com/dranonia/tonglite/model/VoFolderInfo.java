/*
 * Holds one folder's path, name, image count, and first image path and ID, all as strings set
 * through plain setters with no checks. Because folderCnt is a String, callers that need a number
 * must parse it, and an unset count reads as null rather than 0. toString lists the five fields in
 * declaration order and prints null for any field that was never set.
 */
package com.dranonia.tonglite.model;

/**
 * 갤러리 - 폴더 정보
 */
public class VoFolderInfo {

    private String folderPath;  // 폴더 경로
    private String folderName;  // 폴더명
    private String folderCnt;   // 폴더에 있는 이미지 수
    private String firstImgPath;    // 첫 이미지 경로
    private String firstImgID;  // 첫 이미지 ID

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderCnt() {
        return folderCnt;
    }

    public void setFolderCnt(String folderCnt) {
        this.folderCnt = folderCnt;
    }

    public String getFirstImgPath() {
        return firstImgPath;
    }

    public void setFirstImgPath(String firstImgPath) {
        this.firstImgPath = firstImgPath;
    }

    public String getFirstImgID() {
        return firstImgID;
    }

    public void setFirstImgID(String firstImgID) {
        this.firstImgID = firstImgID;
    }

    @Override
    public String toString() {
        return "VoFolderInfo [folderPath=" + folderPath + ", folderName=" + folderName + ", folderCnt=" + folderCnt + ", firstImgPath="
                + firstImgPath + ", firstImgID=" + firstImgID + "]";
    }
}

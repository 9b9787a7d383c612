/*
 * Mutable holder for one file or folder row. Its fields start as null or false and are filled
 * through setters. Size and modification date are kept as ready-to-show strings rather than
 * numbers, so sorting by them means working with text.
 */
package com.dranonia.tonglite.model;

import android.graphics.drawable.Drawable;

/**
 * 문서 선택 목록(AtvDocList) 한 줄의 파일/폴더 정보
 */
public class VoFileInfo {

    private String fileName;
    private String filePath;
    private String fileSize;            // 표시용 크기 문자열
    private String fileLastModify;      // 표시용 수정일 문자열
    /**
     * Read through is_Directory and set through setDirectory. These two names are not a matching
     * getter/setter pair.
     */
    private boolean isDirectory;
    /**
     * The icon is not part of toString.
     */
    private Drawable fileIcon;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileLastModify() {
        return fileLastModify;
    }

    public void setFileLastModify(String fileLastModify) {
        this.fileLastModify = fileLastModify;
    }

    public boolean is_Directory() {
        return isDirectory;
    }

    public void setDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    public Drawable getFileIcon() {
        return fileIcon;
    }

    /**
     * Unlike the other setters, this name uses a lowercase f.
     */
    public void setfileIcon(Drawable fileIcon) {
        this.fileIcon = fileIcon;
    }

    @Override
    public String toString() {
        // The Drawable icon is left out, and a null field prints as "null".
        return "VoFileInfo [fileName=" + fileName + ", filePath=" + filePath + ", fileSize=" + fileSize
                + ", fileLastModify=" + fileLastModify + ", isDirectory=" + isDirectory + "]";
    }
}

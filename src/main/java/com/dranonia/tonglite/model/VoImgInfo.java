/*
 * Carries the details of one image as a Serializable bean: folder, path, ID, name, size, URI, an
 * ordinal number and a selection flag. The fixed serialVersionUID keeps serialized forms
 * compatible for as long as the fields stay the same. Every accessor is a plain get or set except
 * getImageSize, which fills in a default.
 */
package com.dranonia.tonglite.model;

import com.dranonia.tonglite.util.FormatUtil;

import java.io.Serializable;

/**
 * Model for Image
 * 이미지파일 관련 정보 모델.
 */
public class VoImgInfo implements Serializable {

    private static final long serialVersionUID = 7899878275065558961L;
    private String folderPath;
    private String folderName;
    private String ImagePath;
    private String ImageID;
    private String ImageName;
    private String ImageSize;       // 이미지 파일 용량
    private String imageUri;
    private int ImgNumber = 0;
    /**
     * Starts false, so a new image is unselected until setImgCheck is called.
     */
    private boolean isImgCheck;      // 선택 표시 플래그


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

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        this.ImagePath = imagePath;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        this.ImageName = imageName;
    }

    public String getImageSize() {
        // A size that FormatUtil.isNullorEmpty reports as missing is replaced by "0" and written
        // back to the field, so the first call changes the object. toString reads the field
        // directly and shows the unset value until this getter has run.
        if (FormatUtil.isNullorEmpty(ImageSize)) {
            ImageSize = "0";
        }
        return ImageSize;
    }

    public void setImageSize(String imageSize) {
        this.ImageSize = imageSize;
    }

    public boolean isImgCheck() {
        return isImgCheck;
    }

    public void setImgCheck(boolean isImgCheck) {
        this.isImgCheck = isImgCheck;
    }

    public String getImageID() {
        return ImageID;
    }

    public void setImageID(String imgID) {
        this.ImageID = imgID;
    }

    /**
     * Boxes the primitive field, so the result is never null and is 0 until setImgNumber is
     * called.
     */
    public Integer getImgNumber() {
        return ImgNumber;
    }

    public void setImgNumber(int imgNumber) {
        this.ImgNumber = imgNumber;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    @Override
    public String toString() {
        return "VoImgInfo{" +
                "folderPath='" + folderPath + '\'' +
                ", folderName='" + folderName + '\'' +
                ", ImagePath='" + ImagePath + '\'' +
                ", ImageID='" + ImageID + '\'' +
                ", ImageName='" + ImageName + '\'' +
                ", ImageSize='" + ImageSize + '\'' +
                ", imageUri='" + imageUri + '\'' +
                ", ImgNumber=" + ImgNumber +
                ", isImgCheck=" + isImgCheck +
                '}';
    }
}

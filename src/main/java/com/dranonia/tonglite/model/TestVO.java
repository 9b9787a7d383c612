/*
 * Plain bean holding an int returnCode and three strings, tutorialNumber, movieUrl and centerTel,
 * with a getter and setter for each and no checks or conversions. The fields are package-private,
 * so code in this package can read or write them without the accessors. returnCode stays 0 until
 * it is set.
 */
package com.dranonia.tonglite.model;

public class TestVO {

    int returnCode;
    String tutorialNumber;
    String movieUrl;
    String centerTel;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getTutorialNumber() {
        return tutorialNumber;
    }

    public void setTutorialNumber(String tutorialNumber) {
        this.tutorialNumber = tutorialNumber;
    }

    public String getMovieUrl() {
        return movieUrl;
    }

    public void setMovieUrl(String movieUrl) {
        this.movieUrl = movieUrl;
    }

    public String getCenterTel() {
        return centerTel;
    }

    public void setCenterTel(String centerTel) {
        this.centerTel = centerTel;
    }

    @Override
    public String toString() {
        return "TestVO{" +
                "returnCode=" + returnCode +
                ", tutorialNumber='" + tutorialNumber + '\'' +
                ", movieUrl='" + movieUrl + '\'' +
                ", centerTel='" + centerTel + '\'' +
                '}';
    }


}

/*
 * Holds one text and an int image value, both set by the constructor.
 */
package com.dranonia.tonglite.model;

public class MyDataVO {
    public String text;
    public int img;    // 이미지도 같이

    public MyDataVO(String text, int img){
        this.text = text;
        this.img = img;
    }

}

/*
 * Models one row of an expandable two-level list as a Parcelable node, with its children held in
 * invisibleChildren and visibleChildren. Only type, itemId, name, strJsonObj and invisibleChildren
 * are written to a Parcel, in that order, and the Parcel constructor reads them back in the same
 * order. After unparceling, jsonObject and visibleChildren are null and isExpand and isSelected
 * are false. setHeader and setChild reuse one instance as a type 0 or type 1 row and return it for
 * chaining.
 */
package com.dranonia.tonglite.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONObject;

public class ItemExpandVO implements Parcelable {

    public int type;
    public String itemId;
    public String name;
    public boolean isExpand = false;
    public List<ItemExpandVO> invisibleChildren;    // 하위 리스트 전체
    public List<ItemExpandVO> visibleChildren;      // 실제 노출된 리스트

    public JSONObject jsonObject;
    public String strJsonObj;               // jsonObject 는 Parcel 로 전달되지 않아 문자열로 함께 보관
    public boolean isSelected = false;


    public ItemExpandVO() {
    }

    public ItemExpandVO(final int type, final String text, String itemId) {
        this(type, text, itemId, new JSONObject());
    }

    public ItemExpandVO(final int type, final String text, String itemId, JSONObject jsonObject) {
        // Delegates to the void method ItemExpandVO below, which assigns the fields; a null
        // jsonObject fails there with a NullPointerException on toString.
        ItemExpandVO(type, text, itemId, jsonObject);
    }

    protected ItemExpandVO(Parcel in) {
        type = in.readInt();
        itemId = in.readString();
        name = in.readString();
        strJsonObj = in.readString();
        // Uses CREATOR again for each child, so the whole invisibleChildren subtree is rebuilt
        // recursively.
        invisibleChildren = in.createTypedArrayList(ItemExpandVO.CREATOR);
    }

    public void ItemExpandVO(final int type, String name, String itemId, JSONObject jsonObject) {
        this.type = type;
        this.itemId = itemId;
        this.name = name;
        this.jsonObject = jsonObject;
        // With the three-argument constructor jsonObject is empty, so strJsonObj becomes "{}".
        strJsonObj = jsonObject.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(itemId);
        dest.writeString(name);
        dest.writeString(strJsonObj);
        dest.writeTypedList(invisibleChildren);
    }

    public static final Creator<ItemExpandVO> CREATOR = new Creator<ItemExpandVO>() {
        @Override
        public ItemExpandVO createFromParcel(Parcel in) {
            return new ItemExpandVO(in);
        }

        @Override
        public ItemExpandVO[] newArray(int size) {
            return new ItemExpandVO[size];
        }
    };

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public ItemExpandVO setHeader(String name, String itemId) {
        this.type = 0;
        this.name = name;
        this.itemId = itemId;
        this.jsonObject = new JSONObject();
        // Leaves strJsonObj as an empty string rather than "{}", so after parceling a header
        // carries no JSON text.
        this.strJsonObj = "";
        return this;
    }

    public ItemExpandVO setChild(String name) {
        this.type = 1;
        this.name = name;
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Assigning the public jsonObject field directly skips this sync, and the new value is lost on
     * parceling because only strJsonObj is written.
     */
    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        this.strJsonObj = jsonObject == null ? null : jsonObject.toString();
    }

    @Override
    public String toString() {
        return "ItemExpandVO{" +
                "type=" + type +
                ", itemId='" + itemId + '\'' +
                ", name='" + name + '\'' +
                ", isExpand=" + isExpand +
                ", invisibleChildren=" + invisibleChildren +
                ", visibleChildren=" + visibleChildren +
                ", jsonObject=" + jsonObject +
                ", strJsonObj='" + strJsonObj + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}

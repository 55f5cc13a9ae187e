/*
 * Defines a custom Rong IM message tagged MSG:PK that carries a content string, an extra label and
 * a user-info string. It converts two ways. The encode method and the byte[] constructor map the
 * fields to and from a UTF-8 JSON object with keys content, extra and userinfo. The writeToParcel
 * method and the Parcel constructor pass the same three fields through an Android Parcel. CREATOR
 * is the hook Android uses to rebuild instances from a Parcel.
 */
package com.welmevel.rightbe.game.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PKMessage 消息实体
 */
@MessageTag(value = "MSG:PK", flag = 0)
public class PKMessage extends MessageContent {

    private String content;
    /**
     * Messages built by constructor or factory carry this default. The Parcel constructor always
     * overwrites it, even with null. The byte[] constructor overwrites it only when the JSON has
     * an extra key.
     */
    private String extra = "pk消息";
    private String userJasonStringInfo;

    public static final Parcelable.Creator<PKMessage> CREATOR = new Parcelable.Creator<PKMessage>() {

        @Override
        public PKMessage createFromParcel(Parcel source) {
            return new PKMessage(source);
        }

        @Override
        public PKMessage[] newArray(int size) {
            return new PKMessage[size];
        }
    };

    /**
     * Used by obtain, which fills only content and leaves userinfo null.
     */
    protected PKMessage() {

    }

    /**
     * Shortcut for the two-argument constructor. Unlike obtain, it also sets the user-info string.
     */
    public static PKMessage obitn(String content, String userJasonStringInfo) {
        PKMessage model = new PKMessage(content, userJasonStringInfo);
        return model;
    }

    public PKMessage(String content, String userJasonStringInfo) {
        this.content = content;
        this.userJasonStringInfo = userJasonStringInfo;
    }

    public static PKMessage obtain(String content) {
        PKMessage model = new PKMessage();
        model.setContent(content);
        return model;
    }

    /**
     * Decode errors are swallowed. On malformed JSON, or when a key is absent, the matching field
     * keeps its default: extra stays "pk消息" and the others stay null.
     */
    public PKMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content"))
                setContent(jsonObj.getString("content"));
            if (jsonObj.has("extra"))
                setExtra(jsonObj.getString("extra"));
            if (jsonObj.has("userinfo"))
                setUserJasonStringInfo(jsonObj.getString("userinfo"));
        } catch (JSONException e) {
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order extra, content, userinfo must match the reads in the Parcel constructor, or
        // fields come back swapped.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getUserJasonStringInfo());
    }

    public PKMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setUserJasonStringInfo(ParcelUtils.readFromParcel(in));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", getContent());
            // Extra and userinfo are written only when they are non-empty, so a message with an
            // empty extra decodes back with the default label instead.
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }
            if (!TextUtils.isEmpty(getUserJasonStringInfo())) {
                jsonObj.put("userinfo", getUserJasonStringInfo());
            }
        } catch (JSONException e) {
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 encoding throws. Every Java platform must support UTF-8.
        return null;
    }

    /**
     * 获取消息内容。
     *
     * @return 消息内容。
     */
    public String getContent() {
        return content;
    }

    /**
     * 设置消息内容。
     *
     * @param content 消息内容。
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 获取附加信息。
     *
     * @return 附加信息。
     */
    public String getExtra() {
        return extra;
    }

    /**
     * 设置附加信息。
     *
     * @param extra 附加信息。
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUserJasonStringInfo() {
        return userJasonStringInfo;
    }

    public void setUserJasonStringInfo(String userJasonStringInfo) {
        this.userJasonStringInfo = userJasonStringInfo;
    }
}

package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Message;

import org.json.JSONObject;

/**
 * Converts the JSON representation of a message. The date is "yyyy-mm-dd" text.
 */
public class MessageJSON {

	public static Message fromJSON(JSONObject json) {
		Message value = new Message();
		value.setCode(JSONUtil.optLong(json, "code"));
		value.setDate(JSONUtil.optDate(json, "date"));
		value.setSenderName(JSONUtil.optString(json, "senderName"));
		value.setSenderAvatarCode(JSONUtil.optString(json, "senderAvatarCode"));
		value.setSourceType(JSONUtil.optString(json, "sourceType"));
		value.setPullImageLink(JSONUtil.optString(json, "pullImageLink"));
		value.setMessage(JSONUtil.optString(json, "message"));
		value.setMessageType(JSONUtil.optString(json, "messageType"));
		value.setContextType(JSONUtil.optString(json, "contextType"));
		value.setContextCode(JSONUtil.optString(json, "contextCode"));
		value.setContextLink(JSONUtil.optString(json, "contextLink"));
		value.setContextImageCode(JSONUtil.optString(json, "contextImageCode"));
		value.setContextLabel(JSONUtil.optString(json, "contextLabel"));
		value.setContextDescription(JSONUtil.optString(json, "contextDescription"));
		value.setContextLinkLabel(JSONUtil.optString(json, "contextLinkLabel"));
		value.setMessageRead(json.optBoolean("messageRead"));
		return value;
	}
}

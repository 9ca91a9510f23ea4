package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.sql.Date;

/**
 * This class creates Message
 * 
 */
public class Message implements Serializable
{

	/**
	 * SerialVersionUID for java serialization.
	 */
	public static final long serialVersionUID = -9042019385331761781L;

	/**
	 * expand, messageRead and select are plain booleans that default to false, and they are
	 * serialized along with the message data.
	 */
	public boolean expand;
	public boolean messageRead;
	public boolean select;
	public Date date;
	/**
	 * Boxed and nullable, but getCode returns a primitive long.
	 */
	public Long code;
	public String senderName;
	public String senderAvatarCode;
	/**
	 * sourceType, messageType and contextType are free strings with no checked set of values here.
	 */
	public String sourceType;
	public String pullImageLink;
	public String message;
	public String contextType;
	public String contextCode;
	public String contextLink;
	public String contextImageCode;
	public String contextLabel;
	public String contextDescription;
	public String contextLinkLabel;
	public String messageType;

	/**
	 * @return the messageType
	 */
	public String getMessageType()
	{
		return messageType;
	}

	/**
	 * @param messageType
	 *            the messageType to set
	 */
	public void setMessageType(String messageType)
	{
		this.messageType = messageType;
	}

	/**
	 * @return the expand
	 */
	public boolean isExpand()
	{
		return expand;
	}

	/**
	 * @param expand
	 *            the expand to set
	 */
	public void setExpand(boolean expand)
	{
		this.expand = expand;
	}

	/**
	 * @return the messageRead
	 */
	public boolean isMessageRead()
	{
		return messageRead;
	}

	/**
	 * @param messageRead
	 *            the messageRead to set
	 */
	public void setMessageRead(boolean messageRead)
	{
		this.messageRead = messageRead;
	}

	/**
	 * @return the select
	 */
	public boolean isSelect()
	{
		return select;
	}

	/**
	 * @param select
	 *            the select to set
	 */
	public void setSelect(boolean select)
	{
		this.select = select;
	}

	/**
	 * @return the date
	 */
	public Date getDate()
	{
		return date;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(Date date)
	{
		this.date = date;
	}

	/**
	 * @return the code
	 */
	public long getCode()
	{
		// Auto-unboxing throws NullPointerException when code is still null.
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(Long code)
	{
		this.code = code;
	}

	/**
	 * @return the senderName
	 */
	public String getSenderName()
	{
		return senderName;
	}

	/**
	 * @param senderName
	 *            the senderName to set
	 */
	public void setSenderName(String senderName)
	{
		this.senderName = senderName;
	}

	/**
	 * @return the senderAvatarCode
	 */
	public String getSenderAvatarCode()
	{
		return senderAvatarCode;
	}

	/**
	 * @param senderAvatarCode
	 *            the senderAvatarCode to set
	 */
	public void setSenderAvatarCode(String senderAvatarCode)
	{
		this.senderAvatarCode = senderAvatarCode;
	}

	/**
	 * @return the sourceType
	 */
	public String getSourceType()
	{
		return sourceType;
	}

	/**
	 * @param sourceType
	 *            the sourceType to set
	 */
	public void setSourceType(String sourceType)
	{
		this.sourceType = sourceType;
	}

	/**
	 * @return the pullImageLink
	 */
	public String getPullImageLink()
	{
		return pullImageLink;
	}

	/**
	 * @param pullImageLink
	 *            the pullImageLink to set
	 */
	public void setPullImageLink(String pullImageLink)
	{
		this.pullImageLink = pullImageLink;
	}

	/**
	 * @return the message
	 */
	public String getMessage()
	{
		return message;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message)
	{
		this.message = message;
	}

	/**
	 * @return the contextType
	 */
	public String getContextType()
	{
		return contextType;
	}

	/**
	 * @param contextType
	 *            the contextType to set
	 */
	public void setContextType(String contextType)
	{
		this.contextType = contextType;
	}

	/**
	 * @return the contextCode
	 */
	public String getContextCode()
	{
		return contextCode;
	}

	/**
	 * @param contextCode
	 *            the contextCode to set
	 */
	public void setContextCode(String contextCode)
	{
		this.contextCode = contextCode;
	}

	/**
	 * @return the contextLink
	 */
	public String getContextLink()
	{
		return contextLink;
	}

	/**
	 * @param contextLink
	 *            the contextLink to set
	 */
	public void setContextLink(String contextLink)
	{
		this.contextLink = contextLink;
	}

	/**
	 * @return the contextImageCode
	 */
	public String getContextImageCode()
	{
		return contextImageCode;
	}

	/**
	 * @param contextImageCode
	 *            the contextImageCode to set
	 */
	public void setContextImageCode(String contextImageCode)
	{
		this.contextImageCode = contextImageCode;
	}

	/**
	 * @return the contextLabel
	 */
	public String getContextLabel()
	{
		return contextLabel;
	}

	/**
	 * @param contextLabel
	 *            the contextLabel to set
	 */
	public void setContextLabel(String contextLabel)
	{
		this.contextLabel = contextLabel;
	}

	/**
	 * @return the contextDescription
	 */
	public String getContextDescription()
	{
		return contextDescription;
	}

	/**
	 * @param contextDescription
	 *            the contextDescription to set
	 */
	public void setContextDescription(String contextDescription)
	{
		this.contextDescription = contextDescription;
	}

	/**
	 * @return the contextLinkLabel
	 */
	public String getContextLinkLabel()
	{
		return contextLinkLabel;
	}

	/**
	 * @param contextLinkLabel
	 *            the contextLinkLabel to set
	 */
	public void setContextLinkLabel(String contextLinkLabel)
	{
		this.contextLinkLabel = contextLinkLabel;
	}

}

/*
 * All fields are public, and each setter writes its field directly with no checks. Prices and
 * amounts stay as text, and the Boolean flags are objects, so each of them can be null as well as
 * true or false. Because both Bitmap fields are transient, a copy read back from serialized form
 * has both images null until they are set again.
 */
package com.jalvivio.client.android.api;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

/**
 * One item of the reward catalogue. Prices are point amounts as text; the two images are
 * fetched when the catalogue is read and are not serialized.
 */
public class RewardItemConfig implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable across builds while the fields
	 * stay compatible; changing it makes reading older copies fail with InvalidClassException.
	 */
	public static final long serialVersionUID = -7260779532960874005L;
	public String code;
	public String label;
	public String description;
	public String itemType;
	public String price;
	public String initialPrice;
	public List<String> priceList;
	public String priceRangeLow;
	public String priceRangeHigh;
	/**
	 * This is a Boolean object, so an unset value is null, and unboxing it into a boolean throws a
	 * NullPointerException.
	 */
	public Boolean customerPriceEnabled;
	public String expirationDays;
	public String imageUrl;
	public String onCardRewardAmount;
	public String onCardRewardWalletCode;
	public Boolean onCardRewardGiftable;
	public List<Style> styles;
	/**
	 * Transient fields are skipped by serialization, so this field and the thumbnail are null
	 * after deserialization.
	 */
	public transient Bitmap imgImage;
	public transient Bitmap imgThumbnailBitMap;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public String getExpirationDays() {
		return expirationDays;
	}

	/**
	 * This returns null until setImgThumbnailBitMap has run, and again on any deserialized copy.
	 */
	public Bitmap getImgThumbnailBitMap() {
		return imgThumbnailBitMap;
	}

	public String getItemType() {
		return itemType;
	}

	public String getLabel() {
		return label;
	}

	public String getPrice() {
		return price;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCustomerPriceEnabled(Boolean customerPriceEnabled) {
		this.customerPriceEnabled = customerPriceEnabled;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExpirationDays(String expirationDays) {
		this.expirationDays = expirationDays;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImgImage(Bitmap imgImage) {
		this.imgImage = imgImage;
	}

	public void setImgThumbnailBitMap(Bitmap imgThumbnailBitMap) {
		this.imgThumbnailBitMap = imgThumbnailBitMap;
	}

	public void setInitialPrice(String initialPrice) {
		this.initialPrice = initialPrice;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setOnCardRewardAmount(String onCardRewardAmount) {
		this.onCardRewardAmount = onCardRewardAmount;
	}

	public void setOnCardRewardGiftable(Boolean onCardRewardGiftable) {
		this.onCardRewardGiftable = onCardRewardGiftable;
	}

	public void setOnCardRewardWalletCode(String onCardRewardWalletCode) {
		this.onCardRewardWalletCode = onCardRewardWalletCode;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPriceList(List<String> priceList) {
		this.priceList = priceList;
	}

	public void setPriceRangeHigh(String priceRangeHigh) {
		this.priceRangeHigh = priceRangeHigh;
	}

	public void setPriceRangeLow(String priceRangeLow) {
		this.priceRangeLow = priceRangeLow;
	}

	public void setStyles(List<Style> styles) {
		this.styles = styles;
	}
}

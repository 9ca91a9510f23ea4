/*
 * Bundles one Check with the rewards available against it and a base tip amount kept as a String.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class CheckWithRewards implements Serializable {
	public static final long serialVersionUID = 5456163580243986473L;
	public List<AvailableRewards> availableRewards;
	public Check check;
	public String baseTipAmount;
	public List<AvailableRewards> getAvailableRewards() {
		return availableRewards;
	}
	public Check getCheck() {
		return check;
	}
	/**
	 * The lower-case b after get means JavaBeans names the property baseTipAmount, the same as the
	 * field, for this getter and for setbaseTipAmount.
	 */
	public String getbaseTipAmount() {
		return baseTipAmount;
	}
	public void setAvailableRewards(List<AvailableRewards> availableRewards) {
		this.availableRewards = availableRewards;
	}
	public void setCheck(Check check) {
		this.check = check;
	}
	public void setbaseTipAmount(String baseTipAmount) {
		this.baseTipAmount = baseTipAmount;
	}
}

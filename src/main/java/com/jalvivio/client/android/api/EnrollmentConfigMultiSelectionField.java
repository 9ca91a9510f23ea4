package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Selection field that allows several choices, bounded by minSelect and maxSelect.
 */
public class EnrollmentConfigMultiSelectionField extends EnrollmentConfigSelectionField implements Serializable 
{

	  /**
	   * Tracks object version for serialization.
	   */
	  public static final long serialVersionUID = 1L;

	  public Long minSelect;
	  public Long maxSelect;
	  
	  public EnrollmentConfigMultiSelectionField()
	  {
		  super();
	  }
	  
	  /**
	   * Copies the base fields and values through the superclass. minSelect and maxSelect stay
	   * null.
	   */
	  public EnrollmentConfigMultiSelectionField(EnrollmentConfigSelectionField enrollmentConfigSelectionField)
	  {
		  super(enrollmentConfigSelectionField);
	  }

	  /**
	   * @return the minSelect
	   */
	  public Long getMinSelect()
	  {
	    return minSelect;
	  }

	  /**
	   * @param minSelect the minSelect to set
	   */
	  public void setMinSelect(Long minSelect)
	  {
	    this.minSelect = minSelect;
	  }

	  /**
	   * @return the maxSelect
	   */
	  public Long getMaxSelect()
	  {
	    return maxSelect;
	  }

	  /**
	   * @param maxSelect the maxSelect to set
	   */
	  public void setMaxSelect(Long maxSelect)
	  {
	    this.maxSelect = maxSelect;
	  }

}

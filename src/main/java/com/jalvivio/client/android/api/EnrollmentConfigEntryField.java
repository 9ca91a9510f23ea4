package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Text-entry enrollment field that adds length bounds and a pattern. All three stay null when
 * unset.
 */
public class EnrollmentConfigEntryField extends EnrollmentConfigField implements Serializable 
{

	  /**
	   * Tracks object version for serialization.
	   */
	  public static final long serialVersionUID = 1L;

	  /**
	   * A boxed Long, so null means no limit was set rather than zero.
	   */
	  public Long maxLength;
	  public Long minLength;
	  public String pattern;
	  
	  public EnrollmentConfigEntryField()
	  {
		  super();
	  }
	  
	  /**
	   * Copies only the base fields. maxLength, minLength and pattern are left null even when the
	   * source is itself an EnrollmentConfigEntryField.
	   */
	  public EnrollmentConfigEntryField(EnrollmentConfigField enrollmentConfigField)
	  {
		  super(enrollmentConfigField);
	  }
	  
	  /**
	   * @return the maxLength
	   */
	  public Long getMaxLength()
	  {
	    return maxLength;
	  }

	  /**
	   * @param maxLength the maxLength to set
	   */
	  public void setMaxLength(Long maxLength)
	  {
	    this.maxLength = maxLength;
	  }

	  /**
	   * @return the minLength
	   */
	  public Long getMinLength()
	  {
	    return minLength;
	  }

	  /**
	   * @param minLength the minLength to set
	   */
	  public void setMinLength(Long minLength)
	  {
	    this.minLength = minLength;
	  }

	  /**
	   * @return the pattern
	   */
	  public String getPattern()
	  {
	    return pattern;
	  }

	  /**
	   * @param pattern the pattern to set
	   */
	  public void setPattern(String pattern)
	  {
	    this.pattern = pattern;
	  }
	  
}

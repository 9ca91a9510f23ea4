/*
 * Models an enrollment field that is answered by picking from a list of values, and adds that list
 * to the base field's properties.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class EnrollmentConfigSelectionField extends EnrollmentConfigField implements Serializable 
{

	  /**
	   * Tracks object version for serialization.
	   */
	  public static final long serialVersionUID = 1L;

	  public EnrollmentConfigSelectionFieldValues[] values;
	  
	  public EnrollmentConfigSelectionField()
	  {
		  super();
	  }
	  
	  public EnrollmentConfigSelectionField(EnrollmentConfigField enrollmentConfigField)
	  {
		  super(enrollmentConfigField);
		  // Only a source that is already a selection field carries values; a plain base field
		  // leaves values null here. The source's array reference is shared, not cloned.
		  if (enrollmentConfigField instanceof EnrollmentConfigSelectionField)
		  {
			  this.setValues(((EnrollmentConfigSelectionField)enrollmentConfigField).getValues());
		  }
	  }
	  
	  /**
	   * @return the values
	   */
	  public EnrollmentConfigSelectionFieldValues[] getValues()
	  {
	    return values;
	  }

	  /**
	   * @param values the values to set
	   */
	  public void setValues(EnrollmentConfigSelectionFieldValues[] values)
	  {
	    this.values = values;
	  }

}

package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Base enrollment field. Subclasses add type-specific constraints.
 */
public class EnrollmentConfigField implements Serializable 
{

	  // Tracks object version for serialization.
	 public static final long serialVersionUID = 1L;

	  public String field;
	  public String label;
	  /**
	   * A primitive boolean, so an unset value reads as false (not required).
	   */
	  public boolean required;
	  public String type;
	 
	  public EnrollmentConfigField()
	  {
		  super();
	  }
	  
	  /**
	   * Copy constructor that copies only field, label, required and type. It throws
	   * NullPointerException when the source is null.
	   */
	  public EnrollmentConfigField(EnrollmentConfigField enrollmentConfigField)
	  {
		  super();
		  this.setField(enrollmentConfigField.getField());
		  this.setLabel(enrollmentConfigField.getLabel());
		  this.setRequired(enrollmentConfigField.isRequired());
		  this.setType(enrollmentConfigField.getType());	  
	  }
	  
	  /**
	   * @return the field
	   */
	  public String getField()
	  {
		  return field;
	  }
	  
	  /**
	   * @param field the field to set
	   */
	  public void setField(String field)
	  {
		  this.field = field;
	  }
	  
	  /**
	   * @return the label
	   */
	  public String getLabel()
	  {
		  return label;
	  }
	  
	  /**
	   * @param label the label to set
	   */
	  public void setLabel(String label)
	  {
	    this.label = label;
	  }
	  
	  /**
	   * @return the required
	   */
	  public boolean isRequired()
	  {
	    return required;
	  }

	  /**
	   * @param required the required to set
	   */
	  public void setRequired(boolean required)
	  {
	    this.required = required;
	  }
	  
	  /**
	   * @return the type
	   */
	  public String getType()
	  {
		  return type;
	  }
	  
	  /**
	   * @param type the type to set
	   */
	  public void setType(String type)
	  {
		  this.type = type;
	  }
}

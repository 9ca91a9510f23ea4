package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.Map;

/**
 * One choice of a selection field: a code, a display label and optional extra attributes.
 */
public class EnrollmentConfigSelectionFieldValues implements Serializable 
{

	  /**
	   * Tracks object version for serialization.
	   */
	  public static final long serialVersionUID = 1L;

	  public String code;
	  public String label;
	  /**
	   * The declared type is Map, so the object is Serializable only when the actual map
	   * implementation is.
	   */
	  public Map<String, String> attributes;
	  
	  /**
	   * @return the code
	   */
	  public String getCode()
	  {
	    return code;
	  }

	  /**
	   * @param code the code to set
	   */
	  public void setCode(String code)
	  {
	    this.code = code;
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
	   * @return the attributes
	   */
	  public Map<String, String> getAttributes()
	  {
	    return attributes;
	  }

	  /**
	   * @param attributes the attributes to set
	   */
	  public void setAttributes(Map<String, String> attributes)
	  {
	    this.attributes = attributes;
	  }

}

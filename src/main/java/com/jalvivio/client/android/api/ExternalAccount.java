package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Holds all the fields relevant to an External Accounts
 * 
 * 
 */
public class ExternalAccount implements Serializable
{
  /**
   * SerialVersionUID for java serialization.
   */
public static final long serialVersionUID = 2337881100165935693L;

  /**
  * Integration of external account
  */
  public String integration;

  /**
   * Integration detail of external account
   */
   public String integrationDetail;

  /**
   *  External account code.
   */
  public String accountCode;

  /**
   *  App identifier.
   */
  public String appIdentifier;

  /**
   *  Access Token.
   */
  public String accessToken;

  /**
   * @return the integration
   */
  public String getIntegration()
  {
    return integration;
  }
  /**
   * @return the integrationDetail
   */
  public String getintegrationDetail()
  {
    return integrationDetail;
  }

  /**
   * @param integration the integration to set
   */
  public void setIntegration(String integration)
  {
    this.integration = integration;
  }
  /**
   * @param integrationDetail the integrationDetail to set
   */
  public void setintegrationDetail(String integrationDetail)
  {
    this.integrationDetail = integrationDetail;
  }

  /**
   * @return the accountCode
   */
  public String getAccountCode()
  {
    return accountCode;
  }

  /**
   * @param accountCode the accountCode to set
   */
  public void setAccountCode(String accountCode)
  {
    this.accountCode = accountCode;
  }

  /**
   * @return the appIdentifier
   */
  public String getAppIdentifier()
  {
    return appIdentifier;
  }

  /**
   * @param appIdentifier the appIdentifier to set
   */
  public void setAppIdentifier(String appIdentifier)
  {
    this.appIdentifier = appIdentifier;
  }

  /**
   * @return the accessToken
   */
  public String getAccessToken()
  {
    return accessToken;
  }

  /**
   * @param accessToken the accessToken to set
   */
  public void setAccessToken(String accessToken)
  {
    this.accessToken = accessToken;
  }

}

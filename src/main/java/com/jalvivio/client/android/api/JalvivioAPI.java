/*
 * Declares the client operations the app calls: sign-in and tokens, store lookup and check-in,
 * registration and account edits, payments and recharge, checks and rewards, messages, surveys and
 * history. Most methods take the Android Context first, and many take an access token string next
 * to it. Results come back as this package's model types, lists of them, plain strings, or raw
 * JSONObject values the caller must read itself. Methods with IOException and the Px exception
 * types in their throws clause force callers to handle those failures; methods with no throws
 * clause cannot raise checked exceptions. JalvivioAPIFactory.getInstance returns an
 * implementation.
 */
package com.jalvivio.client.android.api;

import android.content.Context;

import com.jalvivio.client.android.api.exception.PxAlreadyCheckedInException;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.api.exception.PxUniquenessException;
import com.jalvivio.client.android.database.CheckinShortCardNumber;
import com.jalvivio.client.android.database.FingerPrintAuthetication;
import com.jalvivio.client.android.database.Identity;
import com.jalvivio.client.android.database.MessageCode;
import com.jalvivio.client.android.database.ShortCardNum;
import com.jalvivio.client.android.util.TokenInfo;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Serializable, so every implementation is typed as serializable, but writing one with
 * Java object streams succeeds only if its non-transient fields are serializable as well.
 */
public interface JalvivioAPI extends Serializable {

	/**
	 * Takes the same two-string shape as updateFingerPrintAutheticate further down and declares no
	 * checked exceptions, so a failure cannot reach the caller as one.
	 */
	void addFingerPrintAutheticate(Context applicationContext, String fingerPrintEnabled, String singleSSOToken);

	/**
	 * The overload declared further down adds a keepSignedIn flag and lists these same six
	 * exception types in another order, so one set of catch blocks fits both calls.
	 */
	AccountInformation signIn(final Context applicationContext, final String accessToken, final GuestAuthenticationFields accountInfoModel)
			throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException, PxInsufficientAuthInfoException,
			PxInvalidInputsException;

	// Registering Device with store.
	CheckinReply checkIn(Context applicationContext, final Store store)
			throws IOException, PxException, PxAlreadyCheckedInException, PxInvalidTokenException;

	/**
	 * Has the same parameters, return type and throws clause as checkIn above, so callers handle
	 * PxAlreadyCheckedInException for both.
	 */
	CheckinReply storeCheckIn(Context applicationContext, final Store store)
			throws IOException, PxException, PxAlreadyCheckedInException, PxInvalidTokenException;

	/**
	 * Latitude and longitude are primitive doubles here, so no null position can be passed, unlike
	 * the boxed Double distance used by the nearby lookups.
	 */
	Store getFavoriteStore(Context applicationContext, double latitude, double longitude, String accessToken)
			throws IOException, PxException;

	/**
	 * Takes the Region model, which holds a regionType and a storeCode, together with Coordinates
	 * and two location strings; the result is a plain String.
	 */
	String regionEvent(Context applicationContext, String accessToken, Coordinates coordinates, String physicalLocation, Region region,
			String storeExternalNumber) throws IOException, PxException, PxInsufficientTokenScopeException, PxInvalidTokenException;

	// Registering user and getting the LoyaltyCardNumber
	String register(Context applicationContext, UserFields userFields, AccountFields accountFields, List<String> perkCodes)
			throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException;

	// Registering user and getting the LoyaltyCardNumber
	String register(Context applicationContext, UserFields userFields, AccountFields accountFields, List<String> perkCodes, boolean checkStrength)
			throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException;

	// Register user with authorization and getting the LoyaltyCardNumber
	String createAndRegister(Context applicationContext, UserFields userFields, AccountFields accountFields, List<String> perkCodes,
			String accessToken)
			throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException;

	// Register user with authorization and getting the LoyaltyCardNumber
	String createAndRegister(Context applicationContext, UserFields userFields, AccountFields accountFields, List<String> perkCodes,
			String accessToken, boolean checkStrength)
			throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException;

	// Create and edit the user
	String createAndEdit(Context applicationContext, UserFields userFields, AccountFields accountFields, List<String> perkCodes,
			String accessToken) throws IOException, PxException, PxUniquenessException, PxInvalidInputsException,
			PxInvalidTokenException;

	/**
	 * Lists PxInvalidTokenException beside PxException, so a caller can catch a rejected token on
	 * its own.
	 */
	UserInformation getUserInformation(Context applicationContext, String accessToken)
			throws IOException, PxException, PxInvalidTokenException;

	/**
	 * Accepts the AccountInformation that signIn and the getAccountInformation methods return, and
	 * declares no checked exceptions.
	 */
	void updateIdentity(final Context applicationContext, final AccountInformation accountInformation);

	// edit the changes done related to the specific user.
	String editAccount(Context applicationContext, UserFields userFields, AccountFields accountFields, List<String> perkCodes)
			throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException;

	/**
	 * Returns nothing, so the only sign of success is returning without an exception.
	 */
	void editExternalAccounts(Context applicationContext, String accessToken, String cardNumber, List<ExternalAccount> externalAccounts)
			throws PxException, PxInsufficientTokenScopeException, IOException, PxInvalidTokenException;

	/**
	 * Gives back a raw JSONObject and declares JSONException itself; quantity, walletCode and
	 * amount are primitive longs and cannot be null, while shippingOption, Contact and Address
	 * can.
	 */
	JSONObject executeSaleForAccount(Context applicationContext, String accessToken, RewardItemConfig itemConfig, long quantity,
			long walletCode, long amount, String shippingOption, Contact contact, Address address)
			throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException, JSONException;

	/**
	 * Returns a TokenInfo rather than a string, and takes its own client id, secret and password
	 * arguments next to the guest fields.
	 */
	TokenInfo generateAccessToken(Context applicationContext, String accessToken, GuestAuthenticationFields accountInfoModel, String clientId,
			String clientSecret, String password)
			throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException, PxInsufficientAuthInfoException,
			PxInvalidInputsException;

	// Get location codes for the range specified.
	List<Store> nearbyLocations(Context applicationContext, double latitude, double longitude, Double distance, Long limit, String serviceCode)
			throws IOException, PxException;

	// Get location codes for the range specified for postal code.
	List<Store> nearbyLocationsForPostalCode(Context applicationContext, String postalCode, Double distance, Long limit, String serviceCode)
			throws IOException, PxException;

	// Get location codes based on the state.
	List<Store> locationsForStateProvince(Context applicationContext, Long serviceCode, String stateProvince, String country)
			throws IOException, PxException;

	// Get location codes based on the state and the latitude and longitude
	List<Store> locationsForStateProvinceList(Context applicationContext, double latitude, double longitude, Long serviceCode, String stateProvince,
			String country)
			throws IOException, PxException;

	// Get all the favorite stores related to the user.
	List<Store> getFavStores(Context applicationContext, String accessToken)
			throws PxException;

	// Get the default saved card number.
	String getDefaultCardNumber(Context applicationContext);

	/**
	 * Void with no throws clause, so the caller learns nothing about whether a matching code
	 * existed.
	 */
	void deleteShortCode(Context applicationContext, String code);

	void deleteCheckinCode(Context applicationContext, String code);

	/**
	 * Returns the database ShortCardNum type, not an api model, and declares no checked exceptions
	 * even though it takes an access token.
	 */
	ShortCardNum getShortCardNumberForLocations(Context applicationContext, String accessToken);

	boolean isCardSaved(Context applicationContext, String cardNumber);

	/**
	 * Takes no arguments, so its answer comes from state held outside the call, not from a Context
	 * or token.
	 */
	boolean isSignedIn();

	/**
	 * Returns one SavedCreditCardResponsePaymentMethod; getSavedCardDetails below returns a list
	 * of the same type with the same throws clause.
	 */
	SavedCreditCardResponsePaymentMethod getsavecarddetails(Context applicationContext)
			throws IOException, PxException, PxInvalidTokenException;

	// Get PaymentConfig details like auto recharge enables, Card Type etc.
	PaymentConfig getPaymentConfig(Context applicationContext, String accessToken)
			throws PxException;

	/**
	 * The returned Program carries a list of RewardItemConfig, the type executeSaleForAccount
	 * takes one of, plus payment method types, shipping options and card types.
	 */
	Program getSaleConfigForAccount(Context applicationContext, String accessToken)
			throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException, JSONException;

	// Fetch auto recharge status for card.
	AutoRechargeStatus getAutoRechargeStatus(Context applicationContext, String accessToken)
			throws IOException, PxException, PxInsufficientTokenScopeException, PxInvalidTokenException, JSONException;

	/**
	 * This form takes only the destination card; the four-argument overload below also takes the
	 * source card and leaves PxInvalidTokenException out of its throws list.
	 */
	JSONObject transferBalances(Context applicationContext, String accessToken, String toCardNumber)
			throws JSONException, PxException, IOException, PxInsufficientTokenScopeException, PxInvalidTokenException;

	JSONObject transferBalances(Context applicationContext, String accessToken, String fromCardNumber, String toCardNumber)
			throws JSONException, PxException, IOException, PxInsufficientTokenScopeException;

	/**
	 * Takes no token; the RegionDefinitions it returns carries its own regionEventAccessToken next
	 * to the geoRegions list.
	 */
	RegionDefinitions getRegionDefinitions(Context applicationContext)
			throws IOException, PxException, PxInvalidTokenException;

	/**
	 * Takes no check id, unlike getOpenCheckDetails below, which needs one.
	 */
	Check getClosedCheckDetails(Context applicationContext, String accessToken)
			throws IOException, PxException;

	Check getOpenCheckDetails(Context applicationContext, String accessToken, String checkId)
			throws IOException, PxException;

	List<SavedCreditCardResponsePaymentMethod> getSavedCardDetails(Context applicationContext)
			throws IOException, PxException, PxInvalidTokenException;

	/**
	 * Dates and card number are plain strings, so their format is settled by the implementation;
	 * only PxException is declared.
	 */
	String rechargeHistory(Context context, String startDate, String endDate, String cardNumber, String accessToken) throws PxException;

	/**
	 * Overload of getAutoRechargeStatus without an access token argument, with the same return
	 * type and throws clause as the token form.
	 */
	AutoRechargeStatus getAutoRechargeStatus(Context applicationContext)
			throws IOException, PxException, PxInsufficientTokenScopeException, PxInvalidTokenException, JSONException;

	/**
	 * Takes the saved card id before the access token, the reverse of methods such as
	 * getOpenCheckDetails, where the token comes first.
	 */
	JSONObject deleteSavedCreditCard(Context applicationContext, String id, String accessToken) throws PxException;

	AccountInformation getAccountInformation(Context applicationContext)
			throws IOException, PxException, PxInvalidTokenException;

	/**
	 * Takes a username and password in place of a token, and declares the same three exceptions as
	 * getAccountInformation.
	 */
	AccountInformation getAccountInformationFTG(Context applicationContext, String username, String password)
			throws IOException, PxException, PxInvalidTokenException;

	/**
	 * Declares JSONException, so reading a missing or mistyped field from the object can surface
	 * to the caller as that exception.
	 */
	void fillTokenInfo(JSONObject jsonObject) throws JSONException;

	AccountInformation getAccountInformationWithCardAuth(Context applicationContext, String username, String accessToken)
			throws IOException, PxException, PxInvalidTokenException;

	/**
	 * Like getCardNumber, getTokenInfo and getLastRegCardnumber, this takes no arguments, so the
	 * value comes from state kept between calls.
	 */
	String returnAccountStatus();

	/**
	 * Returns database MessageCode rows and declares no checked exceptions.
	 */
	List<MessageCode> getAllMessages(Context applicationContext);

	/**
	 * keepSignedIn is a primitive boolean, so the caller must always choose a value; the
	 * three-argument signIn leaves that choice out.
	 */
	AccountInformation signIn(Context applicationContext, String accessToken, GuestAuthenticationFields accountInfoModel, boolean keepSignedIn)
			throws IOException, PxException, PxInvalidTokenException, PxInvalidInputsException, PxInsufficientTokenScopeException,
			PxInsufficientAuthInfoException;

	/**
	 * The overload below adds the same keepSignedIn flag that the second signIn takes.
	 */
	AccountInformation signInWithExistingCard(Context applicationContext, String existingCardNumber)
			throws PxException, IOException, PxInvalidTokenException, PxInsufficientTokenScopeException;

	AccountInformation signInWithExistingCard(Context applicationContext, String existingCardNumber, boolean keepSignedIn)
			throws PxException, IOException, PxInvalidTokenException, PxInsufficientTokenScopeException;

	/**
	 * Takes a username and a client id and secret, but no password or prior token, and hands the
	 * token back as a String.
	 */
	String ssoAccessTokenForLoginFinger(Context applicationContext, String username, String generateAccessTokenClientId, String generateAccessTokenClientSecret)
			throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException;

	/**
	 * Matches generateAccessToken in parameter types, TokenInfo result and all six declared
	 * exceptions; only the parameter names differ.
	 */
	TokenInfo signInSSO(Context applicationContext, String accessToken, final GuestAuthenticationFields accountInfoModel, String ClientId,
			String ClientSecret, String generateAccessTokenPassword)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException, PxInsufficientAuthInfoException,
			PxInvalidInputsException;

	/**
	 * Differs from oloSSOAccessToken below only by the trailing password argument; both return a
	 * String and declare the same four exceptions.
	 */
	String oloSSOAccessTokenAuth(Context applicationContext, String accessToken, String OloSSOToken, String OloClientId,
			String oloSSOClientSecret, String oloSSOPassword)
			throws PxException, IOException, PxInvalidTokenException,
			PxInsufficientTokenScopeException;

	String oloSSOAccessToken(Context applicationContext, String accessToken, String OloSSOToken, String OloClientId, String oloSSOClientSecret)
			throws PxException, IOException, PxInvalidTokenException, PxInsufficientTokenScopeException;

	/**
	 * Drops the OloSSOToken argument of the two methods above but keeps the client id and secret.
	 */
	String ssoAccessToken(Context applicationContext, String accessToken, String OloClientId, String oloSSOClientSecret)
			throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException;

	String sendVerificationEmail(Context applicationContext, String accessToken)
			throws IOException, PxException, PxInvalidTokenException;

	/**
	 * Takes the user id as an int and declares nothing, so update failures do not reach the caller
	 * as exceptions.
	 */
	void updateMessages(Context applicationContext, String accessToken, int currentUserId);


	String getCardNumber();

	/**
	 * Here walletCode is an int and amount a double, while executeSaleForAccount takes both as
	 * long; casting a long wallet code such as 3000000000 to int gives -1294967296.
	 */
	JSONObject applyRewardsToCheck(Context applicationContext, String accessToken, String checkId, int walletCode, double amount)
			throws IOException, PxException;

	void updateTokenInfo();

	EnrollmentConfig getEnrollmentConfig(Context applicationContext, String accessToken)
			throws IOException, PxException, PxInvalidTokenException;

	void updateDefaultIdentity(Context applicationContext);

	/**
	 * Same parameters as getOpenCheckWithAvailableRewards further down, but returns the raw
	 * JSONObject instead of a CheckWithRewards model.
	 */
	JSONObject getOpenCheckWithAvailableRewardsBranded(Context applicationContext, String accessToken, String checkId)
			throws IOException, PxException;

	/**
	 * Takes no access token, only the Context.
	 */
	JSONObject getCompletedOrders(Context applicationContext)
			throws IOException, PxException;

	TokenInfo getTokenInfo();

	String getLastRegCardnumber();

	void deleteAllIdenties(Context applicationContext);

	/**
	 * Paired with addFingerPrintAutheticate and deleteFingerprint; getFingerprintAutheticate
	 * returns the stored FingerPrintAuthetication row.
	 */
	void updateFingerPrintAutheticate(Context applicationContext, String fingerPrintAutheticate, String getsingleSSOToken);

	/**
	 * Returns a database Identity and declares no checked exceptions.
	 */
	Identity getTokenIfNull(Context applicationContext);

	void deleteFingerprint(Context applicationContext, String singleSSOToken);

	FingerPrintAuthetication getFingerprintAutheticate(Context applicationContext);

	/**
	 * Returns saved card numbers as strings; isCardSaved and hasSavedCard answer yes or no
	 * questions about saved cards.
	 */
	List<String> getSavedCards(Context applicationContext);

	CheckinShortCardNumber getOneCheckinCodeBranded(Context applicationContext);

	CheckinShortCardNumber getOneCheckinCode(Context applicationContext);

	/**
	 * Overload of getOneCheckinCode that narrows the lookup by a store code string.
	 */
	CheckinShortCardNumber getOneCheckinCode(Context applicationContext, String currentStoreCode);

	boolean getTierStatus(Context applicationContext);

	int getDefaultCardIndex(Context applicationContext);

	int getUnreadMessageCount(Context applicationContext);

	/**
	 * Each NeedSomethingItems in the result holds its own list of OrderableItemNames; six
	 * exception types are declared.
	 */
	List<NeedSomethingItems> getOrderItems(Context applicationContext, String accessToken, String currentStoreCode, String categoryId)
			throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException, PxInsufficientAuthInfoException, PxInvalidInputsException;

	/**
	 * Returns a plain String for one store code, while getShortCardNumberForLocations returns a
	 * ShortCardNum model and takes a token.
	 */
	String getShortCardNumberForLocation(Context applicationContext, String currentStoreCode);

	Store getStoresByCodeNumber(Context applicationContext, String locationToSave) throws PxException;

	/**
	 * Adds store code and store group strings to the single-string form above; both declare only
	 * PxException.
	 */
	Store getStoresByCodeNumber(Context applicationContext, String storeCode, String storeGroup, String locationToSave)
			throws PxException;

	Store getStoresByStoreExternalNumber(Context applicationContext, String storeExternalNumber) throws PxException;

	List<Store> getStoresByStoreGroup(Context applicationContext, String storeCode) throws PxException;

	void deleteIdentity(Context applicationContext);

	/**
	 * Overload of deleteIdentity that also takes a client id; neither form declares exceptions.
	 */
	void deleteIdentity(Context applicationContext, String clientId);

	void setMessageAsRead(Context applicationContext, String messageId);

	/**
	 * Void and takes the message id as a String; the deleteMessage overload further down takes a
	 * long id plus a token and returns a JSONObject.
	 */
	void deleteMessage(Context applicationContext, String messageId);

	/**
	 * Takes latitude and longitude as Strings, unlike the double coordinates used by the store
	 * lookups.
	 */
	String getCitySearch(Context applicationContext, String latitude, String longitude);

	CheckWithRewards getOpenCheckWithAvailableRewards(Context applicationContext, String accessToken, String checkId)
			throws IOException, PxException;

	/**
	 * The amounts are boxed Double, so null can be passed; any code that unboxes a null one throws
	 * NullPointerException.
	 */
	JSONObject payCheck(Context applicationContext, String accessToken, String checkID, String stateCity, PaymentMethod selectedPaymentMethod,
			final Double enteredAmount, Double enteredTipAmount) throws PxException, PxInvalidInputsException;

	JSONObject recharge(Context applicationContext, Double amount, PaymentMethod paymentMethod, Address2 address)
			throws PxException, PxInvalidInputsException;

	/**
	 * fullAmount is a String here, while recharge takes a Double amount; the two Boolean flags are
	 * boxed and can be null.
	 */
	JSONObject addPaymentDetails(Context applicationContext, String fullAmount, String accessToken, String selectedPaymentMethodName,
			PaymentMethod paymentMethod, Address2 address, Boolean isdefault, Boolean isSaveForLater, String selectedYear)
			throws PxException, PxInvalidInputsException;

	JSONObject addreferral(Context applicationContext, String referralCode, List<String> referralFriendDetails, String referralEmailMessage,
			String accessToken) throws PxException, PxInvalidInputsException;

	boolean hasSavedCard(Context applicationContext);

	JSONObject savedrecharge(Context applicationContext, Double autoRechargeThreshold, PaymentMethod paymentMethodType)
			throws PxException, PxInvalidInputsException;

	JSONObject referral(Context applicationContext) throws PxException, PxInvalidInputsException;

	/**
	 * Takes a boxed Boolean, so null is a possible input as well as true or false.
	 */
	JSONObject autoRechargeDisable(Context applicationContext, Boolean autoRecharge) throws PxException;

	/**
	 * Takes both the recharge amount and the threshold, unlike savedrecharge, which takes only a
	 * threshold.
	 */
	JSONObject autoRechargeEnabled(Context applicationContext, Double rechargeAmount, Double rechargeThreshold, PaymentMethod paymentMethod,
			Address2 address) throws PxException;

	JSONObject deleteMessage(Context applicationContext, String accessToken, long messageId)
			throws PxException;

	JSONObject requestEmailReceipt(Context applicationContext, String accessToken, String checkId, String emailAddressReceipt)
			throws IOException, PxException, PxInvalidTokenException;

	JSONObject getMyMessages(Context applicationContext, String accessToken) throws PxException;

	/**
	 * Declares plain Exception, so callers must catch or rethrow Exception itself, not only the Px
	 * types.
	 */
	JSONObject requestAuthGrant(Context applicationContext, String username, String password) throws PxException, Exception;

	/**
	 * Takes four separate username strings, each passed as given.
	 */
	ResetPasswordReply resetPassword(Context applicationContext, String userName, String uName, String resetUsername, String hashUsername)
			throws IOException, PxException, PxInvalidInputsException;

	/**
	 * invoiceIdn is an org.json JSONArray, passed without conversion.
	 */
	JSONObject submitItems(Context applicationContext, String surveyTitle, String submitAnswers, String email, JSONArray invoiceIdn)
			throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException, PxInsufficientAuthInfoException,
			PxInvalidInputsException;

	/**
	 * Also declares plain Exception, with the same effect on callers as requestAuthGrant.
	 */
	JSONObject submitSurvey(Context applicationContext, String accessToken, List<SurveyAnswers> surveyList) throws PxException, Exception;

	SurveyDetails getSurveyDetails(Context applicationContext, String accessToken) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException, JSONException;

	/**
	 * Declares JSONException beside the token and scope exceptions, like getSurveyDetails.
	 */
	TransactionHistory getTransactionHistory(Context applicationContext, String accessToken) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException, JSONException;
}

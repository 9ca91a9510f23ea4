package com.jalvivio.client.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.Address;
import com.jalvivio.client.android.api.Address2;
import com.jalvivio.client.android.api.AuthenticationMethod;
import com.jalvivio.client.android.api.AutoRechargeStatus;
import com.jalvivio.client.android.api.Check;
import com.jalvivio.client.android.api.CheckWithRewards;
import com.jalvivio.client.android.api.CheckinReply;
import com.jalvivio.client.android.api.Contact;
import com.jalvivio.client.android.api.Coordinates;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.ExternalAccount;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.NeedSomethingItems;
import com.jalvivio.client.android.api.PaymentConfig;
import com.jalvivio.client.android.api.PaymentMethod;
import com.jalvivio.client.android.api.Program;
import com.jalvivio.client.android.api.Region;
import com.jalvivio.client.android.api.RegionDefinitions;
import com.jalvivio.client.android.api.ResetPasswordReply;
import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.SurveyAnswers;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.api.TransactionHistory;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxAlreadyCheckedInException;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.api.exception.PxUniquenessException;
import com.jalvivio.client.android.database.CheckinShortCardNumber;
import com.jalvivio.client.android.database.DefaultIdentity;
import com.jalvivio.client.android.database.FingerPrintAuthetication;
import com.jalvivio.client.android.database.Identity;
import com.jalvivio.client.android.database.MessageCode;
import com.jalvivio.client.android.database.PxDatabase;
import com.jalvivio.client.android.database.ShortCardNum;
import com.jalvivio.client.android.json.Address2JSON;
import com.jalvivio.client.android.json.CheckWithRewardsJSON;
import com.jalvivio.client.android.json.EnrollmentConfigJSON;
import com.jalvivio.client.android.json.ExecuteSaleConfigJSON;
import com.jalvivio.client.android.json.ProgramJSON;
import com.jalvivio.client.android.json.SurveyAnswersJSON;
import com.jalvivio.client.android.json.TransactionHistoryJSON;
import com.jalvivio.client.android.rest.RestClient;
import com.jalvivio.client.android.rest.RestClient.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loyalty client over HTTP/JSON. Paths are relative to the base URL; user calls carry the
 * held access token as a bearer token, and an expired token is refreshed with the refresh token
 * first (and once more when the service rejects it). Replies that fail carry
 * {"error": code, "message": text}; the code picks the Px exception. Signed-in cards, short codes,
 * check-in codes, message read states and fingerprint data are kept in PxDatabase.
 */
public class JalvivioAPIImpl implements JalvivioAPI {

	public static final long serialVersionUID = 5581719464310624187L;

	public static final String TAG = "JalvivioAPIImpl";

	/** Date and time format of check-in expirations. */
	public static final String CHECKIN_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss Z";

	/** Location code of a check-in made without a store. */
	public static final String CORPORATE_LOCATION = "corp";

	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

	public final String apiUrl;
	public final String clientId;
	public final String clientSecret;
	public final String userName;
	public final String password;
	public final String deviceId;

	public TokenInfo tokenInfo;

	/** When the held access token expires, in epoch milliseconds. */
	public long tokenExpiresAt;

	public String lastRegCardNumber;

	/** The last reply of the account call, which tells the account status. */
	public String accountStatus;

	public JalvivioAPIImpl(String apiUrl, String clientId, String clientSecret, String userName, String password, String deviceId) {
		this.apiUrl = apiUrl.endsWith("/") ? apiUrl : apiUrl + "/";
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.userName = userName;
		this.password = password;
		this.deviceId = deviceId;
	}

	// ---- session and tokens

	@Override
	public boolean isSignedIn() {
		return tokenInfo != null && tokenInfo.getAccessToken() != null;
	}

	@Override
	public TokenInfo getTokenInfo() {
		return tokenInfo;
	}

	@Override
	public String getCardNumber() {
		return tokenInfo == null ? null : tokenInfo.getPrintedCardNumber();
	}

	@Override
	public String getLastRegCardnumber() {
		return lastRegCardNumber;
	}

	/** The last account reply as JSON, whose accountStatus field tells the status; {} before any. */
	@Override
	public String returnAccountStatus() {
		return accountStatus == null ? "{}" : accountStatus;
	}

	/**
	 * Reads an OAuth token reply (access_token required; token_type, expires_in, refresh_token,
	 * scope, username, printed_card_number optional). Username and card stay as they were when the
	 * reply leaves them out.
	 */
	@Override
	public void fillTokenInfo(JSONObject jsonObject) throws JSONException {
		TokenInfo info = readToken(jsonObject);
		if (tokenInfo != null) {
			if (info.getUsername() == null) {
				info.setUsername(tokenInfo.getUsername());
			}
			if (info.getPrintedCardNumber() == null) {
				info.setPrintedCardNumber(tokenInfo.getPrintedCardNumber());
			}
		}
		tokenInfo = info;
		tokenExpiresAt = expiryOf(info);
	}

	private static TokenInfo readToken(JSONObject json) throws JSONException {
		TokenInfo info = new TokenInfo();
		info.setAccessToken(json.getString("access_token"));
		info.setTokenType(json.optString("token_type", null));
		info.setExpiresIn(json.has("expires_in") ? json.getLong("expires_in") : null);
		info.setRefreshToken(json.optString("refresh_token", null));
		info.setScope(json.optString("scope", null));
		info.setUsername(json.optString("username", null));
		info.setPrintedCardNumber(json.optString("printed_card_number", null));
		return info;
	}

	private static long expiryOf(TokenInfo info) {
		return info.getExpiresIn() == null ? Long.MAX_VALUE : System.currentTimeMillis() + info.getExpiresIn() * 1000L;
	}

	@Override
	public boolean hasSavedCard(Context applicationContext) {
		String card = getDefaultCardNumber(applicationContext);
		return card != null && isCardSaved(applicationContext, card);
	}

	@Override
	public String getDefaultCardNumber(Context applicationContext) {
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			DefaultIdentity identity = db.getDefaultIdentity();
			return identity == null ? null : identity.cardNum;
		} finally {
			db.close();
		}
	}

	@Override
	public boolean isCardSaved(Context applicationContext, String cardNumber) {
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			return db.getIdentity(cardNumber) != null;
		} finally {
			db.close();
		}
	}

	@Override
	public List<String> getSavedCards(Context applicationContext) {
		List<String> cards = new ArrayList<String>();
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			for (Identity identity : db.getIdentities()) {
				cards.add(identity.cardNum);
			}
		} finally {
			db.close();
		}
		return cards;
	}

	@Override
	public int getDefaultCardIndex(Context applicationContext) {
		return getSavedCards(applicationContext).indexOf(getDefaultCardNumber(applicationContext));
	}

	/**
	 * Signs in with the tokens saved for the card and reads its account; the card becomes the
	 * default one.
	 */
	@Override
	public AccountInformation signInWithExistingCard(Context applicationContext, String existingCardNumber)
			throws PxException, IOException, PxInvalidTokenException, PxInsufficientTokenScopeException {
		return signInWithExistingCard(applicationContext, existingCardNumber, true);
	}

	@Override
	public AccountInformation signInWithExistingCard(Context applicationContext, String existingCardNumber, boolean keepSignedIn)
			throws PxException, IOException, PxInvalidTokenException, PxInsufficientTokenScopeException {
		Identity identity;
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			identity = db.getIdentity(existingCardNumber);
		} finally {
			db.close();
		}
		if (identity == null) {
			throw new PxException("No saved sign-in for card: " + existingCardNumber, null);
		}
		useIdentity(identity);
		AccountInformation info = getAccountInformation(applicationContext);
		updateIdentity(applicationContext, info);
		if (keepSignedIn) {
			updateDefaultIdentity(applicationContext);
		}
		return info;
	}

	private void useIdentity(Identity identity) {
		TokenInfo info = new TokenInfo();
		info.setAccessToken(identity.accessToken);
		info.setRefreshToken(identity.refreshToken);
		info.setUsername(identity.username);
		info.setPrintedCardNumber(identity.cardNum);
		tokenInfo = info;
		tokenExpiresAt = identity.expirationTime == null ? Long.MAX_VALUE : identity.expirationTime.getTime();
	}

	@Override
	public AccountInformation signIn(final Context applicationContext, final String accessToken, final GuestAuthenticationFields accountInfoModel)
			throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException, PxInsufficientAuthInfoException,
			PxInvalidInputsException {
		return signIn(applicationContext, accessToken, accountInfoModel, true);
	}

	/**
	 * Signs in with a username or printed card number and a password (or registration code) and
	 * reads the account. With keepSignedIn the card is saved and becomes the default one.
	 */
	@Override
	public AccountInformation signIn(Context applicationContext, String accessToken, GuestAuthenticationFields accountInfoModel, boolean keepSignedIn)
			throws IOException, PxException, PxInvalidTokenException, PxInvalidInputsException, PxInsufficientTokenScopeException,
			PxInsufficientAuthInfoException {
		JSONObject token = passwordGrant(accountInfoModel, accountInfoModel.password, clientId, clientSecret);
		try {
			tokenInfo = null;
			fillTokenInfo(token);
		} catch (JSONException e) {
			throw new PxException("Unreadable token reply", token.toString());
		}
		AccountInformation info = getAccountInformation(applicationContext);
		if (keepSignedIn) {
			saveHeldIdentity(applicationContext, info.isRegistered());
			updateDefaultIdentity(applicationContext);
		}
		return info;
	}

	@Override
	public TokenInfo generateAccessToken(Context applicationContext, String accessToken, GuestAuthenticationFields accountInfoModel, String clientId,
			String clientSecret, String password)
			throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException, PxInsufficientAuthInfoException,
			PxInvalidInputsException {
		JSONObject token = passwordGrant(accountInfoModel, password != null ? password : accountInfoModel.password, clientId, clientSecret);
		try {
			tokenInfo = null;
			fillTokenInfo(token);
		} catch (JSONException e) {
			throw new PxException("Unreadable token reply", token.toString());
		}
		return tokenInfo;
	}

	private JSONObject passwordGrant(GuestAuthenticationFields fields, String secret, String client, String clientPassword)
			throws IOException, PxException, PxInsufficientAuthInfoException, PxInvalidInputsException {
		JSONObject body = new JSONObject();
		try {
			body.put("grant_type", "password");
			body.putOpt("username", fields.username != null || fields.printedCardNumber != null ? fields.username : userName);
			body.putOpt("printed_card_number", fields.printedCardNumber);
			body.putOpt("password", secret != null ? secret : password);
			body.putOpt("registration_code", fields.registrationCode);
			body.putOpt("client_id", client);
			body.putOpt("client_secret", clientPassword);
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), null);
		}
		Response response = RestClient.execute("POST", apiUrl + "oauth/token", body.toString(), null);
		raiseInsufficientAuthInfo(response);
		raiseInvalidInputs(response);
		return body(response);
	}

	/**
	 * Signs the held user in to a single sign-on client: the token issued to that client is
	 * returned, and its refresh token is kept for the card. The first argument is the card
	 * template code, the last the scope asked for.
	 */
	@Override
	public TokenInfo signInSSO(Context applicationContext, String cardTemplateCode, final GuestAuthenticationFields accountInfoModel, String ClientId,
			String ClientSecret, String scope)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException, PxInsufficientAuthInfoException,
			PxInvalidInputsException {
		JSONObject body = new JSONObject();
		try {
			body.put("grant_type", "sso");
			body.putOpt("client_id", ClientId);
			body.putOpt("client_secret", ClientSecret);
			body.putOpt("scope", scope);
			body.putOpt("card_template_code", cardTemplateCode);
			body.putOpt("username", accountInfoModel.username);
			body.putOpt("printed_card_number", accountInfoModel.printedCardNumber);
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), null);
		}
		Response response = call(applicationContext, "POST", "oauth/token", body.toString());
		raiseInvalidToken(response);
		raiseInsufficientScope(response);
		raiseInvalidInputs(response);
		TokenInfo info;
		try {
			info = readToken(body(response));
		} catch (JSONException e) {
			throw new PxException("Unreadable token reply", response.body);
		}
		String card = info.getPrintedCardNumber() != null ? info.getPrintedCardNumber() : accountInfoModel.printedCardNumber;
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			db.saveThirdPartyRefreshToken(card, info.getRefreshToken());
		} finally {
			db.close();
		}
		return info;
	}

	/**
	 * Asks for an authorization grant of the held user for another client.
	 */
	@Override
	public JSONObject requestAuthGrant(Context applicationContext, String clientId, String clientSecret) throws PxException, Exception {
		return authGrant(applicationContext, clientId, clientSecret);
	}

	private JSONObject authGrant(Context context, String client, String secret) throws IOException, PxException, PxInvalidTokenException {
		JSONObject body = new JSONObject();
		try {
			body.putOpt("client_id", client);
			body.putOpt("client_secret", secret);
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), null);
		}
		Response response = call(context, "POST", "oauth/authorize", body.toString());
		raiseInvalidToken(response);
		return body(response);
	}

	/**
	 * Gets an access token of the held user for the ordering site's client: a grant, exchanged
	 * for the client's token. Arguments: client id, client secret, redirect URI, card template
	 * code.
	 */
	@Override
	public String oloSSOAccessToken(Context applicationContext, String clientId, String clientSecret, String redirectUri, String cardTemplateCode)
			throws PxException, IOException, PxInvalidTokenException, PxInsufficientTokenScopeException {
		return exchangeGrant(applicationContext, clientId, clientSecret, redirectUri, cardTemplateCode);
	}

	@Override
	public String ssoAccessToken(Context applicationContext, String accessToken, String OloClientId, String oloSSOClientSecret)
			throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException {
		return exchangeGrant(applicationContext, OloClientId, oloSSOClientSecret, null, null);
	}

	private String exchangeGrant(Context context, String client, String secret, String redirectUri, String cardTemplateCode)
			throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException {
		String grant = authGrant(context, client, secret).optString("authorizationGrant", null);
		JSONObject body = new JSONObject();
		try {
			body.put("grant_type", "authorization_code");
			body.putOpt("code", grant);
			body.putOpt("client_id", client);
			body.putOpt("client_secret", secret);
			body.putOpt("redirect_uri", redirectUri);
			body.putOpt("card_template_code", cardTemplateCode);
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), null);
		}
		Response response = RestClient.execute("POST", apiUrl + "oauth/token", body.toString(), null);
		raiseInsufficientScope(response);
		return body(response).optString("access_token", null);
	}

	/**
	 * Signs in again with the refresh token kept for fingerprint login; returns the new access
	 * token.
	 */
	@Override
	public String ssoAccessTokenForLoginFinger(Context applicationContext, String username, String generateAccessTokenClientId,
			String generateAccessTokenClientSecret) throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException {
		FingerPrintAuthetication data = getFingerprintAutheticate(applicationContext);
		if (data == null || data.getRefershToken() == null) {
			throw new PxException("No fingerprint sign-in saved for " + username, null);
		}
		JSONObject body = new JSONObject();
		try {
			body.put("grant_type", "refresh_token");
			body.put("refresh_token", data.getRefershToken());
			body.putOpt("client_id", generateAccessTokenClientId);
			body.putOpt("client_secret", generateAccessTokenClientSecret);
			Response response = RestClient.execute("POST", apiUrl + "oauth/token", body.toString(), null);
			raiseInvalidToken(response);
			tokenInfo = null;
			fillTokenInfo(body(response));
			if (tokenInfo.getRefreshToken() == null) {
				tokenInfo.setRefreshToken(data.getRefershToken());
			}
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), null);
		}
		saveHeldIdentity(applicationContext, true);
		return tokenInfo.getAccessToken();
	}

	// ---- local identities

	@Override
	public void updateIdentity(final Context applicationContext, final AccountInformation accountInformation) {
		if (tokenInfo == null) {
			return;
		}
		if (accountInformation.getUsername() != null) {
			tokenInfo.setUsername(accountInformation.getUsername());
		}
		saveHeldIdentity(applicationContext, accountInformation.isRegistered());
	}

	private void saveHeldIdentity(Context context, boolean registered) {
		PxDatabase db = new PxDatabase(context);
		try {
			db.saveIdentity(tokenInfo.getUsername(), tokenInfo.getPrintedCardNumber(), registered, tokenInfo.getAccessToken(),
					tokenInfo.getRefreshToken(), tokenExpiresAt == Long.MAX_VALUE ? null : new Date(tokenExpiresAt));
		} finally {
			db.close();
		}
	}

	/**
	 * Makes the signed-in card the default one; with nobody signed in, the first saved card.
	 */
	@Override
	public void updateDefaultIdentity(Context applicationContext) {
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			if (tokenInfo != null && tokenInfo.getPrintedCardNumber() != null) {
				db.setDefaultIdentity(tokenInfo.getUsername(), tokenInfo.getPrintedCardNumber());
			} else {
				List<Identity> identities = db.getIdentities();
				if (!identities.isEmpty()) {
					db.setDefaultIdentity(identities.get(0).username, identities.get(0).cardNum);
				}
			}
		} finally {
			db.close();
		}
	}

	/**
	 * Signs out: the default card is forgotten and the held token dropped.
	 */
	@Override
	public void deleteIdentity(Context applicationContext) {
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			db.deleteDefaultIdentity();
		} finally {
			db.close();
		}
		tokenInfo = null;
	}

	/**
	 * Forgets the saved sign-in of the card given.
	 */
	@Override
	public void deleteIdentity(Context applicationContext, String cardNumber) {
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			db.deleteIdentity(cardNumber);
		} finally {
			db.close();
		}
	}

	@Override
	public void deleteAllIdenties(Context applicationContext) {
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			db.deleteAllIdentities();
		} finally {
			db.close();
		}
		tokenInfo = null;
	}

	@Override
	public Identity getTokenIfNull(Context applicationContext) {
		if (tokenInfo != null) {
			return null;
		}
		String card = getDefaultCardNumber(applicationContext);
		if (card == null) {
			return null;
		}
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			Identity identity = db.getIdentity(card);
			if (identity != null) {
				useIdentity(identity);
			}
			return identity;
		} finally {
			db.close();
		}
	}

	// ---- fingerprint sign-in data

	/**
	 * Keeps the signed-in card's refresh token for fingerprint login when the flag is "true";
	 * otherwise forgets the data of the token given.
	 */
	@Override
	public void addFingerPrintAutheticate(Context applicationContext, String fingerPrintEnabled, String singleSSOToken) {
		if (!Boolean.parseBoolean(fingerPrintEnabled)) {
			deleteFingerprint(applicationContext, singleSSOToken);
			return;
		}
		FingerPrintAuthetication data = new FingerPrintAuthetication();
		data.setSingleSSOToken(singleSSOToken);
		data.setRefershToken(tokenInfo == null ? null : tokenInfo.getRefreshToken());
		data.setCardNum(getCardNumber());
		data.setDeviceId(deviceId);
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			db.saveFingerprint(data);
		} finally {
			db.close();
		}
	}

	/**
	 * Binds the fingerprint data to the signed-in card: the arguments are its refresh token and
	 * the device id.
	 */
	@Override
	public void updateFingerPrintAutheticate(Context applicationContext, String refreshToken, String deviceId) {
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			FingerPrintAuthetication data = db.getFingerprint();
			if (data == null) {
				data = new FingerPrintAuthetication();
			}
			data.setRefershToken(refreshToken);
			data.setDeviceId(deviceId);
			data.setCardNum(getCardNumber());
			db.saveFingerprint(data);
		} finally {
			db.close();
		}
	}

	@Override
	public FingerPrintAuthetication getFingerprintAutheticate(Context applicationContext) {
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			return db.getFingerprint();
		} finally {
			db.close();
		}
	}

	@Override
	public void deleteFingerprint(Context applicationContext, String singleSSOToken) {
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			db.deleteFingerprint(singleSSOToken);
		} finally {
			db.close();
		}
	}

	// ---- account

	@Override
	public AccountInformation getAccountInformation(Context applicationContext) throws IOException, PxException, PxInvalidTokenException {
		return readAccount(call(applicationContext, "GET", "account", null));
	}

	@Override
	public AccountInformation getAccountInformationWithCardAuth(Context applicationContext, String username, String accessToken)
			throws IOException, PxException, PxInvalidTokenException {
		return readAccount(RestClient.execute("GET", apiUrl + "account", null, accessToken));
	}

	/**
	 * Reads the account with a token got for the username and password, leaving the held sign-in
	 * as it is.
	 */
	@Override
	public AccountInformation getAccountInformationFTG(Context applicationContext, String username, String password)
			throws IOException, PxException, PxInvalidTokenException {
		GuestAuthenticationFields fields = new GuestAuthenticationFields();
		fields.setUsername(username);
		JSONObject token;
		try {
			token = passwordGrant(fields, password, clientId, clientSecret);
		} catch (PxInsufficientAuthInfoException | PxInvalidInputsException e) {
			throw new PxException("Sign-in refused for " + username, null);
		}
		return readAccount(RestClient.execute("GET", apiUrl + "account", null, token.optString("access_token", null)));
	}

	private AccountInformation readAccount(Response response) throws PxException, PxInvalidTokenException {
		accountStatus = response.body;
		raiseInvalidToken(response);
		return GSON.fromJson(body(response).toString(), AccountInformation.class);
	}

	@Override
	public UserInformation getUserInformation(Context applicationContext, String username) throws IOException, PxException, PxInvalidTokenException {
		Response response = call(applicationContext, "GET", "user", null);
		raiseInvalidToken(response);
		return GSON.fromJson(body(response).toString(), UserInformation.class);
	}

	@Override
	public EnrollmentConfig getEnrollmentConfig(Context applicationContext, String accessToken) throws IOException, PxException, PxInvalidTokenException {
		Response response = RestClient.execute("GET", apiUrl + "enrollment/config", null, null);
		try {
			return EnrollmentConfigJSON.fromJSON(body(response));
		} catch (JSONException e) {
			throw new PxException("Unreadable enrollment config", response.body);
		}
	}

	@Override
	public String register(Context applicationContext, UserFields userFields, AccountFields accountFields, List<String> perkCodes)
			throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException {
		return register(applicationContext, userFields, accountFields, perkCodes, false);
	}

	/**
	 * Creates a card account and signs in to it; returns the new card number.
	 */
	@Override
	public String register(Context applicationContext, UserFields userFields, AccountFields accountFields, List<String> perkCodes, boolean checkStrength)
			throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException {
		Response response = RestClient.execute("POST", apiUrl + "accounts", accountBody(userFields, accountFields, perkCodes, checkStrength), null);
		return registered(applicationContext, response);
	}

	@Override
	public String createAndRegister(Context applicationContext, UserFields userFields, AccountFields accountFields, List<String> perkCodes,
			String accessToken) throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException {
		return createAndRegister(applicationContext, userFields, accountFields, perkCodes, accessToken, false);
	}

	/**
	 * Registers the card the access token (or the held one) belongs to, and signs in to it.
	 */
	@Override
	public String createAndRegister(Context applicationContext, UserFields userFields, AccountFields accountFields, List<String> perkCodes,
			String accessToken, boolean checkStrength)
			throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException {
		String body = accountBody(userFields, accountFields, perkCodes, checkStrength);
		Response response = accessToken != null ? RestClient.execute("POST", apiUrl + "accounts", body, accessToken)
				: call(applicationContext, "POST", "accounts", body);
		return registered(applicationContext, response);
	}

	private String registered(Context context, Response response)
			throws PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException {
		raiseInvalidToken(response);
		raiseNotUnique(response);
		raiseInvalidInputs(response);
		JSONObject reply = body(response);
		lastRegCardNumber = reply.optString("printedCardNumber", null);
		JSONObject token = reply.optJSONObject("token");
		if (token != null) {
			try {
				tokenInfo = null;
				fillTokenInfo(token);
			} catch (JSONException e) {
				throw new PxException("Unreadable token reply", response.body);
			}
			saveHeldIdentity(context, true);
			updateDefaultIdentity(context);
		}
		return lastRegCardNumber;
	}

	@Override
	public String createAndEdit(Context applicationContext, UserFields userFields, AccountFields accountFields, List<String> perkCodes,
			String accessToken) throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException {
		return edited(RestClient.execute("PUT", apiUrl + "account", accountBody(userFields, accountFields, perkCodes, false), accessToken));
	}

	@Override
	public String editAccount(Context applicationContext, UserFields userFields, AccountFields accountFields, List<String> perkCodes)
			throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException {
		return edited(call(applicationContext, "PUT", "account", accountBody(userFields, accountFields, perkCodes, false)));
	}

	private String edited(Response response) throws PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException {
		raiseInvalidToken(response);
		raiseNotUnique(response);
		raiseInvalidInputs(response);
		return body(response).optString("printedCardNumber", null);
	}

	private static String accountBody(UserFields userFields, AccountFields accountFields, List<String> perkCodes, boolean checkStrength) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("user", userFields);
		body.put("account", accountFields);
		body.put("perkCodes", perkCodes);
		body.put("checkStrength", checkStrength);
		return GSON.toJson(body);
	}

	/**
	 * Starts a password reset for the account named by username or printed card number (empty ones
	 * count as not given); the reply tells where the instructions went. The arguments are username,
	 * printed card number, e-mail and the answer to the password hint question.
	 */
	@Override
	public ResetPasswordReply resetPassword(Context applicationContext, String username, String printedCardNumber, String email, String hintAnswer)
			throws IOException, PxException, PxInvalidInputsException {
		JSONObject body = new JSONObject();
		try {
			body.putOpt("username", TextUtils.isEmpty(username) ? null : username);
			body.putOpt("printedCardNumber", TextUtils.isEmpty(printedCardNumber) ? null : printedCardNumber);
			body.putOpt("email", TextUtils.isEmpty(email) ? null : email);
			body.putOpt("passwordHintAnswer", hintAnswer);
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), null);
		}
		Response response = RestClient.execute("POST", apiUrl + "password/reset", body.toString(), null);
		raiseInvalidInputs(response);
		return GSON.fromJson(body(response).toString(), ResetPasswordReply.class);
	}

	// ---- check-in and stores

	@Override
	public CheckinReply checkIn(Context applicationContext, final Store store)
			throws IOException, PxException, PxAlreadyCheckedInException, PxInvalidTokenException {
		return checkInAt(applicationContext, store);
	}

	@Override
	public CheckinReply storeCheckIn(Context applicationContext, final Store store)
			throws IOException, PxException, PxAlreadyCheckedInException, PxInvalidTokenException {
		return checkInAt(applicationContext, store);
	}

	/**
	 * Checks the card in at the store (a corporate check-in without one) and keeps the short code
	 * it gets, also when the service says the card is checked in there already.
	 */
	private CheckinReply checkInAt(Context context, Store store)
			throws IOException, PxException, PxAlreadyCheckedInException, PxInvalidTokenException {
		String location = store == null ? CORPORATE_LOCATION : store.getCode();
		JSONObject body = new JSONObject();
		try {
			body.putOpt("storeCode", store == null ? null : store.getCode());
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), null);
		}
		Response response = call(context, "POST", "checkins", body.toString());
		raiseInvalidToken(response);
		if (response.status == 409 && "already_checked_in".equals(errorOf(response).optString("error"))) {
			JSONObject error = errorOf(response);
			Date expiration = parseCheckinTime(error.optString("expirationTime", null));
			String shortCode = error.optString("shortCardNumber", null);
			keepCheckin(context, location, shortCode, error.optString("storeName", null), expiration, store);
			throw new PxAlreadyCheckedInException(error.optString("message"), shortCode, expiration);
		}
		CheckinReply reply = GSON.fromJson(body(response).toString(), CheckinReply.class);
		keepCheckin(context, location, reply.getShortCardNumber(), reply.getStoreName(), parseCheckinTime(reply.getExpirationTime()), store);
		return reply;
	}

	private void keepCheckin(Context context, String location, String shortCode, String storeName, Date expiration, Store store) {
		String card = getCardNumber();
		if (card == null || shortCode == null) {
			return;
		}
		PxDatabase db = new PxDatabase(context);
		try {
			db.saveShortCardNumber(card, location, shortCode, expiration);
			db.saveCheckinCode(new CheckinShortCardNumber(card, location, shortCode, storeName, expiration, 0,
					store != null && store.getIsPayByMobileActive() ? 1 : 0));
		} finally {
			db.close();
		}
	}

	private static Date parseCheckinTime(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(CHECKIN_TIME_FORMAT, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The short card number of the signed-in card at the location while it has not expired.
	 */
	@Override
	public String getShortCardNumberForLocation(Context applicationContext, String currentStoreCode) {
		ShortCardNum shortCardNum = getShortCardNumberForLocations(applicationContext, currentStoreCode);
		if (shortCardNum == null || shortCardNum.getExpirationTime() == null || !shortCardNum.getExpirationTime().after(new Date())) {
			return null;
		}
		return shortCardNum.getShortCardNum();
	}

	/**
	 * The short card number row of the signed-in card at the location given, expired or not.
	 */
	@Override
	public ShortCardNum getShortCardNumberForLocations(Context applicationContext, String locationCode) {
		String card = getCardNumber();
		if (card == null) {
			return null;
		}
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			return db.getShortCardNumber(card, locationCode);
		} finally {
			db.close();
		}
	}

	/**
	 * Forgets the short card numbers of the card given.
	 */
	@Override
	public void deleteShortCode(Context applicationContext, String cardNumber) {
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			db.deleteShortCardNumbers(cardNumber);
		} finally {
			db.close();
		}
	}

	@Override
	public void deleteCheckinCode(Context applicationContext, String code) {
		String card = getCardNumber();
		if (card == null) {
			return;
		}
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			db.deleteCheckinCode(card, code);
		} finally {
			db.close();
		}
	}

	/**
	 * The check-in code kept for the signed-in card at the store, expired or not.
	 */
	@Override
	public CheckinShortCardNumber getOneCheckinCode(Context applicationContext, String currentStoreCode) {
		for (CheckinShortCardNumber code : checkinCodes(applicationContext)) {
			if (code.getLocationCode().equals(currentStoreCode)) {
				return code;
			}
		}
		return null;
	}

	/**
	 * The newest check-in code of the signed-in card that has not expired.
	 */
	@Override
	public CheckinShortCardNumber getOneCheckinCode(Context applicationContext) {
		for (CheckinShortCardNumber code : checkinCodes(applicationContext)) {
			if (code.getClosingTime() != null && code.getClosingTime().after(new Date())) {
				return code;
			}
		}
		return null;
	}

	/**
	 * The newest unexpired check-in code of the signed-in card at a store taking pay-by-mobile.
	 */
	@Override
	public CheckinShortCardNumber getOneCheckinCodeBranded(Context applicationContext) {
		for (CheckinShortCardNumber code : checkinCodes(applicationContext)) {
			if (code.getIsPayByMobileActive() && code.getClosingTime() != null && code.getClosingTime().after(new Date())) {
				return code;
			}
		}
		return null;
	}

	private List<CheckinShortCardNumber> checkinCodes(Context context) {
		String card = getCardNumber();
		if (card == null) {
			return new ArrayList<CheckinShortCardNumber>();
		}
		PxDatabase db = new PxDatabase(context);
		try {
			return db.getCheckinCodes(card);
		} finally {
			db.close();
		}
	}

	/**
	 * Stores within the distance (miles) of the point, nearest first, of the store group given
	 * (all groups when null).
	 */
	@Override
	public List<Store> nearbyLocations(Context applicationContext, double latitude, double longitude, Double distance, Long limit, String serviceCode)
			throws IOException, PxException {
		return stores(anonymous("GET", "stores" + query("latitude", latitude, "longitude", longitude, "distance", distance, "limit", limit,
				"storeGroup", serviceCode)));
	}

	@Override
	public List<Store> nearbyLocationsForPostalCode(Context applicationContext, String postalCode, Double distance, Long limit, String serviceCode)
			throws IOException, PxException {
		return stores(anonymous("GET", "stores" + query("postalCode", postalCode, "distance", distance, "limit", limit, "storeGroup", serviceCode)));
	}

	@Override
	public List<Store> locationsForStateProvince(Context applicationContext, Long serviceCode, String stateProvince, String country)
			throws IOException, PxException {
		return stores(anonymous("GET", "stores" + query("storeGroup", serviceCode, "stateProvince", stateProvince, "country", country)));
	}

	@Override
	public List<Store> locationsForStateProvinceList(Context applicationContext, double latitude, double longitude, Long serviceCode,
			String stateProvince, String country) throws IOException, PxException {
		return stores(anonymous("GET", "stores" + query("latitude", latitude, "longitude", longitude, "storeGroup", serviceCode,
				"stateProvince", stateProvince, "country", country)));
	}

	@Override
	public List<Store> getFavStores(Context applicationContext, String accessToken) throws PxException {
		try {
			return stores(call(applicationContext, "GET", "stores/favorites", null));
		} catch (IOException e) {
			throw new PxException(e.getMessage(), null);
		}
	}

	@Override
	public Store getFavoriteStore(Context applicationContext, double latitude, double longitude, String accessToken) throws IOException, PxException {
		List<Store> stores = stores(call(applicationContext, "GET", "stores/favorites" + query("latitude", latitude, "longitude", longitude), null));
		return stores.isEmpty() ? null : stores.get(0);
	}

	@Override
	public Store getStoresByCodeNumber(Context applicationContext, String locationToSave) throws PxException {
		try {
			return GSON.fromJson(body(anonymous("GET", "stores/" + encode(locationToSave))).toString(), Store.class);
		} catch (IOException e) {
			throw new PxException(e.getMessage(), null);
		}
	}

	/**
	 * Reads the store and keeps the short card number given as the card's check-in code there,
	 * valid for the number of minutes given. Arguments: store code, short card number, minutes.
	 */
	@Override
	public Store getStoresByCodeNumber(Context applicationContext, String storeCode, String shortCardNumber, String checkInMinutes)
			throws PxException {
		Store store = getStoresByCodeNumber(applicationContext, storeCode);
		String card = getCardNumber();
		if (shortCardNumber != null && card != null) {
			Date closing = null;
			try {
				closing = new Date(System.currentTimeMillis() + Long.parseLong(checkInMinutes.trim()) * 60000L);
			} catch (NumberFormatException e) {
				Log.w(TAG, "No check-in duration: " + checkInMinutes);
			}
			PxDatabase db = new PxDatabase(applicationContext);
			try {
				db.saveCheckinCode(new CheckinShortCardNumber(card, storeCode, shortCardNumber, store.getName(), closing, 0,
						store.getIsPayByMobileActive() ? 1 : 0));
			} finally {
				db.close();
			}
		}
		return store;
	}

	@Override
	public Store getStoresByStoreExternalNumber(Context applicationContext, String storeExternalNumber) throws PxException {
		try {
			List<Store> stores = stores(anonymous("GET", "stores" + query("externalStoreNumber", storeExternalNumber)));
			return stores.isEmpty() ? null : stores.get(0);
		} catch (IOException e) {
			throw new PxException(e.getMessage(), null);
		}
	}

	@Override
	public List<Store> getStoresByStoreGroup(Context applicationContext, String storeCode) throws PxException {
		try {
			return stores(anonymous("GET", "stores" + query("storeGroup", storeCode)));
		} catch (IOException e) {
			throw new PxException(e.getMessage(), null);
		}
	}

	private static List<Store> stores(Response response) throws PxException {
		JSONArray array = body(response).optJSONArray("stores");
		return GSON.fromJson(array == null ? "[]" : array.toString(), new TypeToken<List<Store>>() {
		}.getType());
	}

	// ---- geo regions

	@Override
	public RegionDefinitions getRegionDefinitions(Context applicationContext) throws IOException, PxException, PxInvalidTokenException {
		Response response = call(applicationContext, "GET", "regions", null);
		raiseInvalidToken(response);
		return GSON.fromJson(body(response).toString(), RegionDefinitions.class);
	}

	/**
	 * Reports entering or leaving a region with the region event token; returns the message the
	 * service has for the user.
	 */
	@Override
	public String regionEvent(Context applicationContext, String accessToken, Coordinates coordinates, String physicalLocation, Region region,
			String storeExternalNumber) throws IOException, PxException, PxInsufficientTokenScopeException, PxInvalidTokenException {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("coordinates", coordinates);
		body.put("eventType", physicalLocation);
		body.put("region", region);
		body.put("printedCardNumber", storeExternalNumber);
		Response response = RestClient.execute("POST", apiUrl + "regions/events", GSON.toJson(body), accessToken);
		raiseInvalidToken(response);
		raiseInsufficientScope(response);
		return body(response).optString("message", null);
	}

	@Override
	public String getCitySearch(Context applicationContext, String latitude, String longitude) {
		throw new UnsupportedOperationException("getCitySearch");
	}

	// ---- messages and surveys

	/**
	 * The user's messages ({"messages": [...]}); their read states are kept locally too.
	 */
	@Override
	public JSONObject getMyMessages(Context applicationContext, String username) throws PxException {
		try {
			JSONObject reply = body(call(applicationContext, "GET", "messages", null));
			JSONArray messages = reply.optJSONArray("messages");
			PxDatabase db = new PxDatabase(applicationContext);
			try {
				for (int i = 0; messages != null && i < messages.length(); i++) {
					JSONObject message = messages.getJSONObject(i);
					db.saveMessageState(message.getString("code"), message.optBoolean("messageRead") ? 1 : 0);
				}
			} finally {
				db.close();
			}
			return reply;
		} catch (IOException e) {
			throw new PxException(e.getMessage(), null);
		} catch (JSONException e) {
			throw new PxException("Unreadable messages", null);
		}
	}

	@Override
	public void updateMessages(Context applicationContext, String accessToken, int currentUserId) {
		try {
			getMyMessages(applicationContext, accessToken);
		} catch (PxException e) {
			Log.w(TAG, "Messages not updated: " + e.getMessage());
		}
	}

	@Override
	public List<MessageCode> getAllMessages(Context applicationContext) {
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			return db.getMessageCodes();
		} finally {
			db.close();
		}
	}

	@Override
	public int getUnreadMessageCount(Context applicationContext) {
		int unread = 0;
		for (MessageCode code : getAllMessages(applicationContext)) {
			if (code.getReadState() == 0) {
				unread++;
			}
		}
		return unread;
	}

	/**
	 * Marks the message read locally and on the service; a failed report is logged.
	 */
	@Override
	public void setMessageAsRead(Context applicationContext, String messageId) {
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			db.saveMessageState(messageId, 1);
		} finally {
			db.close();
		}
		try {
			body(call(applicationContext, "POST", "messages/" + encode(messageId) + "/read", "{}"));
		} catch (IOException | PxException e) {
			Log.w(TAG, "Read state of message " + messageId + " not sent: " + e.getMessage());
		}
	}

	@Override
	public void deleteMessage(Context applicationContext, String messageId) {
		PxDatabase db = new PxDatabase(applicationContext);
		try {
			db.deleteMessageCode(messageId);
		} finally {
			db.close();
		}
	}

	/**
	 * Deletes the message on the service (the second argument is the caller's username, the held
	 * token signs the call).
	 */
	@Override
	public JSONObject deleteMessage(Context applicationContext, String username, long messageId) throws PxException {
		try {
			JSONObject reply = body(call(applicationContext, "DELETE", "messages/" + messageId, null));
			deleteMessage(applicationContext, String.valueOf(messageId));
			return reply;
		} catch (IOException e) {
			throw new PxException(e.getMessage(), null);
		}
	}

	/**
	 * Reads the survey of the code given.
	 */
	@Override
	public SurveyDetails getSurveyDetails(Context applicationContext, String surveyCode) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException, JSONException {
		Response response = call(applicationContext, "GET", "surveys/" + encode(surveyCode), null);
		raiseInvalidToken(response);
		raiseInsufficientScope(response);
		return GSON.fromJson(body(response).toString(), SurveyDetails.class);
	}

	/**
	 * Sends the answers to the survey of the code given.
	 */
	@Override
	public JSONObject submitSurvey(Context applicationContext, String surveyCode, List<SurveyAnswers> surveyList) throws PxException, Exception {
		return body(call(applicationContext, "POST", "surveys/" + encode(surveyCode) + "/responses", SurveyAnswersJSON.toJSON(surveyList).toString()));
	}

	@Override
	public JSONObject submitItems(Context applicationContext, String surveyTitle, String submitAnswers, String email, JSONArray invoiceIdn)
			throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException, PxInsufficientAuthInfoException,
			PxInvalidInputsException {
		throw new UnsupportedOperationException("submitItems");
	}

	// ---- rewards and history

	/**
	 * Reads the reward catalogue; item images are fetched from the base URL given.
	 */
	@Override
	public Program getSaleConfigForAccount(Context applicationContext, String imageBaseUrl)
			throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException, JSONException {
		Response response = call(applicationContext, "GET", "rewards/program", null);
		raiseInvalidToken(response);
		raiseInsufficientScope(response);
		return ProgramJSON.fromJSON(body(response), applicationContext, imageBaseUrl);
	}

	/**
	 * Buys a reward item with points. Arguments after the item: quantity, sale location, sale
	 * channel, the price the user saw, and for shipped items the contact and address.
	 */
	@Override
	public JSONObject executeSaleForAccount(Context applicationContext, String email, RewardItemConfig itemConfig, long quantity,
			long location, long channel, String price, Contact contact, Address address)
			throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException, JSONException {
		JSONObject body = new JSONObject();
		body.put("itemCode", itemConfig.getCode());
		body.put("quantity", quantity);
		body.put("location", location);
		body.put("channel", channel);
		body.putOpt("price", price);
		body.putOpt("email", email);
		if (contact != null) {
			body.put("contact", ExecuteSaleConfigJSON.shippingContactToJSON(contact));
		}
		if (address != null) {
			body.put("address", ExecuteSaleConfigJSON.shippingAddressToJSON(address));
		}
		Response response = call(applicationContext, "POST", "rewards/sales", body.toString());
		raiseInvalidToken(response);
		raiseInsufficientScope(response);
		return body(response);
	}

	@Override
	public JSONObject transferBalances(Context applicationContext, String accessToken, String toCardNumber)
			throws JSONException, PxException, IOException, PxInsufficientTokenScopeException, PxInvalidTokenException {
		throw new UnsupportedOperationException("transferBalances");
	}

	@Override
	public JSONObject transferBalances(Context applicationContext, String accessToken, String fromCardNumber, String toCardNumber)
			throws JSONException, PxException, IOException, PxInsufficientTokenScopeException {
		throw new UnsupportedOperationException("transferBalances");
	}

	/**
	 * The account's transactions since the date given ("yyyy-MM-dd").
	 */
	@Override
	public TransactionHistory getTransactionHistory(Context applicationContext, String startDate) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException, JSONException {
		Response response = call(applicationContext, "GET", "transactions" + query("startDate", startDate), null);
		raiseInvalidToken(response);
		raiseInsufficientScope(response);
		return TransactionHistoryJSON.fromJSON(body(response));
	}

	@Override
	public boolean getTierStatus(Context applicationContext) {
		throw new UnsupportedOperationException("getTierStatus");
	}

	@Override
	public void updateTokenInfo() {
		throw new UnsupportedOperationException("updateTokenInfo");
	}

	@Override
	public void editExternalAccounts(Context applicationContext, String accessToken, String cardNumber, List<ExternalAccount> externalAccounts)
			throws PxException, PxInsufficientTokenScopeException, IOException, PxInvalidTokenException {
		throw new UnsupportedOperationException("editExternalAccounts");
	}

	@Override
	public String sendVerificationEmail(Context applicationContext, String accessToken) throws IOException, PxException, PxInvalidTokenException {
		Response response = call(applicationContext, "POST", "account/verification-email", "{}");
		raiseInvalidToken(response);
		return body(response).optString("message", null);
	}

	@Override
	public String oloSSOAccessTokenAuth(Context applicationContext, String accessToken, String OloSSOToken, String OloClientId,
			String oloSSOClientSecret, String oloSSOPassword) throws PxException, IOException, PxInvalidTokenException, PxInsufficientTokenScopeException {
		throw new UnsupportedOperationException("oloSSOAccessTokenAuth");
	}

	@Override
	public List<NeedSomethingItems> getOrderItems(Context applicationContext, String accessToken, String currentStoreCode, String categoryId)
			throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException, PxInsufficientAuthInfoException,
			PxInvalidInputsException {
		throw new UnsupportedOperationException("getOrderItems");
	}

	// ---- pay by mobile

	@Override
	public JSONObject getCompletedOrders(Context applicationContext) throws IOException, PxException {
		return body(call(applicationContext, "GET", "pbm/completed", null));
	}

	/**
	 * The closed check paid with the mobile payment of the code given.
	 */
	@Override
	public Check getClosedCheckDetails(Context applicationContext, String mobilePaymentCode) throws IOException, PxException {
		return GSON.fromJson(body(call(applicationContext, "GET", "pbm/payments/" + encode(mobilePaymentCode) + "/check", null)).toString(),
				Check.class);
	}

	/**
	 * Sends the receipt of the mobile payment of the code given to the address, by the delivery
	 * type given ("EMAIL").
	 */
	@Override
	public JSONObject requestEmailReceipt(Context applicationContext, String mobilePaymentCode, String emailAddress, String deliveryType)
			throws IOException, PxException, PxInvalidTokenException {
		JSONObject body = new JSONObject();
		try {
			body.putOpt("email", emailAddress);
			body.putOpt("deliveryType", deliveryType);
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), null);
		}
		Response response = call(applicationContext, "POST", "pbm/payments/" + encode(mobilePaymentCode) + "/receipt", body.toString());
		raiseInvalidToken(response);
		return body(response);
	}

	/**
	 * The open check for the check-in short code at the store, with the rewards that apply.
	 * Arguments: short card number, store code.
	 */
	@Override
	public JSONObject getOpenCheckWithAvailableRewardsBranded(Context applicationContext, String shortCardNumber, String storeCode)
			throws IOException, PxException {
		return body(call(applicationContext, "GET", "pbm/checks" + query("shortCardNumber", shortCardNumber, "storeCode", storeCode), null));
	}

	@Override
	public CheckWithRewards getOpenCheckWithAvailableRewards(Context applicationContext, String accessToken, String checkId)
			throws IOException, PxException {
		JSONObject reply = body(call(applicationContext, "GET", "pbm/checks/" + encode(checkId), null));
		try {
			return CheckWithRewardsJSON.fromJSON(reply);
		} catch (JSONException e) {
			throw new PxException("Unreadable check", reply.toString());
		}
	}

	@Override
	public Check getOpenCheckDetails(Context applicationContext, String accessToken, String checkId) throws IOException, PxException {
		JSONObject check = body(call(applicationContext, "GET", "pbm/checks/" + encode(checkId), null)).optJSONObject("check");
		return check == null ? null : GSON.fromJson(check.toString(), Check.class);
	}

	@Override
	public JSONObject applyRewardsToCheck(Context applicationContext, String accessToken, String checkId, int walletCode, double amount)
			throws IOException, PxException {
		JSONObject body = new JSONObject();
		try {
			body.put("walletCode", walletCode);
			body.put("amount", amount);
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), null);
		}
		return body(call(applicationContext, "POST", "pbm/checks/" + encode(checkId) + "/rewards", body.toString()));
	}

	@Override
	public JSONObject payCheck(Context applicationContext, String accessToken, String checkID, String stateCity, PaymentMethod selectedPaymentMethod,
			final Double enteredAmount, Double enteredTipAmount) throws PxException, PxInvalidInputsException {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("stateCity", stateCity);
		body.put("paymentMethod", selectedPaymentMethod);
		body.put("amount", enteredAmount);
		body.put("tipAmount", enteredTipAmount);
		return inputs(applicationContext, "POST", "pbm/checks/" + encode(checkID) + "/payments", GSON.toJson(body));
	}

	// ---- payments

	@Override
	public PaymentConfig getPaymentConfig(Context applicationContext, String accessToken) throws PxException {
		try {
			return GSON.fromJson(body(call(applicationContext, "GET", "payment/config", null)).toString(), PaymentConfig.class);
		} catch (IOException e) {
			throw new PxException(e.getMessage(), null);
		}
	}

	@Override
	public AutoRechargeStatus getAutoRechargeStatus(Context applicationContext, String accessToken)
			throws IOException, PxException, PxInsufficientTokenScopeException, PxInvalidTokenException, JSONException {
		return getAutoRechargeStatus(applicationContext);
	}

	@Override
	public AutoRechargeStatus getAutoRechargeStatus(Context applicationContext)
			throws IOException, PxException, PxInsufficientTokenScopeException, PxInvalidTokenException, JSONException {
		Response response = call(applicationContext, "GET", "payment/autorecharge", null);
		raiseInvalidToken(response);
		raiseInsufficientScope(response);
		return GSON.fromJson(body(response).toString(), AutoRechargeStatus.class);
	}

	@Override
	public JSONObject autoRechargeEnabled(Context applicationContext, Double rechargeAmount, Double rechargeThreshold, PaymentMethod paymentMethod,
			Address2 address) throws PxException {
		try {
			JSONObject body = new JSONObject();
			body.put("enrolled", true);
			body.putOpt("amount", rechargeAmount);
			body.putOpt("threshold", rechargeThreshold);
			body.putOpt("paymentMethod", paymentMethod == null ? null : new JSONObject(GSON.toJson(paymentMethod)));
			body.putOpt("address", address == null ? null : Address2JSON.toJSON(address));
			return inputs(applicationContext, "PUT", "payment/autorecharge", body.toString());
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), null);
		} catch (PxInvalidInputsException e) {
			throw new PxException(String.valueOf(e.getErrorsByField()), null);
		}
	}

	@Override
	public JSONObject autoRechargeDisable(Context applicationContext, Boolean autoRecharge) throws PxException {
		try {
			return body(call(applicationContext, "PUT", "payment/autorecharge", "{\"enrolled\":false}"));
		} catch (IOException e) {
			throw new PxException(e.getMessage(), null);
		}
	}

	/**
	 * Adds the amount to the stored value of the card, paid with the method given.
	 */
	@Override
	public JSONObject recharge(Context applicationContext, Double amount, PaymentMethod paymentMethod, Address2 address)
			throws PxException, PxInvalidInputsException {
		try {
			JSONObject body = new JSONObject();
			body.putOpt("amount", amount);
			body.putOpt("paymentMethod", paymentMethod == null ? null : new JSONObject(GSON.toJson(paymentMethod)));
			body.putOpt("address", address == null ? null : Address2JSON.toJSON(address));
			return inputs(applicationContext, "POST", "payment/recharges", body.toString());
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), null);
		}
	}

	@Override
	public JSONObject savedrecharge(Context applicationContext, Double amount, PaymentMethod paymentMethodType)
			throws PxException, PxInvalidInputsException {
		return recharge(applicationContext, amount, paymentMethodType, null);
	}

	@Override
	public String rechargeHistory(Context context, String startDate, String endDate, String cardNumber, String accessToken) throws PxException {
		try {
			return body(call(context, "GET", "payment/recharges" + query("startDate", startDate, "endDate", endDate), null)).toString();
		} catch (IOException e) {
			throw new PxException(e.getMessage(), null);
		}
	}

	/**
	 * Saves a card for later payments (unless isSaveForLater is false) and pays the amount given
	 * with it, when there is one.
	 */
	@Override
	public JSONObject addPaymentDetails(Context applicationContext, String fullAmount, String accessToken, String selectedPaymentMethodName,
			PaymentMethod paymentMethod, Address2 address, Boolean isdefault, Boolean isSaveForLater, String selectedYear)
			throws PxException, PxInvalidInputsException {
		try {
			JSONObject body = new JSONObject();
			body.putOpt("amount", fullAmount);
			body.putOpt("nickName", selectedPaymentMethodName);
			body.putOpt("paymentMethod", paymentMethod == null ? null : new JSONObject(GSON.toJson(paymentMethod)));
			body.putOpt("address", address == null ? null : Address2JSON.toJSON(address));
			body.putOpt("isDefault", isdefault);
			body.putOpt("saveForLater", isSaveForLater);
			body.putOpt("expirationYear", selectedYear);
			return inputs(applicationContext, "POST", "payment/cards", body.toString());
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), null);
		}
	}

	@Override
	public List<SavedCreditCardResponsePaymentMethod> getSavedCardDetails(Context applicationContext)
			throws IOException, PxException, PxInvalidTokenException {
		Response response = call(applicationContext, "GET", "payment/cards", null);
		raiseInvalidToken(response);
		JSONArray cards = body(response).optJSONArray("cards");
		return GSON.fromJson(cards == null ? "[]" : cards.toString(), new TypeToken<List<SavedCreditCardResponsePaymentMethod>>() {
		}.getType());
	}

	/**
	 * The default saved card, or the first one.
	 */
	@Override
	public SavedCreditCardResponsePaymentMethod getsavecarddetails(Context applicationContext) throws IOException, PxException, PxInvalidTokenException {
		List<SavedCreditCardResponsePaymentMethod> cards = getSavedCardDetails(applicationContext);
		for (SavedCreditCardResponsePaymentMethod card : cards) {
			if (card.isDefault) {
				return card;
			}
		}
		return cards.isEmpty() ? null : cards.get(0);
	}

	@Override
	public JSONObject deleteSavedCreditCard(Context applicationContext, String id, String accessToken) throws PxException {
		try {
			return body(call(applicationContext, "DELETE", "payment/cards/" + encode(id), null));
		} catch (IOException e) {
			throw new PxException(e.getMessage(), null);
		}
	}

	// ---- referrals

	@Override
	public JSONObject addreferral(Context applicationContext, String referralCode, List<String> referralFriendDetails, String referralEmailMessage,
			String accessToken) throws PxException, PxInvalidInputsException {
		try {
			JSONObject body = new JSONObject();
			body.putOpt("referralCode", referralCode);
			body.put("emails", new JSONArray(referralFriendDetails));
			body.putOpt("message", referralEmailMessage);
			return inputs(applicationContext, "POST", "referrals", body.toString());
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), null);
		}
	}

	@Override
	public JSONObject referral(Context applicationContext) throws PxException, PxInvalidInputsException {
		return inputs(applicationContext, "GET", "referrals", null);
	}

	// ---- plumbing

	/** A signed call that may be refused for bad input; network failures become PxException. */
	private JSONObject inputs(Context context, String method, String path, String body) throws PxException, PxInvalidInputsException {
		try {
			Response response = call(context, method, path, body);
			raiseInvalidInputs(response);
			return body(response);
		} catch (IOException e) {
			throw new PxException(e.getMessage(), null);
		}
	}

	private Response anonymous(String method, String path) throws IOException {
		return RestClient.execute(method, apiUrl + path, null, null);
	}

	/**
	 * Sends a call signed with the held token: an expired token is refreshed first, and a token
	 * the service rejects is refreshed and the call sent once more.
	 */
	private Response call(Context context, String method, String path, String body) throws IOException {
		if (tokenInfo != null && tokenInfo.getRefreshToken() != null && System.currentTimeMillis() >= tokenExpiresAt) {
			refresh(context);
		}
		Response response = RestClient.execute(method, apiUrl + path, body, tokenInfo == null ? null : tokenInfo.getAccessToken());
		if (response.status == 401 && "invalid_token".equals(errorOf(response).optString("error")) && tokenInfo != null
				&& tokenInfo.getRefreshToken() != null && refresh(context)) {
			response = RestClient.execute(method, apiUrl + path, body, tokenInfo.getAccessToken());
		}
		return response;
	}

	/** Gets a new access token with the refresh token and saves it for the card. */
	private boolean refresh(Context context) throws IOException {
		JSONObject body = new JSONObject();
		try {
			body.put("grant_type", "refresh_token");
			body.put("refresh_token", tokenInfo.getRefreshToken());
			body.putOpt("client_id", clientId);
			body.putOpt("client_secret", clientSecret);
			Response response = RestClient.execute("POST", apiUrl + "oauth/token", body.toString(), null);
			if (!response.isSuccess()) {
				Log.w(TAG, "Token not refreshed: " + response.body);
				return false;
			}
			String heldRefreshToken = tokenInfo.getRefreshToken();
			fillTokenInfo(new JSONObject(response.body));
			if (tokenInfo.getRefreshToken() == null) {
				tokenInfo.setRefreshToken(heldRefreshToken);
			}
		} catch (JSONException e) {
			Log.w(TAG, "Token not refreshed: " + e.getMessage());
			return false;
		}
		PxDatabase db = new PxDatabase(context);
		try {
			Identity identity = db.getIdentity(tokenInfo.getPrintedCardNumber());
			if (identity != null) {
				db.saveIdentity(tokenInfo.getUsername(), tokenInfo.getPrintedCardNumber(), identity.isRegistered, tokenInfo.getAccessToken(),
						tokenInfo.getRefreshToken(), tokenExpiresAt == Long.MAX_VALUE ? null : new Date(tokenExpiresAt));
			}
		} finally {
			db.close();
		}
		return true;
	}

	private static JSONObject errorOf(Response response) {
		try {
			return new JSONObject(response.body);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	private static String messageOf(Response response) {
		return errorOf(response).optString("message", "Request failed (" + response.status + ")");
	}

	/** The reply body of a successful call; any other reply is a PxException with its message. */
	private static JSONObject body(Response response) throws PxException {
		if (!response.isSuccess()) {
			throw new PxException(messageOf(response), response.body);
		}
		try {
			return new JSONObject(response.body);
		} catch (JSONException e) {
			throw new PxException("Unreadable reply", response.body);
		}
	}

	private static void raiseInvalidToken(Response response) throws PxInvalidTokenException {
		if ("invalid_token".equals(errorOf(response).optString("error"))) {
			throw new PxInvalidTokenException(messageOf(response));
		}
	}

	private static void raiseInsufficientScope(Response response) throws PxInsufficientTokenScopeException {
		if ("insufficient_scope".equals(errorOf(response).optString("error"))) {
			throw new PxInsufficientTokenScopeException(messageOf(response), response.body);
		}
	}

	private static void raiseNotUnique(Response response) throws PxUniquenessException {
		JSONObject error = errorOf(response);
		if ("not_unique".equals(error.optString("error"))) {
			throw new PxUniquenessException(error.optString("field", null), error.optString("message", null));
		}
	}

	private static void raiseInvalidInputs(Response response) throws PxInvalidInputsException {
		JSONObject error = errorOf(response);
		if (!"invalid_inputs".equals(error.optString("error"))) {
			return;
		}
		Map<String, List<String>> errorsByField = new HashMap<String, List<String>>();
		JSONObject errors = error.optJSONObject("errors");
		if (errors != null) {
			Iterator<String> fields = errors.keys();
			while (fields.hasNext()) {
				String field = fields.next();
				List<String> messages = new ArrayList<String>();
				JSONArray array = errors.optJSONArray(field);
				for (int i = 0; array != null && i < array.length(); i++) {
					messages.add(array.optString(i));
				}
				errorsByField.put(field, messages);
			}
		}
		throw new PxInvalidInputsException(errorsByField);
	}

	private static void raiseInsufficientAuthInfo(Response response) throws PxInsufficientAuthInfoException {
		JSONObject error = errorOf(response);
		if (!"insufficient_auth_info".equals(error.optString("error"))) {
			return;
		}
		JSONArray methods = error.optJSONArray("authenticationMethods");
		List<AuthenticationMethod> list = GSON.fromJson(methods == null ? "[]" : methods.toString(),
				new TypeToken<List<AuthenticationMethod>>() {
				}.getType());
		throw new PxInsufficientAuthInfoException(list);
	}

	/** A query string of the name/value pairs whose value is not null. */
	private static String query(Object... pairs) {
		StringBuilder query = new StringBuilder();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				query.append(query.length() == 0 ? '?' : '&').append(pairs[i]).append('=').append(encode(String.valueOf(pairs[i + 1])));
			}
		}
		return query.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

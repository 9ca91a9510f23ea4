/*
 * Routes Realm's per-class operations for seventeen model types to the static methods of each
 * type's RealmProxy class. The methods that dispatch resolve a model class, either from their
 * Class argument or, for live objects, from the proxy's superclass. They then walk an equals chain
 * over the same seventeen classes in the same order, call the matching proxy, and throw
 * getMissingProxyClassException from the final else. MODEL_CLASSES and
 * getExpectedObjectSchemaInfoMap describe the schema, createColumnInfo and newInstance bind
 * objects to stored rows, and the copy, insert, JSON and detach methods move data between plain
 * objects and the database. The only state is the unmodifiable MODEL_CLASSES set and the context
 * object from BaseRealm that newInstance fills and empties around proxy construction.
 */
package io.realm;

import android.util.JsonReader;

import com.pelnemex.sdk.core.model.PDFeed;
import com.pelnemex.sdk.core.realm.PDRealmCustomer;
import com.pelnemex.sdk.core.realm.PDRealmGCM;
import com.pelnemex.sdk.core.realm.PDRealmInstagramConfig;
import com.pelnemex.sdk.core.realm.PDRealmInstagramOptions;
import com.pelnemex.sdk.core.realm.PDRealmLocation;
import com.pelnemex.sdk.core.realm.PDRealmNonSocialUID;
import com.pelnemex.sdk.core.realm.PDRealmReferral;
import com.pelnemex.sdk.core.realm.PDRealmReward;
import com.pelnemex.sdk.core.realm.PDRealmRewardClaimingSocialNetwork;
import com.pelnemex.sdk.core.realm.PDRealmThirdPartyToken;
import com.pelnemex.sdk.core.realm.PDRealmTweetOptions;
import com.pelnemex.sdk.core.realm.PDRealmUserDetails;
import com.pelnemex.sdk.core.realm.PDRealmUserFacebook;
import com.pelnemex.sdk.core.realm.PDRealmUserInstagram;
import com.pelnemex.sdk.core.realm.PDRealmUserLocation;
import com.pelnemex.sdk.core.realm.PDRealmUserTwitter;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation registers the class as a Realm module, and RealmProxyMediator supplies the
 * abstract hooks overridden below. The base class also supplies checkClass, called by the methods
 * that take a Class argument, and getMissingProxyClassException, thrown from the final else of
 * every chain. Adding a model type means updating MODEL_CLASSES, the schema map and every chain.
 * Each method dispatches on its own, so a forgotten branch makes only that one operation throw for
 * the new class while the others work.
 */
@RealmModule
public class PDRealmModuleMediator extends RealmProxyMediator {

    /**
     * Fixed set of the seventeen model classes the module knows, returned by getModelClasses.
     * Because it is public, static and unmodifiable, every caller shares the same instance, and an
     * add or remove on it throws UnsupportedOperationException.
     */
    public static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // HashSet's backing HashMap rounds capacity 17 up to 32 buckets, with a resize threshold
        // of 32 × 0.75 = 24, so the seventeen adds below fit without rehashing.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(17);
        // The order of these adds carries no meaning, because a HashSet keeps none. The list only
        // needs to name each model class once, and a duplicate add would be ignored without
        // changing the count.
        modelClasses.add(PDFeed.class);
        modelClasses.add(PDRealmUserInstagram.class);
        modelClasses.add(PDRealmUserFacebook.class);
        modelClasses.add(PDRealmInstagramConfig.class);
        modelClasses.add(PDRealmTweetOptions.class);
        modelClasses.add(PDRealmGCM.class);
        modelClasses.add(PDRealmUserTwitter.class);
        modelClasses.add(PDRealmLocation.class);
        modelClasses.add(PDRealmUserDetails.class);
        modelClasses.add(PDRealmNonSocialUID.class);
        modelClasses.add(PDRealmRewardClaimingSocialNetwork.class);
        modelClasses.add(PDRealmReferral.class);
        modelClasses.add(PDRealmInstagramOptions.class);
        modelClasses.add(PDRealmUserLocation.class);
        modelClasses.add(PDRealmThirdPartyToken.class);
        modelClasses.add(PDRealmReward.class);
        modelClasses.add(PDRealmCustomer.class);
        // Only the unmodifiable view is published. The mutable modelClasses local goes out of
        // scope when this block ends, so nothing else holds a reference through which the set
        // could change.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh map on every call, pairing each model class with the OsObjectSchemaInfo its
     * proxy reports as the expected layout. Callers may change the returned HashMap without
     * affecting later calls. Its keys match MODEL_CLASSES one for one, so a class added to one and
     * not the other leaves the schema and the class set out of step.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Capacity 17 gives 32 buckets and a threshold of 24, so the seventeen puts never trigger
        // a resize. Because this is a HashMap, a second put for the same class would replace the
        // first schema rather than add an entry.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<>(17);
        // Proxy names are the model's fully qualified name with dots turned into underscores,
        // followed by RealmProxy. For example, com.pelnemex.sdk.core.model.PDFeed becomes
        // com_pelnemex_sdk_core_model_PDFeedRealmProxy, which is why PDFeed's proxy carries model
        // where the others carry realm.
        map.put(PDFeed.class, com_pelnemex_sdk_core_model_PDFeedRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PDRealmUserInstagram.class, com_pelnemex_sdk_core_realm_PDRealmUserInstagramRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PDRealmUserFacebook.class, com_pelnemex_sdk_core_realm_PDRealmUserFacebookRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PDRealmInstagramConfig.class, com_pelnemex_sdk_core_realm_PDRealmInstagramConfigRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PDRealmTweetOptions.class, com_pelnemex_sdk_core_realm_PDRealmTweetOptionsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PDRealmGCM.class, com_pelnemex_sdk_core_realm_PDRealmGCMRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PDRealmUserTwitter.class, com_pelnemex_sdk_core_realm_PDRealmUserTwitterRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PDRealmLocation.class, com_pelnemex_sdk_core_realm_PDRealmLocationRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PDRealmUserDetails.class, com_pelnemex_sdk_core_realm_PDRealmUserDetailsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PDRealmNonSocialUID.class, com_pelnemex_sdk_core_realm_PDRealmNonSocialUIDRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PDRealmRewardClaimingSocialNetwork.class, com_pelnemex_sdk_core_realm_PDRealmRewardClaimingSocialNetworkRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PDRealmReferral.class, com_pelnemex_sdk_core_realm_PDRealmReferralRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PDRealmInstagramOptions.class, com_pelnemex_sdk_core_realm_PDRealmInstagramOptionsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PDRealmUserLocation.class, com_pelnemex_sdk_core_realm_PDRealmUserLocationRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PDRealmThirdPartyToken.class, com_pelnemex_sdk_core_realm_PDRealmThirdPartyTokenRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PDRealmReward.class, com_pelnemex_sdk_core_realm_PDRealmRewardRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PDRealmCustomer.class, com_pelnemex_sdk_core_realm_PDRealmCustomerRealmProxy.getExpectedObjectSchemaInfo());
        // Nothing is cached between calls, so each call asks all seventeen proxies again.
        return map;
    }

    /**
     * Returns the ColumnInfo that the matching proxy builds from schemaInfo. The chain compares
     * with equals, so only the exact model class matches, and a subclass of a model class falls
     * through to the thrown exception.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Called before the chain, so whatever checks it applies run before any proxy is
        // consulted. The final else still handles any class that reaches the chain without a
        // branch.
        checkClass(clazz);

        // Branch order is the same in every chain of this class. The seventeen classes are
        // distinct, so the order only affects how many comparisons run: PDRealmCustomer, at the
        // end, costs seventeen equals calls.
        if (clazz.equals(PDFeed.class)) {
            return com_pelnemex_sdk_core_model_PDFeedRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PDRealmUserInstagram.class)) {
            return com_pelnemex_sdk_core_realm_PDRealmUserInstagramRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PDRealmUserFacebook.class)) {
            return com_pelnemex_sdk_core_realm_PDRealmUserFacebookRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PDRealmInstagramConfig.class)) {
            return com_pelnemex_sdk_core_realm_PDRealmInstagramConfigRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PDRealmTweetOptions.class)) {
            return com_pelnemex_sdk_core_realm_PDRealmTweetOptionsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PDRealmGCM.class)) {
            return com_pelnemex_sdk_core_realm_PDRealmGCMRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PDRealmUserTwitter.class)) {
            return com_pelnemex_sdk_core_realm_PDRealmUserTwitterRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PDRealmLocation.class)) {
            return com_pelnemex_sdk_core_realm_PDRealmLocationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PDRealmUserDetails.class)) {
            return com_pelnemex_sdk_core_realm_PDRealmUserDetailsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PDRealmNonSocialUID.class)) {
            return com_pelnemex_sdk_core_realm_PDRealmNonSocialUIDRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PDRealmRewardClaimingSocialNetwork.class)) {
            return com_pelnemex_sdk_core_realm_PDRealmRewardClaimingSocialNetworkRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PDRealmReferral.class)) {
            return com_pelnemex_sdk_core_realm_PDRealmReferralRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PDRealmInstagramOptions.class)) {
            return com_pelnemex_sdk_core_realm_PDRealmInstagramOptionsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PDRealmUserLocation.class)) {
            return com_pelnemex_sdk_core_realm_PDRealmUserLocationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PDRealmThirdPartyToken.class)) {
            return com_pelnemex_sdk_core_realm_PDRealmThirdPartyTokenRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PDRealmReward.class)) {
            return com_pelnemex_sdk_core_realm_PDRealmRewardRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PDRealmCustomer.class)) {
            return com_pelnemex_sdk_core_realm_PDRealmCustomerRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached for any Class not among the seventeen. The base class builds the exception
            // and it is thrown here, so the method never returns null.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps a model class to a fixed string literal equal to its simple name, for example
     * PDRealmUserTwitter.class to "PDRealmUserTwitter". The strings are literals, not read from
     * the Class, so renaming a model class leaves its old name here until this is edited.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(PDFeed.class)) {
            // The literal is returned instead of calling clazz.getSimpleName(), so the lookup
            // involves no reflection. Each literal matches the simple name of the class named in
            // its condition.
            return "PDFeed";
        } else if (clazz.equals(PDRealmUserInstagram.class)) {
            return "PDRealmUserInstagram";
        } else if (clazz.equals(PDRealmUserFacebook.class)) {
            return "PDRealmUserFacebook";
        } else if (clazz.equals(PDRealmInstagramConfig.class)) {
            return "PDRealmInstagramConfig";
        } else if (clazz.equals(PDRealmTweetOptions.class)) {
            return "PDRealmTweetOptions";
        } else if (clazz.equals(PDRealmGCM.class)) {
            return "PDRealmGCM";
        } else if (clazz.equals(PDRealmUserTwitter.class)) {
            return "PDRealmUserTwitter";
        } else if (clazz.equals(PDRealmLocation.class)) {
            return "PDRealmLocation";
        } else if (clazz.equals(PDRealmUserDetails.class)) {
            return "PDRealmUserDetails";
        } else if (clazz.equals(PDRealmNonSocialUID.class)) {
            return "PDRealmNonSocialUID";
        } else if (clazz.equals(PDRealmRewardClaimingSocialNetwork.class)) {
            return "PDRealmRewardClaimingSocialNetwork";
        } else if (clazz.equals(PDRealmReferral.class)) {
            return "PDRealmReferral";
        } else if (clazz.equals(PDRealmInstagramOptions.class)) {
            return "PDRealmInstagramOptions";
        } else if (clazz.equals(PDRealmUserLocation.class)) {
            return "PDRealmUserLocation";
        } else if (clazz.equals(PDRealmThirdPartyToken.class)) {
            return "PDRealmThirdPartyToken";
        } else if (clazz.equals(PDRealmReward.class)) {
            return "PDRealmReward";
        } else if (clazz.equals(PDRealmCustomer.class)) {
            return "PDRealmCustomer";
        } else {
            // No fallback name is produced: an unknown class ends here with an exception rather
            // than a guessed string.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates the proxy object for clazz bound to row. It stores baseRealm, row, columnInfo,
     * acceptDefaultValue and excludeFields in the shared context object, then calls the proxy's
     * no-argument constructor, which receives none of them directly. baseRealm arrives as Object
     * and is cast to BaseRealm at the set call, so a value of another type fails there with
     * ClassCastException before any proxy is made.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched once and kept in a final local, so the same object that is set
        // here is the one cleared in finally, even though the chain below may throw.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is filled before checkClass and before construction. Because this call
            // sits inside the try, the finally clears the context on every path, including a
            // failed cast and a rejected class.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(PDFeed.class)) {
                // clazz.cast checks the new proxy against the requested type at run time. The
                // proxy is a subclass of PDFeed, so the cast succeeds and the caller receives it
                // typed as E.
                return clazz.cast(new com_pelnemex_sdk_core_model_PDFeedRealmProxy());
            } else if (clazz.equals(PDRealmUserInstagram.class)) {
                return clazz.cast(new com_pelnemex_sdk_core_realm_PDRealmUserInstagramRealmProxy());
            } else if (clazz.equals(PDRealmUserFacebook.class)) {
                return clazz.cast(new com_pelnemex_sdk_core_realm_PDRealmUserFacebookRealmProxy());
            } else if (clazz.equals(PDRealmInstagramConfig.class)) {
                return clazz.cast(new com_pelnemex_sdk_core_realm_PDRealmInstagramConfigRealmProxy());
            } else if (clazz.equals(PDRealmTweetOptions.class)) {
                return clazz.cast(new com_pelnemex_sdk_core_realm_PDRealmTweetOptionsRealmProxy());
            } else if (clazz.equals(PDRealmGCM.class)) {
                return clazz.cast(new com_pelnemex_sdk_core_realm_PDRealmGCMRealmProxy());
            } else if (clazz.equals(PDRealmUserTwitter.class)) {
                return clazz.cast(new com_pelnemex_sdk_core_realm_PDRealmUserTwitterRealmProxy());
            } else if (clazz.equals(PDRealmLocation.class)) {
                return clazz.cast(new com_pelnemex_sdk_core_realm_PDRealmLocationRealmProxy());
            } else if (clazz.equals(PDRealmUserDetails.class)) {
                return clazz.cast(new com_pelnemex_sdk_core_realm_PDRealmUserDetailsRealmProxy());
            } else if (clazz.equals(PDRealmNonSocialUID.class)) {
                return clazz.cast(new com_pelnemex_sdk_core_realm_PDRealmNonSocialUIDRealmProxy());
            } else if (clazz.equals(PDRealmRewardClaimingSocialNetwork.class)) {
                return clazz.cast(new com_pelnemex_sdk_core_realm_PDRealmRewardClaimingSocialNetworkRealmProxy());
            } else if (clazz.equals(PDRealmReferral.class)) {
                return clazz.cast(new com_pelnemex_sdk_core_realm_PDRealmReferralRealmProxy());
            } else if (clazz.equals(PDRealmInstagramOptions.class)) {
                return clazz.cast(new com_pelnemex_sdk_core_realm_PDRealmInstagramOptionsRealmProxy());
            } else if (clazz.equals(PDRealmUserLocation.class)) {
                return clazz.cast(new com_pelnemex_sdk_core_realm_PDRealmUserLocationRealmProxy());
            } else if (clazz.equals(PDRealmThirdPartyToken.class)) {
                return clazz.cast(new com_pelnemex_sdk_core_realm_PDRealmThirdPartyTokenRealmProxy());
            } else if (clazz.equals(PDRealmReward.class)) {
                return clazz.cast(new com_pelnemex_sdk_core_realm_PDRealmRewardRealmProxy());
            } else if (clazz.equals(PDRealmCustomer.class)) {
                return clazz.cast(new com_pelnemex_sdk_core_realm_PDRealmCustomerRealmProxy());
            } else {
                // The exception is thrown while still inside the try, so the clear in finally runs
                // before it leaves the method.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing after each construction stops the realm, row and column data of one call
            // from being seen by the next construction that reads the context. Without it, the
            // last object's binding would stay in the context.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared MODEL_CLASSES instance itself, not a copy. It is already unmodifiable, so
     * callers cannot change the module's class list through it.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Hands obj, update and cache to the matching proxy's copyOrUpdate and returns its result
     * typed as the model class. cache is passed through unchanged, so one map can serve related
     * calls. No checkClass runs here, and an unknown class is caught only by the final else.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // clazz was computed from obj. For a live proxy of PDRealmUserDetails, getClass gives the
        // proxy type and getSuperclass gives PDRealmUserDetails, so that branch is taken. A plain
        // PDRealmUserDetails instance matches the same branch directly through getClass.
        if (clazz.equals(PDFeed.class)) {
            // The cast of obj to PDFeed cannot fail after the equals check, and clazz.cast checks
            // the proxy's result against PDFeed before it is returned as E.
            return clazz.cast(com_pelnemex_sdk_core_model_PDFeedRealmProxy.copyOrUpdate(realm, (PDFeed) obj, update, cache));
        } else if (clazz.equals(PDRealmUserInstagram.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserInstagramRealmProxy.copyOrUpdate(realm, (PDRealmUserInstagram) obj, update, cache));
        } else if (clazz.equals(PDRealmUserFacebook.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserFacebookRealmProxy.copyOrUpdate(realm, (PDRealmUserFacebook) obj, update, cache));
        } else if (clazz.equals(PDRealmInstagramConfig.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmInstagramConfigRealmProxy.copyOrUpdate(realm, (PDRealmInstagramConfig) obj, update, cache));
        } else if (clazz.equals(PDRealmTweetOptions.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmTweetOptionsRealmProxy.copyOrUpdate(realm, (PDRealmTweetOptions) obj, update, cache));
        } else if (clazz.equals(PDRealmGCM.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmGCMRealmProxy.copyOrUpdate(realm, (PDRealmGCM) obj, update, cache));
        } else if (clazz.equals(PDRealmUserTwitter.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserTwitterRealmProxy.copyOrUpdate(realm, (PDRealmUserTwitter) obj, update, cache));
        } else if (clazz.equals(PDRealmLocation.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmLocationRealmProxy.copyOrUpdate(realm, (PDRealmLocation) obj, update, cache));
        } else if (clazz.equals(PDRealmUserDetails.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserDetailsRealmProxy.copyOrUpdate(realm, (PDRealmUserDetails) obj, update, cache));
        } else if (clazz.equals(PDRealmNonSocialUID.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmNonSocialUIDRealmProxy.copyOrUpdate(realm, (PDRealmNonSocialUID) obj, update, cache));
        } else if (clazz.equals(PDRealmRewardClaimingSocialNetwork.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmRewardClaimingSocialNetworkRealmProxy.copyOrUpdate(realm, (PDRealmRewardClaimingSocialNetwork) obj, update, cache));
        } else if (clazz.equals(PDRealmReferral.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmReferralRealmProxy.copyOrUpdate(realm, (PDRealmReferral) obj, update, cache));
        } else if (clazz.equals(PDRealmInstagramOptions.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmInstagramOptionsRealmProxy.copyOrUpdate(realm, (PDRealmInstagramOptions) obj, update, cache));
        } else if (clazz.equals(PDRealmUserLocation.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserLocationRealmProxy.copyOrUpdate(realm, (PDRealmUserLocation) obj, update, cache));
        } else if (clazz.equals(PDRealmThirdPartyToken.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmThirdPartyTokenRealmProxy.copyOrUpdate(realm, (PDRealmThirdPartyToken) obj, update, cache));
        } else if (clazz.equals(PDRealmReward.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmRewardRealmProxy.copyOrUpdate(realm, (PDRealmReward) obj, update, cache));
        } else if (clazz.equals(PDRealmCustomer.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmCustomerRealmProxy.copyOrUpdate(realm, (PDRealmCustomer) obj, update, cache));
        } else {
            // Also reached by a non-proxy instance of a subclass of a model class, because
            // getClass then yields the subclass, which none of the seventeen comparisons matches.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes one object through the matching proxy's insert, and nothing comes back to the caller.
     * cache is handed to the proxy as given; the collection overload reuses one map for all of its
     * elements.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Unlike the chains that take a Class argument, this one runs without checkClass, so this
        // equals comparison is the first check on the class.
        if (clazz.equals(PDFeed.class)) {
            // The proxy insert returns nothing, so unlike copyOrUpdate the caller gets no managed
            // object back from this path.
            com_pelnemex_sdk_core_model_PDFeedRealmProxy.insert(realm, (PDFeed) object, cache);
        } else if (clazz.equals(PDRealmUserInstagram.class)) {
            com_pelnemex_sdk_core_realm_PDRealmUserInstagramRealmProxy.insert(realm, (PDRealmUserInstagram) object, cache);
        } else if (clazz.equals(PDRealmUserFacebook.class)) {
            com_pelnemex_sdk_core_realm_PDRealmUserFacebookRealmProxy.insert(realm, (PDRealmUserFacebook) object, cache);
        } else if (clazz.equals(PDRealmInstagramConfig.class)) {
            com_pelnemex_sdk_core_realm_PDRealmInstagramConfigRealmProxy.insert(realm, (PDRealmInstagramConfig) object, cache);
        } else if (clazz.equals(PDRealmTweetOptions.class)) {
            com_pelnemex_sdk_core_realm_PDRealmTweetOptionsRealmProxy.insert(realm, (PDRealmTweetOptions) object, cache);
        } else if (clazz.equals(PDRealmGCM.class)) {
            com_pelnemex_sdk_core_realm_PDRealmGCMRealmProxy.insert(realm, (PDRealmGCM) object, cache);
        } else if (clazz.equals(PDRealmUserTwitter.class)) {
            com_pelnemex_sdk_core_realm_PDRealmUserTwitterRealmProxy.insert(realm, (PDRealmUserTwitter) object, cache);
        } else if (clazz.equals(PDRealmLocation.class)) {
            com_pelnemex_sdk_core_realm_PDRealmLocationRealmProxy.insert(realm, (PDRealmLocation) object, cache);
        } else if (clazz.equals(PDRealmUserDetails.class)) {
            com_pelnemex_sdk_core_realm_PDRealmUserDetailsRealmProxy.insert(realm, (PDRealmUserDetails) object, cache);
        } else if (clazz.equals(PDRealmNonSocialUID.class)) {
            com_pelnemex_sdk_core_realm_PDRealmNonSocialUIDRealmProxy.insert(realm, (PDRealmNonSocialUID) object, cache);
        } else if (clazz.equals(PDRealmRewardClaimingSocialNetwork.class)) {
            com_pelnemex_sdk_core_realm_PDRealmRewardClaimingSocialNetworkRealmProxy.insert(realm, (PDRealmRewardClaimingSocialNetwork) object, cache);
        } else if (clazz.equals(PDRealmReferral.class)) {
            com_pelnemex_sdk_core_realm_PDRealmReferralRealmProxy.insert(realm, (PDRealmReferral) object, cache);
        } else if (clazz.equals(PDRealmInstagramOptions.class)) {
            com_pelnemex_sdk_core_realm_PDRealmInstagramOptionsRealmProxy.insert(realm, (PDRealmInstagramOptions) object, cache);
        } else if (clazz.equals(PDRealmUserLocation.class)) {
            com_pelnemex_sdk_core_realm_PDRealmUserLocationRealmProxy.insert(realm, (PDRealmUserLocation) object, cache);
        } else if (clazz.equals(PDRealmThirdPartyToken.class)) {
            com_pelnemex_sdk_core_realm_PDRealmThirdPartyTokenRealmProxy.insert(realm, (PDRealmThirdPartyToken) object, cache);
        } else if (clazz.equals(PDRealmReward.class)) {
            com_pelnemex_sdk_core_realm_PDRealmRewardRealmProxy.insert(realm, (PDRealmReward) object, cache);
        } else if (clazz.equals(PDRealmCustomer.class)) {
            com_pelnemex_sdk_core_realm_PDRealmCustomerRealmProxy.insert(realm, (PDRealmCustomer) object, cache);
        } else {
            // Unknown classes throw here before any proxy insert runs, so nothing is written for
            // them.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a batch by dispatching on the class of its first element only. That element goes
     * through the single-object insert, and the iterator, already past it, goes to the proxy's
     * iterator-based insert for the rest. For example, with three PDRealmReward objects, the first
     * goes to the single insert and the other two to the iterator insert, both using the same
     * cache.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // The iterator is created before the map and before the emptiness test, and it is shared
        // by both dispatch stages below.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // The capacity hint equals objects.size(). With an empty collection the map is created
        // with capacity zero and never used.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // An empty collection skips everything, so the method returns without writing and without
        // throwing.
        if (iterator.hasNext()) {
            // Taking the first element advances the iterator. That is what lets the later
            // iterator-based call start at the second element instead of writing the first one
            // twice.
            RealmModel object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(PDFeed.class)) {
                // The same single-object proxy call the single insert overload makes, but with the
                // batch-wide cache created above.
                com_pelnemex_sdk_core_model_PDFeedRealmProxy.insert(realm, (PDFeed) object, cache);
            } else if (clazz.equals(PDRealmUserInstagram.class)) {
                com_pelnemex_sdk_core_realm_PDRealmUserInstagramRealmProxy.insert(realm, (PDRealmUserInstagram) object, cache);
            } else if (clazz.equals(PDRealmUserFacebook.class)) {
                com_pelnemex_sdk_core_realm_PDRealmUserFacebookRealmProxy.insert(realm, (PDRealmUserFacebook) object, cache);
            } else if (clazz.equals(PDRealmInstagramConfig.class)) {
                com_pelnemex_sdk_core_realm_PDRealmInstagramConfigRealmProxy.insert(realm, (PDRealmInstagramConfig) object, cache);
            } else if (clazz.equals(PDRealmTweetOptions.class)) {
                com_pelnemex_sdk_core_realm_PDRealmTweetOptionsRealmProxy.insert(realm, (PDRealmTweetOptions) object, cache);
            } else if (clazz.equals(PDRealmGCM.class)) {
                com_pelnemex_sdk_core_realm_PDRealmGCMRealmProxy.insert(realm, (PDRealmGCM) object, cache);
            } else if (clazz.equals(PDRealmUserTwitter.class)) {
                com_pelnemex_sdk_core_realm_PDRealmUserTwitterRealmProxy.insert(realm, (PDRealmUserTwitter) object, cache);
            } else if (clazz.equals(PDRealmLocation.class)) {
                com_pelnemex_sdk_core_realm_PDRealmLocationRealmProxy.insert(realm, (PDRealmLocation) object, cache);
            } else if (clazz.equals(PDRealmUserDetails.class)) {
                com_pelnemex_sdk_core_realm_PDRealmUserDetailsRealmProxy.insert(realm, (PDRealmUserDetails) object, cache);
            } else if (clazz.equals(PDRealmNonSocialUID.class)) {
                com_pelnemex_sdk_core_realm_PDRealmNonSocialUIDRealmProxy.insert(realm, (PDRealmNonSocialUID) object, cache);
            } else if (clazz.equals(PDRealmRewardClaimingSocialNetwork.class)) {
                com_pelnemex_sdk_core_realm_PDRealmRewardClaimingSocialNetworkRealmProxy.insert(realm, (PDRealmRewardClaimingSocialNetwork) object, cache);
            } else if (clazz.equals(PDRealmReferral.class)) {
                com_pelnemex_sdk_core_realm_PDRealmReferralRealmProxy.insert(realm, (PDRealmReferral) object, cache);
            } else if (clazz.equals(PDRealmInstagramOptions.class)) {
                com_pelnemex_sdk_core_realm_PDRealmInstagramOptionsRealmProxy.insert(realm, (PDRealmInstagramOptions) object, cache);
            } else if (clazz.equals(PDRealmUserLocation.class)) {
                com_pelnemex_sdk_core_realm_PDRealmUserLocationRealmProxy.insert(realm, (PDRealmUserLocation) object, cache);
            } else if (clazz.equals(PDRealmThirdPartyToken.class)) {
                com_pelnemex_sdk_core_realm_PDRealmThirdPartyTokenRealmProxy.insert(realm, (PDRealmThirdPartyToken) object, cache);
            } else if (clazz.equals(PDRealmReward.class)) {
                com_pelnemex_sdk_core_realm_PDRealmRewardRealmProxy.insert(realm, (PDRealmReward) object, cache);
            } else if (clazz.equals(PDRealmCustomer.class)) {
                com_pelnemex_sdk_core_realm_PDRealmCustomerRealmProxy.insert(realm, (PDRealmCustomer) object, cache);
            } else {
                // If the first element's class is unknown, this throws before the iterator is
                // handed on, so no later element is written either.
                throw getMissingProxyClassException(clazz);
            }
            // With a single-element collection this check fails, and the single insert above was
            // the only write.
            if (iterator.hasNext()) {
                // The remaining objects are assumed to be of the same class as the first one
                if (clazz.equals(PDFeed.class)) {
                    // The proxy consumes the rest of the iterator itself. A tail element of
                    // another class is not routed back through this chain.
                    com_pelnemex_sdk_core_model_PDFeedRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PDRealmUserInstagram.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmUserInstagramRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PDRealmUserFacebook.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmUserFacebookRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PDRealmInstagramConfig.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmInstagramConfigRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PDRealmTweetOptions.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmTweetOptionsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PDRealmGCM.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmGCMRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PDRealmUserTwitter.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmUserTwitterRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PDRealmLocation.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmLocationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PDRealmUserDetails.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmUserDetailsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PDRealmNonSocialUID.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmNonSocialUIDRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PDRealmRewardClaimingSocialNetwork.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmRewardClaimingSocialNetworkRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PDRealmReferral.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmReferralRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PDRealmInstagramOptions.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmInstagramOptionsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PDRealmUserLocation.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmUserLocationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PDRealmThirdPartyToken.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmThirdPartyTokenRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PDRealmReward.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmRewardRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PDRealmCustomer.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmCustomerRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Single-object counterpart of insert that calls each proxy's insertOrUpdate, passing obj and
     * cache straight through. The proxy, not this method, decides how an object already stored is
     * handled.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // The class is resolved the same way insert resolves it, including the superclass step for
        // live proxies, so a managed and an unmanaged PDFeed both land in this branch.
        if (clazz.equals(PDFeed.class)) {
            // obj and cache reach the proxy unchanged, and no value comes back.
            com_pelnemex_sdk_core_model_PDFeedRealmProxy.insertOrUpdate(realm, (PDFeed) obj, cache);
        } else if (clazz.equals(PDRealmUserInstagram.class)) {
            com_pelnemex_sdk_core_realm_PDRealmUserInstagramRealmProxy.insertOrUpdate(realm, (PDRealmUserInstagram) obj, cache);
        } else if (clazz.equals(PDRealmUserFacebook.class)) {
            com_pelnemex_sdk_core_realm_PDRealmUserFacebookRealmProxy.insertOrUpdate(realm, (PDRealmUserFacebook) obj, cache);
        } else if (clazz.equals(PDRealmInstagramConfig.class)) {
            com_pelnemex_sdk_core_realm_PDRealmInstagramConfigRealmProxy.insertOrUpdate(realm, (PDRealmInstagramConfig) obj, cache);
        } else if (clazz.equals(PDRealmTweetOptions.class)) {
            com_pelnemex_sdk_core_realm_PDRealmTweetOptionsRealmProxy.insertOrUpdate(realm, (PDRealmTweetOptions) obj, cache);
        } else if (clazz.equals(PDRealmGCM.class)) {
            com_pelnemex_sdk_core_realm_PDRealmGCMRealmProxy.insertOrUpdate(realm, (PDRealmGCM) obj, cache);
        } else if (clazz.equals(PDRealmUserTwitter.class)) {
            com_pelnemex_sdk_core_realm_PDRealmUserTwitterRealmProxy.insertOrUpdate(realm, (PDRealmUserTwitter) obj, cache);
        } else if (clazz.equals(PDRealmLocation.class)) {
            com_pelnemex_sdk_core_realm_PDRealmLocationRealmProxy.insertOrUpdate(realm, (PDRealmLocation) obj, cache);
        } else if (clazz.equals(PDRealmUserDetails.class)) {
            com_pelnemex_sdk_core_realm_PDRealmUserDetailsRealmProxy.insertOrUpdate(realm, (PDRealmUserDetails) obj, cache);
        } else if (clazz.equals(PDRealmNonSocialUID.class)) {
            com_pelnemex_sdk_core_realm_PDRealmNonSocialUIDRealmProxy.insertOrUpdate(realm, (PDRealmNonSocialUID) obj, cache);
        } else if (clazz.equals(PDRealmRewardClaimingSocialNetwork.class)) {
            com_pelnemex_sdk_core_realm_PDRealmRewardClaimingSocialNetworkRealmProxy.insertOrUpdate(realm, (PDRealmRewardClaimingSocialNetwork) obj, cache);
        } else if (clazz.equals(PDRealmReferral.class)) {
            com_pelnemex_sdk_core_realm_PDRealmReferralRealmProxy.insertOrUpdate(realm, (PDRealmReferral) obj, cache);
        } else if (clazz.equals(PDRealmInstagramOptions.class)) {
            com_pelnemex_sdk_core_realm_PDRealmInstagramOptionsRealmProxy.insertOrUpdate(realm, (PDRealmInstagramOptions) obj, cache);
        } else if (clazz.equals(PDRealmUserLocation.class)) {
            com_pelnemex_sdk_core_realm_PDRealmUserLocationRealmProxy.insertOrUpdate(realm, (PDRealmUserLocation) obj, cache);
        } else if (clazz.equals(PDRealmThirdPartyToken.class)) {
            com_pelnemex_sdk_core_realm_PDRealmThirdPartyTokenRealmProxy.insertOrUpdate(realm, (PDRealmThirdPartyToken) obj, cache);
        } else if (clazz.equals(PDRealmReward.class)) {
            com_pelnemex_sdk_core_realm_PDRealmRewardRealmProxy.insertOrUpdate(realm, (PDRealmReward) obj, cache);
        } else if (clazz.equals(PDRealmCustomer.class)) {
            com_pelnemex_sdk_core_realm_PDRealmCustomerRealmProxy.insertOrUpdate(realm, (PDRealmCustomer) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Uses the same first-element dispatch as the collection insert, calling insertOrUpdate in
     * both stages. The first element goes through the single-object call, and the partly consumed
     * iterator goes to the proxy's iterator form, with one cache shared between them.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // The map is allocated even for an empty collection, since allocation happens before the
        // emptiness test below.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // Empty input returns with no write and no exception.
        if (iterator.hasNext()) {
            RealmModel object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            // This chain handles the first element, and its outcome also fixes which proxy handles
            // every later element.
            if (clazz.equals(PDFeed.class)) {
                com_pelnemex_sdk_core_model_PDFeedRealmProxy.insertOrUpdate(realm, (PDFeed) object, cache);
            } else if (clazz.equals(PDRealmUserInstagram.class)) {
                com_pelnemex_sdk_core_realm_PDRealmUserInstagramRealmProxy.insertOrUpdate(realm, (PDRealmUserInstagram) object, cache);
            } else if (clazz.equals(PDRealmUserFacebook.class)) {
                com_pelnemex_sdk_core_realm_PDRealmUserFacebookRealmProxy.insertOrUpdate(realm, (PDRealmUserFacebook) object, cache);
            } else if (clazz.equals(PDRealmInstagramConfig.class)) {
                com_pelnemex_sdk_core_realm_PDRealmInstagramConfigRealmProxy.insertOrUpdate(realm, (PDRealmInstagramConfig) object, cache);
            } else if (clazz.equals(PDRealmTweetOptions.class)) {
                com_pelnemex_sdk_core_realm_PDRealmTweetOptionsRealmProxy.insertOrUpdate(realm, (PDRealmTweetOptions) object, cache);
            } else if (clazz.equals(PDRealmGCM.class)) {
                com_pelnemex_sdk_core_realm_PDRealmGCMRealmProxy.insertOrUpdate(realm, (PDRealmGCM) object, cache);
            } else if (clazz.equals(PDRealmUserTwitter.class)) {
                com_pelnemex_sdk_core_realm_PDRealmUserTwitterRealmProxy.insertOrUpdate(realm, (PDRealmUserTwitter) object, cache);
            } else if (clazz.equals(PDRealmLocation.class)) {
                com_pelnemex_sdk_core_realm_PDRealmLocationRealmProxy.insertOrUpdate(realm, (PDRealmLocation) object, cache);
            } else if (clazz.equals(PDRealmUserDetails.class)) {
                com_pelnemex_sdk_core_realm_PDRealmUserDetailsRealmProxy.insertOrUpdate(realm, (PDRealmUserDetails) object, cache);
            } else if (clazz.equals(PDRealmNonSocialUID.class)) {
                com_pelnemex_sdk_core_realm_PDRealmNonSocialUIDRealmProxy.insertOrUpdate(realm, (PDRealmNonSocialUID) object, cache);
            } else if (clazz.equals(PDRealmRewardClaimingSocialNetwork.class)) {
                com_pelnemex_sdk_core_realm_PDRealmRewardClaimingSocialNetworkRealmProxy.insertOrUpdate(realm, (PDRealmRewardClaimingSocialNetwork) object, cache);
            } else if (clazz.equals(PDRealmReferral.class)) {
                com_pelnemex_sdk_core_realm_PDRealmReferralRealmProxy.insertOrUpdate(realm, (PDRealmReferral) object, cache);
            } else if (clazz.equals(PDRealmInstagramOptions.class)) {
                com_pelnemex_sdk_core_realm_PDRealmInstagramOptionsRealmProxy.insertOrUpdate(realm, (PDRealmInstagramOptions) object, cache);
            } else if (clazz.equals(PDRealmUserLocation.class)) {
                com_pelnemex_sdk_core_realm_PDRealmUserLocationRealmProxy.insertOrUpdate(realm, (PDRealmUserLocation) object, cache);
            } else if (clazz.equals(PDRealmThirdPartyToken.class)) {
                com_pelnemex_sdk_core_realm_PDRealmThirdPartyTokenRealmProxy.insertOrUpdate(realm, (PDRealmThirdPartyToken) object, cache);
            } else if (clazz.equals(PDRealmReward.class)) {
                com_pelnemex_sdk_core_realm_PDRealmRewardRealmProxy.insertOrUpdate(realm, (PDRealmReward) object, cache);
            } else if (clazz.equals(PDRealmCustomer.class)) {
                com_pelnemex_sdk_core_realm_PDRealmCustomerRealmProxy.insertOrUpdate(realm, (PDRealmCustomer) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Only collections of two or more elements reach the iterator-based call.
            if (iterator.hasNext()) {
                // The remaining objects are assumed to be of the same class as the first one
                if (clazz.equals(PDFeed.class)) {
                    // Continues from the second element, because next() above already consumed the
                    // first.
                    com_pelnemex_sdk_core_model_PDFeedRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PDRealmUserInstagram.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmUserInstagramRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PDRealmUserFacebook.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmUserFacebookRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PDRealmInstagramConfig.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmInstagramConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PDRealmTweetOptions.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmTweetOptionsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PDRealmGCM.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmGCMRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PDRealmUserTwitter.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmUserTwitterRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PDRealmLocation.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmLocationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PDRealmUserDetails.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmUserDetailsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PDRealmNonSocialUID.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmNonSocialUIDRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PDRealmRewardClaimingSocialNetwork.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmRewardClaimingSocialNetworkRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PDRealmReferral.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmReferralRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PDRealmInstagramOptions.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmInstagramOptionsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PDRealmUserLocation.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmUserLocationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PDRealmThirdPartyToken.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmThirdPartyTokenRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PDRealmReward.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmRewardRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PDRealmCustomer.class)) {
                    com_pelnemex_sdk_core_realm_PDRealmCustomerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Builds or updates an object of clazz from a JSONObject by handing realm, json and update to
     * the proxy's parser, then returns the result cast to clazz. A JSONException from the proxy
     * passes out unchanged. checkClass runs before any proxy sees the JSON.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        // Dispatch uses the Class argument and nothing inside json, so the JSON content cannot
        // change which proxy parses it.
        if (clazz.equals(PDFeed.class)) {
            return clazz.cast(com_pelnemex_sdk_core_model_PDFeedRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PDRealmUserInstagram.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserInstagramRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PDRealmUserFacebook.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserFacebookRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PDRealmInstagramConfig.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmInstagramConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PDRealmTweetOptions.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmTweetOptionsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PDRealmGCM.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmGCMRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PDRealmUserTwitter.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserTwitterRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PDRealmLocation.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PDRealmUserDetails.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PDRealmNonSocialUID.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmNonSocialUIDRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PDRealmRewardClaimingSocialNetwork.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmRewardClaimingSocialNetworkRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PDRealmReferral.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmReferralRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PDRealmInstagramOptions.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmInstagramOptionsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PDRealmUserLocation.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PDRealmThirdPartyToken.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmThirdPartyTokenRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PDRealmReward.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmRewardRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PDRealmCustomer.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmCustomerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads one object of clazz from an android.util.JsonReader by delegating to the proxy's
     * stream parser. Unlike the JSONObject form, there is no update flag. An IOException from
     * reading the stream propagates to the caller.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // This method reads nothing from the reader itself. Because checkClass runs before any
        // proxy gets the reader, a rejected class leaves the stream where the caller left it.
        checkClass(clazz);

        if (clazz.equals(PDFeed.class)) {
            // The proxy receives only realm and reader, so what it builds is decided entirely by
            // which branch is chosen here.
            return clazz.cast(com_pelnemex_sdk_core_model_PDFeedRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PDRealmUserInstagram.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserInstagramRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PDRealmUserFacebook.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserFacebookRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PDRealmInstagramConfig.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmInstagramConfigRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PDRealmTweetOptions.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmTweetOptionsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PDRealmGCM.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmGCMRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PDRealmUserTwitter.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserTwitterRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PDRealmLocation.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmLocationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PDRealmUserDetails.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserDetailsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PDRealmNonSocialUID.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmNonSocialUIDRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PDRealmRewardClaimingSocialNetwork.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmRewardClaimingSocialNetworkRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PDRealmReferral.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmReferralRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PDRealmInstagramOptions.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmInstagramOptionsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PDRealmUserLocation.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserLocationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PDRealmThirdPartyToken.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmThirdPartyTokenRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PDRealmReward.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmRewardRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PDRealmCustomer.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmCustomerRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Produces an unmanaged copy of realmObject by calling the proxy's createDetachedCopy. It
     * passes 0 as the current depth and maxDepth as the limit, so the proxy can bound how far
     * linked objects are copied. cache is passed through unchanged for the proxy to use.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // realmObject is always a managed proxy, so its superclass is the model class
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Each branch passes the literal 0 as the starting depth. A top-level copy with maxDepth
        // 2, for example, starts the proxy at level 0 of 2.
        if (clazz.equals(PDFeed.class)) {
            // The cast of realmObject to PDFeed holds because its superclass was PDFeed. The proxy
            // receives the managed object itself, and clazz.cast checks the detached result
            // against PDFeed.
            return clazz.cast(com_pelnemex_sdk_core_model_PDFeedRealmProxy.createDetachedCopy((PDFeed) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PDRealmUserInstagram.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserInstagramRealmProxy.createDetachedCopy((PDRealmUserInstagram) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PDRealmUserFacebook.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserFacebookRealmProxy.createDetachedCopy((PDRealmUserFacebook) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PDRealmInstagramConfig.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmInstagramConfigRealmProxy.createDetachedCopy((PDRealmInstagramConfig) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PDRealmTweetOptions.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmTweetOptionsRealmProxy.createDetachedCopy((PDRealmTweetOptions) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PDRealmGCM.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmGCMRealmProxy.createDetachedCopy((PDRealmGCM) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PDRealmUserTwitter.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserTwitterRealmProxy.createDetachedCopy((PDRealmUserTwitter) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PDRealmLocation.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmLocationRealmProxy.createDetachedCopy((PDRealmLocation) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PDRealmUserDetails.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserDetailsRealmProxy.createDetachedCopy((PDRealmUserDetails) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PDRealmNonSocialUID.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmNonSocialUIDRealmProxy.createDetachedCopy((PDRealmNonSocialUID) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PDRealmRewardClaimingSocialNetwork.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmRewardClaimingSocialNetworkRealmProxy.createDetachedCopy((PDRealmRewardClaimingSocialNetwork) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PDRealmReferral.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmReferralRealmProxy.createDetachedCopy((PDRealmReferral) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PDRealmInstagramOptions.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmInstagramOptionsRealmProxy.createDetachedCopy((PDRealmInstagramOptions) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PDRealmUserLocation.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmUserLocationRealmProxy.createDetachedCopy((PDRealmUserLocation) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PDRealmThirdPartyToken.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmThirdPartyTokenRealmProxy.createDetachedCopy((PDRealmThirdPartyToken) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PDRealmReward.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmRewardRealmProxy.createDetachedCopy((PDRealmReward) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PDRealmCustomer.class)) {
            return clazz.cast(com_pelnemex_sdk_core_realm_PDRealmCustomerRealmProxy.createDetachedCopy((PDRealmCustomer) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the constant true, regardless of arguments or state, so every call gives the same
     * answer.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}

/*
 * Describes a service channel by id and name, with a three-level tree below it: the channel holds
 * DistributionTypes, and each of those holds its own list of OrderGuides. A caller walks it from
 * distributionTypes down to each type's orderGuides. Every level is plain public fields with
 * matching getters and setters and no checks, so any list stays null until it is set. Getters
 * return the stored lists themselves, so edits made through them change the channel.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;
import java.util.List;

public class ServiceChannel implements Serializable {
    /**
     * Null until it is set, and it may also be set to an empty list, so code walking the tree must
     * handle both cases before looping.
     */
    public List<DistributionTypes> distributionTypes;
    public String serviceChannelId, serviceChannelName;

    public List<DistributionTypes> getDistributionTypes() {
        return distributionTypes;
    }

    public String getServiceChannelId() {
        return serviceChannelId;
    }

    public String getServiceChannelName() {
        return serviceChannelName;
    }

    public void setDistributionTypes(List<DistributionTypes> distributionTypes) {
        this.distributionTypes = distributionTypes;
    }

    public void setServiceChannelId(String serviceChannelId) {
        this.serviceChannelId = serviceChannelId;
    }

    public void setServiceChannelName(String serviceChannelName) {
        this.serviceChannelName = serviceChannelName;
    }

    /**
     * Static nested class, so it can be built without a ServiceChannel. Like the outer class it
     * is Serializable, so a ServiceChannel with a non-empty distributionTypes list can be
     * serialized.
     */
    public static class DistributionTypes implements Serializable {
        /**
         * These are three independent strings. distributionTypeNameAgain has its own accessors and
         * is not derived from distributionTypeName, so setting one leaves the other unchanged.
         */
        public String distributionTypeId, distributionTypeName, distributionTypeNameAgain;
        /**
         * The second level of the tree. Each DistributionTypes holds its own list reference, which
         * is null by default.
         */
        public List<OrderGuides> orderGuides;

        public String getDistributionTypeId() {
            return distributionTypeId;
        }

        public String getDistributionTypeName() {
            return distributionTypeName;
        }

        public String getDistributionTypeNameAgain() {
            return distributionTypeNameAgain;
        }

        public List<OrderGuides> getOrderGuides() {
            return orderGuides;
        }

        public void setDistributionTypeId(String distributionTypeId) {
            this.distributionTypeId = distributionTypeId;
        }

        public void setDistributionTypeName(String distributionTypeName) {
            this.distributionTypeName = distributionTypeName;
        }

        public void setDistributionTypeNameAgain(String distributionTypeNameAgain) {
            this.distributionTypeNameAgain = distributionTypeNameAgain;
        }

        public void setOrderGuides(List<OrderGuides> orderGuides) {
            this.orderGuides = orderGuides;
        }
    }

    /**
     * Serializable as well, so a DistributionTypes object holding order guides can be written.
     */
    public static class OrderGuides implements Serializable {
        /**
         * effectiveDate is kept as a raw string, so any comparison by date needs the caller to
         * parse it first.
         */
        public String effectiveDate, orderGuideId, orderGuideName;

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public String getOrderGuideId() {
            return orderGuideId;
        }

        public String getOrderGuideName() {
            return orderGuideName;
        }

        public void setEffectiveDate(String effectiveDate) {
            this.effectiveDate = effectiveDate;
        }

        public void setOrderGuideId(String orderGuideId) {
            this.orderGuideId = orderGuideId;
        }

        public void setOrderGuideName(String orderGuideName) {
            this.orderGuideName = orderGuideName;
        }
    }
}

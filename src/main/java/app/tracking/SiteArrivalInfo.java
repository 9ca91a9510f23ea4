/*
 * Gson-mapped record of one site's arrival data (distance, position, order count, timing).
 * getUserStatus turns its raw status string into a CSUserStatus.
 */
package app.tracking;

import com.elvetro.sdk.CSUserStatus;
import com.google.gson.annotations.SerializedName;

public class SiteArrivalInfo {
    public String label;
    public String siteId = null;
    public String status = null;
    /**
     * Read from and written to JSON under the key site_csin.
     */
    @SerializedName("site_csin")
    public String siteCsin = null;
    public float distance = 0.0f;
    public double latitude = 0.0;
    public double longitude = 0.0;
    public int orderCount = 0;
    public String extra = null;
    public String trackingIdentifier;
    public String arrivalZone;
    public int distanceFromSiteInMeters;
    public float estimatedTimeOfArrival;
    public String lastUpdateTimeStamp;

    public String getSiteCsin() {
      return siteCsin;
    }

    public CSUserStatus getUserStatus(){

      // Matching is exact and case-sensitive: "arrived" gives ARRIVED, while null, "Arrived" or
      // any other value gives IN_TRANSIT.
      if((this.status != null) && this.status.equals("approaching"))
      {
        return CSUserStatus.APPROACHING;
      }
      if((this.status != null) && this.status.equals("arrived"))
      {
        return CSUserStatus.ARRIVED;
      }
      return CSUserStatus.IN_TRANSIT;
    }
}

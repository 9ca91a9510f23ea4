/*
 * Parses a geocoding response string into a GeoCodingCitySearchStatus. When the top-level status
 * is "OK", the code reads geometry.location lat and lng for each entry of results and stores them
 * on one shared Location. Any other status sets ZERO_RESULTS and a null location. An exception is
 * printed, and the status built so far is returned.
 */
package com.jalvivio.client.android.json;

import android.content.Context;
import android.location.Location;

import com.jalvivio.client.android.api.GeoCodingCitySearchStatus;

import org.json.JSONArray;
import org.json.JSONObject;

public class CitySearchDataParser {

public CitySearchDataParser(Context context){
		
	}
	
	
	public GeoCodingCitySearchStatus getCityLocation( String jsonCityData){
		GeoCodingCitySearchStatus status = new GeoCodingCitySearchStatus ();
		// The code reuses this one Location across results, so each pass overwrites the previous
		// coordinates and the last result wins.
		Location citylocation = new Location("");
		
		try {
			/* Creates the json object from the start to end of the input string */ 
				JSONObject cityJson = new JSONObject(jsonCityData);
				String citySearchStatus = cityJson.getString("status");
				
				// Compared case-sensitively; a status such as "ZERO_RESULTS" or "ok" takes the
				// else branch below.
				if (citySearchStatus.equals("OK")){
				
				/* Creates an array named "results" from the input string */
				JSONArray resultsArray = cityJson.getJSONArray("results");
				
			if (resultsArray != null) {
				for (int i = 0; i < resultsArray.length(); i++) {
				JSONObject cityLatlanObj = resultsArray.getJSONObject(i).getJSONObject("geometry").getJSONObject("location");
				
					String lat = cityLatlanObj.getString("lat");
					String lng = cityLatlanObj.getString("lng");
					
						citylocation.setLatitude(Double.parseDouble(lat));
						citylocation.setLongitude(Double.parseDouble(lng));
						status.setCityLocation(citylocation);
						status.setCitySearchStatus(citySearchStatus);
						
						}
				// With status OK but an empty results array, the loop never runs and the returned
				// status has neither a search status nor a location set.
				return status;
			}
					else{
						status.setCitySearchStatus("ZERO_RESULTS");
						}	
				}
				else {
					status.setCitySearchStatus("ZERO_RESULTS");
				}
				status.setCityLocation(null);
		} catch (Exception e) {
			// Malformed JSON, a missing key or an unparsable lat or lng lands here. The status
			// still goes back with whatever was set before the failure.
			e.printStackTrace();
		}
		return status;	
}

}

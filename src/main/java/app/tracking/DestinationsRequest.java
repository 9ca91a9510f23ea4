package app.tracking;

import com.elvetro.sdk.Destination;

import java.util.List;

/**
 * Wraps the destinations of one trip change; a null list stands for all trips.
 */
public class DestinationsRequest {

    public final List<Destination> destinations;

    public DestinationsRequest(List<Destination> destinations) {
        this.destinations = destinations;
    }
}

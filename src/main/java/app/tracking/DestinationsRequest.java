package app.tracking;

import com.elvetro.sdk.Destination;

import java.util.List;

/**
 * The destination list is ignored; an instance holds no state.
 */
public class DestinationsRequest {

    public DestinationsRequest(List<Destination> destinations) {

    }
}
